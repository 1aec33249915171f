/*
 * Walks an interstitial waterfall one entry per loadNext call. A pooled thread copies the head
 * entry's fields into the shared slot and removes it; the main looper then sets the unit id and
 * calls the matching network adapter, passing this object as the callback argument. isFinished
 * reports whether entries remain, while finishWithError always answers false. loadBySdkKey
 * bypasses the list and loads one network by key. slot and adList are touched from pool threads
 * and the main thread without any lock.
 */
package com.lannevel.union.sdk.Ascaricide;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.O00000o0.TtAdapter;
import com.lannevel.union.sdk.O00000o0.SspAdapter;
import com.lannevel.union.sdk.O00000o0.KsAdapter;
import com.lannevel.union.sdk.O00000o0.GdtAdapter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 插屏广告的瀑布流加载
 */
public final class InteractionWaterfall implements WaterfallCallback {
    /**
     * Shared slot rewritten with each entry's fields before its load, so the adapter sees the
     * current entry.
     */
    UnionAdSlot slot;
    /**
     * Passed to every adapter call. A null listener stops both loadNext and loadBySdkKey and makes
     * isFinished true.
     */
    UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Remaining entries, taken from index 0. The list passed to the constructor is changed in
     * place.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Main-looper handler for the adapter calls; loadNext creates it again if it is null.
     */
    Handler handler;
    /**
     * Set to true in the constructor and passed to every loader in this class. The exceptions are
     * the gdt, ks and ssp branches of the direct load, which pass true literally.
     */
    boolean isWf;

    /**
     * The handler is bound to the main looper, so every waterfall adapter call runs on the main
     * thread.
     */
    public InteractionWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionInteractionAd.UnionInteractionAdListener listener){
        this.slot = adSlot;
        this.listener = listener;
        this.adList = adList;
        isWf = true;
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * These callbacks are empty for interstitials.
     */
    @Override
    public final void onLoadSuccess() { }

    @Override
    public final void Ascaricide(String s) { }

    @Override
    public final void onAdLoaded(Object o) {

    }

    /**
     * Advances the waterfall by one entry. The entry's values are copied into the shared slot, and
     * the entry is removed before the network call. With 3 entries, the next call sees 2. Nothing
     * loads when slot or listener is null or the list is empty.
     */
    @Override
    public final void loadNext(String source) {
        if(slot == null || listener ==null){
            return;
        }
        if(adList == null || adList.size() ==0){
            return;
        }
        // Reading and removing the entry run on a pooled thread. Only the network call is posted
        // to the main looper.
        ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
            @Override
            public void run() {
                // 取出瀑布流中的第一个配置，加载后移除
                final String id = InteractionWaterfall.this.adList.get(0).getId();
                final String unitId = InteractionWaterfall.this.adList.get(0).getSi();
                InteractionWaterfall.this.slot.setAdCount(1);
                InteractionWaterfall.this.slot.setWf_sort( "" + InteractionWaterfall.this.adList.get(0).getPos());
                InteractionWaterfall.this.slot.setWf_switch("1");
                InteractionWaterfall.this.slot.setValid_time(InteractionWaterfall.this.adList.get(0).getVt());
                // Only this loader copies the entry's slot type into the slot.
                InteractionWaterfall.this.slot.setSlotType(InteractionWaterfall.this.adList.get(0).getSt());
                InteractionWaterfall.this.slot.setCpm(InteractionWaterfall.this.adList.get(0).getCpm());
                InteractionWaterfall.this.adList.remove(0);
                if(InteractionWaterfall.this.handler == null){
                    InteractionWaterfall.this.handler = new Handler(Looper.getMainLooper());
                }
                // unitId and id were captured before removal, because the list no longer holds the
                // entry when this runs.
                InteractionWaterfall.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InteractionWaterfall.this.slot.setUnitId(unitId);
                        // An id that matches no branch has already been removed from the list, and
                        // no loader runs for it.
                        if("gdt".equals(id)){
                            InteractionWaterfall.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtAdapter.loadInteractionAd(InteractionWaterfall.this.slot, InteractionWaterfall.this.listener, InteractionWaterfall.this, source, InteractionWaterfall.this.isWf);
                        }else if("ssp".equals(id)){
                            InteractionWaterfall.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdapter.loadInteractionAd(InteractionWaterfall.this.slot, InteractionWaterfall.this.listener, InteractionWaterfall.this, source, InteractionWaterfall.this.isWf);
                        }else if("tt".equals(id)){
                            InteractionWaterfall.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            // The tt and ks loaders get an empty string instead of the caller's
                            // source.
                            TtAdapter.loadInteractionAd(InteractionWaterfall.this.slot, InteractionWaterfall.this.listener, InteractionWaterfall.this, "", InteractionWaterfall.this.isWf);
                        }else if("ks".equals(id)){
                            InteractionWaterfall.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdapter.loadInteractionAd(InteractionWaterfall.this.slot, InteractionWaterfall.this.listener, InteractionWaterfall.this, "", InteractionWaterfall.this.isWf);
                        }
                    }
                });
            }
        });

    }

    /**
     * Loads one network chosen by its "__sdk__" key, outside the waterfall. Null is passed in
     * place of this object, so these loaders get no reference back to it. Any unrecognised key
     * falls through to tt. Only the gdt branch sets the app id; the others keep whatever the slot
     * already holds.
     */
    @Override
    public final void loadBySdkKey(String key, String isGroup) {
        if(slot == null || listener ==null){
            return;
        }

        slot.setAdCount(1);
        if ("__sdk__gdt".equals(key)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt"));
            GdtAdapter.loadInteractionAd(slot, listener, null, "", true);
        }else if("__sdk__ks".equals(key)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ks"));
            KsAdapter.loadInteractionAd(slot, listener, null, "", true);
        }else if ("__sdk__ssp".equals(key)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ssp"));
            SspAdapter.loadInteractionAd(slot, listener, null, "", true);
        }else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt"));
            // Only this branch passes isWf rather than the literal true. The constructor sets isWf
            // to true, so both give the same value.
            TtAdapter.loadInteractionAd(slot, listener, null, "", isWf);
        }
    }

    @Override
    public final void Bacteriopurpurin(List<String> it, UnionRewardVideoAd unionRewardVideoAd) {

    }

    /**
     * Always false, whatever code and message are given.
     */
    @Override
    public final boolean finishWithError(int code, String msg) {
        return false;
    }

    /**
     * Returns true when the waterfall cannot continue: slot or listener is missing, or no entries
     * are left.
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
