/*
 * Checks reward, full-screen, express, splash and feed ad loads for duplicates, and serves cached
 * ads to listeners. Each isDuplicate method pulls a request id from the network ad object, records
 * it in a per-type set shared across calls, then scans the slot's cache pools and, for tt ads
 * only, the short recent id list kept by addRecentRequestId. Serving goes through
 * getCachedFullScreenAd and getBestRewardAd to choose candidates, then through deliverRewardAd or
 * deliverFullScreenAd to update the slot, report the show, call onLoad and take the served ad out
 * of its pool. All pools are static state in UnionAdManagerImpl, which these methods read and
 * change in place.
 */
package com.lannevel.union.sdk.Slavdom;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks loaded ads for duplicate request ids per network and picks the best cached reward or
 * full-screen ad by price across several slots.
 */
public final class AdServeHelper {
    /**
     * Maps an ad type ("tt", "ks", "gdt", "ssp") to the request ids already seen for it. Entries
     * are only cleared by clearRequestIds().
     */
    private static final ConcurrentHashMap<String, Set<String>> requestIdsByType = new ConcurrentHashMap<>();

    /**
     * Returns the first cached full-screen ad for slotId. When bidding applies, the bidding slot's
     * first ad wins if the slot has none or if it is strictly pricier, and it is then marked with
     * the requesting slot id. Any exception returns whatever was read so far, which may be null.
     */
    public static UnionFullScreenVideoAd getCachedFullScreenAd(long slotId) {
        // Starts null so that both the catch and the final return hand back whatever the own-slot
        // read produced before any failure.
        UnionFullScreenVideoAd fullScreenVideoAd = null;
        try {
            // Only index 0 of the slot pool is considered, and a missing key or empty list gives
            // null rather than throwing.
            fullScreenVideoAd = UnionAdManagerImpl.fullScreenCache.containsKey(slotId) && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0 ? UnionAdManagerImpl.fullScreenCache.get(slotId).get(0) : null;
            boolean wfIsBd = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            // Both conditions are needed. Otherwise the bidding comparison is skipped and the
            // slot's own ad, or null, is returned.
            if (AdCacheHelper.hasValidBiddingFullScreenAds() && wfIsBd) {
                // If the bidding slot key is missing or its list is empty, this throws and the
                // catch returns the slot's own ad.
                UnionFullScreenVideoAd biddingFullScreenVideoAd = UnionAdManagerImpl.fullScreenCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                // With the own slot empty, the bidding ad is served as is, without any price
                // comparison.
                if (fullScreenVideoAd == null && biddingFullScreenVideoAd != null) {
                    if (biddingFullScreenVideoAd.getAdInfo() != null) {
                        biddingFullScreenVideoAd.getAdInfo().fromOtherSlot = true;
                        biddingFullScreenVideoAd.getAdInfo().servedSlotId = slotId;
                    }
                    return biddingFullScreenVideoAd;
                }
                // Prices are parsed as doubles, e.g. "12.5" beats "10". An unparsable price throws
                // and the slot's own ad is returned.
                if (biddingFullScreenVideoAd != null && Double.parseDouble(biddingFullScreenVideoAd.getCpm()) > Double.parseDouble(fullScreenVideoAd.getCpm())) {
                    if (biddingFullScreenVideoAd.getAdInfo() != null) {
                        biddingFullScreenVideoAd.getAdInfo().fromOtherSlot = true;
                        biddingFullScreenVideoAd.getAdInfo().servedSlotId = slotId;
                    }
                    return biddingFullScreenVideoAd;
                }
                // Reached when prices tie or the own ad is pricier. For example, "10" against "10"
                // keeps the slot's own ad.
                return fullScreenVideoAd;
            }
        } catch (Exception e) {
        }
        // Reached when bidding does not apply, giving the slot's own first ad or null.
        return fullScreenVideoAd;
    }

    /**
     * Returns true when the reward ad is a duplicate. An unrecognised object or an empty id gives
     * false, and so does any exception, such as a null extra info map.
     */
    public static boolean isDuplicateRewardAd(long slotId, Object object) {
        try {
            // Set by any cache hit and never cleared inside the method, so one match in any pool
            // is enough.
            boolean duplicateCacheFlag = false;
            String adId = "";
            String adType = "";
            if (object instanceof TTRewardVideoAd) {
                TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) object;
                // The cast expects a String. Any other value type throws ClassCastException, which
                // the catch turns into false.
                adId = (String) ttRewardVideoAd.getMediaExtraInfo().get("request_id");
                adType = "tt";
            } else if (object instanceof KsRewardVideoAd) {
                KsRewardVideoAd ksRewardVideoAd = (KsRewardVideoAd) object;
                Map<String, Object> ksMap = ksRewardVideoAd.getMediaExtraInfo();
                // A missing "llsid" entry concatenates to the text "null", which is not empty, so
                // all such ads share one id and every one after the first counts as a duplicate.
                adId = ksMap.get("llsid") + "";
                adType = "ks";
            } else if (object instanceof RewardVideoAD) {
                RewardVideoAD rewardVideoAD = (RewardVideoAD) object;
                Map<String, Object> gdtMap = rewardVideoAD.getExtraInfo();
                adId = (String) gdtMap.get("request_id");
                adType = "gdt";
            } else if (object instanceof RewardVideoAd) {
                RewardVideoAd rewardVideoAD = (RewardVideoAd) object;
                // Unlike the other networks, this network's request_id is read through
                // getAdDataForKey rather than from a map.
                adId = (String) rewardVideoAD.getAdDataForKey("request_id");
                adType = "ssp";
            }
            if (TextUtils.isEmpty(adId)) {
                return false;
            }
            // 按类型记录请求 id：首次出现时插入，重复出现时直接判为重复
            if (addRequestId(adType, adId)) {
                return true;
            }
            if (UnionAdManagerImpl.rewardCache != null && UnionAdManagerImpl.rewardCache.size() > 0
                    && UnionAdManagerImpl.rewardCache.containsKey(slotId)
                    && UnionAdManagerImpl.rewardCache.get(slotId) != null
                    && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                // The scan runs backwards so that remove(i) only shifts entries already visited. A
                // valid match marks a duplicate, while an invalid match is passed on and dropped
                // from the pool.
                for (int i = UnionAdManagerImpl.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    // A cached ad with a null adInfo throws here, which ends the method with
                    // false.
                    if (adId.equals(UnionAdManagerImpl.rewardCache.get(slotId).get(i).getAdInfo().requestId)) {
                        if (UnionAdManagerImpl.rewardCache.get(slotId).get(i).isValid()) {
                            duplicateCacheFlag = true;
                        } else {
                            // An expired match is reported before it is removed and does not set
                            // the duplicate flag, so matching only an expired ad does not make the
                            // new one a duplicate.
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardCache.get(slotId).remove(i);
                        }
                    }
                }
            }
            // Only rewardBiddingCache and rewardBidCache depend on this switch. rewardCache above is always
            // checked.
            if (!AdTool.getAdTool().getAdxManager().isNotRemoveDuplicates()
            ) {
                // 与缓存池比较
                if (UnionAdManagerImpl.rewardBiddingCache != null
                        && UnionAdManagerImpl.rewardBiddingCache.size() > 0
                        && UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId)
                        && UnionAdManagerImpl.rewardBiddingCache.get(slotId) != null
                        && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                    // Unlike the rewardCache scan, this loop only reads, so it runs forward and
                    // never removes entries, including invalid ones.
                    for (int i = 0; i < UnionAdManagerImpl.rewardBiddingCache.get(slotId).size(); i++) {
                        if (adId.equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i).getAdInfo().requestId)) {
                            duplicateCacheFlag = true;
                        }
                    }
                }
                // Checked after rewardBiddingCache and independently of it, so a hit in either
                // pool sets the flag.
                if (UnionAdManagerImpl.rewardBidCache != null
                        && UnionAdManagerImpl.rewardBidCache.size() > 0
                        && UnionAdManagerImpl.rewardBidCache.containsKey(slotId)
                        && UnionAdManagerImpl.rewardBidCache.get(slotId) != null
                        && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                    for (int i = 0; i < UnionAdManagerImpl.rewardBidCache.get(slotId).size(); i++) {
                        if (adId.equals(UnionAdManagerImpl.rewardBidCache.get(slotId).get(i).getAdInfo().requestId)) {
                            duplicateCacheFlag = true;
                        }
                    }
                }
            }
            // With no cached match, only "tt" ads get the second check against the recent id list.
            // Every other type is reported as not a duplicate.
            if (!duplicateCacheFlag) {
                // For example, a ks ad whose id is in no pool returns false here, even if the id
                // is in recentAdIds.
                if (!"tt".equals(adType)) {
                    return false;
                } else {
                    // recentAdIds is the list of at most 10 ids kept by addRecentRequestId.
                    boolean repeatFlag = isRecentRequest(adId);
                    if (!repeatFlag) {
                        return false;
                    }
                }
            }
            // Reached on a pool hit for any network, or for a tt id found in the recent list.
            return true;
        } catch (Exception e) {
        }
        // Reached only from the catch, because every normal path returns earlier.
        return false;
    }

    /**
     * A hit is also reported through UnionEventReporter.reportRepeatRequest before returning true.
     */
    private static boolean isRecentRequest(String adId) {
        boolean repeatFlag;
        // contains scans the list linearly, which stays short because addRecentRequestId caps it
        // at 10 entries.
        repeatFlag = UnionAdManagerImpl.recentAdIds.contains(adId);
        if (repeatFlag) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportRepeatRequest(adId);
        }
        return repeatFlag;
    }

    /**
     * Collects candidate reward ads from the enabled slots into rewardPendingList, sorts them with
     * ComparatorSort and returns the first one. On any exception, for instance when no candidate
     * exists, it returns the slot's own first ad or null.
     */
    public static UnionRewardVideoAd getBestRewardAd(long slotId) {
        // Declared outside the try so the catch can fall back to the slot's own first ad.
        UnionRewardVideoAd rewardVideoAd = null;
        try {
            if (UnionAdManagerImpl.rewardCache.containsKey(slotId) && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                rewardVideoAd = UnionAdManagerImpl.rewardCache.get(slotId).get(0);
                // Candidates are appended to the static, shared rewardPendingList. This method
                // only appends to and sorts that list and never removes from it.
                UnionAdManagerImpl.rewardPendingList.add(rewardVideoAd);
            }
            if (AdCacheHelper.hasValidBiddingAds()) {
                // The bidding candidate comes from rewardCache under the bidding slot id, the
                // highest candidate from rewardWfCache, and the global one from index 0 of
                // rewardList.
                UnionRewardVideoAd biddingRewardVideoAd = UnionAdManagerImpl.rewardCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                UnionAdManagerImpl.rewardPendingList.add(biddingRewardVideoAd);
            }
            if (AdCacheHelper.hasValidHighestAds()) {
                long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                UnionAdManagerImpl.rewardPendingList.add(UnionAdManagerImpl.rewardWfCache.get(highestSlotId).get(0));
            }
            if (AdCacheHelper.hasValidOtherAds()) {
                long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                UnionAdManagerImpl.rewardPendingList.add(UnionAdManagerImpl.rewardCache.get(otherAdSlotId).get(0));
            }
            if (AdCacheHelper.hasValidGlobalAds()) {
                UnionAdManagerImpl.rewardPendingList.add(UnionAdManagerImpl.rewardList.get(0));
            }
            // Sorting reorders the whole list in place, so whatever sits at index 0 afterwards is
            // the ad returned. The order itself comes from ComparatorSort.
            Collections.sort(UnionAdManagerImpl.rewardPendingList, new ComparatorSort());
            for (int i = 0; i < UnionAdManagerImpl.rewardPendingList.size(); i++) {
                long adSlotId = UnionAdManagerImpl.rewardPendingList.get(i).getAdInfo().slotId;
                String adSource = UnionAdManagerImpl.rewardPendingList.get(i).getAdInfo().source;
                String cpm = UnionAdManagerImpl.rewardPendingList.get(i).getAdInfo().cpm;
                String adExtra = UnionAdManagerImpl.rewardPendingList.get(i).getAdInfo().unitId;
                String wfSwitch = UnionAdManagerImpl.rewardPendingList.get(i).getAdInfo().wfSwitch;
            }
            // 排序后最优广告若来自竞价位或其他广告位，标记来源并记录原广告位
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // The winner is tagged with the requesting slot id when it came from the bidding or
            // other slot, so its origin is kept.
            if (UnionAdManagerImpl.rewardPendingList.get(0).getAdInfo().slotId == biddingSlotId) {
                UnionAdManagerImpl.rewardPendingList.get(0).getAdInfo().fromOtherSlot = true;
                UnionAdManagerImpl.rewardPendingList.get(0).getAdInfo().servedSlotId = slotId;
            } else if (UnionAdManagerImpl.rewardPendingList.get(0).getAdInfo().slotId == otherAdSlotId) {
                UnionAdManagerImpl.rewardPendingList.get(0).getAdInfo().fromBiddingSlot = true;
                UnionAdManagerImpl.rewardPendingList.get(0).getAdInfo().servedSlotId = slotId;
            }
            return UnionAdManagerImpl.rewardPendingList.get(0);
        } catch (Exception e) {
            return rewardVideoAd;
        }
    }

    /**
     * Afterwards every request id counts as new again.
     */
    public static void clearRequestIds() {
        requestIdsByType.clear();
    }

    /**
     * Reports the best full-screen ad through directListener and copies its settings onto the
     * slot. A null bestAd throws out of this method.
     */
    public static void deliverFullScreenAd(UnionAdSlot slot, Map<String, UnionFullScreenVideoAd> fullScreenVideoAdMap, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener directListener) {
        // Both entries come from the map built by CachedAdPicker. lossAd is never dereferenced
        // here and is only passed to BidNotifier.
        UnionFullScreenVideoAd bestAd = fullScreenVideoAdMap.get(CachedAdPicker.WIN);
        UnionFullScreenVideoAd lossAd = fullScreenVideoAdMap.get(CachedAdPicker.LOSS);

        // Without adInfo the switch defaults to "1" and the source to empty, so the secondary ad
        // is only passed on when the switch is "2".
        String wfSwitch = bestAd.getAdInfo() != null ?
                bestAd.getAdInfo().wfSwitch : "1";
        String adK = bestAd.getAdInfo() != null ?
                bestAd.getAdInfo().source : "";
        // The source comparison ignores case, so switch "1" with source "Noah" also qualifies,
        // while "1" with "tt" does not.
        if ("2".equals(wfSwitch) ||
                ("1".equals(wfSwitch) && "noah".equalsIgnoreCase(adK))
        ) {
            BidNotifier.notifyWin(slot.getSlotId(), lossAd);
        }
        // The slot takes the served ad's cache time, switch, sort and price, and its ad count is
        // always set to 1.
        slot.setCache_time(bestAd.getCacheTime());
        slot.setWf_switch(wfSwitch);
        slot.setWf_sort(bestAd.getWfSort());
        slot.setCpm(bestAd.getCpm());
        slot.setAdCount(1);

        if (bestAd.getAdInfo() != null) {
            // isForce is copied from the slot onto the ad so that the show report below carries
            // it.
            bestAd.getAdInfo().isForce = slot.isIs_force();
            if (UnionAdManagerImpl.fullScreenCache.containsKey(slot.getSlotId()) &&
                    UnionAdManagerImpl.fullScreenCache.get(slot.getSlotId()) != null && UnionAdManagerImpl.fullScreenCache.get(slot.getSlotId()).size() > 0) {
                // fullCount records how many full-screen ads the slot pool holds at report time.
                bestAd.getAdInfo().fullCount = UnionAdManagerImpl.fullScreenCache.get(slot.getSlotId()).size();
            }
        }
        // reportShow runs before onLoad and removeServedAd after it. Nothing here catches
        // exceptions, so if onLoad throws, the ad stays in its pool.
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(bestAd.getAdInfo());
        directListener.onLoad(bestAd);
        BidPoolPruner.removeServedAd(bestAd);
    }

    /**
     * Picks the best reward ad, but first compares it with the best full-screen ad from the full,
     * feed and splash bidding slots when a full bidding slot is configured. Any error before
     * onLoad is logged and ends the call.
     */
    public static void deliverRewardAd(UnionAdSlot slot, Map<String, UnionRewardVideoAd> rewardVideoAdMap, UnionRewardVideoAd.UnionRewardVideoAdListener directListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener) {
        // Declared outside the first try so that the pool cleanup in the second try can still
        // reach it.
        UnionRewardVideoAd rewardAd;
        try {
            rewardAd = rewardVideoAdMap.get(CachedAdPicker.WIN);
            UnionRewardVideoAd lossAd = rewardVideoAdMap.get(CachedAdPicker.LOSS);

            long fullAdSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();

            // A full bidding slot id of zero or less skips the whole full-screen comparison and
            // serves the reward ad directly.
            if (fullAdSlotId > 0) {
                UnionFullScreenVideoAd fullAd = getCachedFullScreenAd(fullAdSlotId);

                // The whole WIN/LOSS map is kept, not just the winner, so its LOSS entry reaches
                // deliverFullScreenAd if a full-screen ad is served.
                Map<String, UnionFullScreenVideoAd> fullScreenAds = CachedAdPicker.pickFullScreenAd(fullAdSlotId, fullAd);

                UnionFullScreenVideoAd bestFullAd = fullScreenAds.get(CachedAdPicker.WIN);

                // The flags record which bidding slot supplied bestFullAd, so the slot id can be
                // switched if a full-screen ad is served. Both false means the full bidding slot
                // itself.
                boolean feedFlag = false;
                boolean splashFlag = false;

                long unionSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
                Map<String, UnionFullScreenVideoAd> feedAds = null;
                if (unionSlotId > 0) {
                    feedAds = CachedAdPicker.pickFullScreenAd(unionSlotId, getCachedFullScreenAd(unionSlotId));
                    // Prices are the adInfo.cpm strings parsed as doubles. A feed ad replaces the
                    // full ad only when strictly pricier, for example "10" over "8", and a tie
                    // keeps the full slot's ad.
                    UnionFullScreenVideoAd bestFeedAd = feedAds.get(CachedAdPicker.WIN);
                    // 信息流竞价位的全屏视频广告价格更高时改用它
                    if (bestFeedAd != null && bestFeedAd.getAdInfo() != null &&
                            bestFullAd != null && bestFullAd.getAdInfo() != null && Double.parseDouble(bestFeedAd.getAdInfo().cpm) > Double.parseDouble(bestFullAd.getAdInfo().cpm)) {
                        bestFullAd = bestFeedAd;
                        fullScreenAds = feedAds;
                        feedFlag = true;
                    } else {
                        feedFlag = false;
                    }
                    // Runs after the price comparison, so an empty full slot is filled by any feed
                    // winner without a price check.
                    if (bestFullAd == null && bestFeedAd != null) {
                        bestFullAd = bestFeedAd;
                        fullScreenAds = feedAds;
                        feedFlag = true;
                    }
                }

                long splashSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
                if (splashSlotId > 0) {
                    // The splash slot can replace whichever ad won so far, including a feed
                    // winner, so winning here clears feedFlag and the slot id later switches to
                    // the splash slot.
                    Map<String, UnionFullScreenVideoAd> splashAds = CachedAdPicker.pickFullScreenAd(splashSlotId, getCachedFullScreenAd(splashSlotId));
                    UnionFullScreenVideoAd bestSplashAd = splashAds.get(CachedAdPicker.WIN);
                    // 开屏竞价位的全屏视频广告价格更高时改用它
                    if (bestSplashAd != null && bestSplashAd.getAdInfo() != null && bestFullAd != null && bestFullAd.getAdInfo() != null && Double.parseDouble(bestSplashAd.getAdInfo().cpm) > Double.parseDouble(bestFullAd.getAdInfo().cpm)) {
                        bestFullAd = bestSplashAd;
                        fullScreenAds = splashAds;
                        splashFlag = true;
                        feedFlag = false;
                    }
                    if (bestFullAd == null && bestSplashAd != null) {
                        bestFullAd = bestSplashAd;
                        fullScreenAds = splashAds;
                        splashFlag = true;
                        feedFlag = false;
                    }
                }

                // 最佳全屏视频广告价格高于最佳激励视频广告时，改走全屏视频广告回调
                if (bestFullAd != null && rewardAd != null && bestFullAd.getAdInfo() != null && rewardAd.getAdInfo() != null && Double.parseDouble(bestFullAd.getAdInfo().cpm) > Double.parseDouble(rewardAd.getAdInfo().cpm)) {
                    // Example: full "8", feed "10" and splash "12" leave the splash ad as
                    // bestFullAd with splashFlag set. Against a reward price of "9" it wins,
                    // priceDiff is 3.0 and the slot id becomes splashSlotId. With a reward price
                    // of "12", the tie keeps the reward path.
                    bestFullAd.getAdInfo().priceDiff = Double.parseDouble(bestFullAd.getAdInfo().cpm) - Double.parseDouble(rewardAd.getAdInfo().cpm);
                    bestFullAd.getAdInfo().fullOverReward = true;

                    // servedSlotId must take the reward slot id before setSlotId overwrites it
                    // below, or the origin of the swap is lost.
                    bestFullAd.getAdInfo().servedSlotId = slot.getSlotId();
                    if (feedFlag) {
                        slot.setSlotId(unionSlotId);
                    } else if (splashFlag) {
                        slot.setSlotId(splashSlotId);
                    } else {
                        slot.setSlotId(fullAdSlotId);
                    }

                    // This delegation replaces the reward path entirely: the reward listener is
                    // never called and the reward pool removal below does not run.
                    deliverFullScreenAd(slot, fullScreenAds, unionFullScreenVideoAdListener);
                    return;
                }
            }
            // A null rewardAd throws here and the call ends through the outer catch.
            if ("2".equals(rewardAd.getAdInfo().wfSwitch) || ("1".equals(rewardAd.getAdInfo().wfSwitch) && "noah".equalsIgnoreCase(rewardAd.getAdInfo().source))) {

                // The win notice goes to the first entry of rewardBiddingCache under the current
                // slot id, which need not be rewardAd itself.
                long slotId = slot.getSlotId();
                // Errors while dispatching the cached ad are swallowed so that the slot update and
                // onLoad below still run.
                try {
                    // rankState is reset before any adapter call, so it stays reset even if the
                    // notice throws.
                    UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().rankState = AdCacheHelper.STATE_NONE;
                    // 按缓存广告的来源分发
                    if ("gdt".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    } else if ("tt".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    } else if ("ks".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    } else if ("ssp".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    } else if ("op".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    } else if ("noah".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.NoahAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    } else if ("smb".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                        // Source names are matched with case-sensitive equals. A source matching
                        // none of the seven names sends no notice and raises no error.
                        com.lannevel.union.sdk.O00000o0.SmbAdapter.sendWinNotice(slotId, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0), lossAd);
                    }
                } catch (Exception e) {
                }
            }

            // The slot is updated from rewardAd even when the win notice above failed.
            slot.setCache_time(rewardAd.getCacheTime());
            slot.setWf_switch(rewardAd.getAdInfo().wfSwitch);
            slot.setWf_sort(rewardAd.getWfSort());
            slot.setCpm(rewardAd.getCpm());
            slot.setAdCount(1);
            // The "adx" and "ctest" sources skip the pool counts and the report below but still
            // reach onLoad.
            if (!"adx".equals(rewardAd.source()) && !"ctest".equals(rewardAd.source())) {

                if (rewardAd.getAdInfo() != null) {
                    rewardAd.getAdInfo().isForce = slot.isIs_force();
                    // watchAgain, like isForce, is a slot value copied onto the ad for the show
                    // report.
                    rewardAd.getAdInfo().watchAgain = slot.getAdWatchAgain();
                    long slotId = slot.getSlotId();
                    // Pool sizes are read at report time: highestCount from rewardWfCache,
                    // otherCount and ownCount from rewardCache.
                    long slotIdBest = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long slotIdBidding = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    if (UnionAdManagerImpl.rewardWfCache.containsKey(slotIdBest) &&
                            UnionAdManagerImpl.rewardWfCache.get(slotIdBest) != null && UnionAdManagerImpl.rewardWfCache.get(slotIdBest).size() > 0) {
                        rewardAd.getAdInfo().highestCount = UnionAdManagerImpl.rewardWfCache.get(slotIdBest).size();
                    }

                    if (UnionAdManagerImpl.rewardCache.containsKey(slotIdBidding) &&
                            UnionAdManagerImpl.rewardCache.get(slotIdBidding) != null && UnionAdManagerImpl.rewardCache.get(slotIdBidding).size() > 0) {
                        rewardAd.getAdInfo().otherCount = UnionAdManagerImpl.rewardCache.get(slotIdBidding).size();
                    }

                    // When both the bidding slot and the other slot hold ads, otherCount ends with
                    // the other slot's count, because it is written second.
                    if (UnionAdManagerImpl.rewardCache.containsKey(otherAdSlotId) &&
                            UnionAdManagerImpl.rewardCache.get(otherAdSlotId) != null && UnionAdManagerImpl.rewardCache.get(otherAdSlotId).size() > 0) {
                        rewardAd.getAdInfo().otherCount = UnionAdManagerImpl.rewardCache.get(otherAdSlotId).size();
                    }

                    if (UnionAdManagerImpl.rewardCache.containsKey(slotId) &&
                            UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                        rewardAd.getAdInfo().ownCount = UnionAdManagerImpl.rewardCache.get(slotId).size();
                    }
                }
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(rewardAd.getAdInfo());
            }

            // onLoad runs inside the first try, so an exception thrown by the listener is reported
            // and the pool cleanup is skipped.
            directListener.onLoad(rewardAd);
        } catch (Exception e) {
            // Returning here means no pool entry is removed after any failure in the block above.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportException("onBackRewardWindAd" + e.getMessage());
            return;
        }

        // 从对应的缓存池中移除已使用的广告
        try {
            // The cleanup is chosen from the served ad's own adInfo. Switch "2" prunes the bidding
            // pool of the ad's slot, and "3" drops index 0 of the global rewardList.
            if ("2".equals(rewardAd.getAdInfo().wfSwitch)) {
                BidPoolPruner.pruneRewardBiddingCache(rewardAd.getAdInfo().slotId);
                return;
            } else if ("3".equals(rewardAd.getAdInfo().wfSwitch)) {
                UnionAdManagerImpl.rewardList.remove(0);
                return;
            }

            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            // An ad from the highest slot is removed from rewardWfCache. If that pool is empty or
            // the ad came from another slot, the fallback below is used.
            if (UnionAdManagerImpl.rewardWfCache.containsKey(highestSlotId) && UnionAdManagerImpl.rewardWfCache.get(highestSlotId).size() > 0) {
                if (rewardAd.getAdInfo().slotId == highestSlotId) {
                    UnionAdManagerImpl.rewardWfCache.get(highestSlotId).remove(0);
                    return;
                }
            }

            // Every branch removes index 0, the same position the pickers read from. A missing key
            // throws, and the catch leaves the pools unchanged.
            UnionAdManagerImpl.rewardCache.get(rewardAd.getAdInfo().slotId).remove(0);
        } catch (Exception e) {

        }
    }

    /**
     * Keeps at most 10 recent ids, dropping the oldest first. With 10 stored, adding an 11th
     * removes the entry at index 0. Empty and already present ids are ignored.
     */
    public static void addRecentRequestId(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (UnionAdManagerImpl.recentAdIds.contains(id)) {
            return;
        }
        if (UnionAdManagerImpl.recentAdIds.size() >= 10) {
            UnionAdManagerImpl.recentAdIds.remove(0);
        }
        UnionAdManagerImpl.recentAdIds.add(id);
    }

    /**
     * Returns true when a full-screen, express or splash ad is a duplicate. An unrecognised object
     * ends with an empty id and gives false.
     */
    public static boolean isDuplicateAd(long slotId, Object object) {
        try {
            boolean duplicateCacheFlag = false;
            String adId = "";
            // Every branch below overwrites this value, so it never reaches addRequestId.
            String adType = "gdt";

            if (object instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) object;
                adId = (String) ttFullScreenVideoAd.getMediaExtraInfo().get("request_id");
                adType = "tt";
            } else if (object instanceof TTNativeExpressAd) {
                TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) object;
                adId = ((String) ttNativeExpressAd.getMediaExtraInfo().get("request_id"));
                adType = "tt";
            } else if (object instanceof CSJSplashAd) {
                CSJSplashAd splashAd = (CSJSplashAd) object;
                adId = (String) splashAd.getMediaExtraInfo().get("request_id");
                adType = "tt";
            } else if (object instanceof KsFullScreenVideoAd) {
                KsFullScreenVideoAd ksFullScreenVideoAd = (KsFullScreenVideoAd) object;
                Map<String, Object> ksMap = ksFullScreenVideoAd.getMediaExtraInfo();
                adId = ksMap.get("llsid") + "";
                adType = "ks";
            } else if (object instanceof UnifiedInterstitialAD) {
                UnifiedInterstitialAD interstitialAD = (UnifiedInterstitialAD) object;
                Map<String, Object> gdtMap = interstitialAD.getExtraInfo();
                adId = (String) gdtMap.get("request_id");
                adType = "gdt";
            } else if (object instanceof NativeExpressADView) {
                NativeExpressADView expressADView = (NativeExpressADView) object;
                Map<String, Object> gdtMap = expressADView.getExtraInfo();
                adId = (String) gdtMap.get("request_id");
                adType = "gdt";
            } else if (!(object instanceof SplashAD)) {
                // Any object other than SplashAD gets an empty id here, so it is never recorded.
                adId = "";
                adType = "";
            } else {
                SplashAD splashAd = (SplashAD) object;
                Map<String, Object> gdtMap = splashAd.getExtraInfo();
                adId = (String) gdtMap.get("request_id");
                adType = "gdt";
            }
            if (TextUtils.isEmpty(adId)) {
                return false;
            }
            // 按类型记录请求 id：首次出现时插入，重复出现时直接判为重复
            if (addRequestId(adType, adId)) {
                return true;
            }

            // 与全屏广告池校验
            if (UnionAdManagerImpl.fullScreenCache != null && UnionAdManagerImpl.fullScreenCache.size() > 0
                    && UnionAdManagerImpl.fullScreenCache.containsKey(slotId)
                    && UnionAdManagerImpl.fullScreenCache.get(slotId) != null && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0) {
                // Full-screen pools are only read: unlike the reward check, expired matches are
                // neither reported nor removed, and the isNotRemoveDuplicates switch does not
                // apply.
                for (int i = 0; i < UnionAdManagerImpl.fullScreenCache.get(slotId).size(); i++) {
                    if (adId.equals(UnionAdManagerImpl.fullScreenCache.get(slotId).get(i).getAdInfo().requestId)) {
                        duplicateCacheFlag = true;
                    }
                }
            }

            if (UnionAdManagerImpl.fullScreenBiddingCache != null && UnionAdManagerImpl.fullScreenBiddingCache.size() > 0 &&
            UnionAdManagerImpl.fullScreenBiddingCache.containsKey(slotId)
                    && UnionAdManagerImpl.fullScreenBiddingCache.get(slotId) != null && UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size() > 0
            ) {
                for (int i = 0; i < UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size(); i++) {
                    if (adId.equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().requestId)) {
                        duplicateCacheFlag = true;
                    }
                }
            }

            // The fallback matches the reward check: a non-tt id with no pool hit counts as new,
            // and a tt id is also checked against recentAdIds.
            if (!duplicateCacheFlag) {
                if (!"tt".equals(adType)) {
                    return false;
                } else {
                    boolean repeatFlag = isRecentRequest(adId);
                    if (!repeatFlag) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, including a null extra info map or a failed cast, counts as not a
            // duplicate.
            return false;
        }
    }

    /**
     * Returns whether playTime reached the reward threshold. The threshold is 5000 by default, or
     * the smaller of adInfo.videoDuration and fullAdRewardTime when videoDuration is positive. With
     * videoDuration 8000 and fullAdRewardTime 6000 the threshold is 6000, so 5999 gives false and
     * 6000 gives true. A null adInfo always gives true.
     */
    public static boolean hasReachedRewardTime(com.lannevel.union.sdk.Preominate.AdInfo adInfo, long playTime) {
        // Read before the null check, so the manager is queried even when adInfo is null.
        long fullAdRewardTime = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
        boolean isValid = true;
        if (adInfo != null) {
            // Used when videoDuration is zero or negative, so an ad with unknown length needs 5000
            // of play, and a playTime of 4999 gives false.
            double unRewardTime = 5000; // 5s
            if (adInfo.videoDuration > 0) {
                // A short video lowers the bar: videoDuration 3000 with fullAdRewardTime 6000
                // gives a threshold of 3000.
                if (adInfo.videoDuration >= fullAdRewardTime) {
                    unRewardTime = fullAdRewardTime;
                } else {
                    unRewardTime = adInfo.videoDuration;
                }
            }
            if (playTime < unRewardTime) {
                isValid = false;
            }
        }
        return isValid;
    }

    /** 按广告类型懒建请求 id 集合；id 已存在时返回 true */
    private static boolean addRequestId(String adType, String adId) {
        try {
            // An empty type comes from an unrecognised object, which is neither recorded nor
            // treated as a duplicate.
            if (TextUtils.isEmpty(adType)) return false;
            // The map and the sets are both concurrent, so when two threads add the same id at
            // once, exactly one add returns false and only that call reports a repeat.
            return !requestIdsByType.computeIfAbsent(adType, AdServeHelper::newRequestIdSet).add(adId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The key argument is unused and only fits the Function shape computeIfAbsent needs. The set
     * returned is concurrent like the map.
     */
    private static Set newRequestIdSet(String k) {
        return ConcurrentHashMap.newKeySet();
    }

    /**
     * Returns true when a feed ad is a duplicate. Only tt and gdt feed ads carry an id, and
     * anything else gives false.
     */
    public static boolean isDuplicateFeedAd(long slotId, Object object) {
        try {
            boolean duplicateCacheFlag = false;
            String adId = "";
            // A value is assigned on every branch. The final else gives the empty string, and
            // since adId also stays empty, unrecognised objects stop at the empty-id check.
            String adType;
            if (object instanceof TTFeedAd) {
                TTFeedAd ttFeedAd = (TTFeedAd) object;
                adId = (String) ttFeedAd.getMediaExtraInfo().get("request_id");
                adType = "tt";
            } else if (object instanceof NativeUnifiedADData) {
                NativeUnifiedADData gdtNativeADData = (NativeUnifiedADData) object;
                Map<String, Object> gdtMap = gdtNativeADData.getExtraInfo();
                adId = (String) gdtMap.get("request_id");
                adType = "gdt";
            } else {
                adType = "";
            }
            if (TextUtils.isEmpty(adId)) {
                return false;
            }
            // 按类型记录请求 id：首次出现时插入，重复出现时直接判为重复
            if (addRequestId(adType, adId)) {
                return true;
            }
            // feedCache and feedAsyncCache are both scanned for the slot. Neither scan depends on
            // isNotRemoveDuplicates, and neither removes entries.
            if (UnionAdManagerImpl.feedCache != null && UnionAdManagerImpl.feedCache.size() > 0 &&
                    UnionAdManagerImpl.feedCache.containsKey(slotId)
                    && UnionAdManagerImpl.feedCache.get(slotId) != null && UnionAdManagerImpl.feedCache.get(slotId).size() > 0
            ) {
                for (int i = 0; i < UnionAdManagerImpl.feedCache.get(slotId).size(); i++) {
                    if (adId.equals(UnionAdManagerImpl.feedCache.get(slotId).get(i).getAdInfo().requestId)) {
                        duplicateCacheFlag = true;
                    }
                }
            }
            if (UnionAdManagerImpl.feedAsyncCache != null && UnionAdManagerImpl.feedAsyncCache.size() > 0 &&
                    UnionAdManagerImpl.feedAsyncCache.containsKey(slotId)
                    && UnionAdManagerImpl.feedAsyncCache.get(slotId) != null && UnionAdManagerImpl.feedAsyncCache.get(slotId).size() > 0) {
                for (int i = 0; i < UnionAdManagerImpl.feedAsyncCache.get(slotId).size(); i++) {
                    if (adId.equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(i).getAdInfo().requestId)) {
                        duplicateCacheFlag = true;
                    }
                }
            }
            // The tail matches the other checks: a gdt feed ad with no pool hit counts as new, and
            // a tt one is also checked against recentAdIds.
            if (!duplicateCacheFlag) {
                if (!"tt".equals(adType)) {
                    return false;
                } else {
                    boolean repeatFlag = isRecentRequest(adId);
                    if (!repeatFlag) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

}
