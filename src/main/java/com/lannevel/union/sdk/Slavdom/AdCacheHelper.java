/*
 * Inspects, prunes, ranks and prices the ad lists kept in static maps on UnionAdManagerImpl and
 * BannerAdLoader. The hasValid methods walk a list from its end, pass each invalid ad to
 * UnionEventReporter.reportExpired and then remove it. The price and best-ad helpers call them
 * first, so that index 0 is a valid ad when they read it. Those helpers gather the first entry of
 * several lists, sort them with ComparatorSort and parse the head's cpm string. The update...Ranks
 * methods write rank states into each entry's AdInfo by list position, against a count taken from
 * the adx manager. Shared slot ids come from AdTool's adx manager on each call, and most methods
 * catch exceptions and return a default value.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.Date.BannerAdLoader;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers over the ad caches held in UnionAdManagerImpl's maps, most keyed by slot id. Most hasValid
 * methods both answer and remove invalid entries, so they are not read-only checks. Price getters
 * return -1 when nothing is cached; some return -2 when cached ads were all invalid.
 */
public final class AdCacheHelper {
    /**
     * Rank states written to each ad's rankState field by the update...Ranks methods.
     */
    public static int STATE_NONE   = 0;
    /**
     * In this class, updateInterstitialRanks, updateFeedRanks, updateBannerRanks, updateBidRanks
     * and updateFullScreenBidRanks write this state to entries whose index is below the configured
     * count.
     */
    public static int STATE_CACHED = 1;
    /**
     * In this class only updateNewBidRanks writes this state. updateBidRanks reports
     * ad_bid_time_win for any kept rewardBiddingCache entry that holds it, then overwrites it with
     * STATE_CACHED.
     */
    public static int STATE_WON    = 2;

    /**
     * Sweeps invalid ads out of the reward and full-screen caches and returns nothing; callers see
     * the effect only as reportExpired events and shorter lists. Reward lists are swept under four
     * ids and full-screen lists under up to five. A null adSlot throws at the first getSlotId
     * call, before any cache is touched, and the catch ends the method.
     */
    public static void clearInvalidAds(UnionAdSlot adSlot) {
        try {
            // Ids are collected first so one loop can sweep rewardCache under each of them in
            // turn: the caller's slot, then other, bidding and highest.
            List<Long> buff = new ArrayList<>();

            // rewardCache is swept for the slot's own id and for the other, bidding and
            // highest ids, with no sign check. An id that is not a key is skipped by containsKey.
            // A duplicate id only causes a second pass that finds nothing to remove.
            buff.add(adSlot.getSlotId());
            // These three ids are read from the adx manager on every call to this method, so a
            // change in its settings takes effect at the next sweep.
            long biddingSlotId  = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId    = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long highestSlotId  = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            buff.add(otherSlotId);
            buff.add(biddingSlotId);
            buff.add(highestSlotId);

            for (int j = 0; j < buff.size(); j++) {
                // The size() > 0 test skips the key lookup on an empty map. The following null
                // test drops a key that maps to null, which containsKey alone would accept.
                if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(buff.get(j))) {
                    if (UnionAdManagerImpl.rewardCache.get(buff.get(j)) != null && UnionAdManagerImpl.rewardCache.get(buff.get(j)).size() > 0) {
                        // The walk runs from the last index down. remove(i) then shifts only
                        // entries that were already visited, whereas a forward walk would skip the
                        // element that follows each removed one.
                        for (int i = UnionAdManagerImpl.rewardCache.get(buff.get(j)).size() - 1; i >= 0; i--) {
                            if (!UnionAdManagerImpl.rewardCache.get(buff.get(j)).get(i).isValid()) {
                                // Every invalid ad is passed to UnionEventReporter.reportExpired and
                                // then removed. This pair is repeated wherever this class drops an
                                // entry, in this order.
                                UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardCache.get(buff.get(j)).get(i));
                                UnionAdManagerImpl.rewardCache.get(buff.get(j)).remove(i);
                            }
                        }
                    }
                }
            }

            // rewardBiddingCache and rewardBidCache are swept only for the caller's slot id, not for the shared
            // ids.
            if (UnionAdManagerImpl.rewardBiddingCache.size() > 0 && UnionAdManagerImpl.rewardBiddingCache.containsKey(adSlot.getSlotId())) {
                // rewardBiddingCache gets the same backward prune as rewardCache above. An empty
                // list stays in the map as an empty list, because only list elements are removed
                // and the key is kept.
                if (UnionAdManagerImpl.rewardBiddingCache.get(adSlot.getSlotId()) != null && UnionAdManagerImpl.rewardBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                    for (int i = UnionAdManagerImpl.rewardBiddingCache.get(adSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (!UnionAdManagerImpl.rewardBiddingCache.get(adSlot.getSlotId()).get(i).isValid()) {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardBiddingCache.get(adSlot.getSlotId()).get(i));
                            UnionAdManagerImpl.rewardBiddingCache.get(adSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }

            // rewardBidCache is pruned after rewardBiddingCache has finished, so all expiry events
            // for the bidding list come before those for the bid list.
            if (UnionAdManagerImpl.rewardBidCache.size() > 0 && UnionAdManagerImpl.rewardBidCache.containsKey(adSlot.getSlotId())) {
                if (UnionAdManagerImpl.rewardBidCache.get(adSlot.getSlotId()) != null && UnionAdManagerImpl.rewardBidCache.get(adSlot.getSlotId()).size() > 0) {
                    for (int i = UnionAdManagerImpl.rewardBidCache.get(adSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (!UnionAdManagerImpl.rewardBidCache.get(adSlot.getSlotId()).get(i).isValid()) {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardBidCache.get(adSlot.getSlotId()).get(i));
                            UnionAdManagerImpl.rewardBidCache.get(adSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }

            // Unlike buff, these bidding ids join only when positive; a zero or negative id is
            // left out. Each id here is swept in both fullScreenBiddingCache and fullScreenCache.
            List<Long> fbuff = new ArrayList<>();

            // The caller's own id is added with no sign check, unlike the four bidding ids that
            // follow.
            fbuff.add(adSlot.getSlotId());
            long fbiddingSlotId  = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            // Example: slot 5 with full, feed, draw and splash bidding ids of 0, 7, -1 and 9 gives
            // fbuff [5, 7, 9].
            if (fbiddingSlotId > 0) {
                fbuff.add(fbiddingSlotId);
            }
            long feedSlotId  = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            if (feedSlotId > 0) {
                fbuff.add(feedSlotId);
            }
            long drawSlotId  = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
            if (drawSlotId > 0) {
                fbuff.add(drawSlotId);
            }
            long splashSlotId  = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            if (splashSlotId > 0) {
                fbuff.add(splashSlotId);
            }

            // For each id, fullScreenBiddingCache is pruned before fullScreenCache. The two lists
            // are independent, so the order changes only the sequence of reportExpired events, not
            // which entries are removed.
            for (int j = 0; j < fbuff.size(); j++) {
                if (UnionAdManagerImpl.fullScreenBiddingCache.size() > 0 && UnionAdManagerImpl.fullScreenBiddingCache.containsKey(fbuff.get(j))) {
                    if (UnionAdManagerImpl.fullScreenBiddingCache.get(fbuff.get(j)) != null && UnionAdManagerImpl.fullScreenBiddingCache.get(fbuff.get(j)).size() > 0) {
                        for (int i = UnionAdManagerImpl.fullScreenBiddingCache.get(fbuff.get(j)).size() - 1; i >= 0; i--) {
                            if (!UnionAdManagerImpl.fullScreenBiddingCache.get(fbuff.get(j)).get(i).isValid()) {
                                UnionEventReporter.reportExpired(UnionAdManagerImpl.fullScreenBiddingCache.get(fbuff.get(j)).get(i));
                                UnionAdManagerImpl.fullScreenBiddingCache.get(fbuff.get(j)).remove(i);
                            }
                        }
                    }
                }

                if (UnionAdManagerImpl.fullScreenCache.size() > 0 && UnionAdManagerImpl.fullScreenCache.containsKey(fbuff.get(j))) {
                    if (UnionAdManagerImpl.fullScreenCache.get(fbuff.get(j)) != null && UnionAdManagerImpl.fullScreenCache.get(fbuff.get(j)).size() > 0) {
                        for (int i = UnionAdManagerImpl.fullScreenCache.get(fbuff.get(j)).size() - 1; i >= 0; i--) {
                            if (!UnionAdManagerImpl.fullScreenCache.get(fbuff.get(j)).get(i).isValid()) {
                                UnionEventReporter.reportExpired(UnionAdManagerImpl.fullScreenCache.get(fbuff.get(j)).get(i));
                                UnionAdManagerImpl.fullScreenCache.get(fbuff.get(j)).remove(i);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception stops the sweep where it happened. Entries removed before that stay
            // removed, and the rest wait for a later call.
            e.getMessage();
        }
    }

    /**
     * Prunes the rewardCache list stored under the other-ad slot id and reports whether a valid ad
     * remains. A negative id returns false without touching the cache, while zero passes the check
     * and is looked up like any other key. Example: a list [invalid, valid] is visited at index 1,
     * then index 0. It ends as [valid] after one reportExpired, and the result is true.
     */
    public static boolean hasValidOtherAds() {
        boolean isValid     = false;
        try {
            long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (slotId < 0) {
                return false;
            }
            if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                    // The first entry is captured before pruning because the loop may remove it.
                    // When no valid entry survives, it is still passed to
                    // UnionEventReporter.reportCacheEmpty. That happens only when the list held at
                    // least one entry.
                    Object temp     = UnionAdManagerImpl.rewardCache.get(slotId).get(0);
                    for (int i = UnionAdManagerImpl.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardCache.get(slotId).remove(i);
                        }
                    }
                    // Example: with [invalid, invalid], both ads are reported as expired and
                    // removed. The ad that was first is then reported a second time, through
                    // reportCacheEmpty.
                    if (!isValid) {
                        UnionEventReporter.reportCacheEmpty(temp);
                    }
                }
            }
        } catch (Exception e) {

        }

        // If an exception occurs part way through, the method returns whatever isValid had
        // reached, so a true found before the failure is kept.
        return isValid;
    }

    /**
     * True when either rewardBiddingCache or rewardBidCache holds a valid ad for the slot. Both lists are pruned
     * every time, even after the first produced a valid ad. Example: rewardBiddingCache [valid] and rewardBidCache
     * [invalid, invalid] give true, and rewardBidCache ends empty.
     */
    public static boolean hasValidCachedAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.rewardBiddingCache.size() > 0 && UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardBiddingCache.get(slotId) != null && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardBiddingCache.get(slotId).remove(i);
                        }
                    }
                }
            }

            if (UnionAdManagerImpl.rewardBidCache.size() > 0 && UnionAdManagerImpl.rewardBidCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardBidCache.get(slotId) != null && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.rewardBidCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardBidCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardBidCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardBidCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // If the rewardBiddingCache block throws, the catch skips the rewardBidCache block
        // entirely, and that list is left unpruned for this call.
        return isValid;
    }

    /**
     * Same prune-and-report pattern over feedAsyncCache. Every hasValid method taking a slot id mutates
     * its cache, so calling one only as a check still removes invalid ads.
     */
    public static boolean hasValidExpressAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.feedAsyncCache.size() > 0 && UnionAdManagerImpl.feedAsyncCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.feedAsyncCache.get(slotId) != null && UnionAdManagerImpl.feedAsyncCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.feedAsyncCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.feedAsyncCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(i));
                            UnionAdManagerImpl.feedAsyncCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // An empty or absent feedAsyncCache list gives false without any reportCacheEmpty event,
        // unlike the reward checks that capture a first entry before pruning.
        return isValid;
    }

    /**
     * Requires a non-negative other-ad slot id, but rewardList is one list not keyed by slot.
     */
    public static boolean hasValidGlobalAds() {
        boolean isValid     = false;
        try {
            long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (slotId < 0) {
                return false;
            }
            if (UnionAdManagerImpl.rewardList.size() > 0) {
                // Example: a rewardList of [invalid] ends empty, and that one ad is reported
                // twice, first as expired and then as cache-empty.
                Object temp     = UnionAdManagerImpl.rewardList.get(0);
                for (int i = UnionAdManagerImpl.rewardList.size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.rewardList.get(i).isValid()) {
                        isValid = true;
                    } else {
                        UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardList.get(i));
                        UnionAdManagerImpl.rewardList.remove(i);
                    }
                }
                if (!isValid) {
                    UnionEventReporter.reportCacheEmpty(temp);
                }
            }
        } catch (Exception e) {

        }

        return isValid;
    }

    /**
     * Same prune-and-report steps as hasValidOtherAds, but over rewardWfCache under the highest
     * slot id. getCachedMaxPrice and getBestAdInfo read index 0 of that list after a true result.
     * hasAnyAds and noValidAds look up the highest id in rewardCache instead.
     */
    public static boolean hasValidHighestAds() {
        boolean isValid     = false;
        try {
            long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if (slotId < 0) {
                return false;
            }
            if (UnionAdManagerImpl.rewardWfCache.size() > 0 && UnionAdManagerImpl.rewardWfCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardWfCache.get(slotId) != null && UnionAdManagerImpl.rewardWfCache.get(slotId).size() > 0) {
                    Object temp     = UnionAdManagerImpl.rewardWfCache.get(slotId).get(0);
                    for (int i = UnionAdManagerImpl.rewardWfCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardWfCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardWfCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardWfCache.get(slotId).remove(i);
                        }
                    }
                    if (!isValid) {
                        UnionEventReporter.reportCacheEmpty(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return isValid;
    }

    /**
     * Prunes rewardCache under the bidding slot id, the same map hasValidOtherAds and
     * hasValidRewardAds use. When two of those ids are equal, getCachedMaxPrice prunes that one
     * list twice and adds its head to buff twice.
     */
    public static boolean hasValidBiddingAds() {
        boolean isValid     = false;
        try {
            long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (slotId < 0) {
                return false;
            }
            if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                    Object temp     = UnionAdManagerImpl.rewardCache.get(slotId).get(0);
                    for (int i = UnionAdManagerImpl.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardCache.get(slotId).remove(i);
                        }
                    }
                    if (!isValid) {
                        UnionEventReporter.reportCacheEmpty(temp);
                    }
                }
            }
        } catch (Exception e) {

        }

        return isValid;
    }

    /**
     * There is no sign check here, unlike the id-less variants, so the caller's id is looked up
     * exactly as given. After a true result, getCachedMaxPrice reads index 0 of this list.
     */
    public static boolean hasValidRewardAds(long slotId) {
        boolean isValid = false;
        try {
            if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                    // temp is used only when no valid entry survives. A list emptied by this call
                    // stays in the map, so later containsKey tests still see the key but with size
                    // 0.
                    Object temp = UnionAdManagerImpl.rewardCache.get(slotId).get(0);
                    for (int i = UnionAdManagerImpl.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.rewardCache.get(slotId).get(i));
                            UnionAdManagerImpl.rewardCache.get(slotId).remove(i);
                        }
                    }
                    if (!isValid) {
                        UnionEventReporter.reportCacheEmpty(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return isValid;
    }


    /**
     * Takes the slot object, not an id. A null adSlot throws inside the try and gives false, and
     * no reportCacheEmpty is sent when the draw list is emptied.
     */
    public static boolean hasValidDrawAds(UnionAdSlot adSlot) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.drawCache.size() > 0 && UnionAdManagerImpl.drawCache.containsKey(adSlot.getSlotId())) {
                if (UnionAdManagerImpl.drawCache.get(adSlot.getSlotId()) != null && UnionAdManagerImpl.drawCache.get(adSlot.getSlotId()).size() > 0) {
                    for (int i = UnionAdManagerImpl.drawCache.get(adSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.drawCache.get(adSlot.getSlotId()).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.drawCache.get(adSlot.getSlotId()).get(i));
                            UnionAdManagerImpl.drawCache.get(adSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * getFullScreenMaxPrice and getFullScreenBestAdInfo call this before reading index 0 of
     * fullScreenBiddingCache. A true result means that index exists and holds a valid ad at that
     * moment.
     */
    public static boolean hasValidFullScreenBidAds(long slotId) {
        boolean isValid = false;
        try {
            if (UnionAdManagerImpl.fullScreenBiddingCache.size() > 0 && UnionAdManagerImpl.fullScreenBiddingCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.fullScreenBiddingCache.get(slotId) != null && UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(i));
                            UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * Prunes splashWfCache for the slot. An empty or missing list gives false with no events.
     */
    public static boolean hasValidSplashWfAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.splashWfCache.size() > 0 && UnionAdManagerImpl.splashWfCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.splashWfCache.get(slotId) != null && UnionAdManagerImpl.splashWfCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.splashWfCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.splashWfCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.splashWfCache.get(slotId).get(i));
                            UnionAdManagerImpl.splashWfCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    /**
     * Prunes feedCache for the slot. getMaxPrice calls this before it reads the first feedCache
     * entry's cpm.
     */
    public static boolean hasValidFeedAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.feedCache.size() > 0 && UnionAdManagerImpl.feedCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.feedCache.get(slotId) != null && UnionAdManagerImpl.feedCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.feedCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.feedCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.feedCache.get(slotId).get(i));
                            UnionAdManagerImpl.feedCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return isValid;
    }

    /**
     * Prunes interactionCache for the slot. getHighCpmInsertPrice repeats this walk inline so that
     * it can also record whether anything was removed.
     */
    public static boolean hasValidInteractionAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.interactionCache.size() > 0 && UnionAdManagerImpl.interactionCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.interactionCache.get(slotId) != null && UnionAdManagerImpl.interactionCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.interactionCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.interactionCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.interactionCache.get(slotId).get(i));
                            UnionAdManagerImpl.interactionCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return isValid;
    }

    /**
     * Prunes fullScreenCache under the given id. clearInvalidAds sweeps the same list for the
     * caller's slot and for the positive full-screen bidding ids.
     */
    public static boolean hasValidFullScreenHighAds(long slotId) {
        boolean isValid = false;
        try {
            if (UnionAdManagerImpl.fullScreenCache.size() > 0 && UnionAdManagerImpl.fullScreenCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.fullScreenCache.get(slotId) != null && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.fullScreenCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.fullScreenCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.fullScreenCache.get(slotId).get(i));
                            UnionAdManagerImpl.fullScreenCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * The banner waterfall pool, BannerAdLoader.wfCache.
     */
    public static boolean hasValidBannerWfAds(long slotId) {
        // Uses result in place of isValid but follows the same backward walk over the banner
        // waterfall list. An exception mid-walk keeps a true already found.
        boolean result = false;
        try {
            if (BannerAdLoader.wfCache.size() > 0
                    && BannerAdLoader.wfCache.containsKey(slotId)) {
                if (BannerAdLoader.wfCache.get(slotId) != null
                        && BannerAdLoader.wfCache.get(slotId).size() > 0) {
                    for (int i = BannerAdLoader.wfCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (BannerAdLoader.wfCache.get(slotId).get(i).isValid()) {
                            result = true;
                        } else {
                            UnionEventReporter.reportExpired(BannerAdLoader.wfCache.get(slotId).get(i));
                            BannerAdLoader.wfCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Prunes bsoCache, the banner list whose entries updateBannerRanks marks by position.
     */
    public static boolean hasValidBannerAds(long slotId) {
        boolean result = false;
        try {
            if (BannerAdLoader.bsoCache.size() > 0
                    && BannerAdLoader.bsoCache.containsKey(slotId)) {
                if (BannerAdLoader.bsoCache.get(slotId) != null
                        && BannerAdLoader.bsoCache.get(slotId).size() > 0) {
                    for (int i = BannerAdLoader.bsoCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (BannerAdLoader.bsoCache.get(slotId).get(i).isValid()) {
                            result = true;
                        } else {
                            UnionEventReporter.reportExpired(BannerAdLoader.bsoCache.get(slotId).get(i));
                            BannerAdLoader.bsoCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Prunes interactionWfCache, the list that updateInterstitialRanks ranks and
     * getHighCpmInsertPrice prices.
     */
    public static boolean hasValidInterstitialAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.interactionWfCache.size() > 0 && UnionAdManagerImpl.interactionWfCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.interactionWfCache.get(slotId) != null && UnionAdManagerImpl.interactionWfCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.interactionWfCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.interactionWfCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.interactionWfCache.get(slotId).get(i));
                            UnionAdManagerImpl.interactionWfCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * Prunes splashCache for the slot, with the same rules as the other per-slot checks: no report
     * when the list empties, and false on a missing key or an exception.
     */
    public static boolean hasValidSplashAds(long slotId) {
        boolean isValid     = false;
        try {
            if (UnionAdManagerImpl.splashCache.size() > 0 && UnionAdManagerImpl.splashCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.splashCache.get(slotId) != null && UnionAdManagerImpl.splashCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.splashCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.splashCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.splashCache.get(slotId).get(i));
                            UnionAdManagerImpl.splashCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * Marks the first getInterBiddingCacheSize() entries of the slot's interactionWfCache list STATE_CACHED
     * and the rest STATE_NONE. With total 2 and five entries, indices 0 and 1 become STATE_CACHED
     * and 2 to 4 STATE_NONE. A total of zero or less leaves every state as it was.
     */
    public static void updateInterstitialRanks(long slotId) {
        try {
            // size is read before total is checked, so a slot with no interactionWfCache list
            // throws NullPointerException here. The catch then leaves every state untouched, even
            // when total is zero.
            int total = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
            int size = UnionAdManagerImpl.interactionWfCache.get(slotId).size();

            if (total <= 0) {
                return;
            }

            // States follow the list's current order, not cpm. Whatever order the list holds at
            // call time decides which entries count as cached.
            for (int i = 0; i < size; i++) {
                if (i < total) {
                    UnionAdManagerImpl.interactionWfCache.get(slotId).get(i).getAdInfo().rankState = STATE_CACHED;

                } else {
                    UnionAdManagerImpl.interactionWfCache.get(slotId).get(i).getAdInfo().rankState = STATE_NONE;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same positional ranking over feedAsyncCache, bounded by getFeedBiddingCacheSize. A missing
     * list throws before the total check and is caught.
     */
    public static void updateFeedRanks(long slotId) {
        try {
            int total = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            int size = UnionAdManagerImpl.feedAsyncCache.get(slotId).size();

            if (total <= 0) {
                return;
            }

            for (int i = 0; i < size; i++) {
                if (i < total) {
                    UnionAdManagerImpl.feedAsyncCache.get(slotId).get(i).getAdInfo().rankState = STATE_CACHED;

                } else {
                    UnionAdManagerImpl.feedAsyncCache.get(slotId).get(i).getAdInfo().rankState = STATE_NONE;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same positional ranking over the banner bsoCache list, bounded by getBannerBiddingCacheSize.
     */
    public static void updateBannerRanks(long slotId) {
        try {
            int total = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            int size = BannerAdLoader.bsoCache.get(slotId).size();

            if (total <= 0) {
                return;
            }

            for (int i = 0; i < size; i++) {
                if (i < total) {
                    BannerAdLoader.bsoCache.get(slotId).get(i).getAdInfo().rankState = STATE_CACHED;

                } else {
                    BannerAdLoader.bsoCache.get(slotId).get(i).getAdInfo().rankState = STATE_NONE;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same ranking over rewardBidCache, but kept entries get STATE_WON. That is the state updateBidRanks
     * checks before reporting.
     */
    public static void updateNewBidRanks(long slotId) {
        // Here the list size is not read before the total check. A missing list with total zero or
        // less therefore returns quietly, while with a positive total it throws in the loop and is
        // caught.
        try {
            int total = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();

            if (total <= 0) {
                return;
            }

            // The bound is re-read from the list on each pass; nothing is removed in the loop.
            for (int i = 0; i < UnionAdManagerImpl.rewardBidCache.get(slotId).size(); i++) {
                // Example with total 1 and three entries: index 0 becomes STATE_WON, and indices 1
                // and 2 become STATE_NONE.
                if (i < total) {
                    UnionAdManagerImpl.rewardBidCache.get(slotId).get(i).getAdInfo().rankState = STATE_WON;

                } else {
                    UnionAdManagerImpl.rewardBidCache.get(slotId).get(i).getAdInfo().rankState = STATE_NONE;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Example with total 2 and states [WON, NONE, WON]: index 0 is reported and set to
     * STATE_CACHED, index 1 becomes STATE_CACHED without a report, and index 2 becomes STATE_NONE
     * without a report. A repeat call reports nothing, since no kept entry is left in STATE_WON.
     */
    public static void updateBidRanks(long slotId) {
        try {
            int total = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();

            if (total <= 0) {
                return;
            }

            for (int i = 0; i < UnionAdManagerImpl.rewardBiddingCache.get(slotId).size(); i++) {
                if (i < total) {
                    // an ad that held the won state is reported before it moves to the cached state
                    if (UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i).getAdInfo().rankState == STATE_WON) {
                        com.lannevel.union.sdk.Preominate.AdInfo adInfo = UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i)
                                .getAdInfo();
                        try {
                            // The inner try keeps a reporting failure from ending the loop, so the
                            // entry is still moved to STATE_CACHED and later entries are still
                            // ranked.
                            ReportHandler.onEvent("ad_bid_time_win", UnionEventReporter.infoParams(adInfo));
                        } catch (Exception e) {
                        }
                    }
                    UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i).getAdInfo().rankState = STATE_CACHED;

                } else {
                    UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i).getAdInfo().rankState = STATE_NONE;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Bounded by getBiddingCacheSize, the same count updateBidRanks uses, and marks kept entries
     * STATE_CACHED with no event reporting.
     */
    public static void updateFullScreenBidRanks(long slotId) {
        try {
            int total = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();

            if (total <= 0) {
                return;
            }

            for (int i = 0; i < UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size(); i++) {
                if (i < total) {
                    UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().rankState = STATE_CACHED;

                } else {
                    UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().rankState = STATE_NONE;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Returns the index of the first entry whose cpm does not exceed the cached reference cpm, or the list size.
    public static int getInsertPosition(long slotId, List<AdSetting.Data.As.Wf.So> buff) {
        // size starts at buff.size(). The result is therefore the list length when neither
        // waterfall cache matches, when no entry qualifies, or when a parse in the outer try
        // fails.
        int size = buff.size();
        try {
            if (UnionAdManagerImpl.rewardWfCache.size() > 0 && UnionAdManagerImpl.rewardWfCache.containsKey(slotId)
                    && UnionAdManagerImpl.rewardWfCache.get(slotId) != null && UnionAdManagerImpl.rewardWfCache.get(slotId).size() > 0) {
                // The reference starts at the cpm of the first rewardWfCache entry for the slot.
                double highest = Double.parseDouble(UnionAdManagerImpl.rewardWfCache.get(slotId).get(0).getCpm());
                try {
                    // biddingCpm starts at 0.0. A bidding value replaces the reference only when
                    // it is higher, and a negative rewardWfCache cpm would be raised to 0.0 by
                    // this comparison.
                    double biddingCpm = 0.0;
                    // With isBiddingJD on and biddable ads present, the first rewardBiddingCache cpm is
                    // preferred over the first rewardBidCache cpm. It replaces the reference only when
                    // higher. A parse failure in this step is caught here and keeps the
                    // rewardWfCache value.
                    if (AdTool.getAdTool().getAdxManager().isBiddingJD()
                            && hasBiddableAds(slotId)) {
                        // hasBidAds and hasNewBidAds test only for entries, not validity, so the
                        // cpm read here may belong to an ad that is no longer valid.
                        if (hasBidAds(slotId)) {
                            biddingCpm = Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getCpm());
                        } else if (hasNewBidAds(slotId)) {
                            biddingCpm = Double.parseDouble(UnionAdManagerImpl.rewardBidCache.get(slotId).get(0).getCpm());
                        }
                    }
                    if (biddingCpm > highest) {
                        highest = biddingCpm;
                    }
                } catch (Exception e) {

                }

                // Example: a reference of 5.0 with buff cpms [8, 6, 5, 3] gives 2, the index of 5.
                // With cpms [3, 8] the result is 0, because the scan stops at the first entry that
                // qualifies.
                for (int i = 0; i < buff.size(); i++) {
                    if (Double.parseDouble(buff.get(i).getCpm()) <= highest) {
                        size = i;
                        break;
                    }
                }
            } else if (UnionAdManagerImpl.fullScreenWfCache.size() > 0 && UnionAdManagerImpl.fullScreenWfCache.containsKey(slotId)
                    && UnionAdManagerImpl.fullScreenWfCache.get(slotId) != null && UnionAdManagerImpl.fullScreenWfCache.get(slotId).size() > 0) {
                // Reached only when rewardWfCache has nothing for the slot but fullScreenWfCache does. The
                // comparison value comes from the first fullScreenCache entry, so when the slot has
                // no fullScreenCache list the lookup throws and the result stays the list size.
                for (int i = 0; i < buff.size(); i++) {
                    if (Double.parseDouble(buff.get(i).getCpm()) <= Double.parseDouble(UnionAdManagerImpl.fullScreenCache.get(slotId).get(0).getCpm())) {
                        size = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return size;
    }

    /**
     * Returns the larger of the first feedCache and first feedAsyncCache cpm values, or 0.0 when
     * neither cache holds a valid ad. The hasValid calls prune first, so index 0 is valid. There
     * is no try here: a cpm that fails to parse throws to the caller.
     */
    public static double getMaxPrice(long slotId) {
        // Both hasValid calls run before any price is read, so this lookup also prunes feedCache
        // and feedAsyncCache for the slot.
        double insert = 0.0;
        double express = 0.0;

        if (hasValidFeedAds(slotId) && UnionAdManagerImpl.feedCache.size() > 0 && UnionAdManagerImpl.feedCache.containsKey(slotId)) {
            if (UnionAdManagerImpl.feedCache.get(slotId) != null && UnionAdManagerImpl.feedCache.get(slotId).size() > 0) {
                // An entry whose getAdInfo() is null leaves that price at 0.0 instead of throwing.
                if (UnionAdManagerImpl.feedCache.get(slotId).get(0).getAdInfo() != null) {
                    insert = Double.parseDouble(UnionAdManagerImpl.feedCache.get(slotId).get(0).getAdInfo().cpm);
                }
            }
        }

        if (hasValidExpressAds(slotId) && UnionAdManagerImpl.feedAsyncCache.size() > 0 && UnionAdManagerImpl.feedAsyncCache.containsKey(slotId)) {
            if (UnionAdManagerImpl.feedAsyncCache.get(slotId) != null && UnionAdManagerImpl.feedAsyncCache.get(slotId).size() > 0) {
                if (UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo() != null) {
                    express = Double.parseDouble(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().cpm);
                }
            }
        }

        // Example: feed 2.5 and express 3.1 give 3.1. On a tie the express value is returned,
        // which equals the feed value.
        if (insert > express) {
            return insert;
        } else {
            return express;
        }
    }

    // Returns the best cached reward cpm, -2 when cached ads existed but none is valid, otherwise -1.
    public static double getCachedMaxPrice(long slotId) {
        // hasData is decided before the hasValid calls below prune the lists. That is what lets -2
        // mean "cached ads existed and all were invalid". The rewardWfCache test looks at the whole
        // map, not just the highest slot. A key mapped to a null list makes size() throw, and the
        // method returns -1.
        try {
            List<UnionRewardVideoAd> buff = new ArrayList<>();
            // These ids are used only to read index 0 after the matching hasValid call, which
            // reads the same ids again itself from the adx manager.
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            boolean hasData = false;

            if ((UnionAdManagerImpl.rewardCache.containsKey(slotId) && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0)
                    || (UnionAdManagerImpl.rewardWfCache.size() > 0)
                    || (UnionAdManagerImpl.rewardCache.containsKey(biddingSlotId) && UnionAdManagerImpl.rewardCache.get(biddingSlotId).size() > 0)
                    || (UnionAdManagerImpl.rewardCache.containsKey(otherSlotId) && UnionAdManagerImpl.rewardCache.get(otherSlotId).size() > 0)
                    || (UnionAdManagerImpl.rewardBidCache.containsKey(slotId) && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0)
                    || (UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId) && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0)) {
                hasData = true;
            }

            // Each hasValid call prunes its list before index 0 is read, so the head is valid at
            // that point. Example: rewardCache for the slot holding [invalid, valid] is pruned to
            // [valid], and that ad joins buff.
            if (hasValidRewardAds(slotId)) {
                buff.add(UnionAdManagerImpl.rewardCache.get(slotId).get(0));
            }
            if (hasValidHighestAds()) {
                buff.add(UnionAdManagerImpl.rewardWfCache.get(highestSlotId).get(0));
            }
            if (hasValidBiddingAds()) {
                buff.add(UnionAdManagerImpl.rewardCache.get(biddingSlotId).get(0));
            }
            if (hasValidOtherAds()) {
                buff.add(UnionAdManagerImpl.rewardCache.get(otherSlotId).get(0));
            }

            // hasValidCachedAds is true when either rewardBiddingCache or rewardBidCache has a valid ad, so each
            // list is checked for entries again before index 0 is read.
            if (hasValidCachedAds(slotId)) {
                if (UnionAdManagerImpl.rewardBidCache.containsKey(slotId) && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                    buff.add(UnionAdManagerImpl.rewardBidCache.get(slotId).get(0));
                }
                if (UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId) && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                    buff.add(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
                }
            }

            if (buff.size() > 0) {
                // Only the entry ComparatorSort puts first is priced; its cpm is parsed as
                // the result.
                Collections.sort(buff, new ComparatorSort());
                // Only the cpm string of the head's AdInfo is parsed. A parse failure is caught
                // and gives -1, not -2.
                com.lannevel.union.sdk.Preominate.AdInfo adInfo = buff.get(0).getAdInfo();
                return Double.parseDouble(adInfo.cpm);
            } else if (hasData) {
                // Example: the slot's rewardCache list holds two expired ads, so hasData is set.
                // hasValidRewardAds then removes both, buff stays empty and -2 is returned. With
                // nothing in any tested list and an empty rewardWfCache, the result is -1.
                return -2;
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Returns the cpm of whichever of the first fullScreenCache and first fullScreenBiddingCache entries
     * ComparatorSort puts first. Returns -1.0 when neither list has a valid ad.
     */
    public static double getFullScreenMaxPrice(long slotId) {

        try {
            List<UnionFullScreenVideoAd> buff = new ArrayList<>();

            // Each hasValid call prunes its list before the head is taken. Unlike
            // getCachedMaxPrice, nothing records whether ads existed beforehand, so there is no -2
            // case.
            if (hasValidFullScreenHighAds(slotId)) {
                buff.add(UnionAdManagerImpl.fullScreenCache.get(slotId).get(0));
            }
            if (hasValidFullScreenBidAds(slotId)) {
                buff.add(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0));
            }

            if (buff.size() > 0) {
                Collections.sort(buff, new ComparatorSort());
                // A cpm that fails to parse is caught, and -1.0 is returned, the same as when
                // there are no ads.
                return Double.parseDouble(buff.get(0).getAdInfo().cpm);
            }
        } catch (Exception e) {
        }

        return -1.0;
    }

    /**
     * Checks run in order and the first match wins. "1": neither biddable nor reward ads. "2":
     * both the bid list and the reward list picked by noValidAds hold only invalid ads. "3": only
     * bid ads, no Bso list, and the first rewardBiddingCache cpm is at or below a positive average cpm.
     * Anything else, including an exception, gives the empty string.
     */
    public static String getBiddingType(long slotId) {
        try {
            // Example for "1": no Bso list and no rewardBiddingCache entries for the slot, and no
            // rewardCache entries under the slot, highest, other or bidding ids.
            if (!hasBiddableAds(slotId) && !hasAnyAds(slotId)) {
                return "1";
            }
            // noValidNewBidAds and noValidAds each need a non-empty list to return true, so "2"
            // requires entries in both families with none valid. Neither method removes anything.
            if (noValidNewBidAds(slotId) && noValidAds(slotId)) {
                return "2";
            }
            // When the Bso list is non-empty, hasBiddableAds looked at rewardBidCache, the inner
            // test below is skipped, and the method falls through to the empty string.
            if (hasBiddableAds(slotId) && !hasAnyAds(slotId)) {
                List<AdSetting.Data.As.Wf.Bso> list = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
                if (list == null || list.size() == 0) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // hasBiddableAds with an empty Bso list means rewardBiddingCache holds entries for the
                    // slot, so index 0 exists here. Example: cpm 3.0 with average 4.5 gives "3";
                    // an average of 0 never does.
                    if (Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getCpm()) <= avgCpm && avgCpm > 0) {
                        return "3";
                    }
                }
            }
            return "";
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns -1 when the isGetHighCpmReward switch is off. Otherwise any full-screen price of
     * zero or more is returned at once, even if a reward ad would price higher, and
     * getCachedMaxPrice decides only when getFullScreenMaxPrice gives -1.0. Example: full screen
     * 1.5 and reward 4.0 give 1.5.
     */
    public static double getHighCpmPrice(long slotId) {

        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmReward()) {
                return -1;
            }
            double fullScreenMax = getFullScreenMaxPrice(slotId);
            if (fullScreenMax >= 0) {
                return fullScreenMax;
            }

            return getCachedMaxPrice(slotId);
        } catch (Exception e) {
        }

        return -1;
    }

    // Returns the best cached interaction cpm, -2 when only invalid ads were found and removed, otherwise -1.
    public static double getHighCpmInsertPrice(long slotId) {
        double price = -1.0;
        try {
            // When the isGetHighCpmInsert switch is off, nothing is pruned and -1.0 is returned.
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmInsert()) {
                return -1.0;
            }
            List<UnionInteractionAd> buff = new ArrayList<>();
            boolean hasValidInteraction = false;
            boolean removedAny = false;

            // The pruning is done inline instead of through hasValidInteractionAds so that
            // removedAny can record a removal. That flag is what separates -2.0 from -1.0.
            if (UnionAdManagerImpl.interactionCache.size() > 0 && UnionAdManagerImpl.interactionCache.containsKey(slotId)
                    && UnionAdManagerImpl.interactionCache.get(slotId) != null && UnionAdManagerImpl.interactionCache.get(slotId).size() > 0) {
                for (int i = UnionAdManagerImpl.interactionCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.interactionCache.get(slotId).get(i).isValid()) {
                        hasValidInteraction = true;
                    } else {
                        UnionEventReporter.reportExpired(UnionAdManagerImpl.interactionCache.get(slotId).get(i));
                        UnionAdManagerImpl.interactionCache.get(slotId).remove(i);
                        removedAny = true;
                    }
                }
            }
            // hasValidInteraction means pruning left at least one entry, and every remaining one
            // passed isValid, so index 0 is valid.
            if (hasValidInteraction) {
                buff.add(UnionAdManagerImpl.interactionCache.get(slotId).get(0));
            }

            boolean hasValidInterstitial = false;
            if (UnionAdManagerImpl.interactionWfCache.size() > 0 && UnionAdManagerImpl.interactionWfCache.containsKey(slotId)
                    && UnionAdManagerImpl.interactionWfCache.get(slotId) != null && UnionAdManagerImpl.interactionWfCache.get(slotId).size() > 0) {
                for (int i = UnionAdManagerImpl.interactionWfCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.interactionWfCache.get(slotId).get(i).isValid()) {
                        hasValidInterstitial = true;
                    } else {
                        UnionEventReporter.reportExpired(UnionAdManagerImpl.interactionWfCache.get(slotId).get(i));
                        UnionAdManagerImpl.interactionWfCache.get(slotId).remove(i);
                        removedAny = true;
                    }
                }
            }
            if (hasValidInterstitial) {
                buff.add(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0));
            }

            // Example: interactionCache holding [invalid] and no interactionWfCache list leave
            // buff empty and removedAny true, giving -2.0. With both lists absent, price stays
            // -1.0. A parse failure is caught before price is assigned, so it also yields -1.0.
            if (buff.size() > 0) {
                Collections.sort(buff, new ComparatorSort());
                com.lannevel.union.sdk.Preominate.AdInfo adInfo = buff.get(0).getAdInfo();
                price = Double.parseDouble(adInfo.cpm);
            } else if (removedAny) {
                return -2.0;
            }
        } catch (Exception e) {
        }

        return price;
    }

    /**
     * There is no try here: an exception from the adx manager reaches the caller, while each
     * getCachedMaxPrice call catches its own. maxPrice starts at -1, so prices of -1, -2 and 3.0
     * give 3.0, but -2 from every slot still gives -1. Each call prunes, so the scan also sweeps
     * every listed slot and the shared ids once per slot.
     */
    public static double getMaxPriceAcrossSlots() {
        List<Long> allSlots = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        double maxPrice = -1;

        for (int i = 0; i < allSlots.size(); i++) {
            double price = getCachedMaxPrice(allSlots.get(i));
            if (price > maxPrice) {
                maxPrice = price;
            }
        }

        return maxPrice;
    }

    /**
     * Looks only in rewardCache, under the given slot id and the highest, other and bidding
     * ids. Entries count whether valid or not.
     */
    private static boolean hasAnyAds(long slotId) {

        try {
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            // The highest id is looked up in rewardCache here, not in rewardWfCache where
            // hasValidHighestAds looks, so an ad held only in rewardWfCache does not count.
            if (UnionAdManagerImpl.rewardCache.containsKey(slotId) && UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                return true;
            } else if (UnionAdManagerImpl.rewardCache.containsKey(highestSlotId) && UnionAdManagerImpl.rewardCache.get(highestSlotId) != null && UnionAdManagerImpl.rewardCache.get(highestSlotId).size() > 0) {
                return true;
            } else if (UnionAdManagerImpl.rewardCache.containsKey(otherSlotId) && UnionAdManagerImpl.rewardCache.get(otherSlotId) != null && UnionAdManagerImpl.rewardCache.get(otherSlotId).size() > 0) {
                return true;
            } else if (UnionAdManagerImpl.rewardCache.containsKey(biddingSlotId) && UnionAdManagerImpl.rewardCache.get(biddingSlotId) != null && UnionAdManagerImpl.rewardCache.get(biddingSlotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only the first non-empty list is examined, in the order slot, highest, other, bidding, all
     * in rewardCache. True means that list holds no valid ad. With no entries in any of them
     * the result is false, so "no ads" and "no valid ads" stay distinct. Nothing is removed here.
     */
    private static boolean noValidAds(long slotId) {
        try {
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            // Example: an empty slot list and a highest list of [invalid, valid] give false, and
            // the other and bidding lists are never examined.
            if (UnionAdManagerImpl.rewardCache.containsKey(slotId) && UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                boolean isValid = true;
                for (int i = UnionAdManagerImpl.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.rewardCache.get(slotId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                return isValid;
            } else if (UnionAdManagerImpl.rewardCache.containsKey(highestSlotId) && UnionAdManagerImpl.rewardCache.get(highestSlotId) != null && UnionAdManagerImpl.rewardCache.get(highestSlotId).size() > 0) {
                boolean isValid = true;
                for (int i = UnionAdManagerImpl.rewardCache.get(highestSlotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.rewardCache.get(highestSlotId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                return isValid;
            } else if (UnionAdManagerImpl.rewardCache.containsKey(otherSlotId) && UnionAdManagerImpl.rewardCache.get(otherSlotId) != null && UnionAdManagerImpl.rewardCache.get(otherSlotId).size() > 0) {
                boolean isValid = true;
                for (int i = UnionAdManagerImpl.rewardCache.get(otherSlotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.rewardCache.get(otherSlotId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                return isValid;
            } else if (UnionAdManagerImpl.rewardCache.containsKey(biddingSlotId) && UnionAdManagerImpl.rewardCache.get(biddingSlotId) != null && UnionAdManagerImpl.rewardCache.get(biddingSlotId).size() > 0) {
                boolean isValid = true;
                for (int i = UnionAdManagerImpl.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.rewardCache.get(biddingSlotId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                return isValid;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Chooses between the reward and full-screen picks by parsed cpm; a tie goes to the
     * reward ad. The result is an empty object when neither exists or a cpm fails to parse.
     */
    public static JSONObject getAdInfoJson(long slotId) {
        JSONObject json = new JSONObject();
        try {
            // Both lookups run before the comparison, so the hasValid calls inside each prune
            // their caches even when the other side wins.
            com.lannevel.union.sdk.Preominate.AdInfo rvAdInfo = getBestAdInfo(slotId);
            com.lannevel.union.sdk.Preominate.AdInfo fsAdInfo = getFullScreenBestAdInfo(slotId);
            com.lannevel.union.sdk.Preominate.AdInfo adInfo = null;
            if (rvAdInfo != null && fsAdInfo != null) {

                // Example: reward "3.5" against full-screen "3.5" picks the reward ad, while "2.0"
                // against "2.4" picks the full-screen ad.
                double highest = Double.parseDouble(rvAdInfo.cpm);
                double second = Double.parseDouble(fsAdInfo.cpm);
                if (highest >= second) {
                    adInfo = rvAdInfo;
                } else {
                    adInfo = fsAdInfo;
                }
            } else if (rvAdInfo != null) {
                adInfo = rvAdInfo;
            } else if (fsAdInfo != null) {
                adInfo = fsAdInfo;
            }
            if (adInfo != null) {
                // cpm is stored as the AdInfo's own string, not the parsed number. A null field
                // leaves its key out, since JSONObject.put with a null value stores nothing.
                json.put("package_name", adInfo.packageName);
                json.put("app_name", adInfo.appName);
                json.put("cpm", adInfo.cpm);
                json.put("source", adInfo.source);
                json.put("act", adInfo.act);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return json;
    }

    /**
     * Scans every slot of rewardCache and keeps going after a match. A null unitId throws at
     * the first entry and the result is false.
     */
    public static boolean hasBlockedAd(String unitId) {
        boolean result = false;
        try {
            if (UnionAdManagerImpl.rewardCache.size() > 0) {
                for (Map.Entry<Long, List<UnionRewardVideoAd>> entry : UnionAdManagerImpl.rewardCache.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            // equals is called on the argument, so an ad with a null unitId simply
                            // fails to match instead of throwing.
                            if (unitId.equals(entry.getValue().get(i).getAdInfo().unitId)) {
                                // The check uses the ad's own slotId field, not the map key the
                                // list is stored under.
                                if (AdTool.getAdTool().getAdxManager().wfIsBf(entry.getValue().get(i).getAdInfo().slotId)) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * There is no try: a cpm that fails to parse throws NumberFormatException to the caller. A
     * negative highest id returns false before the cpm is parsed or the stored flag is read.
     */
    public static boolean checkHighUser(String cpm) {

        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (highestSlotId < 0) {
            return false;
        }
        long hmpc = AdTool.getAdTool().getAdxManager().getHmpc();
        double cpmNum = Double.parseDouble(cpm);
        // Example: hmpc 10 with cpm "12.5" stores isHUser true, while cpm "8" stores nothing and
        // leaves any earlier true in place. This method writes only true to the flag.
        if (cpmNum >= hmpc) {
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }
        // UnionAdManagerImpl.highUser is reloaded from preferences on every call, so it also reflects a flag
        // stored by earlier calls.
        UnionAdManagerImpl.highUser = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).
                getBoolean("isHUser", false);
        if (!UnionAdManagerImpl.highUser) {
            return false;
        }

        // A high user still gets false when the highest slot holds more than one entry in
        // rewardWfCache or fullScreenWfCache; one entry or none passes.
        if (UnionAdManagerImpl.rewardWfCache.containsKey(highestSlotId) && UnionAdManagerImpl.rewardWfCache.get(highestSlotId) != null && UnionAdManagerImpl.rewardWfCache.get(highestSlotId).size() > 1) {
            return false;
        } else if (UnionAdManagerImpl.fullScreenWfCache.containsKey(highestSlotId) && UnionAdManagerImpl.fullScreenWfCache.get(highestSlotId) != null && UnionAdManagerImpl.fullScreenWfCache.get(highestSlotId).size() > 1) {
            return false;
        }

        return true;
    }

    // Keeps the prices of the most recent showCount entries.
    public static void recordPrice(String cpm) {
        // recordedPriceCount is bumped on every call, even when showCount is zero or less, and before the
        // cpm is parsed. Example with showCount 3: prices 5, 6, 7, 8 leave 6, 7, 8. In the second
        // branch the oldest price is removed before the new one is parsed, so a cpm that fails to
        // parse leaves the history one shorter.
        try {
            UnionAdManagerImpl.recordedPriceCount++;
            int historyCount = AdTool.getAdTool().getAdxManager().getShowCount();
            if (historyCount <= 0) {
                return;
            }
            // cpmList works as a first-in, first-out window: new prices go to the end, and the
            // oldest sits at index 0.
            if (UnionAdManagerImpl.cpmList.size() < historyCount) {
                UnionAdManagerImpl.cpmList.add(Double.parseDouble(cpm));
            } else {
                // Only one price is dropped per call. If showCount falls below the current size,
                // the list does not shrink: with size 5 and showCount 3, a call leaves size 5.
                UnionAdManagerImpl.cpmList.remove(0);
                UnionAdManagerImpl.cpmList.add(Double.parseDouble(cpm));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * With a non-empty Bso list only rewardBidCache counts; without one only rewardBiddingCache counts. Validity
     * is not checked and nothing is removed.
     */
    public static boolean hasBiddableAds(long slotId) {

        try {
            // Example: a non-empty Bso list with entries only in rewardBiddingCache gives false.
            // An empty Bso list with entries only in rewardBidCache also gives false.
            List<AdSetting.Data.As.Wf.Bso> list = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (list != null && list.size() != 0) {

                if (UnionAdManagerImpl.rewardBidCache.containsKey(slotId) && UnionAdManagerImpl.rewardBidCache.get(slotId) != null && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                    return true;
                }
            } else if (UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId) && UnionAdManagerImpl.rewardBiddingCache.get(slotId) != null && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Keyed by the bidding slot id, it prunes and checks that id's fullScreenCache list. A negative
     * id returns false before the cache is touched.
     */
    public static boolean hasValidBiddingFullScreenAds() {
        // getBiddingSlotId is read outside the try, so an exception from the adx manager reaches
        // the caller instead of giving false.
        long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if (slotId < 0) {
            return false;
        }
        boolean isValid = false;
        try {
            if (UnionAdManagerImpl.fullScreenCache.size() > 0 && UnionAdManagerImpl.fullScreenCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.fullScreenCache.get(slotId) != null && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0) {
                    for (int i = UnionAdManagerImpl.fullScreenCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.fullScreenCache.get(slotId).get(i).isValid()) {
                            isValid = true;
                        } else {
                            UnionEventReporter.reportExpired(UnionAdManagerImpl.fullScreenCache.get(slotId).get(i));
                            UnionAdManagerImpl.fullScreenCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * Entry check only: true when rewardBiddingCache holds a non-empty list for the slot, whether
     * valid or not. getInsertPosition uses it to prefer that list's first cpm.
     */
    private static boolean hasBidAds(long slotId) {
        try {

            if (UnionAdManagerImpl.rewardBiddingCache.size() > 0 && UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardBiddingCache.get(slotId) != null && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Picks rewardBiddingCache when there is no Bso list and rewardBidCache otherwise. True only when that list
     * has entries and none is valid; an empty or absent list gives false. Nothing is removed.
     */
    private static boolean noValidNewBidAds(long slotId) {
        try {

            // Example: no Bso list and a rewardBiddingCache of [invalid, invalid] give true, while
            // [invalid, valid] gives false. The walk visits every entry even after a valid one is
            // found.
            List<AdSetting.Data.As.Wf.Bso> list = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (list == null || list.size() == 0) {
                if (UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId) && UnionAdManagerImpl.rewardBiddingCache.get(slotId) != null && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                    boolean isValid = true;
                    for (int i = UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(i).isValid()) {
                            isValid = false;
                        }
                    }
                    return isValid;
                }
            } else if (UnionAdManagerImpl.rewardBidCache.containsKey(slotId) && UnionAdManagerImpl.rewardBidCache.get(slotId) != null && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                boolean isValid = true;
                for (int i = UnionAdManagerImpl.rewardBidCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (UnionAdManagerImpl.rewardBidCache.get(slotId).get(i).isValid()) {
                        isValid = false;
                    }
                }
                return isValid;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same entry-only check as hasBidAds, over rewardBidCache. getInsertPosition consults it only
     * when hasBidAds is false.
     */
    private static boolean hasNewBidAds(long slotId) {
        try {

            if (UnionAdManagerImpl.rewardBidCache.size() > 0 && UnionAdManagerImpl.rewardBidCache.containsKey(slotId)) {
                if (UnionAdManagerImpl.rewardBidCache.get(slotId) != null && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Gathers the first entry of each reward source and returns the adInfo ComparatorSort puts
     * first, or null. The slot's own rewardCache entry is added without a validity check.
     * rewardBidCache and rewardBiddingCache have only their first entry checked and are not pruned. The highest,
     * bidding and other sources are pruned by their hasValid calls.
     */
    public static com.lannevel.union.sdk.Preominate.AdInfo getBestAdInfo(long slotId) {
        try {
            List<UnionRewardVideoAd> buff = new ArrayList<>();

            // The slot's own head is added even if it has expired, so an expired ad can win the
            // sort here, whereas getCachedMaxPrice prunes that list first.
            if (UnionAdManagerImpl.rewardCache.get(slotId) != null && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                buff.add(UnionAdManagerImpl.rewardCache.get(slotId).get(0));
            }
            if (hasValidHighestAds()) {
                long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                buff.add(UnionAdManagerImpl.rewardWfCache.get(highestSlotId).get(0));
            }
            if (hasValidBiddingAds()) {
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                buff.add(UnionAdManagerImpl.rewardCache.get(biddingSlotId).get(0));
            }
            if (hasValidOtherAds()) {
                long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                buff.add(UnionAdManagerImpl.rewardCache.get(otherSlotId).get(0));
            }

            // Only index 0 is tested for validity. A list with an invalid head and valid later
            // entries contributes nothing to buff.
            if (UnionAdManagerImpl.rewardBidCache.size() > 0 && UnionAdManagerImpl.rewardBidCache.get(slotId) != null && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0 &&
                    UnionAdManagerImpl.rewardBidCache.get(slotId).get(0).isValid()) {
                buff.add(UnionAdManagerImpl.rewardBidCache.get(slotId).get(0));
            }
            if (UnionAdManagerImpl.rewardBiddingCache.size() > 0 && UnionAdManagerImpl.rewardBiddingCache.get(slotId) != null && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0 &&
                    UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).isValid()) {
                buff.add(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
            }

            // Any exception, including one raised inside a hasValid call or the sort, turns the
            // whole result into null, even when buff already held entries.
            if (buff.size() > 0) {
                Collections.sort(buff, new ComparatorSort());
                return buff.get(0).getAdInfo();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Mirrors getFullScreenMaxPrice but returns the head's AdInfo instead of a parsed cpm, so an
     * unparsable cpm does not fail here. getAdInfoJson parses it later.
     */
    private static com.lannevel.union.sdk.Preominate.AdInfo getFullScreenBestAdInfo(long slotId) {

        try {
            List<UnionFullScreenVideoAd> buff = new ArrayList<>();

            if (hasValidFullScreenHighAds(slotId)) {
                buff.add(UnionAdManagerImpl.fullScreenCache.get(slotId).get(0));
            }
            if (hasValidFullScreenBidAds(slotId)) {
                buff.add(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0));
            }

            if (buff.size() > 0) {
                Collections.sort(buff, new ComparatorSort());
                return buff.get(0).getAdInfo();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }


}
