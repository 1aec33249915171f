/*
 * Supplies the shared callback skeleton. loadNext consumes the head entry into the slot and posts
 * load(id) to the main looper. isFinished decides whether entries remain, and finishWithError uses
 * it either to defer (false) or to deliver the error through the subclass's onError. load is empty
 * here, so a posted entry does nothing unless a subclass overrides it.
 */
package com.lannevel.union.sdk.Ascaricide;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * What the union's direct and waterfall load callbacks share. A waterfall callback holds the
 * entries still to request; a direct request has none behind it, so its chain is always finished
 * and a failure goes to the listener.
 *
 * @param <L> the listener that gets the final error
 */
abstract class LoadChain<L> implements WaterfallCallback {
    UnionAdSlot slot;
    L listener;
    List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Created only by the waterfall constructor. A direct chain has no adList, so loadNext returns
     * before reaching the handler.
     */
    Handler handler;
    /**
     * True only when built by the waterfall constructor.
     */
    boolean isWf;

    /**
     * A direct request.
     */
    LoadChain(UnionAdSlot adSlot, L listener) {
        this.slot = adSlot;
        this.listener = listener;
    }

    /**
     * A waterfall over adList's entries.
     */
    LoadChain(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, L listener) {
        // The waterfall form reuses the direct constructor for slot and listener and then adds the
        // entries.
        this(adSlot, listener);
        this.adList = adList;
        isWf = true;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Hands the final error to the (non-null) listener.
     */
    abstract void onError(L listener, int code, String msg);

    /**
     * Loads an entry of source id, whose unit id the slot now holds, by the kind's own routes.
     * Runs on the main looper; only a waterfall gets here.
     */
    void load(String id) {
    }

    @Override
    public final void onLoadSuccess() {
    }

    @Override
    public final void Ascaricide(String s) {
    }

    @Override
    public void onAdLoaded(Object ad) {
    }

    /**
     * Takes the next entry, copies it into the slot and removes it, then loads it on the main
     * looper.
     */
    @Override
    public final void loadNext(String source) {
        if (slot == null || listener == null) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        // 取出瀑布流中的第一个配置，加载后移除
        final String id = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();
        slot.setWf_sort("" + adList.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        // Removed before posting, so the final locals carry id and unitId into the posted task.
        adList.remove(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(unitId);
                load(id);
            }
        });
    }

    @Override
    public final void loadBySdkKey(String key, String isGroup) {
    }

    @Override
    public final void Bacteriopurpurin(List<String> list, UnionRewardVideoAd rewardVideoAd) {
    }

    /**
     * False while entries remain; otherwise the listener gets the error once and true tells the
     * adapter it was handled.
     */
    @Override
    public final boolean finishWithError(int code, String msg) {
        // For a direct chain adList is null, so this check always passes once slot and listener
        // are set.
        if (!isFinished()) {
            return false;
        }
        if (listener != null) {
            onError(listener, code, msg);
        }
        return true;
    }

    /**
     * True when the chain is finished: slot or listener is missing, or no entries are left.
     */
    @Override
    public final boolean isFinished() {
        if (slot == null || listener == null) {
            return true;
        }
        return adList == null || adList.size() == 0;
    }
}
