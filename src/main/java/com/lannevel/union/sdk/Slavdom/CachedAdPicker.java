/*
 * Chooses the ad to serve for a slot id across banner, interstitial, splash, feed, full-screen and
 * reward formats, reading and changing static pools kept in BannerAdLoader and UnionAdManagerImpl.
 * The banner, interstitial, splash and feed pickers copy a first and a second pool into a local
 * list and sort it with ComparatorSort. They report each first-pool entry through BidNotifier or a
 * per-source adapter, and may drop the head of the second pool before returning the top ad. The
 * full-screen and reward pickers instead weigh the head of a bidding pool against a
 * caller-supplied ad, or against the average price from AdxManager when none is given, and return
 * a map keyed by WIN and LOSS. Every method swallows exceptions, and the pickers then fall back to
 * a result with no price comparison.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.Date.BannerAdLoader;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one ad per slot id from two pools, which are merged and ordered by ComparatorSort.
 * Index 0 after the sort is the top candidate. Every entry of the first pool is then reported
 * through BidNotifier, against either the top ad or the runner-up.
 */
public final class CachedAdPicker
{
    /**
     * Map keys for the results of the full-screen and reward methods. "win" holds the ad handed
     * back, and "loss" holds the ad it was measured against.
     */
    public static String LOSS = "loss";
    /**
     * Neither key is final, so assigning a new value to either changes the keys that later calls
     * write into their result maps.
     */
    public static String WIN = "win";

    /**
     * Returns the top banner for slotId, or null. If the first pool has no entries, the top ad is
     * returned without any reports.
     */
    public static UnionBannerAd pickBannerAd(long slotId)
    {
        // A fresh list per call that holds the same ad objects as the pools, so a wfSwitch or
        // price change made on an ad is seen through both.
        List<UnionBannerAd> candidates = new ArrayList();
        try {
            candidates.clear();
            // Ranks are refreshed only for the first pool, and only when its validity check
            // passes; the second pool is merged without a refresh.
            if (AdCacheHelper.hasValidBannerAds(slotId)) {
                AdCacheHelper.updateBannerRanks(slotId);
                // addAll copies the references into the local list, so sorting the candidates
                // never reorders bsoCache itself, and its stored head can differ from the sorted
                // top.
                candidates.addAll(BannerAdLoader.bsoCache.get(slotId));
            }

            if (AdCacheHelper.hasValidBannerWfAds(slotId)) {
                candidates.addAll(BannerAdLoader.wfCache.get(slotId));
            }

            // If a merge step or the sort throws, the catch drops the exception and the rest of
            // the method runs on whatever the list holds by then, possibly only the first pool or
            // an unsorted list.
            Collections.sort(candidates, new ComparatorSort());
        } catch (Exception exception) {
        }

        try {
            if (candidates.size() > 0) {
                UnionBannerAd runnerUp = candidates.get(0);

                // The runner-up when there are two or more candidates. With a single candidate it
                // is the top ad itself.
                if (candidates.size() >= 2) runnerUp = candidates.get(1);
                // The first pool is tested through the map, not through the merged list. For
                // example, take a first pool [A, B], a second pool [W] and a sort that yields A,
                // W, B, so the branch with a non-empty second pool runs. If A's wfSwitch is "2",
                // notifyWin gets W for index 0 and notifyLoss gets index 1 with A. Otherwise both
                // indexes go to notifyLoss with A. A is then returned, after W is removed if A's
                // wfSwitch is "1".
                if (BannerAdLoader.bsoCache.containsKey(slotId) && BannerAdLoader.bsoCache.get(slotId)!=null && BannerAdLoader.bsoCache.get(slotId).size() > 0){

                    // With entries in the second pool, the ranking alone decides. Otherwise the
                    // top of the first pool must beat the positive average from AdxManager. An
                    // average of 0 or below always leads to the null return.
                    if (BannerAdLoader.wfCache.get(slotId) != null && BannerAdLoader.wfCache.get(slotId).size() != 0) {
                        // The loop covers only the first pool's size, and the positions it reports
                        // are first-pool indexes, not indexes in the merged list.
                        for (int i=0; i<BannerAdLoader.bsoCache.get(slotId).size(); i++){
                            // Only index 0, and only when the top ad's wfSwitch is "2", is reported
                            // against the runner-up. Every other index is reported against the top
                            // ad.
                            if (i == 0 && "2".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                                // notifyWin takes no index, only the slot and the runner-up, so
                                // index 0 is the only position ever reported this way.
                                BidNotifier.notifyWin(slotId, runnerUp);
                            } else {
                                BidNotifier.notifyLoss(slotId, i, candidates.get(0));
                            }
                        }
                    } else {
                        // The average is fetched only when the second pool is missing or empty, so
                        // at that point the merged list holds only first-pool ads.
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // A getCpm value that does not parse throws here. The catch then sends
                        // control to the fallback below, which returns the top ad with no reports.
                        if (Double.parseDouble(BannerAdLoader.bsoCache.get(slotId).get(0).getCpm()) > avgCpm && avgCpm > 0) {

                            // The price test above reads index 0 of the first pool as stored, not
                            // the sorted top of the merged list. For example, a price "6" against
                            // an average of 4.0 passes, while "3" against 4.0 takes the loss
                            // branch.
                            for (int i=0; i<BannerAdLoader.bsoCache.get(slotId).size(); i++){
                                // continue keeps index 0 from also getting a loss report.
                                if (i == 0) { BidNotifier.notifyWin(slotId, runnerUp); continue; }
                                BidNotifier.notifyLoss(slotId, i, BannerAdLoader.bsoCache.get(slotId).get(0));
                            }
                        } else {
                            // Top bid does not beat the average price: nothing is returned
                            for (int i=0; i<BannerAdLoader.bsoCache.get(slotId).size(); i++){
                                // Here index 0 is reported too, against the first-pool head, which
                                // is that same entry.
                                BidNotifier.notifyLoss(slotId, i, BannerAdLoader.bsoCache.get(slotId).get(0));
                            }

                            // Returning here skips the second-pool removal below, so this method
                            // changes neither pool on this path.
                            return null;
                        }

                    }



                    // A top ad with wfSwitch "1" drops the first entry of the second pool, so the
                    // next call no longer merges it.
                    if ("1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                        // Removal is by position: the head of the stored second pool goes,
                        // whichever ad it is.
                        if ((BannerAdLoader.wfCache.containsKey(slotId)) && (BannerAdLoader.wfCache.get(slotId)!=null) && (BannerAdLoader.wfCache.get(slotId).size() > 0)) {
                            BannerAdLoader.wfCache.get(slotId).remove(0);
                        }
                    }
                    // The returned ad is not removed from the first pool by this method.
                    return candidates.get(0);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

            // Fallback, reached when the first pool is empty or a step above threw. It applies the
            // same removal and returns the top candidate without comparing prices.
            if (candidates.size() > 0 && "1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                if ((BannerAdLoader.wfCache.containsKey(slotId)) && (BannerAdLoader.wfCache.get(slotId)!=null) && (BannerAdLoader.wfCache.get(slotId).size() > 0)) {
                    BannerAdLoader.wfCache.get(slotId).remove(0);
                }
            }
            // With nothing merged, null is returned.
            if (candidates.size() > 0) {
                return candidates.get(0);
            }
            return null;


    }

    /**
     * Same selection as the banner method, over the pools interactionWfCache and interactionCache.
     */
    public static UnionInteractionAd pickInteractionAd(long slotId)
    {
        List<UnionInteractionAd> candidates = new ArrayList();
        try {
            candidates.clear();
            // Here the first pool is interactionWfCache, guarded by hasValidInterstitialAds and
            // rank-refreshed, while interactionCache is the second pool and gets no refresh.
            if (AdCacheHelper.hasValidInterstitialAds(slotId)) {
                AdCacheHelper.updateInterstitialRanks(slotId);
                candidates.addAll(UnionAdManagerImpl.interactionWfCache.get(slotId));
            }

            if (AdCacheHelper.hasValidInteractionAds(slotId)) {
                candidates.addAll(UnionAdManagerImpl.interactionCache.get(slotId));
            }

            Collections.sort(candidates, new ComparatorSort());
        } catch (Exception exception) {
        }

        try {
            if (candidates.size() > 0) {
                UnionInteractionAd runnerUp = candidates.get(0);
                if (candidates.size() >= 2) runnerUp =  candidates.get(1);
                // The three outcomes match the banner method: ranking alone when interactionCache
                // has entries, otherwise the average-price test on the head of interactionWfCache.
                if (UnionAdManagerImpl.interactionWfCache.containsKey(slotId) && UnionAdManagerImpl.interactionWfCache.get(slotId)!=null && (UnionAdManagerImpl.interactionWfCache.get(slotId).size() > 0)){

                    if (UnionAdManagerImpl.interactionCache.get(slotId) != null && UnionAdManagerImpl.interactionCache.get(slotId).size() != 0) {
                        for (int i=0; i<UnionAdManagerImpl.interactionWfCache.get(slotId).size(); i++){
                            if (i == 0 && "2".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                                BidNotifier.notifyWin(slotId, runnerUp);
                            } else {
                                BidNotifier.notifyLoss(slotId, i, candidates.get(0));
                            }
                        }

                    } else {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // A cpm that does not parse, or a null one, throws and sends control to
                        // the fallback, which returns the top ad with no price check.
                        if (Double.parseDouble(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getCpm()) > avgCpm && avgCpm > 0) {

                            for (int i=0; i<UnionAdManagerImpl.interactionWfCache.get(slotId).size(); i++){
                                if (i == 0) { BidNotifier.notifyWin(slotId, runnerUp); continue; }
                                BidNotifier.notifyLoss(slotId, i, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0));
                            }
                        } else {
                            // Top bid does not beat the average price: nothing is returned
                            for (int i=0; i<UnionAdManagerImpl.interactionWfCache.get(slotId).size(); i++){
                                BidNotifier.notifyLoss(slotId, i, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0));
                            }

                            // This method changes neither pool on this path.
                            return null;
                        }
                    }



                    if ("1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                        if ((UnionAdManagerImpl.interactionCache.containsKey(slotId)) && (UnionAdManagerImpl.interactionCache.get(slotId)!=null) && (UnionAdManagerImpl.interactionCache.get(slotId).size() > 0)) {
                            // The entry removed is the head of interactionCache, the second pool.
                            UnionAdManagerImpl.interactionCache.get(slotId).remove(0);
                        }
                    }
                    return candidates.get(0);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

            // The fallback, reached when interactionWfCache is empty or a step threw, removes the
            // head of interactionCache when the top ad's wfSwitch is "1".
            if (candidates.size() > 0 && "1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                if ((UnionAdManagerImpl.interactionCache.containsKey(slotId)) && (UnionAdManagerImpl.interactionCache.get(slotId)!=null) && (UnionAdManagerImpl.interactionCache.get(slotId).size() > 0)) {
                    UnionAdManagerImpl.interactionCache.get(slotId).remove(0);
                }
            }
            // An empty merged list gives null.
            if (candidates.size() > 0) {
                return candidates.get(0);
            }
            return null;

    }

    /**
     * Returns the top splash ad for slotId. When isSkip is true, the method always returns null,
     * because the final return also requires !isSkip. Only the reports and the price change happen
     * in that case.
     */
    public static UnionSplashAd pickSplashAd(long slotId, boolean isSkip) {
        List<UnionSplashAd> candidates = new ArrayList();
        // The lone candidate's own price, put back once its raised price has been reported.
        String lonePrice = null;
        try {
            // No rank refresh runs here, unlike the banner, interstitial and feed pickers;
            // splashCache is the first pool and splashWfCache the second.
            if (AdCacheHelper.hasValidSplashAds(slotId)) {
                candidates.addAll(UnionAdManagerImpl.splashCache.get(slotId));
            }
            if (AdCacheHelper.hasValidSplashWfAds(slotId)) {
                candidates.addAll(UnionAdManagerImpl.splashWfCache.get(slotId));
            }
            // If a merge or the sort throws, the catch lets the method go on with whatever the
            // list holds.
            Collections.sort(candidates, new ComparatorSort());
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            // The skip path only reports losses and never reaches a return inside the try, so
            // control always runs on to the price restore and the null return below.
            if(isSkip){
                // An empty list throws here. The exception is caught and null is returned.
                UnionSplashAd topAd = candidates.get(0);

                // A lone candidate has its price raised by 30%
                if(candidates.size()==1){
                    // The raised price is written on the ad object for the reports below, then the
                    // stored price is put back. For example, "10" is reported as "13.0".
                    lonePrice = topAd.getAdInfo().cpm;
                    // lonePrice is stored before the parse, so a price that does not parse is
                    // still written back unchanged by the restore below.
                    topAd.getAdInfo().cpm = (Double.parseDouble(topAd.getAdInfo().cpm)*1.3)+"";
                }

                // Each first-pool entry is passed to the handler that matches its source tag.
                // Entries with a tag not listed get no report.
                for (int i=0; i<UnionAdManagerImpl.splashCache.get(slotId).size(); i++){
                    // Every first-pool entry is passed as the loser with topAd as the winner
                    // argument, including an entry that is topAd itself; with a lone candidate,
                    // the ad object carries the raised price during these calls.
                    if ("gdt".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }else if ("tt".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }else if ("ks".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }else if ("ssp".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }else if ("op".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }else if ("noah".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }else if ("smb".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                        com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(slotId, topAd, UnionAdManagerImpl.splashCache.get(slotId).get(i));
                    }
                }
            }else{
                // With an empty merged list, the non-skip path falls through to the final null
                // return.
                if (candidates.size() > 0) {

                    UnionSplashAd runnerUp = candidates.get(0);
                    if (candidates.size() >= 2) runnerUp =  candidates.get(1);

                    // Only entries of the first pool are reported. Second-pool entries take part
                    // in the ranking but get no call of their own.
                    for (int i=0; i<UnionAdManagerImpl.splashCache.get(slotId).size(); i++){

                        // At index 0 with wfSwitch "2", the handler is called with the entry first
                        // and the runner-up second. This is the reverse of the argument order used
                        // for the other indexes.
                        if (i == 0 && "2".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                            // Source tags are compared case-sensitively with equals; a null source
                            // matches none and gets no call.
                            if ("gdt".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }else if ("tt".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }else if ("ks".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }else if ("ssp".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }else if ("op".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }else if ("noah".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.NoahAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }else if ("smb".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                                com.lannevel.union.sdk.O00000o0.SmbAdapter.sendWinNotice(slotId, UnionAdManagerImpl.splashCache.get(slotId).get(i), runnerUp);
                            }
                            // continue gives index 0 the win call only, with no loss call.
                            continue;
                        }

                        // Loss calls pass the top candidate first and the reported entry second,
                        // the same order as on the skip path.
                        if ("gdt".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }else if ("tt".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }else if ("ks".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }else if ("ssp".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }else if ("op".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }else if ("noah".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }else if ("smb".equals(UnionAdManagerImpl.splashCache.get(slotId).get(i).getAdInfo().source)) {
                            com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(slotId, candidates.get(0), UnionAdManagerImpl.splashCache.get(slotId).get(i));
                        }
                    }

                    String price = (candidates.get(0)).getAdInfo().cpm;
                    String ad = (candidates.get(0)).getAdInfo().source;


                    // The first pool is emptied after each non-skip pick, so the next call starts
                    // only from entries added later.
                    if(UnionAdManagerImpl.splashCache.containsKey(slotId)){
                        // The clear runs after all reports, so the loop above still saw every
                        // entry, and the ad returned is held by the local list, so clearing the
                        // pool does not change what is handed back.
                        UnionAdManagerImpl.splashCache.get(slotId).clear();
                    }
                    // As in the other pickers, wfSwitch "1" on the top ad removes the head of the
                    // second pool by position.
                    if ("1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                        if ((UnionAdManagerImpl.splashWfCache.containsKey(slotId)) && (UnionAdManagerImpl.splashWfCache.get(slotId)!=null) && (UnionAdManagerImpl.splashWfCache.get(slotId).size() > 0)) {
                            UnionAdManagerImpl.splashWfCache.get(slotId).remove(0);
                        }
                    }
                    return candidates.get(0);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
        // Only the skip path sets lonePrice; this restore runs after its reports and before any
        // return.
        if (lonePrice != null) {
            candidates.get(0).getAdInfo().cpm = lonePrice;
        }
        // On the non-skip path this is reached with candidates only after an exception, since
        // every successful non-skip pick returns inside the try.
        if (candidates.size() > 0 && !isSkip) {
            if ("1".equals((candidates.get(0)).getAdInfo().wfSwitch) && UnionAdManagerImpl.splashWfCache.get(slotId) != null) {
                // Removal here is by object, not by position: the first element of splashWfCache
                // equal to this ad is taken out, and nothing happens if none is.
                UnionAdManagerImpl.splashWfCache.get(slotId).remove(candidates.get(0));
            }
            return candidates.get(0);
        }
        return null;
    }

    /**
     * Compares the first fullScreenBiddingCache entry for slotId against wfAd by their cpm prices. If it wins, the
     * result maps "win" to it and "loss" to the runner-up or to wfAd. If it does not win, the map
     * holds only "win" mapped to wfAd, which may be null, and no "loss" key.
     */
    public static Map<String, UnionFullScreenVideoAd> pickFullScreenAd(long slotId, UnionFullScreenVideoAd wfAd) {
        Map<String, UnionFullScreenVideoAd> result = new HashMap();
        // Defaults to wfAd, and is replaced only by the second bidding entry when that entry
        // out-prices the comparison price.
        UnionFullScreenVideoAd lossAd = wfAd;
        try {
            // fullScreenBiddingCache is the only pool read here.
            if (AdCacheHelper.hasValidFullScreenBidAds(slotId)) {
                // A price on either ad that does not parse throws in the test below, and the
                // method then ends with only "win" mapped to wfAd.
                AdCacheHelper.updateFullScreenBidRanks(slotId);
                // A null wfAd skips this branch, and the average price test below is used instead.
                if((wfAd!=null)&&UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0)!=null&&Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm) > Double.parseDouble(wfAd.getAdInfo().cpm)){
                    String wfCpm = wfAd.getAdInfo().cpm;
                    // The losing ad is the second entry when it beats the given ad, otherwise the given ad
                    if(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size()>=2){
                        // For example, with head "8" against wfAd "5", a second entry "6" beats 5
                        // and becomes the loss ad, while a second entry "4" leaves wfAd as the
                        // loss ad.
                        if((Double.parseDouble(wfCpm)<(Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(1).getAdInfo().cpm)))){
                            lossAd = UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(1);
                        }
                    }
                    if(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo()!=null){
                        // Starts at 1 so the winner is not reported against itself.
                        for (int i=1; i<UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size(); i++) {
                            BidNotifier.notifyLoss(slotId, i, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0));
                        }
                    }

                    // The winner is marked "2". The other methods in this class use that mark to
                    // report index 0 against the runner-up.
                    UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";
                    // The winner stays in fullScreenBiddingCache; this method removes no entry.
                    result.put(WIN,UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0));
                    result.put(LOSS,lossAd);
                    return result;



                }else{
                    // Reached both when wfAd is null and when wfAd is given but the head does not
                    // beat it; in the second case the test below always fails, because it requires
                    // a null wfAd.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // Used only when no wfAd is given. For example, with an average of 3.0 a top
                    // price of "4.5" wins, while an average of 0 never lets it win.
                    if((wfAd==null)&&(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0)!=null)&&(Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm) > avgCpm)&&avgCpm>0){

                        // For example, with an average of 3.0, head "4.5" and a second entry
                        // "3.5", the second entry becomes the loss ad; with a second entry "2",
                        // "loss" stays null.
                        if(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size()>=2){
                            // The runner-up becomes the loss ad only if it beats the average.
                            // Otherwise "loss" maps to wfAd, which is null here.
                            if((avgCpm<(Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(1).getAdInfo().cpm)))){
                                lossAd = UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(1);
                            }
                        }

                        for (int i=1; i<UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size(); i++) {
                            // Positions 1 and up are reported against the head, and the head gets
                            // no report of its own.
                            BidNotifier.notifyLoss(slotId,i,UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0));
                        }

                        UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";
                        result.put(WIN,UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0));
                        // lossAd may still be null here, so "loss" is present as a key with a null
                        // value, unlike the fallback, where the key is absent.
                        result.put(LOSS,lossAd);
                        return result;

                    }else{
                        // Starts at 0, so every entry, including the top one, is reported against
                        // wfAd. wfAd may be null here.
                        for (int i=0; i<UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).size(); i++) {
                            // For example, head "4" against wfAd "5" lands here: every entry from
                            // index 0 is reported against wfAd, and the method returns only "win"
                            // mapped to wfAd.
                            BidNotifier.notifyLoss(slotId,i,wfAd);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Reached after the loss loop, after any exception, and when hasValidFullScreenBidAds
        // fails; a get of "loss" on this map returns null.
        result.put(WIN,wfAd);
        return result;
    }

    /**
     * Same outcome shape as the full-screen method, over the pools rewardBidCache and rewardBiddingCache, with an
     * optional lowest-price floor.
     */
    public static Map<String, UnionRewardVideoAd> pickRewardAd(long slotId, UnionRewardVideoAd wfAd) {
        Map<String, UnionRewardVideoAd> result = new HashMap();
        try {
            // hasValidCachedAds gates both the merge and the comparison; when it fails, the result
            // maps only "win" to wfAd and this method changes no pool.
            if (AdCacheHelper.hasValidCachedAds(slotId)) {
                // Move newly loaded ads into the sorted candidate list
                if( (UnionAdManagerImpl.rewardBidCache.containsKey(slotId)) && (UnionAdManagerImpl.rewardBidCache.get(slotId)!=null) && (UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0)){
                    // A copy is needed because the source list is cleared below. Storing the
                    // source list itself would empty the merged pool as well.
                    ArrayList list = new ArrayList(UnionAdManagerImpl.rewardBidCache.get(slotId));
                    // Merged entries are appended with no duplicate check.
                    if((UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId)) && (UnionAdManagerImpl.rewardBiddingCache.get(slotId)!=null)){
                        UnionAdManagerImpl.rewardBiddingCache.get(slotId).addAll(list);
                    }else{
                        // With no list yet, the copy itself becomes the merged pool for slotId.
                        UnionAdManagerImpl.rewardBiddingCache.put(slotId,list);
                    }
                    // The merged pool is re-sorted after every merge, so index 0 stays the top
                    // entry across calls.
                    Collections.sort(UnionAdManagerImpl.rewardBiddingCache.get(slotId), new ComparatorSort());
                    // Clearing the source after the merge keeps a later call from appending the
                    // same entries again.
                    UnionAdManagerImpl.rewardBidCache.get(slotId).clear();
                }
                // If rewardBiddingCache has no list for slotId, or the list is empty, reading its
                // head in the test below throws, and the result maps only "win" to wfAd.
                AdCacheHelper.updateBidRanks(slotId);
                // The pool ad is read through getCpm, but wfAd's price is read through cpm.
                if((wfAd!=null)&&UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0)!=null&&Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getCpm()) > Double.parseDouble(wfAd.getAdInfo().cpm)){

                    // The floor starts as wfAd's price and is swapped for the lowest price only
                    // when that price applies.
                    double floorCpm = Double.parseDouble(wfAd.getAdInfo().cpm);
                    boolean beatsFloor = false;
                    // With a lowest price above 1, the top ad has to beat that lowest price to win
                    if("1".equals(wfAd.getCpm())){
                        // getLowestCpm returns an int, compared here against the head's double
                        // price. For example, with lowestCpm 5, a head "9" beats it and the floor
                        // becomes 5.0. With lowestCpm 1 or less, beatsFloor stays false even
                        // though the head beat wfAd.
                        final int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);
                        if(lowestCpm > 1 && Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getCpm()) > lowestCpm){
                            beatsFloor = true;
                            floorCpm = lowestCpm;
                        }
                    }else {
                        // Any other getCpm value, null included, lets the head win just by beating
                        // wfAd.
                        beatsFloor = true;
                    }

                    UnionRewardVideoAd lossAd = wfAd;
                    // For example, with wfAd's adInfo cpm at "3", a floor of 5 and a second entry
                    // "6", the loss ad is that entry; a second entry "4" keeps wfAd, since 4 beats
                    // 3 but not 5.
                    if(UnionAdManagerImpl.rewardBiddingCache.get(slotId).size()>=2){
                        // The runner-up must beat the floor, which is either wfAd's price or the
                        // lowest price chosen above.
                        if((floorCpm<(Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(1).getAdInfo().cpm)))){
                            lossAd = UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(1);
                        }
                    }
                    if(beatsFloor){

                        if(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo()!=null){
                            // Both fields are set on the winner before the other entries are
                            // reported against it.
                            UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().fromOtherSlot = true;
                            UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().servedSlotId = slotId;
                            for (int i=1; i<UnionAdManagerImpl.rewardBiddingCache.get(slotId).size(); i++) {
                                BidNotifier.notifyLoss(slotId,i,UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
                            }
                        }

                        UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";
                        result.put(WIN,UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
                        result.put(LOSS,lossAd);
                        return result;
                    }else{
                        // Starts at 0, so the head is reported against wfAd as well, and the
                        // method then returns only "win" mapped to wfAd.
                        for (int i=0; i<UnionAdManagerImpl.rewardBiddingCache.get(slotId).size(); i++) {
                            BidNotifier.notifyLoss(slotId,i,wfAd);
                        }
                    }
                }else{
                    // The average is fetched whether or not wfAd is null; with a non-null wfAd the
                    // test below always fails.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);

                    // Used only when wfAd is null. The average must be positive and below the top
                    // price. "loss" then maps to null.
                    if((wfAd==null)&&UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0)!=null&&Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getCpm()) > avgCpm&&avgCpm>0){

                        // The merged pool's head is the winner, and only positions 1 and up are
                        // reported.
                        for (int i=1; i<UnionAdManagerImpl.rewardBiddingCache.get(slotId).size(); i++) {
                            BidNotifier.notifyLoss(slotId,i,UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
                        }

                        UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";
                        result.put(WIN,UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
                        // wfAd is null on this path, so "loss" is a present key with a null value.
                        result.put(LOSS,wfAd);
                        return result;
                    }else{
                        for (int i=0; i<UnionAdManagerImpl.rewardBiddingCache.get(slotId).size(); i++) {
                            BidNotifier.notifyLoss(slotId,i,wfAd);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Merged entries stay in rewardBiddingCache after every outcome; this method never removes
        // from it.
        result.put(WIN,wfAd);
        return result;

    }

    /**
     * Returns the top feed ad for slotId, or null. It uses the same rules as the banner method, over
     * the pools feedAsyncCache and feedCache.
     */
    public static UnionFeedAd pickFeedAd(long slotId) {
        List<UnionFeedAd> candidates = new ArrayList();
        try {
            candidates.clear();
            // Here feedAsyncCache is the first pool, guarded by hasValidExpressAds and
            // rank-refreshed, and feedCache is the second.
            if (AdCacheHelper.hasValidExpressAds(slotId)) {
                AdCacheHelper.updateFeedRanks(slotId);
                candidates.addAll(UnionAdManagerImpl.feedAsyncCache.get(slotId));
            }
            if (AdCacheHelper.hasValidFeedAds(slotId)) {
                candidates.addAll(UnionAdManagerImpl.feedCache.get(slotId));
            }
            // Sorting the local copy leaves feedAsyncCache in its stored order, which is the order
            // the loops below report by.
            Collections.sort(candidates, new ComparatorSort());
            // The first pool must hold a list for slotId. If it is missing, this throws, and control
            // goes to the fallback below, which skips every report. A missing second pool counts as empty.
            int bidPoolSize = UnionAdManagerImpl.feedAsyncCache.get(slotId).size();
            // wfPoolSize is read once here and used below in place of re-reading feedCache.
            int wfPoolSize = UnionAdManagerImpl.feedCache.get(slotId) == null ? 0 : UnionAdManagerImpl.feedCache.get(slotId).size();


            // The runner-up is chosen from the merged list, so it can come from either pool.
            if (candidates.size() > 0) {

                UnionFeedAd runnerUp = candidates.get(0);
                if (candidates.size() >= 2) runnerUp =  candidates.get(1);
                // For example, take feedAsyncCache [A, B], an empty feedCache and an average of
                // 2.0. A stored head price "5" gives a win call with the runner-up for index 0 and
                // a loss call for index 1 against the stored head, and the top candidate is
                // returned. A head price "1" gives loss calls for both indexes and null.
                if (UnionAdManagerImpl.feedAsyncCache.containsKey(slotId) && UnionAdManagerImpl.feedAsyncCache.get(slotId)!=null && (UnionAdManagerImpl.feedAsyncCache.get(slotId).size() > 0)) {

                    // A missing or empty feedCache sends control to the average-price test.
                    if (wfPoolSize != 0) {
                        for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(slotId).size(); i++){
                            // Index 0 takes the runner-up report when the top ad is a bid (wfSwitch "2") or noah's.
                            if (i == 0 && ("2".equals((candidates.get(0)).getAdInfo().wfSwitch) || "noah".equals((candidates.get(0)).getAdInfo().source))) { BidNotifier.notifyWin(slotId, runnerUp); continue; }
                            BidNotifier.notifyLoss(slotId, i, candidates.get(0));
                        }
                    } else {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // The test reads the stored head of feedAsyncCache, not the sorted top
                        // candidate.
                        if (Double.parseDouble(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getCpm()) > avgCpm && avgCpm > 0) {

                            for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(slotId).size(); i++){
                                if (i == 0) { BidNotifier.notifyWin(slotId, runnerUp); continue; }
                                BidNotifier.notifyLoss(slotId, i, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0));
                            }
                        } else {
                            // Top bid does not beat the average price: nothing is returned
                            for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(slotId).size(); i++){
                                BidNotifier.notifyLoss(slotId, i, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0));
                            }

                            return null;
                        }
                    }


                    if ("1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
                        if ((UnionAdManagerImpl.feedCache.containsKey(slotId)) && (UnionAdManagerImpl.feedCache.get(slotId)!=null) && (UnionAdManagerImpl.feedCache.get(slotId).size() > 0)) {
                            UnionAdManagerImpl.feedCache.get(slotId).remove(0);
                        }
                    }
                    // The returned ad stays in feedAsyncCache.
                    return candidates.get(0);
                }
            }
        } catch (Exception exception) {
        }

        if (candidates.size() > 0 && "1".equals((candidates.get(0)).getAdInfo().wfSwitch)) {
            if ((UnionAdManagerImpl.feedCache.containsKey(slotId)) && (UnionAdManagerImpl.feedCache.get(slotId)!=null) && (UnionAdManagerImpl.feedCache.get(slotId).size() > 0)) {
                UnionAdManagerImpl.feedCache.get(slotId).remove(0);
            }
        }
        if (candidates.size() > 0) {
            return candidates.get(0);
        }
        return null;
    }

    /**
     * Reports each first-pool entry against the top of the merged pools. Nothing is returned or
     * removed, and any failure is swallowed.
     */
    public static void notifyFeedLosses(long slotId) {


        // Builds the same merged, sorted list as pickFeedAd, rank refresh included, only to find
        // the top candidate.
        List<UnionFeedAd> candidates = new ArrayList();
        try {
            candidates.clear();
            if (AdCacheHelper.hasValidExpressAds(slotId)) {
                AdCacheHelper.updateFeedRanks(slotId);
                candidates.addAll(UnionAdManagerImpl.feedAsyncCache.get(slotId));
            }
            if (AdCacheHelper.hasValidFeedAds(slotId)) {
                candidates.addAll(UnionAdManagerImpl.feedCache.get(slotId));
            }

            Collections.sort(candidates, new ComparatorSort());

            // An empty merged list or an empty first pool means no calls at all.
            if (candidates.size() > 0) {
                if (UnionAdManagerImpl.feedAsyncCache.containsKey(slotId) && UnionAdManagerImpl.feedAsyncCache.get(slotId)!=null && (UnionAdManagerImpl.feedAsyncCache.get(slotId).size() > 0)) {
                    // Every first-pool index, 0 included, gets a loss call against the top
                    // candidate, and no win call is made, even when the top came from the first
                    // pool.
                    for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(slotId).size(); i++){


                        String topUnitId = candidates.get(0).getAdInfo().unitId;
                        String topCpm = candidates.get(0).getAdInfo().cpm;
                        BidNotifier.notifyLoss(slotId, i, candidates.get(0));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
