/*
 * Fills two shared caches for the configured other slot id: reward video ads go into rewardList
 * and full-screen ads into fullScreenList. Each Bso entry for the slot becomes one request, sent
 * through VideoAdDispatcher and chosen by the entry's vat value. The static loading flag and a
 * per-round pending counter keep a new round from starting until every request of the current
 * round has called back. All of the callbacks write into UnionAdManagerImpl's static lists.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.Preominate.VideoLoadState;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Preloads ads for the other slot id into UnionAdManagerImpl.rewardList (reward video) and UnionAdManagerImpl.fullScreenList (full
 * screen), issuing one request for each Bso entry configured for that slot.
 */
public final class OtherSlotPreloader
{
    // True while a preload request is in flight.
    public static boolean loading;
    
    /**
     * Returns at once while the flag is set, so no new round starts until a load callback clears
     * it.
     */
    public static void preload() {
        if (OtherSlotPreloader.loading) {
            return;
        }
        // The slot id comes from the ad configuration on every call, so a change in that
        // configuration is picked up by the next round.
        final long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        // With a size of 0 or less, neither size check passes, so nothing is ever requested.
        final int vivoMultiCacheSize = AdTool.getAdTool().getAdxManager().getVivoMultiCacheSize(otherAdSlotId);
        // Both caches must be below the configured size before loading. For example, with a size
        // of 3, two reward ads and three full-screen ads means nothing is requested.
        if (UnionAdManagerImpl.rewardList.size() < vivoMultiCacheSize) {
            if (UnionAdManagerImpl.fullScreenList.size() < vivoMultiCacheSize) {
                final List<AdSetting.Data.As.Wf.Bso> dsoList = AdTool.getAdTool().getAdxManager().getDsoList(otherAdSlotId);
                // A null or empty list returns without setting loading, so a later call can try
                // again.
                if (dsoList != null) {
                    if (dsoList.size() != 0) {
                        // One slot object is shared by every iteration. The setters below
                        // overwrite its unit id, valid time and is_fs on each pass.
                        final UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(otherAdSlotId).setAdCount(1).build();
                        // Requests of this round that have not answered yet.
                        final int[] pending = {dsoList.size()};
                        for (int i = 0; i < dsoList.size(); i++) {
                            // Set for every request, and cleared only when the last request of
                            // this round answers with onError or onLoad.
                            OtherSlotPreloader.loading = true;
                            final AdSetting.Data.As.Wf.Bso bso = dsoList.get(i);
                            final UnionRewardVideoAd.UnionRewardVideoAdListener listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                                @Override
                                public final void onError(int code, final String message) {
                                    // Using <= 0 rather than == 0 means any extra callbacks after
                                    // the count reaches zero still leave loading false. If a
                                    // request never calls back, loading stays true and later calls
                                    // return at once.
                                    if (--pending[0] <= 0) { OtherSlotPreloader.loading = false; }
                                }
                                
                                @Override
                                public final void onLoad(final UnionRewardVideoAd unionRewardVideoAd) {
                                    try {
                                        // The decrement comes before the add, so loading is
                                        // cleared even when the add or the sort throws.
                                        if (--pending[0] <= 0) { OtherSlotPreloader.loading = false; }
                                        // Re-sorted with ComparatorSort after every add, so the
                                        // cache keeps that comparator's order as ads arrive.
                                        UnionAdManagerImpl.rewardList.add(unionRewardVideoAd);
                                        Collections.sort(UnionAdManagerImpl.rewardList, new ComparatorSort());
                                    }
                                    catch (Exception ex) {
                                        // The message is read and thrown away, so any failure in
                                        // adding or sorting is silently dropped.
                                        ex.getMessage();
                                    }
                                }
                            };
                            final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                                @Override
                                public final void onError(int code, final String message) {
                                    if (--pending[0] <= 0) { OtherSlotPreloader.loading = false; }
                                }
                                
                                @Override
                                public final void onLoad(final UnionFullScreenVideoAd unionFullScreenVideoAd) {
                                    try {
                                        if (--pending[0] <= 0) { OtherSlotPreloader.loading = false; }
                                        // Full-screen results go to fullScreenList, not rewardList,
                                        // and are re-sorted the same way.
                                        UnionAdManagerImpl.fullScreenList.add(unionFullScreenVideoAd);
                                        Collections.sort(UnionAdManagerImpl.fullScreenList, new ComparatorSort());
                                    }
                                    catch (Exception ex) {
                                        ex.getMessage();
                                    }
                                }
                            };
                            final String si = bso.getSi();
                            // "3" tags these as preload requests, unlike the "2" that
                            // InteractionBsoLoadTask sets.
                            adSlot.setWf_switch("3");
                            adSlot.setValid_time(bso.getVt());
                            adSlot.setUnitId(si);
                            // A new AdTypeInfo is built for each request with the same unit id and
                            // valid time as the slot, plus the entry's id as its source.
                            final AdTypeInfo adTypeInfo = new AdTypeInfo();
                            adTypeInfo.setSt(adSlot.getSlotType());
                            adTypeInfo.setUnitId(si);
                            adTypeInfo.setValid_time(bso.getVt());
                            adTypeInfo.setSource(bso.getId());
                            String is_fs;
                            // The match ignores case. Any other value, including null, gives is_fs
                            // "0".
                            if ("fs".equalsIgnoreCase(bso.getVat())) {
                                is_fs = "1";
                            }
                            else {
                                is_fs = "0";
                            }
                            adSlot.setIs_fs(is_fs);
                            // One VideoLoadState carries both listeners, so the same object serves
                            // either load path chosen below.
                            final VideoLoadState loadState = VideoLoadState.create(true, listener, unionFullScreenVideoAdListener, null, null);
                            // "fs" sends the request through VideoAdDispatcher.loadFullScreenVideo, and every
                            // other value goes through VideoAdDispatcher.loadRewardVideo, matching the is_fs
                            // flag set above.
                            if ("fs".equalsIgnoreCase(bso.getVat())) {
                                VideoAdDispatcher.loadFullScreenVideo(adSlot, loadState, adTypeInfo);
                            }
                            else {
                                VideoAdDispatcher.loadRewardVideo(adSlot, loadState, adTypeInfo);
                            }
                        }
                    }
                }
            }
        }
    }
}
