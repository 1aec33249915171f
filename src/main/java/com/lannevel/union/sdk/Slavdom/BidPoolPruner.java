/*
 * Trims the per-slot pools held in UnionAdManagerImpl once a round's notices are done, and removes
 * a served full-screen ad from all three full-screen maps. Each prune keeps an entry only if its
 * rankState matches the single state that pool holds and isValid() is true. BidNotifier's
 * STATE_NONE mark on a winner is what lets the bso pruners drop it. A missing slot list is treated
 * as empty. A null entry or null AdInfo throws, and the catch stops the walk early, leaving the
 * lower indexes unchecked.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;
import java.util.Map;

/**
 * Settles the bidding pools after their notices went out: an ad keeps its place only while its
 * rank state says it is still held and it is valid. Everything else has been served or has been
 * sent its loss notice, and is dropped, the way BannerAdLoader.loadBso and
 * preloadInteractionAdWf prune the banner and interaction pools. Each loop walks from the end so
 * removals do not shift entries still to be checked.
 */
public final class BidPoolPruner {

    /**
     * Reward bidding round (rewardBidCache): the round's winners hold STATE_WON.
     */
    public static void pruneRewardBidCache(long slotId) {
        try {
            List<UnionRewardVideoAd> list = UnionAdManagerImpl.rewardBidCache.get(slotId);
            // A null list starts i at -1, so the loop never runs. Example: states [WON, CACHED,
            // WON], all valid: i=2 is kept, i=1 is removed, i=0 is kept, leaving two entries.
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAdInfo().rankState != AdCacheHelper.STATE_WON || !list.get(i).isValid()) {
                    // i is an int, so List.remove(int) removes by position rather than by
                    // equality.
                    list.remove(i);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Reward bso pool (rewardBiddingCache); a served ad was marked STATE_NONE before its win
     * notice.
     */
    public static void pruneRewardBiddingCache(long slotId) {
        try {
            List<UnionRewardVideoAd> list = UnionAdManagerImpl.rewardBiddingCache.get(slotId);
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                // Either failed test removes the entry, so an invalid ad is dropped even while it
                // is still STATE_CACHED.
                if (list.get(i).getAdInfo().rankState != AdCacheHelper.STATE_CACHED || !list.get(i).isValid()) {
                    list.remove(i);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Full-screen bso pool (fullScreenBiddingCache).
     */
    public static void pruneFullScreenBiddingCache(long slotId) {
        try {
            List<UnionFullScreenVideoAd> list = UnionAdManagerImpl.fullScreenBiddingCache.get(slotId);
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAdInfo().rankState != AdCacheHelper.STATE_CACHED || !list.get(i).isValid()) {
                    list.remove(i);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Feed bso pool (feedAsyncCache).
     */
    public static void pruneFeedAsyncCache(long slotId) {
        try {
            List<UnionFeedAd> list = UnionAdManagerImpl.feedAsyncCache.get(slotId);
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAdInfo().rankState != AdCacheHelper.STATE_CACHED || !list.get(i).isValid()) {
                    list.remove(i);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * A served full-screen ad leaves whichever full-screen pool holds it.
     */
    public static void removeServedAd(UnionFullScreenVideoAd ad) {
        removeFrom(UnionAdManagerImpl.fullScreenCache, ad);
        removeFrom(UnionAdManagerImpl.fullScreenBiddingCache, ad);
        removeFrom(UnionAdManagerImpl.fullScreenWfCache, ad);
    }

    private static void removeFrom(Map<Long, List<UnionFullScreenVideoAd>> pool, UnionFullScreenVideoAd ad) {
        for (List<UnionFullScreenVideoAd> list : pool.values()) {
            if (list != null) {
                // remove(Object) takes out the first element equal to ad in each slot's list. An
                // ad listed under several slots therefore leaves all of them.
                list.remove(ad);
            }
        }
    }
}
