/*
 * Drives the splash-ad waterfall for one slot and one listener, with no barrier, executor or
 * counters. loadNext copies the first entry's settings into the slot, removes the entry and posts
 * the matching network call to the main looper, passing this object so the adapter can ask
 * isFinished and call loadNext again on failure. loadBySdkKey loads one network by key outside the
 * list, finishWithError always answers false, and the reward callbacks are empty.
 */
package com.lannevel.union.sdk.Ascaricide;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.O00000o0.TtAdapter;
import com.lannevel.union.sdk.O00000o0.NoahAdapter;
import com.lannevel.union.sdk.O00000o0.SspAdapter;
import com.lannevel.union.sdk.O00000o0.KsAdapter;
import com.lannevel.union.sdk.O00000o0.SmbAdapter;
import com.lannevel.union.sdk.O00000o0.GdtAdapter;

import java.util.List;

/**
 * 开屏广告的瀑布流加载
 */
public final class SplashWaterfall implements WaterfallCallback {
    /**
     * The one slot every entry is written into, so it holds the last entry's settings.
     */
    UnionAdSlot slot;
    /**
     * Passed to every adapter; when null, loadNext and loadBySdkKey do nothing and isFinished
     * returns true.
     */
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Entries left, in order; loadNext takes and removes index 0 on the calling thread with no
     * lock.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    private Handler handler;
    /**
     * Set to true in the constructor and never changed here; every adapter call receives it,
     * including those from loadBySdkKey.
     */
    boolean isWf;
    /**
     * Load timeout passed to every loader except ks, whose call takes no timeout.
     */
    long timeout;

    /**
     * The list is kept by reference, so loadNext removes entries from the caller's list.
     */
    public SplashWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener listener, long timeout){
        this.slot = adSlot;
        this.listener = listener;
        this.adList = adList;
        isWf = true;
        this.timeout = timeout;
        handler = new Handler(Looper.getMainLooper());
    }
    /**
     * These three callbacks are empty for splash; only loadNext, loadBySdkKey and isFinished act
     * here.
     */
    @Override
    public final void onLoadSuccess() {
    }

    @Override
    public final void Ascaricide(String s) {
    }

    @Override
    public final void onAdLoaded(Object ad) {
    }

    /**
     * Advances the splash waterfall by one entry. Unlike in InteractionWaterfall, reading and removing the
     * entry run on the calling thread, and only the network call is posted to the main looper.
     * Nothing loads when slot or listener is null or the list is empty.
     */
    @Override
    public final void loadNext(String source) {
        if(slot == null || listener ==null){
            return;
        }
        if(adList == null || adList.size() ==0){
            return;
        }
        // 取出瀑布流中的第一个配置，加载后移除
        final String  id = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();
        slot.setAdCount(1);
        // pos becomes text, for example 4 gives "4".
        slot.setWf_sort( "" + adList.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        // Removed before the post, so the next call picks the next entry. For example, 3 entries
        // leave 2.
        adList.remove(0);

        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        // Every adapter therefore starts on the main thread; id and unitId are final locals, so
        // the post uses the entry taken above even if loadNext runs again before it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id is set without DropReplaceHelper, unlike in the reward waterfall.
                slot.setUnitId(unitId);
                // An id that matches no branch is still consumed and starts no loader.
                if("gdt".equals(id)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdapter.loadSplashAd(slot, listener, SplashWaterfall.this, source, timeout, isWf);
                }else if("tt".equals(id)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdapter.loadSplashAd(slot, listener, SplashWaterfall.this, source, timeout, isWf);
                }else if("ks".equals(id)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdapter.loadSplashAd(slot, listener, SplashWaterfall.this, source, isWf);
                }else if("noah".equals(id)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdapter.loadSplashAd(slot, listener, SplashWaterfall.this, source, timeout, isWf);
                }else if("ssp".equals(id)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    SspAdapter.loadSplashAd(slot, listener, SplashWaterfall.this, source,  timeout, isWf);
                }else if("smb".equals(id)){
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SmbAdapter.loadSplashAd(slot, listener, SplashWaterfall.this, source, timeout, isWf);
                }
            }
        });

    }

    /**
     * Loads one network by its "__sdk__" key, outside the waterfall. It passes null in place of
     * this object and forwards isGroup as the extra value. Keys other than gdt and ks fall through
     * to tt. Only the gdt branch sets the app id.
     */
    @Override
    public final void loadBySdkKey(String key, String isGroup) {
        if(slot == null || listener ==null){
            return;
        }

        // One ad per request for every key.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(key)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            // The unit id comes from the adx manager's mapping for this slot and network, and the
            // waterfall list is left untouched.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt"));
            GdtAdapter.loadSplashAd(slot, listener, null, isGroup, timeout, isWf);
        } else if("__sdk__ks".equals(key)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ks"));
            KsAdapter.loadSplashAd(slot, listener, null, isGroup, isWf);
        }
        else {
            // A null key also lands here, because equals is called on the literals.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt"));
            TtAdapter.loadSplashAd(slot, listener, null, isGroup, timeout, isWf);
        }
    }

    @Override
    public final void Bacteriopurpurin(List<String> it, UnionRewardVideoAd unionRewardVideoAd) {

    }

    /**
     * Always false, whatever the code, so only isFinished tells an adapter when the splash chain
     * has ended.
     */
    @Override
    public final boolean finishWithError(int code, String msg) {
        return false;
    }

    /**
     * Returns true when the waterfall is finished: slot or listener is missing, or no entries are
     * left.
     */
    @Override
    public final boolean isFinished() {

        if(slot == null || listener ==null){
            return true;
        }

        if(adList == null || adList.size() ==0){
            return true;
        }

        return false;
    }
}
