/*
 * Routes ad requests for banner, feed, interaction, draw, full-screen, reward and splash slots to
 * per-source adapters, and keeps loaded ads in static per-slot caches. Public load methods try the
 * caches first through CachedAdPicker and AdCacheHelper, then fall back to a direct request built
 * from chooseAdTypeInfo. Preload methods request the head of the configured waterfall, hand the
 * rest to a waterfall callback, and chain further attempts from their listeners, guarded by the
 * shared loadingMap, retryCounts and slotIndex maps. These maps must be reset before each new
 * pass. Splash can also run as a parallel round counted to a total, and each reward bidding round
 * ends in biddingCallback, which schedules the next round.
 */
package com.lannevel.union.sdk.Slavdom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Ascaricide.FeedWaterfall;
import com.lannevel.union.sdk.UnionAdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.DailyCounter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.utils.FullComparatorSort;
import com.lannevel.union.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad manager is a single instance whose caches are static, keyed by slot id and sorted so the
 * head is the ad to serve first.
 */
public final class UnionAdManagerImpl implements UnionAdManager {
    public static boolean configFlag = false;
    /**
     * Feed ads per slot from the waterfall chain in preloadFeedAds, re-sorted with ComparatorSort
     * after each load, and from the direct refill in loadFeedAd, which appends without sorting.
     * loadFeedAd serves from the head.
     */
    public static Map<Long, java.util.List<UnionFeedAd>> feedCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Feed ads per slot from the bso requests in preloadFeedPool.
     * BidPoolPruner.pruneFeedAsyncCache trims it before new bso loads, after a cached feed is
     * served and when isReady answers false.
     */
    public static Map<Long, java.util.List<UnionFeedAd>> feedAsyncCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Interaction ads from the waterfall chain of preloadInteractionAdWf and
     * preloadInteractionRetry. After each load they are sorted, so the head's cpm is the floor
     * that preloadInteractionRetry applies to the next refill's entries.
     */
    public static Map<Long, java.util.List<UnionInteractionAd>> interactionCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Interaction ads from bso requests. Before requesting more, preloadInteractionAdWf drops
     * every entry that is not in AdCacheHelper.STATE_CACHED or is no longer valid.
     */
    public static Map<Long, java.util.List<UnionInteractionAd>> interactionWfCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Splash ads from waterfall entries. They come from preloadSplashAdWf, SplashWfPreloadListener
     * and the waterfall half of a parallel round in loadSplashAd.
     */
    public static Map<Long, java.util.List<UnionSplashAd>> splashWfCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Splash ads from bso entries. They come from loadSplashBsos, SplashBsoLoadListener and the
     * bso half of a parallel round in loadSplashAd.
     */
    public static Map<Long, java.util.List<UnionSplashAd>> splashCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Draw ads per slot, filled by preloadDrawAdWf and served one at a time by loadDrawVideoAd.
     */
    public static Map<Long, java.util.List<UnionDrawVideoAd>> drawCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Reward ads per slot. addRewardVideoAd and the reward barrier driver fill it. biddingCallback
     * merges it into each round, and checkRetryDelay, loadWfRewardAds and getCacheStatus compare
     * its size with the configured counts.
     */
    public static Map<Long, java.util.List<UnionRewardVideoAd>> rewardCache = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.util.List<UnionRewardVideoAd> rewardList = new java.util.ArrayList<>();
    public static java.util.List<UnionFullScreenVideoAd> fullScreenList = new java.util.ArrayList<>();
    /**
     * Cleared whenever a cached video is served and at the start of every preLoadWfVideoAd.
     * Nothing in this class adds to it.
     */
    public static java.util.List<UnionRewardVideoAd> rewardPendingList = new java.util.ArrayList<>();
    /**
     * Reward ads from the highest-slot requests of scheduleHighSlot, merged into each bidding
     * comparison by biddingCallback.
     */
    public static Map<Long, java.util.List<UnionRewardVideoAd>> rewardWfCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Reward ads that take part in bidding. Only these are flagged bidLost and sent loss notices
     * in biddingCallback, after which BidPoolPruner.pruneRewardBidCache trims the slot's list.
     */
    public static Map<Long, java.util.List<UnionRewardVideoAd>> rewardBidCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Full-screen ads per slot, kept sorted with FullComparatorSort rather than ComparatorSort.
     * getCacheStatus, checkRetryDelay and loadWfRewardAds compare its size with the configured
     * counts.
     */
    public static Map<Long, java.util.List<UnionFullScreenVideoAd>> fullScreenCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Full-screen ads from the highest slot, stored by scheduleHighSlot and re-sorted with
     * FullComparatorSort after every add.
     */
    public static Map<Long, java.util.List<UnionFullScreenVideoAd>> fullScreenWfCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * One of the four reward caches that biddingCallback merges into roundRewardAds for the
     * bidding slot.
     */
    public static Map<Long, java.util.List<UnionRewardVideoAd>> rewardBiddingCache = new java.util.concurrent.ConcurrentHashMap<>();
    public static Map<Long, java.util.List<UnionFullScreenVideoAd>> fullScreenBiddingCache = new java.util.concurrent.ConcurrentHashMap<>();
    public static Map<Long, java.util.List<UnionAdSlot>> slotCache = new java.util.concurrent.ConcurrentHashMap<>();
    public static boolean highUser = false;
    /**
     * The slot index is reset to 0 before each waterfall pass and advanced by the barrier action
     * in loadWfRewardAds, up to the round count.
     */
    public static volatile java.util.Map<Long, Integer> slotIndex = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The loading map holds true while a request for the slot is in flight, and new requests for
     * that slot are refused until it is false again.
     */
    public static Map<Long, Boolean> loadingMap = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Retry counts are compared against the configured limit before each attempt; feed and
     * other-ad slots start at -1 and interaction slots at 0 or 1.
     */
    public static java.util.Map<Long, Integer> retryCounts = new java.util.concurrent.ConcurrentHashMap<>();
    public static int counter;
    public static int recordedPriceCount = 0;
    /**
     * While true, preloadDialogFeed returns without loading anything.
     */
    public static boolean showingFlag;
    public static Map<Long, Integer> movingStartIndex = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.util.List<Double> cpmList = new java.util.ArrayList<>();
    public static Map<Long, Boolean> feedLoadingMap = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.util.List<String> errorUnitIds = new java.util.ArrayList<>();
    public static java.util.List<String> recentAdIds = new java.util.ArrayList<>(10);

    /**
     * The last slot passed to preloadInteractionAdWf. getHCpmFromCacheInsert reuses it to refill
     * an empty interaction cache, and it stays null until the first preload, so no refill can
     * start before then.
     */
    private UnionAdSlot preloadedInteractionSlot;
    /**
     * True from the start of a network union video load until a wrapped callback or the 5 s
     * timeoutRunnable clears it. While it is true, loadUnionVideoAd serves from cache but starts
     * no second network load. Its value is also passed to each call report.
     */
    private boolean unionVideoLoading = false;
    /**
     * Runs preload chains, delayed retries, bidding rounds and the union timeout on the main
     * looper. preLoadWfVideoAd depends on the order of its equal-delay posts here.
     */
    android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * A second main-looper handler, used only for splash delivery and the splash round timeout.
     */
    android.os.Handler splashHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Set by the first delivery of a parallel splash round, so the completion post and the timeout
     * post deliver at most once between them. loadSplashAd clears it when a new round starts.
     */
    boolean splashLoaded = false;
    /** The finished counter of the latest parallel splash round; an older round's timeout and late answers finish no round. */
    AtomicInteger splashRound;
    /**
     * Set by scheduleHighSlot so that the highest slot is requested once per preload cycle.
     * preLoadWfVideoAd clears it when a new cycle starts.
     */
    boolean highSlotRequested = false;
    /**
     * Set when preloadOtherAd starts a request and cleared by preLoadWfVideoAd. The retry-count
     * guards in preloadOtherAd apply only while it is true, so the first call of a new cycle
     * passes them even with a stale count.
     */
    private boolean otherLoading = false;

    // 竞价结束后比较各缓存中的激励视频并通知各渠道，再按间隔继续请求
    BiddingEngine.RoundCallback biddingCallback = new BiddingEngine.RoundCallback() {
        @Override
        public final void onRoundEnd() {
            try {
                // When no bidding control is configured, getBrt throws here. The outer catch then
                // ends the callback with no reschedule, so the round loop stops.
                AdSetting.Data.As.Brc biddingRequestControl = AdTool.getAdTool().getAdxManager()
                        .getBiddingRequestControl();
                int brt = biddingRequestControl.getBrt();
                long sid = biddingRequestControl.getSid();
                // Runs before the merge and before the rankState checks below, using the sid read
                // from the first control lookup.
                AdCacheHelper.updateNewBidRanks(sid);
                BiddingEngine biddingEngine = BiddingEngine.getInstance();
                try {
                    AdSetting.Data.As.Brc control = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
                    if (control != null) {
                        long biddingSid = control.getSid();
                        // Ads from the four reward caches for the bidding slot are merged into
                        // biddingEngine.roundRewardAds and then sorted with ComparatorSort, so that bestAd at
                        // index 0 is the first ad in that order.
                        if (rewardBidCache != null && rewardBidCache.containsKey(biddingSid)
                                && rewardBidCache.get(biddingSid) != null && rewardBidCache.get(biddingSid).size() > 0) {
                            biddingEngine.roundRewardAds.addAll(rewardBidCache.get(biddingSid));
                        }
                        if (rewardCache != null && rewardCache.containsKey(biddingSid)
                                && rewardCache.get(biddingSid) != null && rewardCache.get(biddingSid).size() > 0) {
                            biddingEngine.roundRewardAds.addAll(rewardCache.get(biddingSid));
                        }
                        if (rewardBiddingCache != null && rewardBiddingCache.containsKey(biddingSid)
                                && rewardBiddingCache.get(biddingSid) != null
                                && rewardBiddingCache.get(biddingSid).size() > 0) {
                            biddingEngine.roundRewardAds.addAll(rewardBiddingCache.get(biddingSid));
                        }
                        if (rewardWfCache != null && rewardWfCache.containsKey(biddingSid)
                                && rewardWfCache.get(biddingSid) != null && rewardWfCache.get(biddingSid).size() > 0) {
                            biddingEngine.roundRewardAds.addAll(rewardWfCache.get(biddingSid));
                        }
                        // After sorting, index 0 is the ad passed to every adapter as the winner.
                        // When all four caches are empty, get(0) below throws, and the inner catch
                        // skips the notices, the pruning and the clear.
                        Collections.sort(biddingEngine.roundRewardAds, new ComparatorSort());
                        for (int i = 0; i < biddingEngine.roundRewardAds.size(); i++) {
                            String source = biddingEngine.roundRewardAds.get(i).getAdInfo().source;
                            String ecpm = biddingEngine.roundRewardAds.get(i).getAdInfo().cpm;
                            String unitId = biddingEngine.roundRewardAds.get(i).getAdInfo().unitId;
                        }
                        UnionRewardVideoAd bestAd = biddingEngine.roundRewardAds.get(0);
                        try {
                            // Only ads in rewardBidCache are flagged and notified. Each is told
                            // the slot id, the winning ad and itself, and ads whose rankState
                            // equals AdCacheHelper.STATE_WON are skipped.
                            for (int i = 0; i < rewardBidCache.get(biddingSid).size(); i++) {
                                // The list is read from rewardBidCache on every pass, so the ads
                                // flagged are the ones in the cache now, not the merged copy in
                                // roundRewardAds.
                                UnionRewardVideoAd bidAd = rewardBidCache.get(biddingSid).get(i);
                                if (bidAd.getAdInfo() != null) {
                                    bidAd.getAdInfo().bidLost = true;
                                }
                                // The rankState check follows the bidLost assignment, so even an
                                // ad in STATE_WON is flagged; it only skips the notice.
                                if (bidAd.getAdInfo().rankState != AdCacheHelper.STATE_WON) {
                                    String source = bidAd.getAdInfo().source;
                                    // Source strings are compared case-sensitively here. An ad
                                    // from any other source is still flagged but gets no
                                    // notification.
                                    if ("gdt".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    } else if ("tt".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    } else if ("ks".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    } else if ("ssp".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    } else if ("op".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    } else if ("noah".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    } else if ("smb".equals(source)) {
                                        com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(biddingSid, bestAd, bidAd);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        // Pruning follows the notices, so every bid ad has been flagged and, where
                        // due, notified before it can leave the cache.
                        BidPoolPruner.pruneRewardBidCache(biddingSid);
                        // roundRewardAds collects by addAll, so it is cleared here so that this round's
                        // ads do not carry into the next comparison.
                        biddingEngine.roundRewardAds.clear();
                    }
                } catch (Exception ignored) {
                }
                // A one-element list stops postPreloadSlots from falling back to the full slot
                // buffer.
                List<Long> slotIds = new ArrayList<>();
                slotIds.add(sid);
                // Brt is given in seconds; for example brt 30 reschedules after 30000 ms. This
                // runs even when the inner block failed, because the inner catch swallows the
                // error.
                postPreloadSlots(brt * 1000L, slotIds, true);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    /**
     * Only the first entry is read and the list is not changed; callers remove index 0 themselves
     * to move the waterfall on. A null or empty list gives null.
     */
    static AdTypeInfo toAdTypeInfo(List<AdSetting.Data.As.Wf.So> wfSoList) {
        if (wfSoList == null || wfSoList.size() == 0) {
            return null;
        }
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        // Each setter copies one value from the head entry. The getSi value becomes the unit id,
        // getPi the placement id, getId the source, getPos the waterfall sort and getVt the valid
        // time.
        adTypeInfo.setUnitId(wfSoList.get(0).getSi());
        adTypeInfo.setPlacementId(wfSoList.get(0).getPi());
        adTypeInfo.setSource(wfSoList.get(0).getId());
        adTypeInfo.setVideoAdType(wfSoList.get(0).getVat());
        adTypeInfo.setCpm(wfSoList.get(0).getCpm());
        adTypeInfo.setRpm(wfSoList.get(0).getRpm());
        adTypeInfo.setWf_sort(wfSoList.get(0).getPos());
        adTypeInfo.setValid_time(wfSoList.get(0).getVt());
        adTypeInfo.setSt(wfSoList.get(0).getSt());
        return adTypeInfo;
    }

    /**
     * Returns the single instance held by InstanceHolder. All instance state lives on that one
     * object, while the caches are static.
     */
    public static UnionAdManagerImpl getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Adds one reward ad to the slot's cache. An existing list is re-sorted with ComparatorSort
     * after the add, and a new list starts with just this ad.
     */
    public static void addRewardVideoAd(long slotId, UnionRewardVideoAd rewardVideoAd) {
        try {
            if (rewardCache.containsKey(slotId)) {
                rewardCache.get(slotId).add(rewardVideoAd);
                java.util.Collections.sort(rewardCache.get(slotId), new com.lannevel.union.sdk.utils.ComparatorSort());
            } else {
                java.util.List<UnionRewardVideoAd> list = new java.util.ArrayList<>();
                list.add(rewardVideoAd);
                rewardCache.put(slotId, list);
            }
            // The ad's unit id and cpm are read after the add. An ad without ad info throws here,
            // after it is already stored, and the catch swallows it.
            String unitId = rewardVideoAd.getAdInfo().unitId;
            String ecpm = rewardVideoAd.getAdInfo().cpm;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * A null or empty slot list falls back to getSlotIdBuff; if that is empty too, nothing is
     * scheduled. After delayMillis a bidding round (BiddingLoadTask) or the bso video preload
     * (RewardVideoPreloadTask) runs over the slots on the main looper.
     */
    private void postPreloadSlots(long delayMillis, List<Long> slotIds, boolean bidding) {
        if (slotIds == null || slotIds.size() == 0) {
            // Only the bso preload from preLoadWfVideoAd can pass a null or empty list. The
            // bidding callers always pass a one-element list with the control's sid.
            slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        }
        if (slotIds == null || slotIds.size() == 0) return;
        // BiddingLoadTask and RewardVideoPreloadTask are both given this manager and the resolved
        // slot list.
        mainHandler.postDelayed(bidding ? new BiddingLoadTask(this, slotIds) : new RewardVideoPreloadTask(this, slotIds), delayMillis);
    }

    //预加载信息流广告
    public final void preloadFeedAds(UnionAdSlot adSlot) {
        try {
            // The caller's slot is cloned, so the retry count and waterfall fields set below stay
            // on the copy.
            UnionAdSlot slot = adSlot.clone();
            final long slotId = slot.getSlotId();
            // The waterfall is usable only when the config list is non-empty and its head has a
            // non-empty getSi value. Otherwise the feed chain does not start.
            List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
            boolean wfStatus = !(wfSoList == null ||
                    wfSoList.size() == 0 ||
                    TextUtils.isEmpty(wfSoList.get(0).getSi()));
            if (!wfStatus) {
                return;
            }
            // The list from WfSoSelector.getFeedWfSoList is the one consumed by remove(0) below
            // and handed to FeedWaterfall. wfSoList is used only for the check above.
            List<AdSetting.Data.As.Wf.So> wfListWf = WfSoSelector.getFeedWfSoList(wfSoList, slotId);
            // The slot index goes back to 0 every time a feed waterfall pass starts.
            slotIndex.put(slotId, 0);
            // Creating the slot's list up front lets onLoad call addAll on feedCache.get(slotId)
            // directly.
            if (!feedCache.containsKey(slotId)) {
                feedCache.put(slotId, new java.util.ArrayList<>());
            }
            // The limit is read on every call, so a config change takes effect on the next attempt
            // of the chain.
            int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);
            // A request is skipped while one is in flight for this slot, once the retry count
            // reaches the configured limit, or while the feed loading flag is set.
            if (loadingMap.containsKey(slotId) && loadingMap.get(slotId) != null && loadingMap.get(slotId)) {
                return;
            } else if (retryCounts.containsKey(slotId) && retryCounts.get(slotId) != null && retryCounts.get(slotId) >= retryCount) {
                return;
            } else if (feedLoadingMap.containsKey(slotId) && feedLoadingMap.get(slotId) != null && feedLoadingMap.get(slotId)) {
                return;
            }

            // Both flags are set before the request starts, so a re-entrant or concurrent call for
            // the same slot returns at the guards above.
            loadingMap.put(slotId, true);
            feedLoadingMap.put(slotId, true);
            // An absent count starts at -1 and a present one goes up by one. Starting from the -1
            // set by preloadFeedWf with a retry limit of 3, requests go out at counts 0, 1, 2
            // and 3, and the next call stops at 3 >= 3, so there are four requests in all.
            retryCounts.put(slotId, !retryCounts.containsKey(slotId) ? -1 : retryCounts.get(slotId) + 1);
            // The copy carries the attempt number in the request, so each chained request reports
            // its own position in the sequence.
            slot.setRty_cn(retryCounts.get(slotId));

            AdTypeInfo adTypeInfo = toAdTypeInfo(wfListWf);
            if (adTypeInfo == null) {
                return;
            }
            // The first entry is requested directly below, and the rest of the list is handed to
            // FeedWaterfall.
            wfListWf.remove(0);

            UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> ads) {
                    try {
                        loadingMap.put(slotId, false);
                        feedLoadingMap.put(slotId, false);
                        // A null list or null head ends the chain here, after both flags were
                        // cleared, so no further feed attempt follows this load.
                        if (ads == null || ads.get(0) == null) {
                            return;
                        }
                        feedCache.get(slotId).addAll(ads);
                        java.util.Collections.sort(feedCache.get(slotId), new com.lannevel.union.sdk.utils.ComparatorSort());
                        feedCache.get(slotId).size();
                        // Every completed load starts the next request on the same cloned slot;
                        // the chain stops when the retry guard is reached.
                        preloadFeedAds(slot);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

                @Override
                public void onError(int i, String e) {
                    loadingMap.put(slotId, false);
                    feedLoadingMap.put(slotId, false);
                    // A failure also chains the next attempt, so errors use up retries the same
                    // way loads do.
                    preloadFeedAds(slot);

                }
            };

            // The driver gets the remaining entries and this same listener, so a load from any
            // later entry also lands in feedCache and continues the chain.
            FeedWaterfall scents = new FeedWaterfall(slot, wfListWf, listener);
            slot.setWf_switch("1");
            final String source = adTypeInfo.getSource();
            String adId = adTypeInfo.getUnitId();
            // Cpm, sort, valid time and unit id come from the head entry, so the request and its
            // adapter carry that entry's values.
            slot.setCpm(adTypeInfo.getCpm());
            slot.setWf_sort(adTypeInfo.getWf_sort() + "");
            slot.setValid_time(adTypeInfo.getValid_time());
            slot.setUnitId(adId);
            // With isWf true, loadFeedBySource does not make its own report call.
            loadFeedBySource(slot, source, listener, scents, true);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    /**
     * Skipped when no dialog feed slot is configured (negative id), while showingFlag is set, or
     * when DailyCounter does not allow showing.
     */
    private void preloadDialogFeed() {
        long minSlotId = AdTool.getAdTool().getAdxManager().getFeedDialogSlotId();
        if (minSlotId < 0 || showingFlag || !DailyCounter.getInstance().getCanShowAd()) {
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(minSlotId);

        // The express width is the screen width in dp minus 50; for example a 360 dp screen gives
        // 310. The height is passed as 0.
        float screenWidthDp = UIUtils.getScreenWidthDp(AdTool.getAdTool().getContext()) - 50;
        float expressViewHeight = 0;
        if (wfSoList != null && wfSoList.size() != 0) {
            UnionAdSlot newSlot = new UnionAdSlot.Builder()
                    .setSlotId(minSlotId)
                    .setExpressViewSize(screenWidthDp, expressViewHeight)
                    .setAdCount(1)
                    .build();

            // The flags are reset so that preloadFeedAds starts a fresh retry sequence for this
            // slot.
            loadingMap.put(newSlot.getSlotId(), false);
            retryCounts.put(newSlot.getSlotId(), -1);
            feedLoadingMap.put(newSlot.getSlotId(), false);
            // An empty source is reported for the dialog slot as a whole before the waterfall and
            // bso loads start.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(newSlot, "");
            preloadFeedAds(newSlot);
            // The bso pool runs alongside the waterfall chain and fills feedAsyncCache rather than
            // feedCache.
            preloadFeedPool(newSlot);
        }
    }

    /**
     * Refills the interaction cache one waterfall step at a time; load and error callbacks both
     * call back in, so the chain continues until the guards stop it.
     */
    void preloadInteractionRetry(long id, String wfSort) {
        int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(id);
        int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(id);

        // 缓存不足两个或上次请求失败时需要补充
        boolean needsRefill = !(interactionCache.size() > 0 && interactionCache.containsKey(id) && interactionCache.get(id) != null && interactionCache.get(id).size() >= 2 && !"-1".equals(wfSort));

        // A configured retry count above 1 forces a refill even when two or more ads are already
        // cached.
        boolean addCount = needsRefill || retryCount > 1;
        // For example, two cached ads after a load with sort "3" and a retry limit of 1 return
        // here. The same two ads after an error, passed as "-1", go on to refill.
        if (!addCount) {
            return;
        }
        // Interaction refills always request a single 300 x 234 express ad.
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(id)
                .setExpressViewSize(300, 234)
                .setAdCount(1)
                .build();

        // Both callbacks clear the loading flag before calling back in, so the next attempt passes
        // the in-flight guard. Errors pass "-1" and loads pass the head ad's sort value.
        UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                loadingMap.put(id, false);
                preloadInteractionRetry(id, "-1");
            }

            @Override
            public void onLoad(java.util.List<UnionInteractionAd> ads) {
                loadingMap.put(id, false);
                if (ads == null || ads.get(0) == null) {
                    return;
                }
                // Without a cache list for the slot, the loaded ads are dropped and the chain ends
                // here.
                if (interactionCache.get(id) == null) {
                    return;
                }
                for (int i = 0; i < ads.size(); i++) {
                    interactionCache.get(id).add(ads.get(i));
                }
                java.util.Collections.sort(interactionCache.get(id), new com.lannevel.union.sdk.utils.ComparatorSort());
                preloadInteractionRetry(id, ads.get(0).getWfSort());
            }
        };

        // The config list is only read; the selected entries are copied into reqList, so removing
        // from reqList does not change the configuration.
        List<AdSetting.Data.As.Wf.So> wfListWf = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());

        boolean status = !(wfListWf == null ||
                wfListWf.size() == 0 ||
                TextUtils.isEmpty(wfListWf.get(0).getSi()));
        List<AdSetting.Data.As.Wf.So> reqList = new ArrayList<>();

        if (status) {
            if (loadingMap.containsKey(id) && loadingMap.get(id) != null && loadingMap.get(id)) {
                return;
            } else if (retryCounts.containsKey(id) && retryCounts.get(id) != null && retryCounts.get(id) >= retryCount) {
                return;
            }

            loadingMap.put(id, true);
            // A missing count starts at 1 here; preloadInteractionAdWf sets it to 0 before the
            // first pass.
            retryCounts.put(id, !retryCounts.containsKey(id) ? 1 : retryCounts.get(id) + 1);
            slot.setRty_cn(retryCounts.get(id));

            try {
                // Only entries whose cpm is at least the cpm of the current best cached ad are
                // kept. For example, with a cached cpm of 12.5 and entries 20, 15 and 10, the
                // request list is 20 and 15. A parse failure or an empty cache ends the filtering
                // with what has been collected so far.
                for (int i = 0; i < wfListWf.size(); i++) {
                    double entryCpm = Double.parseDouble(wfListWf.get(i).getCpm());
                    double cachedCpm = Double.parseDouble(interactionCache.get(id).get(0).getCpm());
                    if (entryCpm >= cachedCpm) {
                        reqList.add(wfListWf.get(i));
                    }
                }
            } catch (Exception ignored) {
            }
            // When any cache for this slot holds more than getCacheSize ads, the last entry of the
            // filtered list is dropped, if it has one.
            final int cacheStatus = getCacheStatus(slot);
            if (cacheStatus != 1 && reqList.size() > 0) {
                reqList.remove(reqList.size() - 1);
            }

        }
        // When the waterfall check fails, reqList stays empty, toAdTypeInfo returns null and no
        // request is made.
        com.lannevel.union.sdk.Ascaricide.InteractionWaterfall tukuler = new com.lannevel.union.sdk.Ascaricide.InteractionWaterfall(slot, reqList, listener);
        AdTypeInfo adTypeInfo = toAdTypeInfo(reqList);
        if (adTypeInfo != null) {
            // The first entry is requested below; InteractionWaterfall gets the rest.
            reqList.remove(0);
            slot.setWf_switch("1");
            String source = adTypeInfo.getSource();
            String adId = adTypeInfo.getUnitId();
            slot.setCpm(adTypeInfo.getCpm());
            slot.setWf_sort(adTypeInfo.getWf_sort() + "");
            slot.setValid_time(adTypeInfo.getValid_time());
            slot.setUnitId(adId);
            slot.setSlotType(adTypeInfo.getSt());
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(slot, source);
            // isWf true is passed with the InteractionWaterfall driver, so a failure of the head
            // entry can move on to the remaining entries in reqList.
            loadInteractionBySource(slot, source, listener, tukuler, true);
        }
    }

    /**
     * Loads the other-ad slot through the reward/full-screen waterfall after delay. The reward
     * callbacks chain the next attempt with no delay; the full-screen callbacks do not.
     */
    private void preloadOtherAd(final long delay, boolean wf) {
        long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        if (otherAdSlotId < 0) return;
        // Runs before the waterfall check below, so it is called even when the other-ad waterfall
        // list turns out empty.
        OtherSlotPreloader.preload();
        List<AdSetting.Data.As.Wf.So> wfListWf = WfSoSelector.getWfSoList(otherAdSlotId);
        if (wfListWf == null || wfListWf.size() == 0) return;

        final UnionAdSlot otherAdSlot = new UnionAdSlot.Builder()
                .setSlotId(otherAdSlotId)
                .setAdCount(1)
                .build();

        // The get06RetryCount limit is used when it is above 1; otherwise the general retry count
        // applies.
        int retryCount = AdTool.getAdTool().getAdxManager().get06RetryCount(otherAdSlotId);
        if (retryCount <= 1) {
            retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(otherAdSlotId);
        }

        // The in-flight guard always applies. The -1 and limit guards apply only once otherLoading
        // was set in this cycle, so the first call after preLoadWfVideoAd goes through with the -1
        // it stored.
        if (loadingMap.containsKey(otherAdSlotId) && loadingMap.get(otherAdSlotId) != null && loadingMap.get(otherAdSlotId)) {
            return;
        } else if (otherLoading && retryCounts.containsKey(otherAdSlotId) && retryCounts.get(otherAdSlotId) == -1) {
            return;
        } else if (otherLoading && retryCounts.containsKey(otherAdSlotId) && retryCounts.get(otherAdSlotId) >= retryCount) {
            return;
        }

        loadingMap.put(otherAdSlotId, true);
        otherLoading = true;
        // Counting follows the feed rule: -1 when absent, otherwise one more than before.
        retryCounts.put(otherAdSlotId, !retryCounts.containsKey(otherAdSlotId) ? -1 : retryCounts.get(otherAdSlotId) + 1);

        // The pending list is built now, before the delay, so the entries are the ones configured
        // at call time. loadWfRewardAds consumes them from the front.
        final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> pendingList = WfSoSelector.getSoListForSlot(otherAdSlot.getSlotId(), wfListWf);
        pendingList.size();
        otherAdSlot.setRty_cn(retryCounts.get(otherAdSlotId));
        otherAdSlot.setOtherAD(true);
        // Only the load is deferred by delay. The loading flag, otherLoading and the retry count
        // above are already updated, so a second call during the delay stops at the in-flight
        // guard.
        mainHandler.postDelayed(() -> {
            loadWfRewardAds(pendingList, otherAdSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    try {
                        loadingMap.put(otherAdSlotId, false);
                        ad.getCpm();
                        String unitId = ad.getAdInfo().unitId;
                        // The reward listener only reads rewardCache and does not add to it;
                        // storing the reward ad is left to the reward barrier driver. A missing
                        // list throws here, and the catch then skips the report and the chained
                        // call.
                        rewardCache.get(otherAdSlot.getSlotId()).size();
                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(otherAdSlot);
                        preloadOtherAd(0, true);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

                @Override
                public void onError(int code, String message) {
                    loadingMap.put(otherAdSlotId, false);
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(otherAdSlot);
                    preloadOtherAd(0, true);
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    try {
                        loadingMap.put(otherAdSlotId, false);
                        ad.getCpm();
                        // Full-screen ads are stored here and sorted with FullComparatorSort, so
                        // the head of fullScreenCache stays the preferred ad.
                        if (fullScreenCache.containsKey(otherAdSlot.getSlotId())) {
                            fullScreenCache.get(otherAdSlot.getSlotId()).add(ad);
                            java.util.Collections.sort(fullScreenCache.get(otherAdSlot.getSlotId()), new com.lannevel.union.sdk.utils.FullComparatorSort());
                        } else {
                            java.util.List<UnionFullScreenVideoAd> list = new java.util.ArrayList<>();
                            list.add(ad);
                            fullScreenCache.put(otherAdSlot.getSlotId(), list);
                        }
                        fullScreenCache.get(otherAdSlot.getSlotId()).size();
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

                @Override
                public void onError(int code, String message) {
                    loadingMap.put(otherAdSlotId, false);
                }
            });
        }, delay);
    }

    /**
     * Posting with zero delay runs preloadOtherAd on the main looper after the current callback
     * has returned.
     */
    void scheduleFetchTask() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preloadOtherAd(0, true);
            }
        }, 0L);
    }

    /**
     * Total is the number of parallel splash requests. Delivery is posted once every one of them
     * has reported a load, an error or a timeout.
     */
    void checkSplashFinished(long slotId, UnionSplashAd.UnionSplashAdListener listener, int total, int finished) {
        // With >= rather than ==, answers that arrive after the total still post a delivery, and
        // the splashLoaded flag turns those extra posts into no-ops.
        if (finished >= total) {
            Handler handler = splashHandler;
            if (handler != null) {
                // Delivery is always posted to the main looper, even when the last answer arrives
                // on a pool thread, so deliverCachedSplash and its flag are touched from the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverCachedSplash(slotId, listener);
                    }
                });
            }
        }
    }

    // 开屏并发请求结束或超时后，从缓存中取出最优的开屏广告
    private void deliverCachedSplash(long slotId, UnionSplashAd.UnionSplashAdListener listener) {
        // The flag allows only one delivery per loadSplashAd round, because both the completion
        // path and the timeout post end up here.
        if (splashLoaded) {
            return;
        }
        // The flag is set before the listener check, so a round with no listener is still marked
        // as finished.
        splashLoaded = true;
        // The false argument matches the cache lookup in loadSplashAd. The pick happens before the
        // listener check, so it runs even when no one receives the ad.
        UnionSplashAd ad = CachedAdPicker.pickSplashAd(slotId, false);
        if (listener == null) {
            return;
        }
        // When CachedAdPicker.pickSplashAd gives no ad, the caller is told onTimeout rather than
        // onError.
        if (ad != null) {
            ad.source();
            listener.onLoad(ad);
        } else {
            listener.onTimeout();
        }
    }

    /**
     * Each load, error or timeout counts exactly once toward total. With 2 bso and 3 waterfall
     * requests, delivery happens on the fifth callback. Only loads add to the given cache
     * (splashCache for bso requests, splashWfCache for waterfall ones), which is re-sorted after
     * each add.
     */
    private UnionSplashAd.UnionSplashAdListener newSplashAreaListener(final long slotId, final AtomicInteger finished,
            final UnionSplashAd.UnionSplashAdListener listener, final int total, final Map<Long, List<UnionSplashAd>> cache) {
        return new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                // Both caches are shared with the other splash paths, so a parallel round adds to
                // the same per-slot lists that the preload listeners fill.
                if (!cache.containsKey(slotId)) {
                    cache.put(slotId, new ArrayList<>());
                }
                cache.get(slotId).add(ad);
                java.util.Collections.sort(cache.get(slotId), new com.lannevel.union.sdk.utils.ComparatorSort());
                // An older round's late answer leaves the current round to finish on its own.
                if (splashRound != finished) {
                    return;
                }
                // incrementAndGet gives each answer its own count, so exactly one answer sees the
                // value equal to total, even when answers arrive on different threads.
                checkSplashFinished(slotId, listener, total, finished.incrementAndGet());
            }

            @Override
            public void onError(int code, String message) {
                if (splashRound != finished) {
                    return;
                }
                checkSplashFinished(slotId, listener, total, finished.incrementAndGet());
            }

            @Override
            public void onTimeout() {
                if (splashRound != finished) {
                    return;
                }
                checkSplashFinished(slotId, listener, total, finished.incrementAndGet());
            }

            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onZoomOut() {
            }
        };
    }

    /**
     * Schedules another waterfall load for a reward or full-screen slot while the cache still
     * needs filling. A non-positive configured retry delay turns this off.
     */
    void checkRetryDelay(long cacheId, String wfSort) {

        // Both values are read when this method runs. The limit is captured by the posted
        // Runnable, so a config change during the delay does not change it for this attempt.
        final long retryDelayTime = AdTool.getAdTool().getAdxManager().getRetryDelayTime(cacheId);
        int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(cacheId);
        if (retryDelayTime <= 0) {
            return;
        }

        int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(cacheId);

        // A refill is due when the reward or full-screen cache holds exactly getCacheSize ads and
        // the last result was a load; "-1" is the sort value the error callbacks pass in.
        boolean rewardCacheFull = rewardCache.size() > 0 && rewardCache.containsKey(cacheId) && (rewardCache.get(cacheId) != null && rewardCache.get(cacheId).size() == cacheSize) && !"-1".equals(wfSort);
        boolean fullScreenCacheFull = fullScreenCache.size() > 0 && fullScreenCache.containsKey(cacheId) && (fullScreenCache.get(cacheId) != null && fullScreenCache.get(cacheId).size() == cacheSize) && !"-1".equals(wfSort);

        // For example, with cacheSize 2, two cached reward ads and sort "4" set rewardStatus;
        // three cached ads, or two after an error, do not.
        boolean rewardStatus = (rewardCacheFull || fullScreenCacheFull);

        // A refill is also due when the cache entry exists but is empty and the last result was an
        // error ("-1").
        boolean rewardCacheEmpty = rewardCache.size() > 0 && rewardCache.containsKey(cacheId) && (rewardCache.get(cacheId) != null && rewardCache.get(cacheId).size() == 0) && "-1".equals(wfSort);
        boolean fullScreenCacheEmpty = fullScreenCache.size() > 0 && fullScreenCache.containsKey(cacheId) && (fullScreenCache.get(cacheId) != null && fullScreenCache.get(cacheId).size() == 0) && "-1".equals(wfSort);
        boolean rewardRetry = (rewardCacheEmpty || fullScreenCacheEmpty);

        // A slot with no cache entry at all meets neither condition and is refilled only when
        // retryCount is above 1.
        boolean retryBoolean = rewardStatus || rewardRetry;

        // A configured retry count above 1 forces the refill even when neither cache condition
        // holds.
        boolean addRetryDelay = retryBoolean || retryCount > 1;
        if (!addRetryDelay) {
            return;
        }

        // A fresh slot carrying only the id, the waterfall slot type and an ad count of 1. All
        // callbacks of this attempt share it.
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(cacheId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(cacheId))
                .setAdCount(1)
                .build();
        // The waterfall list, the guards and the count are evaluated when the post runs, not when
        // it is scheduled. A load that starts during the delay therefore makes this run return at
        // the in-flight guard.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdSetting.Data.As.Wf.So> wfListWf = WfSoSelector.getWfSoList(adSlot.getSlotId());
                boolean status = !(wfListWf == null ||
                        wfListWf.size() == 0 ||
                        TextUtils.isEmpty(wfListWf.get(0).getSi()));

                // With no usable waterfall, the post does nothing and leaves the flags and the
                // count as they were.
                if (status) {
                    long slotId = adSlot.getSlotId();
                    if (loadingMap.containsKey(slotId) && loadingMap.get(slotId) != null && loadingMap.get(slotId)) {
                        return;
                    } else if (retryCounts.containsKey(slotId) && retryCounts.get(slotId) != null && retryCounts.get(slotId) >= retryCount) {
                        return;
                    }

                    loadingMap.put(slotId, true);
                    // Here a missing count starts at 1, unlike the -1 start used for feed slots.
                    retryCounts.put(slotId, !retryCounts.containsKey(slotId) ? 1 : retryCounts.get(slotId) + 1);
                    adSlot.setRty_cn(retryCounts.get(slotId));

                    CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> pendingList = WfSoSelector.getSoListForSlot(adSlot.getSlotId(), wfListWf);
                    // slotIndex restarts at 0 right before loadWfRewardAds, so its barrier action
                    // counts this pass's rounds from the start.
                    slotIndex.put(adSlot.getSlotId(), 0);
                    loadWfRewardAds(pendingList, adSlot, new
                            UnionRewardVideoAd.UnionRewardVideoAdListener() {
                                @Override
                                public void onLoad(UnionRewardVideoAd ad) {
                                    try {
                                        loadingMap.put(adSlot.getSlotId(), false);
                                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                        // Only successful loads call checkRetryDelay again, so an
                                        // error ends this refill chain.
                                        checkRetryDelay(adSlot.getSlotId(), ad.getWfSort());
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                                }

                                @Override
                                public void onError(int code, String message) {
                                    loadingMap.put(adSlot.getSlotId(), false);
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                }
                            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                                @Override
                                public void onLoad(UnionFullScreenVideoAd ad) {
                                    try {
                                        loadingMap.put(adSlot.getSlotId(), false);
                                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                        if (fullScreenCache.containsKey(adSlot.getSlotId())) {
                                            fullScreenCache.get(adSlot.getSlotId()).add(ad);
                                            // The full-screen listener stores its own ad, while a
                                            // reward load relies on the reward barrier driver to
                                            // store it.
                                            java.util.Collections.sort(fullScreenCache.get(adSlot.getSlotId()), new com.lannevel.union.sdk.utils.FullComparatorSort());
                                        } else {
                                            java.util.List<UnionFullScreenVideoAd> list = new java.util.ArrayList<>();
                                            list.add(ad);
                                            fullScreenCache.put(adSlot.getSlotId(), list);
                                        }
                                        checkRetryDelay(adSlot.getSlotId(), ad.getWfSort());
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                                }

                                @Override
                                public void onError(int code, String message) {
                                    loadingMap.put(adSlot.getSlotId(), false);
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                }
                            });
                }

            }
        }, retryDelayTime);

    }

    /**
     * Requests the highest slot once per preload cycle, and only when AdCacheHelper.checkHighUser
     * accepts the cached cpm. Force bypasses the once-only flag, which preLoadWfVideoAd clears.
     */
    void scheduleHighSlot(long cacheId, boolean force, String cacheCpm) {
        // checkHighUser is consulted before the once-only flag, so a rejected cpm does not use up
        // the cycle's single highest-slot request.
        if (!AdCacheHelper.checkHighUser(cacheCpm)) {
            return;
        }

        if (!highSlotRequested || force) {
            highSlotRequested = true;
        } else {
            return;
        }

        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();

        UnionAdSlot unionAdSlot = new UnionAdSlot.Builder()
                .setSlotId(highestSlotId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(highestSlotId))
                .setAdCount(1)
                .build();
        unionAdSlot.setHighSlot(true);
        unionAdSlot.setHigh(true);

        // Posted with no delay, so the request runs on the main looper after the current callback
        // returns.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdSetting.Data.As.Wf.So> wfListWf = WfSoSelector.getWfSoList(unionAdSlot.getSlotId());
                boolean wfStatus = !(wfListWf == null ||
                        wfListWf.size() == 0 ||
                        TextUtils.isEmpty(wfListWf.get(0).getSi()));

                if (wfStatus) {
                    // This pass takes its pending list from WfSoSelector.filterSoListByLcnCpm, while
                    // the other waterfall passes use WfSoSelector.getSoListForSlot. It does not
                    // touch loadingMap or retryCounts.
                    CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> pendingList = WfSoSelector.filterSoListByLcnCpm(unionAdSlot.getSlotId(), wfListWf);
                    // Resetting the index here lets loadWfRewardAds count rounds from 0 for the
                    // highest slot.
                    slotIndex.put(unionAdSlot.getSlotId(), 0);

                    loadWfRewardAds(pendingList, unionAdSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onLoad(UnionRewardVideoAd ad) {
                            // No retry or chained call follows either callback, so each accepted
                            // scheduleHighSlot call sends one waterfall pass for the highest slot.
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(unionAdSlot);
                            if (rewardWfCache.containsKey(unionAdSlot.getSlotId())) {
                                rewardWfCache.get(unionAdSlot.getSlotId()).add(ad);
                                java.util.Collections.sort(rewardWfCache.get(unionAdSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());
                            } else {
                                java.util.List<UnionRewardVideoAd> list = new java.util.ArrayList<>();
                                list.add(ad);
                                rewardWfCache.put(unionAdSlot.getSlotId(), list);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(unionAdSlot);
                        }
                    }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                        // The highest slot's ads are kept in their own pools, rewardWfCache and
                        // fullScreenWfCache, which the reward pick and the cached-price queries
                        // read; each is re-sorted after every add.
                        @Override
                        public void onLoad(UnionFullScreenVideoAd ad) {
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(unionAdSlot);
                            if (fullScreenWfCache.containsKey(unionAdSlot.getSlotId())) {
                                fullScreenWfCache.get(unionAdSlot.getSlotId()).add(ad);
                                java.util.Collections.sort(fullScreenWfCache.get(unionAdSlot.getSlotId()), new com.lannevel.union.sdk.utils.FullComparatorSort());
                            } else {
                                java.util.List<UnionFullScreenVideoAd> list = new java.util.ArrayList<>();
                                list.add(ad);
                                fullScreenWfCache.put(unionAdSlot.getSlotId(), list);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(unionAdSlot);
                        }
                    });

                }
            }
        }, 0);

    }

    //加载全屏视频和激励视频
    void loadWfRewardAds(List<AdSetting.Data.As.Wf.So> wfSoList, UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener rewardAdListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {

        // reqCount is the number of tasks submitted per pass and also the barrier's party count,
        // so every task must reach the barrier before slotIndex advances.
        int reqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());

        // Only when wfIsBf is false for the slot is the configured count reduced in the cases
        // below. Otherwise the configured value is used as it is.
        if (!AdTool.getAdTool().getAdxManager().wfIsBf(adSlot.getSlotId())) {
            // When either cache already holds between 1 and reqCount - 1 ads for this slot, only
            // one request is sent; for example reqCount 3 with 2 cached ads gives 1.
            if (rewardCache.get(adSlot.getSlotId()) != null && rewardCache.get(adSlot.getSlotId()).size() < reqCount && rewardCache.get(adSlot.getSlotId()).size() > 0
                    || fullScreenCache.get(adSlot.getSlotId()) != null && fullScreenCache.get(adSlot.getSlotId()).size() < reqCount && fullScreenCache.get(adSlot.getSlotId()).size() > 0) {
                reqCount = 1;
            }
            // A zero or negative configured count becomes 1, so the barrier has a party and the
            // round division below does not divide by zero.
            if (reqCount <= 0) {
                reqCount = 1;
            }
            // Either AdCacheHelper check on the slot id also forces a single request.
            if (AdCacheHelper.hasValidRewardAds(adSlot.getSlotId()) || AdCacheHelper.hasValidFullScreenHighAds(adSlot.getSlotId())) {
                reqCount = 1;
            }
        }

        // The head is read here only to fill the shared slot and send the report. It is not
        // removed, so the first task requests this same entry.
        AdTypeInfo adTypeInfo = toAdTypeInfo(wfSoList);
        // Rounds is the number of batches needed to walk the waterfall; for example 7 entries with
        // reqCount 3 gives ceil(7 / 3.0) = 3 rounds.
        final int rounds = (int) Math.ceil((double) wfSoList.size() / reqCount);
        // An empty list gives null, so nothing is reported and no task is submitted.
        if (adTypeInfo != null) {
            adSlot.setWf_switch("1");
            String source = adTypeInfo.getSource();
            String adId = adTypeInfo.getUnitId();
            adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
            adSlot.setValid_time(adTypeInfo.getValid_time());
            adSlot.setCpm(adTypeInfo.getCpm());
            // Rpm is copied onto the slot only for the adx and ctest sources; other sources keep
            // whatever rpm the slot already had.
            if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                adSlot.setRpm(adTypeInfo.getRpm());
            }
            adSlot.setUnitId(adId);
            // The batch size is set on the shared slot before the clones are made, so every
            // request carries it.
            adSlot.setReq_count(reqCount);

            if ("fs".equalsIgnoreCase(adTypeInfo.getVideoAdType())) {
                adSlot.setIs_fs("1");
            } else {
                adSlot.setIs_fs("0");
            }

            // The report is sent once per call for the head entry, not once per task.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
            ExecutorService executorService = ExecutorServiceFactory.getThreadPool(adSlot.getSlotId());
            // The barrier action advances slotIndex by one per trip and never past rounds; with
            // rounds 3 the index goes 0, 1, 2, 3 and then stays at 3.
            CyclicBarrier cyclicBarrier = new CyclicBarrier(reqCount, new Runnable() {
                @Override
                public void run() {
                    long slotId = adSlot.getSlotId();
                    int index = slotIndex.containsKey(slotId) ? slotIndex.get(slotId) : 0;
                    if (index < rounds) {
                        slotIndex.put(slotId, index + 1);
                    }
                }
            });
            // A new barrier has no waiting parties, so reset leaves it as built.
            cyclicBarrier.reset();
            // Both counters are shared by every task of this call through their VideoLoadState, so
            // the drivers can see how many requests of the batch have loaded or failed.
            AtomicInteger loadedCount = new AtomicInteger(0);
            AtomicInteger failedCount = new AtomicInteger(0);
            // All reqCount tasks share wfSoList: each reads the current head and removes it under
            // the barrier's lock, the lock the waterfall drivers take later entries under, so the
            // waterfall is consumed from the front. Once the list is empty, toAdTypeInfo returns
            // null and the remaining tasks return without a request.
            for (int i = 0; i < reqCount; ++i) {
                // The submit(Runnable, result) form is used; the empty string is only the value
                // the returned Future would give.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each task works on its own clone, so parallel requests do not
                            // overwrite each other's unit id, cpm, sort and slot type on adSlot.
                            UnionAdSlot requestSlot = adSlot.clone();
                            AdTypeInfo requestInfo;
                            synchronized (cyclicBarrier) {
                                requestInfo = toAdTypeInfo(wfSoList);
                                if (requestInfo == null) {
                                    return;
                                }
                                wfSoList.remove(0);
                            }
                            requestSlot.setWf_switch("1");
                            requestSlot.setCpm(requestInfo.getCpm());
                            requestSlot.setWf_sort(requestInfo.getWf_sort() + "");
                            requestSlot.setValid_time(requestInfo.getValid_time());
                            requestSlot.setUnitId(requestInfo.getUnitId());
                            requestSlot.setPlacementId(requestInfo.getPlacementId());
                            requestSlot.setSlotType(requestInfo.getSt());
                            // Every request carries both listeners, the shared load and failure
                            // counters and, with precache on, a barrier driver that takes the
                            // loaded ad (Ascaricide.RewardBarrierWaterfall also stores a reward ad in
                            // rewardCache) and walks the rest of wfSoList on failure. An entry
                            // typed "fs", "frw" or "srw" is loaded as full-screen video through
                            // the full-screen listener; any other type goes through the reward
                            // listener.
                            com.lannevel.union.sdk.Preominate.VideoLoadState task = com.lannevel.union.sdk.Preominate.VideoLoadState.create(true,
                                    rewardAdListener, fullScreenListener, null, null);
                            task.loadedCount = loadedCount;
                            task.failedCount = failedCount;
                            if ("fs".equalsIgnoreCase(requestInfo.getVideoAdType())) {
                                requestSlot.setIs_fs("1");
                                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(requestSlot, task, wfSoList, cyclicBarrier, executorService);
                                VideoAdDispatcher.loadFullScreenVideo(requestSlot, task, requestInfo);
                            } else if ("frw".equalsIgnoreCase(requestInfo.getVideoAdType())) {
                                requestSlot.setIs_fs("0");
                                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(requestSlot, task, wfSoList, cyclicBarrier, executorService);
                                VideoAdDispatcher.loadFullScreenFeed(requestSlot, task, requestInfo);
                            } else if ("srw".equalsIgnoreCase(requestInfo.getVideoAdType())) {
                                requestSlot.setIs_fs("0");
                                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(requestSlot, task, wfSoList, cyclicBarrier, executorService);
                                VideoAdDispatcher.loadFullScreenSplash(requestSlot, task, requestInfo);
                            } else {
                                requestSlot.setIs_fs("0");
                                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.RewardBarrierWaterfall(requestSlot, task, wfSoList, cyclicBarrier, executorService);
                                VideoAdDispatcher.loadRewardVideo(requestSlot, task, requestInfo);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, "");
            }
        }
    }

    //开屏广告瀑布流
    private void loadSplashBsos(UnionAdSlot adSlot, long timeout) {
        // Every bso entry is requested in turn on this one slot object, each with its own
        // anonymous listener. Only loads are kept, in splashCache; errors and timeouts only read
        // the unit id.
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());

        if (bsoList == null || bsoList.size() == 0) {
            return;
        }
        for (int i = 0; i < bsoList.size(); i++) {
            // An exception from one entry skips only that entry, and the loop goes on to the next.
            try {
                AdSetting.Data.As.Wf.Bso bso = bsoList.get(i);

                loadSplashBso(adSlot, bso, new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        if (!splashCache.containsKey(adSlot.getSlotId())) {
                            List<UnionSplashAd> list = new ArrayList<>();
                            list.add(ad);
                            splashCache.put(adSlot.getSlotId(), list);
                        } else {
                            splashCache.get(adSlot.getSlotId()).add(ad);
                        }
                        java.util.Collections.sort(splashCache.get(adSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());
                        splashCache.get(adSlot.getSlotId()).size();
                    }

                    @Override
                    public void onError(int code, String message) {
                        adSlot.getUnitId();
                    }

                    @Override
                    public void onTimeout() {
                        adSlot.getUnitId();
                    }

                    @Override
                    public boolean isSupportZoomOut() {
                        return false;
                    }

                    @Override
                    public void onZoomOut() {

                    }
                }, timeout);

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Bso requests are marked with switch value "2" and carry no cpm. They are sent without a
     * callback and with isWf false.
     */
    static void loadSplashBso(UnionAdSlot adSlot, AdSetting.Data.As.Wf.Bso bso, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        String adId = bso.getSi();

        adSlot.setWf_switch("2");
        adSlot.setValid_time(bso.getVt());
        adSlot.setUnitId(adId);

        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(adSlot.getSlotType());
        adTypeInfo.setUnitId(adId);
        adTypeInfo.setValid_time(bso.getVt());
        adTypeInfo.setSource(bso.getId());
        loadSplashAdSource(adSlot, adTypeInfo, listener, null, false, timeout);
    }

    /**
     * Waterfall entries are marked with switch value "1" and carry their cpm.
     */
    static void loadSplashFromSo(UnionAdSlot adSlot, AdSetting.Data.As.Wf.So so, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        String adId = so.getSi();

        adSlot.setWf_switch("1");
        adSlot.setValid_time(so.getVt());
        adSlot.setUnitId(adId);

        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(adSlot.getSlotType());
        adTypeInfo.setUnitId(adId);
        adTypeInfo.setValid_time(so.getVt());
        adTypeInfo.setSource(so.getId());
        // Unlike loadSplashBso, the entry's cpm is copied, so loadSplashAdSource sets it on the
        // slot and the waterfall ad carries its price.
        adTypeInfo.setCpm(so.getCpm());
        loadSplashAdSource(adSlot, adTypeInfo, listener, null, false, timeout);
    }

    //加载开屏广告的方法
    static void loadSplashAdSource(UnionAdSlot adSlot, AdTypeInfo adTypeInfo, UnionSplashAd.UnionSplashAdListener listener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, boolean isWf, long timeout) {
        String source = adTypeInfo.getSource();
        String adId = adTypeInfo.getUnitId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        // The fetch start time is stamped on the slot just before the adapter call, for every
        // source.
        adSlot.setStartFetchTime(System.currentTimeMillis());

        // Sources are matched ignoring case. Any source not listed, "tt" included, goes to
        // TtAdapter.
        if ("gdt".equalsIgnoreCase(source)) {
            // Only gdt gets an app id from AdUnionTool before its load.
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(adId);
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadSplashAd(adSlot, listener, callback, "", timeout, isWf);
        } else if ("ks".equalsIgnoreCase(source)) {
            adSlot.setUnitId(adId);
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadSplashAd(adSlot, listener, callback, "", isWf);
        } else if ("ssp".equalsIgnoreCase(source)) {
            adSlot.setUnitId(adId);
            com.lannevel.union.sdk.O00000o0.SspAdapter.loadSplashAd(adSlot, listener, callback, "", timeout, isWf);
        } else if ("noah".equalsIgnoreCase(source)) {
            adSlot.setUnitId(adId);
            com.lannevel.union.sdk.O00000o0.NoahAdapter.loadSplashAd(adSlot, listener, callback, "", timeout, isWf);
        } else if ("smb".equalsIgnoreCase(source)) {
            adSlot.setUnitId(adId);
            com.lannevel.union.sdk.O00000o0.SmbAdapter.loadSplashAd(adSlot, listener, callback, "", timeout, isWf);
        } else if ("adx".equalsIgnoreCase(source)) {
            adSlot.setUnitId(adId);
            // AdxAdapter gets neither the timeout nor the isWf flag, only the slot, the listener
            // and the callback.
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadSplashAd(adSlot, listener, callback);
        } else {
            adSlot.setUnitId(adId);
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadSplashAd(adSlot, listener, callback, "", timeout, isWf);
        }

    }

    /**
     * Only tt and gdt are requested; for any other source nothing is loaded and the listener is
     * not called, although the report call has already been made.
     */
    private static void loadBannerBySource(UnionAdSlot adSlot, String source, UnionBannerAd.UnionBannerAdListener listener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, boolean isWf) {
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
        if ("tt".equalsIgnoreCase(source)) {
            String adId = adSlot.getUnitId();

            com.lannevel.union.sdk.O00000o0.TtAdapter.loadBannerAd(adSlot, listener, callback, "", isWf);
        } else if ("gdt".equalsIgnoreCase(source)) {
            String adId = adSlot.getUnitId();
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadBannerAd(adSlot, listener, callback, "", isWf);
        }
    }

    //加载draw广告的方法
    private static void loadDrawBySource(UnionAdSlot adSlot, String source, UnionDrawVideoAd.UnionDrawVideoAdListener listener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, boolean isWf) {
        // A null slot is answered through the listener with code -1, and nothing is loaded.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "视频流广告请求配置为空");
            }
            return;
        }
        // A liquid-only slot goes straight to AdxAdapter, without setting a fetch time and without
        // the report call.
        if (adSlot.isUseLiquidOnly()) {
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadDrawVideoAd(adSlot, listener, callback);
            return;
        }
        adSlot.setStartFetchTime(System.currentTimeMillis());
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
        // Any source other than ks, gdt and adx goes to TtAdapter. These three adapters take the
        // callback before the listener.
        if ("ks".equalsIgnoreCase(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadDrawVideoAd(adSlot, callback, listener, "", isWf);
        } else if ("gdt".equalsIgnoreCase(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadDrawVideoAd(adSlot, callback, listener, "", isWf);
        } else if ("adx".equalsIgnoreCase(source)) {
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadDrawVideoAd(adSlot, listener, callback);
        } else {
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadDrawVideoAd(adSlot, callback, listener, "", isWf);
        }
    }

    //加载feed广告的方法
    private static void loadFeedBySource(UnionAdSlot adSlot, String source, UnionFeedAd.UnionFeedAdListener listener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, boolean isWf) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "信息流广告请求配置为空");
            }
            return;
        }
        // A liquid-only slot goes to AdxAdapter with no waterfall callback, and before the report
        // call below.
        if (adSlot.isUseLiquidOnly()) {
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadFeedAd(adSlot, listener, null);
            return;
        }
        // The report call is made only for direct requests; waterfall and bso requests skip it.
        if (!isWf) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
        }
        if ("adx".equalsIgnoreCase(source)) {
            // For adx, an ad count of 0 is replaced by the configured fetch count.
            if (adSlot.getAdCount() == 0) {
                adSlot.setAdCount(AdTool.getAdTool().getAdxManager().getFetchCount(adSlot.getSlotId()));
            }
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadFeedAd(adSlot, listener, callback);
            return;
        }

        // gdt gets its app id first, as in the splash and interaction paths.
        if ("gdt".equalsIgnoreCase(source)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            // For gdt and ssp, slot type 1 and any other type are loaded through different
            // methods.
            if (adSlot.getSlotType() == 1) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFeedAd(adSlot, listener, callback, "", isWf);
            } else {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.loadExpressFeedAd(adSlot, listener, callback, "", isWf);
            }
        } else if ("ssp".equalsIgnoreCase(source)) {
            if (adSlot.getSlotType() == 1) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.loadFeedAd(adSlot, listener, callback, "", isWf);
            } else {
                com.lannevel.union.sdk.O00000o0.SspAdapter.loadExpressFeedAd(adSlot, listener, callback, "", isWf);
            }
        } else if ("noah".equalsIgnoreCase(source)) {
            com.lannevel.union.sdk.O00000o0.NoahAdapter.loadFeedAd(adSlot, listener, callback, "", isWf);
        } else if ("ks".equalsIgnoreCase(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadFeedAd(adSlot, listener, callback, "", isWf);
        } else {
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadFeedAd(adSlot, listener, callback, "", isWf);
        }

    }

    //加载插屏广的方法
    static void loadInteractionBySource(UnionAdSlot adSlot, String source, UnionInteractionAd.UnionInteractionAdListener listener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, boolean isWf) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "插屏广告请求配置为空");
            }
            return;
        }
        // Adapter exceptions are caught here, so the listener gets no error for them.
        try {
            adSlot.getUnitId();
            adSlot.setStartFetchTime(System.currentTimeMillis());
            if ("gdt".equalsIgnoreCase(source)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                com.lannevel.union.sdk.O00000o0.GdtAdapter.loadInteractionAd(adSlot, listener, callback, "", isWf);
            } else if ("ks".equalsIgnoreCase(source)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.loadInteractionAd(adSlot, listener, callback, "", isWf);
            } else if ("ssp".equalsIgnoreCase(source)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.loadInteractionAd(adSlot, listener, callback, "", isWf);
            } else if ("tt".equalsIgnoreCase(source)) {
                // tt and any unlisted source make the same TtAdapter call.
                com.lannevel.union.sdk.O00000o0.TtAdapter.loadInteractionAd(adSlot, listener, callback, "", isWf);
            } else {
                com.lannevel.union.sdk.O00000o0.TtAdapter.loadInteractionAd(adSlot, listener, callback, "", isWf);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns false when CachedAdPicker.pickBannerAd has no ad; otherwise it reports the ad and hands the
     * listener a one-element list. Both branches take the ad the same way.
     */
    private static boolean tryCachedBanner(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener listener) {
        UnionBannerAd ad;
        java.util.List<UnionBannerAd> list;
        if (AdCacheHelper.hasValidBannerWfAds(adSlot.getSlotId()) && listener != null) {
            ad = CachedAdPicker.pickBannerAd(adSlot.getSlotId());
            if (ad == null) {
                return false;
            }
            ad.getCpm();
            ad.getSource();
            ad.getWfSort();
            String wfSwitch = ad.getAdInfo().wfSwitch;
            String unitId = ad.getAdInfo().unitId;
            ad.getCacheTime();
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(ad.getAdInfo());
            list = new ArrayList<UnionBannerAd>();
        } else {
            ad = CachedAdPicker.pickBannerAd(adSlot.getSlotId());
            if (ad == null) {
                return false;
            }
            ad.getCpm();
            ad.getSource();
            ad.getWfSort();
            String wfSwitch = ad.getAdInfo().wfSwitch;
            String unitId = ad.getAdInfo().unitId;
            ad.getCacheTime();
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(ad.getAdInfo());
            list = new ArrayList<UnionBannerAd>();
        }
        // The show report in either branch has already been sent when onLoad runs, and the
        // listener gets a fresh one-element list.
        list.add(ad);
        listener.onLoad(list);
        return true;
    }

    /**
     * Starts one bso request per entry on the slot's pool of size 2, each on its own clone;
     * results go to feedAsyncCache.
     */
    private void preloadFeedPool(UnionAdSlot adSlot) {

        if (adSlot == null) return;

        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        if (bsoList != null && bsoList.size() > 0) {

            // Pruning runs once, before the bso requests, so the new loads are added to the
            // trimmed list.
            BidPoolPruner.pruneFeedAsyncCache(adSlot.getSlotId());

            for (int i = 0; i < bsoList.size(); i++) {
                final int index = i;
                ExecutorService executorService = ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 2);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final UnionAdSlot cloneSlot = adSlot.clone();
                            UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
                                @Override
                                public void onLoad(List<UnionFeedAd> ads) {
                                    try {
                                        if (feedAsyncCache.get(cloneSlot.getSlotId()) != null) {
                                            feedAsyncCache.get(cloneSlot.getSlotId()).addAll(ads);
                                        } else {
                                            // The first load stores the callback's own list
                                            // object, and later loads append to that same list.
                                            feedAsyncCache.put(cloneSlot.getSlotId(), ads);
                                        }
                                        java.util.Collections.sort(feedAsyncCache.get(cloneSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());
                                        feedAsyncCache.get(cloneSlot.getSlotId()).size();

                                    } catch (Exception ignored) {
                                    }

                                }

                                // Errors are dropped, and no bso entry is retried.
                                @Override
                                public void onError(int code, String message) {
                                }
                            };
                            // Bso requests are marked with switch value "2" and are sent with no
                            // waterfall callback.
                            cloneSlot.setWf_switch("2");

                            String source = bsoList.get(index).getId();
                            cloneSlot.setValid_time(bsoList.get(index).getVt());
                            cloneSlot.setUnitId(bsoList.get(index).getSi());
                            cloneSlot.setStartFetchTime(System.currentTimeMillis());
                            // isWf true makes loadFeedBySource skip the report call, as it does
                            // for the waterfall chain.
                            loadFeedBySource(cloneSlot, source, listener, null, true);

                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Always returns false, since the result is the value just assigned.
     */
    private boolean resetUnionLoading() {
        return unionVideoLoading = false;
    }

    /**
     * Returns 2 when the reward, full-screen or interaction cache for the slot holds more than
     * getCacheSize ads, otherwise 1. With a cache size of 2, three cached ads give 2 and exactly
     * two give 1.
     */
    static int getCacheStatus(UnionAdSlot slot) {
        int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(slot.getSlotId());
        boolean rewardCacheFlag = rewardCache.size() > 0 && rewardCache.containsKey(slot.getSlotId()) && (rewardCache.get(slot.getSlotId()) != null && rewardCache.get(slot.getSlotId()).size() > cacheSize);
        boolean fullScreenCacheFlag = fullScreenCache.size() > 0 && fullScreenCache.containsKey(slot.getSlotId()) && (fullScreenCache.get(slot.getSlotId()) != null && fullScreenCache.get(slot.getSlotId()).size() > cacheSize);
        boolean interactionCacheFlag = interactionCache.size() > 0 && interactionCache.containsKey(slot.getSlotId()) && (interactionCache.get(slot.getSlotId()) != null && interactionCache.get(slot.getSlotId()).size() > cacheSize);
        boolean cache = rewardCacheFlag || fullScreenCacheFlag || interactionCacheFlag;
        return cache ? 2 : 1;
    }

    /**
     * Clears the union video loading flag if no callback arrives within the 5000 ms set in
     * loadUnionVideoAd; stopUnionTimeout removes this post when a callback arrives first.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            resetUnionLoading();
        }
    };

    /**
     * Called from every wrapped union video callback. It clears the flag and removes the pending
     * timeout, so the next loadUnionVideoAd can start a network load at once.
     */
    private void stopUnionTimeout() {
        unionVideoLoading = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Takes the head of BannerAdLoader.wfCache for the slot, or null when the list is empty. When
     * fewer than two banners remain afterwards, it also starts a direct refill into that same
     * list.
     */
    @Override
    public final UnionBannerAd loadBannerAd(UnionAdSlot adSlot) {
        UnionBannerAd ad = null;
        if (adSlot == null) {
            return null;
        }

        // The list is created first, so the branch below runs for every non-null slot.
        if (!com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.containsKey(adSlot.getSlotId())) {
            com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.put(adSlot.getSlotId(), new ArrayList<UnionBannerAd>());
        }

        if (com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.containsKey(adSlot.getSlotId())) {
            java.util.List<UnionBannerAd> list = com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(adSlot.getSlotId());
            if (list != null && list.size() > 0) {
                // The ad is removed before the refill check, so the check sees the remaining
                // count. For example, three cached banners give one served and two left, with no
                // refill; two cached give one served and a refill.
                ad = list.remove(0);
            }

            if (list.size() < 2) {
                UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onLoad(java.util.List<UnionBannerAd> ads) {
                        // Refilled banners are appended to the same list object without sorting.
                        if (list != null) {
                            list.addAll(ads);
                            list.size();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                };
                if (adSlot == null) {
                    listener.onError(-1, "Banner广告请求配置为空");
                } else {
                    // The refill is marked direct with switch "0" and uses the configured source
                    // and its unit id.
                    adSlot.setWf_switch("0");
                    String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
                    loadBannerBySource(adSlot, source, listener, new com.lannevel.union.sdk.Ascaricide.BannerDirectLoad(adSlot, listener), true);
                }
            }
        }

        return ad;
    }

    /**
     * Serves one cached banner when available, and otherwise loads directly through
     * loadBannerBySource with a BannerDirectLoad callback that wraps the caller's listener.
     */
    @Override
    public final void fetchBannerAd(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "Banner广告请求配置为空");
            }
            return;
        }

        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        boolean wfStatus = !(wfSoList == null ||
                wfSoList.size() == 0 ||
                TextUtils.isEmpty(wfSoList.get(0).getSi()));

        // With a usable waterfall, the cache is tried through tryCachedBanner. With none,
        // BannerAdLoader.wfCache is read directly when AdCacheHelper reports valid banner ads.
        if (wfStatus) {
            // 缓存内容
            if (tryCachedBanner(adSlot, listener)) {
                return;
            }
        } else if (AdCacheHelper.hasValidBannerWfAds(adSlot.getSlotId())) {
            // The head is reported as shown, handed over as a one-element copy and then removed
            // from the cache.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(adSlot.getSlotId()).get(0).getAdInfo());
            listener.onLoad(new ArrayList<>(com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(adSlot.getSlotId()).subList(0, 1)));
            com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(adSlot.getSlotId()).remove(0);
            return;
        }

        // Switch value "1" marks waterfall slots and "0" direct ones.
        adSlot.setWf_switch(wfStatus ? "1" : "0");

        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());

        String adId = AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source);

        adSlot.setUnitId(adId);


        loadBannerBySource(adSlot, source, listener, new com.lannevel.union.sdk.Ascaricide.BannerDirectLoad(adSlot, listener), false);
    }

    /**
     * Works like loadBannerAd but over feedCache. It returns the head or null and starts a direct
     * refill through FeedDirectLoad when fewer than two ads remain.
     */
    @Override
    public final UnionFeedAd loadFeedAd(UnionAdSlot adSlot) {
        UnionFeedAd ad = null;
        if (adSlot == null) {
            return null;
        }

        if (!feedCache.containsKey(adSlot.getSlotId())) {
            feedCache.put(adSlot.getSlotId(), new ArrayList<UnionFeedAd>());
        }

        if (feedCache.containsKey(adSlot.getSlotId())) {
            java.util.List<UnionFeedAd> list = feedCache.get(adSlot.getSlotId());
            if (list != null && list.size() > 0) {
                ad = list.remove(0);
            }

            if (list.size() < 2) {
                UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
                    @Override
                    public void onLoad(java.util.List<UnionFeedAd> ads) {
                        if (list != null) {
                            // Refilled ads are appended without sorting, unlike the waterfall
                            // chain in preloadFeedAds.
                            list.addAll(ads);
                            list.size();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                };
                com.lannevel.union.sdk.Ascaricide.FeedDirectLoad callback = new com.lannevel.union.sdk.Ascaricide.FeedDirectLoad(adSlot, listener);
                String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
                // isWf false, so loadFeedBySource sends the report call for this refill.
                loadFeedBySource(adSlot, source, listener, callback, false);
            }
        }

        return ad;
    }

    /**
     * Serves one cached feed ad through CachedAdPicker when the slot has a usable waterfall.
     * Otherwise, or when nothing is cached, it loads directly with a FeedDirectLoad callback.
     */
    @Override
    public final void loadFeedAdAsync(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "信息流广告请求配置为空");
            }
            return;
        }
        // The call is reported first, with false as the loading flag, before the null-listener
        // checks below.
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportCall(adSlot, false);
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        boolean wfStatus = !(wfSoList == null ||
                wfSoList.size() == 0 ||
                TextUtils.isEmpty(wfSoList.get(0).getSi()));

        if (wfStatus) {
            boolean feedCacheFlag = false;
            // Both branches take the ad from CachedAdPicker.pickFeedAd the same way. A served ad is followed
            // by BidPoolPruner.pruneFeedAsyncCache on the slot, and no network request is made.
            if (AdCacheHelper.hasValidFeedAds(adSlot.getSlotId()) && listener != null) {
                UnionFeedAd ad = CachedAdPicker.pickFeedAd(adSlot.getSlotId());
                if (ad == null) {
                    feedCacheFlag = false;
                } else {
                    String ecpm = ad.getAdInfo().cpm;
                    String source = ad.getAdInfo().source;
                    ad.getWfSort();
                    String unitId = ad.getAdInfo().unitId;
                    String wfSwitch = ad.getAdInfo().wfSwitch;
                    java.util.List<UnionFeedAd> list = new ArrayList<UnionFeedAd>();
                    list.add(ad);
                    listener.onLoad(list);
                    BidPoolPruner.pruneFeedAsyncCache(adSlot.getSlotId());
                    feedCacheFlag = true;
                }
            } else {
                UnionFeedAd ad = CachedAdPicker.pickFeedAd(adSlot.getSlotId());

                if (ad == null) {
                    feedCacheFlag = false;
                } else {
                    ad.getCpm();
                    ad.getSource();
                    ad.getWfSort();
                    String wfSwitch = ad.getAdInfo().wfSwitch;
                    String unitId = ad.getAdInfo().unitId;
                    java.util.List<UnionFeedAd> list = new ArrayList<UnionFeedAd>();
                    list.add(ad);
                    listener.onLoad(list);
                    BidPoolPruner.pruneFeedAsyncCache(adSlot.getSlotId());
                    feedCacheFlag = true;
                }
            }

            if (feedCacheFlag) {
                return;
            }
        }

        // A miss on a waterfall slot still marks the direct request with switch "1".
        adSlot.setWf_switch(wfStatus ? "1" : "0");


        com.lannevel.union.sdk.Ascaricide.FeedDirectLoad callback = new com.lannevel.union.sdk.Ascaricide.FeedDirectLoad(adSlot, listener);
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        String adId = AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source);
        adSlot.setUnitId(adId);

        // isWf false makes loadFeedBySource send the report call for this request.
        loadFeedBySource(adSlot, source, listener, callback, false);
    }

    /**
     * Serves one cached interaction ad when the slot has a usable waterfall and CachedAdPicker
     * finds one. Otherwise it makes a direct request with the configured ad type info and an
     * InteractionDirectLoad callback.
     */
    @Override
    public final void loadInteractionExpressAdAsync(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "插屏广告请求配置为空");
            }
            return;
        }

        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        boolean wfStatus = !(wfSoList == null ||
                wfSoList.size() == 0 ||
                TextUtils.isEmpty(wfSoList.get(0).getSi()));

        if (wfStatus) {
            boolean cacheServed = false;
            if (AdCacheHelper.hasValidInteractionAds(adSlot.getSlotId()) && listener != null) {
                // Before taking an ad, the slot is given the cache time, sort and cpm of the head
                // of interactionCache.
                interactionCache.get(adSlot.getSlotId()).get(0).getCpm();
                interactionCache.get(adSlot.getSlotId()).get(0).getCacheTime();
                interactionCache.get(adSlot.getSlotId()).get(0).getWfSort();
                adSlot.setCache_time(interactionCache.get(adSlot.getSlotId()).get(0).getCacheTime());
                adSlot.setWf_switch("1");
                adSlot.setWf_sort(interactionCache.get(adSlot.getSlotId()).get(0).getWfSort());
                adSlot.setCpm(interactionCache.get(adSlot.getSlotId()).get(0).getCpm());
                interactionCache.get(adSlot.getSlotId()).get(0).source();

                // When the picker gives null, the cache time, sort and cpm copied above stay on
                // the slot, and the fallback request below carries them.
                UnionInteractionAd ad = CachedAdPicker.pickInteractionAd(adSlot.getSlotId());
                if (ad != null) {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(ad.getAdInfo());
                    java.util.List<UnionInteractionAd> list = new ArrayList<UnionInteractionAd>();
                    list.add(ad);
                    listener.onLoad(list);
                    cacheServed = true;
                }
            } else {
                UnionInteractionAd ad = CachedAdPicker.pickInteractionAd(adSlot.getSlotId());

                if (ad != null) {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(ad.getAdInfo());
                    java.util.List<UnionInteractionAd> list = new ArrayList<UnionInteractionAd>();
                    list.add(ad);
                    listener.onLoad(list);
                    cacheServed = true;
                }
            }

            if (cacheServed) {
                return;
            }
        }

        adSlot.setWf_switch(wfStatus ? "1" : "0");


        com.lannevel.union.sdk.Ascaricide.InteractionDirectLoad callback = new com.lannevel.union.sdk.Ascaricide.InteractionDirectLoad(adSlot, listener);
        // The fallback request uses the configured ad type info; the report call is made here,
        // because loadInteractionBySource does not make one.
        AdTypeInfo adTypeInfo = chooseAdTypeInfo(adSlot.getSlotId());
        String adId = adTypeInfo.getUnitId();
        adSlot.setUnitId(adId);
        adSlot.setSlotType(adTypeInfo.getSt());

        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, adTypeInfo.getSource());
        loadInteractionBySource(adSlot, adTypeInfo.getSource(), listener, callback, false);
    }

    /**
     * Serves cached draw ads when the slot has a usable waterfall and AdCacheHelper reports valid
     * ones. Otherwise it loads directly through loadDrawBySource with a DrawDirectLoad callback.
     */
    @Override
    public final void loadDrawVideoAd(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "draw广告请求配置为空");
            }
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        boolean wfStatus = !(wfSoList == null ||
                wfSoList.size() == 0 ||
                TextUtils.isEmpty(wfSoList.get(0).getSi()));
        if (wfStatus) {
            boolean cacheEffect = false;
            if (AdCacheHelper.hasValidDrawAds(adSlot) && listener != null) {
                drawCache.get(adSlot.getSlotId()).get(0).getCpm();
                drawCache.get(adSlot.getSlotId()).get(0).getCacheTime();
                drawCache.get(adSlot.getSlotId()).get(0).getWfSort();
                String unitId = drawCache.get(adSlot.getSlotId()).get(0).getAdInfo().unitId;
                String source = drawCache.get(adSlot.getSlotId()).get(0).getAdInfo().source;
                adSlot.setCache_time(drawCache.get(adSlot.getSlotId()).get(0).getCacheTime());
                adSlot.setWf_switch("1");
                adSlot.setWf_sort(drawCache.get(adSlot.getSlotId()).get(0).getWfSort());
                adSlot.setCpm(drawCache.get(adSlot.getSlotId()).get(0).getCpm());
                // Ad count is forced to 1, so a cache hit serves one ad. With three cached, one is
                // served and two stay; with one cached, it is served and the list is cleared.
                adSlot.setAdCount(1);
                drawCache.get(adSlot.getSlotId()).get(0).source();

                // The head is reported as shown before it is moved into the list handed to the
                // listener.
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(drawCache.get(adSlot.getSlotId()).get(0).getAdInfo());

                java.util.List<UnionDrawVideoAd> ads = new ArrayList<UnionDrawVideoAd>();
                if (adSlot.getAdCount() < drawCache.get(adSlot.getSlotId()).size()) {
                    for (int i = 0; i < adSlot.getAdCount(); i++) {
                        ads.add(drawCache.get(adSlot.getSlotId()).get(i));
                    }

                    for (int i = 0; i < adSlot.getAdCount(); i++) {
                        drawCache.get(adSlot.getSlotId()).remove(0);
                    }
                } else {
                    ads.addAll(drawCache.get(adSlot.getSlotId()));
                    drawCache.get(adSlot.getSlotId()).clear();
                }

                // The listener is called only when at least adCount ads were collected; otherwise
                // the network path below runs.
                if (ads.size() >= adSlot.getAdCount()) {
                    listener.onLoad(ads);
                    cacheEffect = true;
                }
            }

            if (cacheEffect) {
                return;
            }
        }

        // A miss on a waterfall slot still marks the direct request with switch "1".
        adSlot.setWf_switch(wfStatus ? "1" : "0");
        com.lannevel.union.sdk.Ascaricide.DrawDirectLoad callback = new com.lannevel.union.sdk.Ascaricide.DrawDirectLoad(adSlot, listener);
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        String adId = AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source);
        adSlot.setUnitId(adId);

        loadDrawBySource(adSlot, source, listener, callback, false);
    }

    /**
     * Serves a cached full-screen ad when CachedAdPicker finds a winner, and otherwise makes one
     * direct full-screen request with a FullScreenDirectLoad callback.
     */
    @Override
    public final void loadFullScreenVideoAd(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "全屏视频广告请求配置为空");
            }
            return;
        }

        // The call is reported with the current union loading flag, before any cache work.
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportCall(adSlot, unionVideoLoading);

        // Invalid ads are cleared before the pick, so the picker chooses among what remains.
        AdCacheHelper.clearInvalidAds(adSlot);

        // A cached full-screen ad is served when the map returned by CachedAdPicker.pickFullScreenAd has
        // an entry under the key CachedAdPicker.WIN; a hit also clears rewardPendingList.
        Map<String, UnionFullScreenVideoAd> ads = CachedAdPicker.pickFullScreenAd(adSlot.getSlotId(), AdServeHelper.getCachedFullScreenAd(adSlot.getSlotId()));
        boolean cache = false;
        if (ads.get(CachedAdPicker.WIN) != null) {
            AdServeHelper.deliverFullScreenAd(adSlot, ads, listener);
            cache = true;
        }

        if (cache) {
            rewardPendingList.clear();
            return;
        }
        AdTypeInfo adTypeInfo = chooseAdTypeInfo(adSlot.getSlotId());

        // On a cache miss the request is direct (switch "0") and always full-screen (is_fs "1").
        adSlot.setWf_switch("0");
        String source = adTypeInfo.getSource();
        String adId = adTypeInfo.getUnitId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(adId);
        adSlot.setIs_fs("1");
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);

        // The state carries only the caller's full-screen listener; the direct-load callback is
        // attached to it before dispatch.
        com.lannevel.union.sdk.Preominate.VideoLoadState.Builder builder = new com.lannevel.union.sdk.Preominate.VideoLoadState.Builder();
        builder.fullScreenListener = listener;
        builder.isPrecache = false;
        com.lannevel.union.sdk.Preominate.VideoLoadState task = builder.build();
        task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenDirectLoad(adSlot, task, adTypeInfo.getSource());
        VideoAdDispatcher.loadFullScreenVideo(adSlot, task, adTypeInfo);
    }

    private static AdTypeInfo chooseAdTypeInfo(long slotId) {
        return AdTool.getAdTool().getAdxManager().chooseAdTypeInfo(slotId);
    }

    /**
     * Loads one reward ad directly, with no cache lookup. A liquid-only slot goes straight to
     * AdxAdapter; other slots use the configured ad type info.
     */
    @Override
    public final void loadRewardVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "激励视频广告请求配置为空");
            }
            return;
        }

        if (adSlot.isUseLiquidOnly()) {
            // The liquid-only path skips the report and the slot setup below.
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadRewardVideoAd(adSlot, "adx", listener, null, false);
            return;
        }

        AdTypeInfo adTypeInfo = chooseAdTypeInfo(adSlot.getSlotId());

        adSlot.setWf_switch("0");
        String source = adTypeInfo.getSource();
        String adId = adTypeInfo.getUnitId();
        String placementId = adTypeInfo.getPlacementId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(adId);
        adSlot.setPlacementId(placementId);
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);

        com.lannevel.union.sdk.Preominate.VideoLoadState.Builder builder = new com.lannevel.union.sdk.Preominate.VideoLoadState.Builder();
        builder.rewardListener = listener;
        com.lannevel.union.sdk.Preominate.VideoLoadState callbackTask = builder.build();
        // The callback is built around callbackTask but attached to requestTask, which
        // carries the listener into the request.
        com.lannevel.union.sdk.Ascaricide.RewardDirectLoad callback = new com.lannevel.union.sdk.Ascaricide.RewardDirectLoad(adSlot, callbackTask, adTypeInfo.getSource());
        com.lannevel.union.sdk.Preominate.VideoLoadState requestTask = com.lannevel.union.sdk.Preominate.VideoLoadState.create(false, listener, null, callback, null);
        requestTask.waterfallCallback = callback;
        VideoAdDispatcher.loadRewardVideo(adSlot, requestTask, adTypeInfo);
    }

    @Override
    public final void loadUnionVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        // The call is reported before the null check, with the current loading flag.
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportCall(adSlot, unionVideoLoading);
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "视频广告请求配置为空");
            }
            if (fullScreenListener != null) {
                fullScreenListener.onError(-1, "视频广告请求配置为空");
            }
            return;
        }

        // The bidding engine's round count is reset to 0 at the start of every union
        // video request.
        BiddingEngine.getInstance().roundCount = 0;

        boolean waterfullEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
        boolean cache = false;
        if (waterfullEnable) {
            // The slot's bidding type is stored on it before invalid ads are cleared and the
            // picker runs.
            adSlot.setAd_online_staus(AdCacheHelper.getBiddingType(adSlot.getSlotId()));
            AdCacheHelper.clearInvalidAds(adSlot);

            // The reward cache is checked first; the full-screen cache is used only when it has no
            // hit. A hit from either also starts the dialog feed preload.
            Map<String, UnionRewardVideoAd> ads = CachedAdPicker.pickRewardAd(adSlot.getSlotId(), AdServeHelper.getBestRewardAd(adSlot.getSlotId()));
            if (ads.get(CachedAdPicker.WIN) != null) {
                AdServeHelper.deliverRewardAd(adSlot, ads, listener, fullScreenListener);
                cache = true;
            } else {
                Map<String, UnionFullScreenVideoAd> adFull = CachedAdPicker.pickFullScreenAd(adSlot.getSlotId(), AdServeHelper.getCachedFullScreenAd(adSlot.getSlotId()));

                if (adFull.get(CachedAdPicker.WIN) != null) {
                    AdServeHelper.deliverFullScreenAd(adSlot, adFull, fullScreenListener);
                    cache = true;
                }
            }

            if (cache) {
                rewardPendingList.clear();
                preloadDialogFeed();
                return;
            }
        }

        // Only one network union video load runs at a time; the flag is cleared by either wrapped
        // callback or by the 5 s timeout.
        if (unionVideoLoading) {
            return;
        }

        unionVideoLoading = true;
        AdTypeInfo adTypeInfo = chooseAdTypeInfo(adSlot.getSlotId());

        // Switch "1" is used whenever the waterfall is enabled, even though this request is
        // direct.
        adSlot.setWf_switch(waterfullEnable ? "1" : "0");
        String source = adTypeInfo.getSource();
        String adId = adTypeInfo.getUnitId();
        String placementId = adTypeInfo.getPlacementId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(adId);
        adSlot.setPlacementId(placementId);

        com.lannevel.union.sdk.Preominate.VideoLoadState task = null;
        // An "fs" type goes out as a full-screen request with only the full-screen listener
        // wrapped. Every other type goes out as a reward request with only the reward listener
        // wrapped.
        if ("fs".equalsIgnoreCase(adTypeInfo.getVideoAdType())) {
            adSlot.setIs_fs("1");
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
            task = com.lannevel.union.sdk.Preominate.VideoLoadState.create(false, null, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    // Each wrapped callback cancels the timeout before forwarding, and forwards
                    // only to a listener that is not null.
                    stopUnionTimeout();
                    if (null != fullScreenListener) {
                        fullScreenListener.onLoad(ad);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    stopUnionTimeout();
                    if (null != fullScreenListener) {
                        fullScreenListener.onError(code, message);
                    }
                }
            }, null, "");

            task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenDirectLoad(adSlot, task, adTypeInfo.getSource());

            VideoAdDispatcher.loadFullScreenVideo(adSlot, task, adTypeInfo);
        } else {
            adSlot.setIs_fs("0");
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
            task = com.lannevel.union.sdk.Preominate.VideoLoadState.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    stopUnionTimeout();
                    if (null != listener) {
                        listener.onLoad(ad);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    stopUnionTimeout();
                    if (null != listener) {
                        listener.onError(code, message);
                    }
                }
            }, null, null, null);
            task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.RewardDirectLoad(adSlot, task, adTypeInfo.getSource());
            VideoAdDispatcher.loadRewardVideo(adSlot, task, adTypeInfo);
        }

        // The 5000 ms timeout post clears the loading flag even when the network never answers.
        mainHandler.postDelayed(timeoutRunnable, 5000);// 5s
        // The dialog feed preload follows the network path here, as it follows a cache hit above.
        preloadDialogFeed();
    }

    /**
     * Serves a cached splash ad when the waterfall is on and one is cached. Slots whose id ends in
     * 0 and have bso entries run a parallel round of all bso and waterfall entries. Every other
     * slot makes one direct request with a SplashDirectLoad callback.
     */
    @Override
    public final void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(-1, "开屏广告请求配置为空");
            }
            return;
        }

        boolean waterfullEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
        boolean wfStatus = false;
        if (waterfullEnable) {
            List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
            wfStatus = !(wfSoList == null ||
                    wfSoList.size() == 0 ||
                    TextUtils.isEmpty(wfSoList.get(0).getSi()));
            if (wfStatus) {
                // The cached splash ad returned by CachedAdPicker.pickSplashAd is served directly;
                // here the listener is called without a null check.
                UnionSplashAd ad = CachedAdPicker.pickSplashAd(adSlot.getSlotId(), false);
                if (ad != null) {
                    ad.source();
                    listener.onLoad(ad);
                    return;
                }
            }
        }

        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        // 广告位id能被10整除时，bso和瀑布流并发请求，结束或超时后取缓存中最优的开屏
        if (bsoList != null && bsoList.size() > 0 && adSlot.getSlotId() % 10 == 0) {
            try {
                // The bso list is fetched again for the round; bsoList above is used only for the
                // entry check.
                List<AdSetting.Data.As.Wf.Bso> roundBsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
                List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
                AtomicInteger finished = new AtomicInteger();
                // The total counts every bso and waterfall entry. For example, 2 bso and 3
                // waterfall entries give 5. A slot such as 1231 never enters the round, since 1231
                // % 10 is 1.
                int requestCount = roundBsoList.size();
                if (wfSoList != null) {
                    requestCount += wfSoList.size();
                }
                final int total = requestCount;
                // The flag is cleared before the tasks start, so a delivery from an earlier round
                // cannot block this one.
                splashLoaded = false;
                // Publishing this round's counter makes the listeners and timeout post of any
                // earlier round ignore themselves.
                splashRound = finished;
                if (roundBsoList != null) {
                    for (int i = 0; i < roundBsoList.size(); i++) {
                        final int index = i;
                        // Each request gets its own clone of the slot, as it carries the unit id.
                        final UnionAdSlot slot = adSlot.clone();
                        // Both the bso and waterfall splash requests run on the shared pool of
                        // size 4.
                        ExecutorServiceFactory.getThreadPool(4).execute(new Runnable() {
                            @Override
                            public void run() {
                                // Each bso request gets its own listener over the shared counter
                                // and adds its loads to splashCache.
                                loadSplashBso(slot, roundBsoList.get(index),
                                        newSplashAreaListener(adSlot.getSlotId(), finished, listener, total, splashCache), timeout);
                            }
                        });
                    }
                }
                if (wfSoList != null) {
                    for (int i = 0; i < wfSoList.size(); i++) {
                        final int index = i;
                        final UnionAdSlot slot = adSlot.clone();
                        ExecutorServiceFactory.getThreadPool(4).execute(new Runnable() {
                            @Override
                            public void run() {
                                // Each waterfall request gets its own listener over the shared
                                // counter and adds its loads to splashWfCache.
                                loadSplashFromSo(slot, wfSoList.get(index),
                                        newSplashAreaListener(adSlot.getSlotId(), finished, listener, total, splashWfCache), timeout);
                            }
                        });
                    }
                }
                // The timeout post delivers whatever is cached if not every request has answered
                // by then; the splashLoaded flag makes the later of the two paths a no-op.
                splashHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (splashRound != finished) {
                            return;
                        }
                        deliverCachedSplash(adSlot.getSlotId(), listener);
                    }
                }, timeout);
            } catch (Exception ignored) {
            }
            // The round path always returns here; the direct request below is only for slots
            // outside the round.
            return;
        }

        AdTypeInfo adTypeInfo = chooseAdTypeInfo(adSlot.getSlotId());
        adSlot.setWf_switch(wfStatus ? "1" : "0");
        String source = adTypeInfo.getSource();
        String adId = adTypeInfo.getUnitId();
        // An empty unit id reports error 60001, which ends the load.
        if (TextUtils.isEmpty(adId) && listener != null) {
            // The error is sent only when a listener exists. With no listener, the empty unit id
            // goes on to the request.
            listener.onError(60001, "开屏广告位为空");
            return;
        }

        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(adId);
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, source);
        // The direct request passes a SplashDirectLoad callback built from the slot, the caller's
        // listener and the timeout.
        loadSplashAdSource(adSlot, adTypeInfo, listener, new com.lannevel.union.sdk.Ascaricide.SplashDirectLoad(adSlot, listener, timeout), false, timeout);
    }

    /**
     * Starts a video preload cycle. It resets the per-slot flags at once, then after delay posts
     * the slot index resets, the bso preload, the bidding round, LoadRewardTask, the other-ad
     * preload and the per-slot waterfall loads.
     */
    @Override
    public final void preLoadWfVideoAd(long delay, List<Long> slots, boolean fromUser) {
        // A negative delay is treated as 0.
        if (delay < 0) {
            delay = 0;
        }

        // When preload is manual, calls with fromUser true do nothing; getHCpmFromCacheReward
        // always passes true.
        if (AdUnionTool.getAdTool().isPreloadByManual() && fromUser) {
            return;
        }

        try {
            List<Long> slotIds;
            // A null or empty slots argument means every slot in getSlotIdBuff.
            if (slots != null && slots.size() != 0) {
                slotIds = slots;
            } else {
                slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            }
            // These resets run immediately, before any posted task, so the new cycle starts with
            // the highest-slot and other-ad flags cleared.
            highSlotRequested = false;
            otherLoading = false;
            rewardPendingList.clear();
            if (slotIds != null && slotIds.size() > 0) {
                for (int i = 0; i < slotIds.size(); i++) {
                    // Waterfall slots restart at retry count 0, while the bidding slot and the
                    // other-ad slot restart at -1.
                    retryCounts.put(slotIds.get(i), 0);
                    loadingMap.put(slotIds.get(i), false);
                }
            }
            long fullBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            retryCounts.put(fullBiddingSlotId, -1);
            loadingMap.put(fullBiddingSlotId, false);
            long otherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            retryCounts.put(otherId, -1);
            loadingMap.put(otherId, false);
            OtherSlotPreloader.loading = false;
            // Thread pools are created for the chosen slots before any load is posted.
            ExecutorServiceFactory.createThreadPool(slotIds);
        } catch (Exception e) {
            e.getMessage();
        }
        List<Long> finalSlotIds;
        if (slots != null && slots.size() != 0) {
            finalSlotIds = slots;
        } else {
            finalSlotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        }
        if (finalSlotIds != null && finalSlotIds.size() != 0) {
            // Slot indexes are reset on the main looper after the same delay as the loads, so they
            // are set before the waterfall task below, which is posted later with the same delay.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < finalSlotIds.size(); i++) {
                        slotIndex.put(finalSlotIds.get(i), 0);
                    }
                }
            }, delay);
        }

        // The raw slots argument is passed on; postPreloadSlots applies the same getSlotIdBuff
        // fallback.
        postPreloadSlots(delay, slots, false);
        // The bidding round loop and the bidding slot's waterfall start with the preload; the
        // round counter was set back to 0 by the last union video request.
        AdSetting.Data.As.Brc biddingControl = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (biddingControl != null) {
            List<Long> biddingSlotIds = new ArrayList<>();
            biddingSlotIds.add(biddingControl.getSid());
            postPreloadSlots(delay, biddingSlotIds, true);
        }
        mainHandler.postDelayed(new LoadRewardTask(this), delay);

        // preloadOtherAd runs its guards and count update now and applies the delay only to its
        // own load.
        preloadOtherAd(delay, false);

        // Posted last with the same delay, so on the main looper it runs after the tasks posted
        // above.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The waterfall flag is read again when the task runs, so a config change during
                // the delay is respected.
                boolean waterfallEnabled = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
                if (!waterfallEnabled) {
                    return;
                }

                List<Long> finalSlotIds;
                if (slots != null && slots.size() != 0) {
                    finalSlotIds = slots;
                } else {
                    finalSlotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
                }

                boolean noSlotIds = !(finalSlotIds != null && finalSlotIds.size() != 0);

                if (!noSlotIds) {
                    for (int j = 0; j < finalSlotIds.size(); j++) {

                        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                                .setSlotId(finalSlotIds.get(j))
                                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(finalSlotIds.get(j)))
                                .setAdCount(1)
                                .build();

                        getCacheStatus(adSlot);

                        List<AdSetting.Data.As.Wf.So> wfListWf = WfSoSelector.getWfSoList(adSlot.getSlotId());
                        boolean wfStatus = !(wfListWf == null ||
                                wfListWf.size() == 0 ||
                                TextUtils.isEmpty(wfListWf.get(0).getSi()));
                        if (wfStatus) {
                            // filterSoListByLcnCpm supplies this pass's list, the same selector
                            // the highest-slot request uses.
                            CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> pendingList = WfSoSelector.filterSoListByLcnCpm(adSlot.getSlotId(), wfListWf);
                            slotIndex.put(adSlot.getSlotId(), 0);
                            loadWfRewardAds(pendingList, adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                                @Override
                                public void onLoad(UnionRewardVideoAd ad) {
                                    try {
                                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                        ad.getCpm();
                                        ad.getWfSort();
                                        String unitId = ad.getAdInfo().unitId;
                                        rewardCache.get(adSlot.getSlotId()).size();
                                        // A reward load continues three chains: the retry refill
                                        // for this slot, the other-ad preload and the highest-slot
                                        // request.
                                        checkRetryDelay(adSlot.getSlotId(), ad.getWfSort());
                                        scheduleFetchTask();
                                        // Only reward loads can trigger the highest-slot request,
                                        // and never in forced mode.
                                        scheduleHighSlot(adSlot.getSlotId(), false, ad.getCpm());
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                                }

                                @Override
                                public void onError(int code, String message) {
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                    // An error passes "-1", which lets checkRetryDelay refill a
                                    // cache entry that is present but empty.
                                    checkRetryDelay(adSlot.getSlotId(), "-1");
                                    scheduleFetchTask();
                                }
                            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                                @Override
                                public void onLoad(UnionFullScreenVideoAd ad) {
                                    try {
                                        ad.getCpm();
                                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                        if (fullScreenCache.containsKey(adSlot.getSlotId())) {
                                            fullScreenCache.get(adSlot.getSlotId()).add(ad);
                                            java.util.Collections.sort(fullScreenCache.get(adSlot.getSlotId()), new com.lannevel.union.sdk.utils.FullComparatorSort());
                                        } else {
                                            java.util.List<UnionFullScreenVideoAd> list = new java.util.ArrayList<>();
                                            list.add(ad);
                                            fullScreenCache.put(adSlot.getSlotId(), list);
                                        }
                                        fullScreenCache.get(adSlot.getSlotId()).size();
                                        wfListWf.size();
                                        // Full-screen loads feed the retry refill with their sort
                                        // value, just as reward loads do.
                                        checkRetryDelay(adSlot.getSlotId(), ad.getWfSort());
                                        long fullBiddingSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
                                        // Full-screen results for the full bidding slot do not
                                        // schedule the other-ad preload.
                                        if (fullBiddingSlotId != adSlot.getSlotId()) {
                                            scheduleFetchTask();
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                    checkRetryDelay(adSlot.getSlotId(), "-1");
                                    long fullBiddingSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
                                    if (fullBiddingSlotId != adSlot.getSlotId()) {
                                        scheduleFetchTask();
                                    }
                                }
                            });
                        }
                    }

                }

            }
        }, delay);
    }

    /**
     * Resets the slot's feed flags and sets its retry count to -1, then starts the waterfall chain
     * and the bso pool.
     */
    @Override
    public final void preloadFeedWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }

        long dialogSlotId = AdTool.getAdTool().getAdxManager().getFeedDialogSlotId();
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();

        // The dialog and bidding feed slots are excluded here; the dialog slot is preloaded
        // through preloadDialogFeed.
        if (dialogSlotId == adSlot.getSlotId() || biddingSlotId == adSlot.getSlotId()) {
            return;
        }

        loadingMap.put(adSlot.getSlotId(), false);
        retryCounts.put(adSlot.getSlotId(), -1);
        feedLoadingMap.put(adSlot.getSlotId(), false);
        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, "");
        preloadFeedAds(adSlot);
        preloadFeedPool(adSlot);
    }

    /**
     * Resets the slot's loading flag and sets its retry count to -1, then starts BannerAdLoader's
     * waterfall and bso loads.
     */
    @Override
    public final void preloadBannerWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }
        loadingMap.put(adSlot.getSlotId(), false);
        retryCounts.put(adSlot.getSlotId(), -1);
        com.lannevel.union.sdk.Date.BannerAdLoader.loadWf(adSlot);
        com.lannevel.union.sdk.Date.BannerAdLoader.loadBso(adSlot);
    }

    /**
     * Starts a draw waterfall for the slot unless drawCache already covers its ad count. The head
     * entry is requested directly, and DrawWaterfall drives the rest.
     */
    @Override
    public final void preloadDrawAdWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        boolean wfStatus = !(wfSoList == null ||
                wfSoList.size() == 0 ||
                TextUtils.isEmpty(wfSoList.get(0).getSi()));
        if (!wfStatus) {
            return;
        }

        if (drawCache.containsKey(adSlot.getSlotId())) {
            java.util.List<UnionDrawVideoAd> cached = drawCache.get(adSlot.getSlotId());
            // Skipped when the cache already covers the request: at least adCount ads for a
            // positive adCount, or any ad when adCount is 0.
            if (cached != null && adSlot.getAdCount() > 0 && cached.size() >= adSlot.getAdCount()) {
                return;
            }
            if (cached != null && cached.size() > 0 && adSlot.getAdCount() == 0) {
                return;
            }
        }

        // The copy lets remove(0) below move the waterfall on without changing the list from the
        // config.
        List<AdSetting.Data.As.Wf.So> wfList = new ArrayList<>();
        for (int i = 0; i < wfSoList.size(); i++) {
            wfList.add(wfSoList.get(i));
        }

        if (!drawCache.containsKey(adSlot.getSlotId())) {
            drawCache.put(adSlot.getSlotId(), new ArrayList<UnionDrawVideoAd>());
        }
        if (drawCache.containsKey(adSlot.getSlotId())) {
            java.util.List<UnionDrawVideoAd> cached = drawCache.get(adSlot.getSlotId());
            if (cached != null && (adSlot.getAdCount() > 0 && cached.size() >= adSlot.getAdCount()
                    || adSlot.getAdCount() == 0 && cached.size() > 0)) {
                return;
            }

            // Loads append to drawCache and re-sort it; errors are dropped, and nothing chains
            // from either callback.
            UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                @Override
                public void onLoad(java.util.List<UnionDrawVideoAd> ads) {
                    if (drawCache.get(adSlot.getSlotId()) != null) {
                        drawCache.get(adSlot.getSlotId()).addAll(ads);
                        java.util.Collections.sort(drawCache.get(adSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());
                    }
                }

                @Override
                public void onError(int code, String message) {
                }
            };

            // The first entry is requested directly, and the callback receives the rest of the
            // list.
            com.lannevel.union.sdk.Ascaricide.DrawWaterfall callback = new com.lannevel.union.sdk.Ascaricide.DrawWaterfall(adSlot, wfList, listener);
            AdTypeInfo adTypeInfo = toAdTypeInfo(wfList);
            if (adTypeInfo == null) {
                return;
            }
            wfList.remove(0);
            adSlot.setWf_switch("1");
            String source = adTypeInfo.getSource();
            String adId = adTypeInfo.getUnitId();
            adSlot.setCpm(adTypeInfo.getCpm());
            adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
            adSlot.setValid_time(adTypeInfo.getValid_time());
            adSlot.setUnitId(adId);
            loadDrawBySource(adSlot, source, listener, callback, true);
        }
    }

    /**
     * Reports the slot, then, unless it is the splash bidding slot, requests the head of a copy of
     * its waterfall with a SplashWaterfall driver for the rest. It finally loads every bso entry
     * through loadSplashBsos.
     */
    @Override
    public final void preloadSplashAdWf(final UnionAdSlot adSlot, final long timeout) {
        if (adSlot == null) {
            return;
        }

        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(adSlot, "");
        // The splash bidding slot skips the waterfall, but its bso entries are still loaded below.
        if (AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId() != adSlot.getSlotId()) {
            List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
            boolean wfStatus = !(wfSoList == null ||
                    wfSoList.size() == 0 ||
                    TextUtils.isEmpty(wfSoList.get(0).getSi()));

            if (wfStatus) {
                // The copy lets remove(0) move the waterfall on without changing the list from the
                // config.
                java.util.List<AdSetting.Data.As.Wf.So> list = new ArrayList<>(wfSoList);

                if (!splashWfCache.containsKey(adSlot.getSlotId())) {
                    splashWfCache.put(adSlot.getSlotId(), new ArrayList<UnionSplashAd>());
                }
                // Loads go to splashWfCache and are re-sorted; errors and timeouts only read the
                // unit id.
                UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        if (!splashWfCache.containsKey(adSlot.getSlotId())) {
                            java.util.List<UnionSplashAd> ads = new java.util.ArrayList<>();
                            splashWfCache.put(adSlot.getSlotId(), ads);
                        }

                        splashWfCache.get(adSlot.getSlotId()).add(ad);
                        java.util.Collections.sort(splashWfCache.get(adSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());
                        splashWfCache.get(adSlot.getSlotId()).size();
                    }

                    @Override
                    public void onError(int code, String message) {
                        adSlot.getUnitId();
                    }

                    @Override
                    public void onTimeout() {
                        adSlot.getUnitId();
                    }

                    @Override
                    public boolean isSupportZoomOut() {
                        return false;
                    }

                    @Override
                    public void onZoomOut() {
                    }
                };

                // SplashWaterfall gets the copy while it still holds the head; remove(0) below
                // takes the head off before the load starts.
                com.lannevel.union.sdk.Ascaricide.SplashWaterfall callback = new com.lannevel.union.sdk.Ascaricide.SplashWaterfall(adSlot, list, listener, timeout);

                AdTypeInfo adTypeInfo = toAdTypeInfo(list);
                if (adTypeInfo != null) {
                    list.remove(0);
                    adSlot.setWf_switch("1");
                    String adId = adTypeInfo.getUnitId();
                    adSlot.setCpm(adTypeInfo.getCpm());
                    adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                    adSlot.setValid_time(adTypeInfo.getValid_time());
                    adSlot.setUnitId(adId);
                    loadSplashAdSource(adSlot, adTypeInfo, listener, callback, true, timeout);
                }
            }
        }

        // bso entries load for every slot, including the splash bidding slot and slots with no
        // usable waterfall.
        loadSplashBsos(adSlot, timeout);
    }

    /**
     * Resets the slot's interaction counters, refreshes interactionWfCache with one bso request
     * per entry, then starts the waterfall chain that feeds interactionCache through
     * preloadInteractionRetry.
     */
    @Override
    public final void preloadInteractionAdWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }

        // The slot is remembered so that getHCpmFromCacheInsert can start a new preload when the
        // cache runs empty.
        preloadedInteractionSlot = adSlot;
        // The count restarts at 0, so the first increment in preloadInteractionRetry gives 1.
        retryCounts.put(adSlot.getSlotId(), 0);

        loadingMap.put(adSlot.getSlotId(), false);
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        boolean wfStatus = !(wfSoList == null ||
                wfSoList.size() == 0 ||
                TextUtils.isEmpty(wfSoList.get(0).getSi()));

        // Without a usable waterfall, neither the bso requests nor the waterfall chain start, but
        // the slot is already remembered.
        if (!wfStatus) {
            return;
        }

        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        if (bsoList != null && bsoList.size() > 0) {

            try {
                long slotId = adSlot.getSlotId();
                // 移除缓存中已失效或已参与竞价的插屏
                if (interactionWfCache.containsKey(slotId) && interactionWfCache.get(slotId) != null && interactionWfCache.get(slotId).size() > 0) {
                    // Iterating from the end keeps the removals from shifting entries not yet
                    // visited. An entry stays only when its rankState equals
                    // AdCacheHelper.STATE_CACHED and it is still valid.
                    for (int i = interactionWfCache.get(slotId).size() - 1; i >= 0; i--) {
                        int rivalling = AdCacheHelper.STATE_CACHED;
                        if (rivalling == interactionWfCache.get(slotId).get(i).getAdInfo().rankState && interactionWfCache.get(slotId).get(i).isValid()) {
                            continue;
                        }

                        String source = interactionWfCache.get(slotId).get(i).getAdInfo().source;
                        String ecpm = interactionWfCache.get(slotId).get(i).getAdInfo().cpm;
                        String unitId = interactionWfCache.get(slotId).get(i).getAdInfo().unitId;
                        interactionWfCache.get(slotId).get(i).isValid();
                        interactionWfCache.get(slotId).remove(i);
                    }
                    interactionWfCache.get(slotId).size();
                }
            } catch (Exception e) {
                e.getMessage();
            }

            for (int j = 0; j < bsoList.size(); j++) {
                final int index = j;
                // Each bso task clones the slot, so the unit ids of parallel requests do not
                // overwrite each other.
                ExecutorService executorService = ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 4);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final UnionAdSlot cloneSlot = adSlot.clone();
                            UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {
                                @Override
                                public void onLoad(java.util.List<UnionInteractionAd> ads) {
                                    // bso results go to interactionWfCache, and an empty list is
                                    // checked by size, unlike the waterfall listener.
                                    if (ads == null || ads.size() == 0) {
                                        return;
                                    }
                                    if (interactionWfCache.get(cloneSlot.getSlotId()) == null) {
                                        interactionWfCache.put(cloneSlot.getSlotId(), new ArrayList<UnionInteractionAd>());
                                    }
                                    interactionWfCache.get(cloneSlot.getSlotId()).addAll(ads);
                                    java.util.Collections.sort(interactionWfCache.get(cloneSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());
                                }

                                @Override
                                public void onError(int code, String message) {
                                }
                            };

                            AdSetting.Data.As.Wf.Bso bso = bsoList.get(index);
                            cloneSlot.setWf_switch("2");
                            cloneSlot.setValid_time(bso.getVt());
                            cloneSlot.setUnitId(bso.getSi());
                            cloneSlot.setStartFetchTime(System.currentTimeMillis());
                            loadInteractionBySource(cloneSlot, bso.getId(), listener, null, true);

                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        } catch (Exception ignored) {
                        }

                    }
                });

            }
        }

        // The waterfall chain is posted to the main looper, so it starts after the bso tasks above
        // have been submitted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                int wfSortIndex = WfSoSelector.getWfSortIndex(adSlot.getSlotId());
                List<AdSetting.Data.As.Wf.So> wfList = new ArrayList<>();
                // The waterfall is cut to its first wfSortIndex + 1 entries when wfSortIndex is not
                // negative and the list is longer than that; for example wfSortIndex 2 with 6
                // entries keeps 3.
                if (wfSortIndex >= 0 && wfSoList.size() > wfSortIndex + 1) {
                    for (int j = 0; j < wfSortIndex + 1; j++) {
                        wfList.add(wfSoList.get(j));
                    }
                } else {
                    for (int i = 0; i < wfSoList.size(); i++) {
                        wfList.add(wfSoList.get(i));
                    }
                }

                // Creating the list up front lets the listener add loaded ads; loads arriving
                // without a list are dropped.
                if (!interactionCache.containsKey(adSlot.getSlotId())) {
                    interactionCache.put(adSlot.getSlotId(), new ArrayList<UnionInteractionAd>());
                }
                UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {
                    @Override
                    public void onLoad(java.util.List<UnionInteractionAd> ads) {
                        if (ads == null || ads.get(0) == null) {
                            return;
                        }

                        if (interactionCache.get(adSlot.getSlotId()) == null) {
                            return;
                        }

                        for (int i = 0; i < ads.size(); i++) {
                            interactionCache.get(adSlot.getSlotId()).add(ads.get(i));
                        }

                        java.util.Collections.sort(interactionCache.get(adSlot.getSlotId()), new com.lannevel.union.sdk.utils.ComparatorSort());

                        interactionCache.get(adSlot.getSlotId()).size();
                        interactionCache.get(adSlot.getSlotId()).get(0).getCpm();
                        // Each load passes its sort value on to the retry refill, and an error
                        // passes "-1".
                        preloadInteractionRetry(adSlot.getSlotId(), ads.get(0).getWfSort());
                    }

                    @Override
                    public void onError(int code, String message) {
                        preloadInteractionRetry(adSlot.getSlotId(), "-1");
                    }
                };

                ExecutorService executorService = ExecutorServiceFactory.getThreadPool(6);
                // A single task starts the chain on the pool of size 6; the InteractionWaterfall callback
                // receives the entries left after the first.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final UnionAdSlot cloneSlot = adSlot.clone();
                            AdTypeInfo adTypeInfo = toAdTypeInfo(wfList);
                            if (adTypeInfo == null) {
                                return;
                            }

                            wfList.remove(0);
                            cloneSlot.setWf_switch("1");
                            String source = adTypeInfo.getSource();
                            String adId = adTypeInfo.getUnitId();
                            cloneSlot.setCpm(adTypeInfo.getCpm());
                            cloneSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                            cloneSlot.setValid_time(adTypeInfo.getValid_time());
                            cloneSlot.setUnitId(adId);
                            cloneSlot.setSlotType(adTypeInfo.getSt());
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSource(cloneSlot, source);
                            com.lannevel.union.sdk.Ascaricide.InteractionWaterfall callback = new com.lannevel.union.sdk.Ascaricide.InteractionWaterfall(cloneSlot, wfList, listener);

                            loadInteractionBySource(cloneSlot, source, listener, callback, true);
                        } catch (Exception ignored) {
                        }

                    }
                });
            }
        });
    }

    /**
     * Returns the highest cached interaction cpm from AdCacheHelper.getHighCpmInsertPrice,
     * unchanged even when a refill is started.
     */
    @Override
    public final double getHCpmFromCacheInsert(long id) {
        double highestCpm = AdCacheHelper.getHighCpmInsertPrice(id);

        // A value below -1 means the cache is empty. A refill is started only if
        // preloadInteractionAdWf has run before.
        if (highestCpm < -1) {  // 缓存空
            UnionAdSlot slot = preloadedInteractionSlot;
            if (slot != null) {
                preloadInteractionAdWf(slot);
            }
        }

        return highestCpm;
    }

    @Override
    public final double getHCpmFromCacheReward(long slotId) {
        double highestCpm = AdCacheHelper.getHighCpmPrice(slotId);
        // An empty reward cache starts a waterfall preload for just this slot, with no delay.
        if (highestCpm < -1) {  // 缓存空
            java.util.List<Long> slotIds = new java.util.ArrayList<>();
            slotIds.add(slotId);
            preLoadWfVideoAd(0, slotIds, true);
        }

        return highestCpm;
    }

    /**
     * Forwards the event name and parameters straight to ReportHandler.onEvent.
     */
    @Override
    public final void reportEventBySDK(String eventName, HashMap<String, String> param) {
        ReportHandler.onEvent(eventName, param);
    }

    @Override
    public final boolean isReady(long slotId) {

        // The average no-reward cache cpm is used only as the fallback for the reward side of the
        // comparison.
        double averageCpm = AdTool.getAdTool().getAdxManager().getNoRwdCacheCpm(slotId);
        double feedRewardMultiple = AdTool.getAdTool().getAdxManager().getFeedRewardMultiple(slotId);
        double highestReward = AdCacheHelper.getMaxPriceAcrossSlots();
        double highestFeed = AdCacheHelper.getMaxPrice(slotId);
        // When no reward cpm is known, the configured average is compared instead.
        if (highestReward <= 0) {
            highestReward = averageCpm;
        }

        // Ready when the feed cpm times the configured multiple reaches the reward cpm; for
        // example 8 x 1.5 = 12 against 10 is ready. A feed cpm of 0 or less is never ready.
        boolean ready = highestFeed > 0 && (highestFeed * feedRewardMultiple) >= highestReward;
        Map<String, String> map = new HashMap<>();
        map.put("slot_id", String.valueOf(slotId));
        map.put("highestFeedCpm", String.valueOf(highestFeed));
        map.put("rwdMaxCpm", String.valueOf(highestReward));
        map.put("avg", String.valueOf(averageCpm));
        map.put("isReady", String.valueOf(ready));

        // The feed_ready event is sent on every call, whatever the result.
        ReportHandler.onEvent("feed_ready", map);
        if (ready) {
            return true;
        }
        // When the slot is not ready, loss notices and feed pruning run before false is returned.
        CachedAdPicker.notifyFeedLosses(slotId);
        BidPoolPruner.pruneFeedAsyncCache(slotId);
        return false;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    static final class InstanceHolder {
        private static UnionAdManagerImpl instance = new UnionAdManagerImpl();
    }
}
