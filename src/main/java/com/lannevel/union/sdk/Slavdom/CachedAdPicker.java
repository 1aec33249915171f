package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one ad per request key j from two pools, which are merged and ordered by ComparatorSort.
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
    public static String WIN = "win";

    /**
     * Returns the top banner for j, or null. If the first pool has no entries, the top ad is
     * returned without any reports.
     */
    public static UnionBannerAd pickBannerAd(long j)
    {
        List<UnionBannerAd> lunionBannerAd = new ArrayList();
        try {
            lunionBannerAd.clear();
            if (AdCacheHelper.hasValidBannerAds(j)) {
                AdCacheHelper.updateBannerRanks(j);
                lunionBannerAd.addAll((Collection)com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j));
                int size = com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).size();
            }

            if (AdCacheHelper.hasValidSecondaryAds(j)) {
                lunionBannerAd.addAll((Collection)com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j));
                int i = com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j).size();
            }

            Collections.sort(lunionBannerAd, new ComparatorSort());
            int k = lunionBannerAd.size();
        } catch (Exception exception) {
        }

        try {
            if (lunionBannerAd.size() > 0) {
                UnionBannerAd hbBanner = (UnionBannerAd)lunionBannerAd.get(0);

                // The runner-up when there are two or more candidates. With a single candidate it
                // is the top ad itself.
                if (lunionBannerAd.size() >= 2) hbBanner = (UnionBannerAd)lunionBannerAd.get(1);
                if (com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.containsKey(j) && com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j)!=null && com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).size() > 0){

                    // With entries in the second pool, the ranking alone decides. Otherwise the
                    // top of the first pool must beat the positive average from AdxManager. An
                    // average of 0 or below always leads to the null return.
                    if (com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j) != null && com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j).size() != 0) {
                        for (int i=0; i<com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).size(); i++){
                            // Only index 0, and only when the top ad's Manks is "2", is reported
                            // against the runner-up. Every other index is reported against the top
                            // ad.
                            if (i == 0 && "2".equals(((UnionBannerAd) lunionBannerAd.get(0)).getAdInfo().Manks)) {
                                BidNotifier.notifyWin(j, hbBanner);
                            } else {
                                BidNotifier.notifyLoss(j, i, (UnionBannerAd) lunionBannerAd.get(0));
                            }
                        }
                    } else {
                        double d = AdTool.getAdTool().getAdxManager().getAvgCpm(j);
                        // A getCpm value that does not parse throws here. The catch then sends
                        // control to the fallback below, which returns the top ad with no reports.
                        if (Double.parseDouble(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).get(0).getCpm()) > d && d > 0) {

                            for (int i=0; i<com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).size(); i++){
                                if (i == 0) { BidNotifier.notifyWin(j, hbBanner); continue; }
                                BidNotifier.notifyLoss(j, i, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).get(0));
                            }
                        } else {
                            // Top bid does not beat the average price: nothing is returned
                            for (int i=0; i<com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).size(); i++){
                                BidNotifier.notifyLoss(j, i, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(j).get(0));
                            }

                            return null;
                        }

                    }

                    String price = ((UnionBannerAd) lunionBannerAd.get(0)).getAdInfo().Norlander;
                    String ad = ((UnionBannerAd) lunionBannerAd.get(0)).getAdInfo().Ascaricide;


                    // A top ad with Manks "1" drops the first entry of the second pool, so the
                    // next call no longer merges it.
                    if ("1".equals(((UnionBannerAd) lunionBannerAd.get(0)).getAdInfo().Manks)) {
                        if ((com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.containsKey(j)) && (com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j)!=null) && (com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j).size() > 0)) {
                            com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j).remove(0);
                        }
                    }
                    return (UnionBannerAd) lunionBannerAd.get(0);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

            // Fallback, reached when the first pool is empty or a step above threw. It applies the
            // same removal and returns the top candidate without comparing prices.
            if (lunionBannerAd.size() > 0 && "1".equals(((UnionBannerAd) lunionBannerAd.get(0)).getAdInfo().Manks)) {
                if ((com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.containsKey(j)) && (com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j)!=null) && (com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j).size() > 0)) {
                    com.lannevel.union.sdk.Date.BannerAdLoader.wfCache.get(j).remove(0);
                }
            }
            if (lunionBannerAd.size() > 0) {
                return (UnionBannerAd) lunionBannerAd.get(0);
            }
            return null;


    }

    /**
     * Same selection as the banner method, over the pools interactionWfCache and interactionCache.
     */
    public static UnionInteractionAd pickInteractionAd(long j)
    {
        List<UnionInteractionAd> lhbInter = new ArrayList();
        try {
            lhbInter.clear();
            if (AdCacheHelper.hasValidInterstitialAds(j)) {
                AdCacheHelper.updateInterstitialRanks(j);
                lhbInter.addAll((Collection)UnionAdManagerImpl.interactionWfCache.get(j));
                int size = UnionAdManagerImpl.interactionWfCache.get(j).size();
            }

            if (AdCacheHelper.hasValidInteractionAds(j)) {
                lhbInter.addAll((Collection)UnionAdManagerImpl.interactionCache.get(j));
                int i = UnionAdManagerImpl.interactionCache.get(j).size();
            }

            Collections.sort(lhbInter, new ComparatorSort());
            int k = lhbInter.size();
        } catch (Exception exception) {
        }

        try {
            if (lhbInter.size() > 0) {
                UnionInteractionAd hbInter = (UnionInteractionAd)lhbInter.get(0);
                if (lhbInter.size() >= 2) hbInter =  (UnionInteractionAd)lhbInter.get(1);
                if (UnionAdManagerImpl.interactionWfCache.containsKey(j) && UnionAdManagerImpl.interactionWfCache.get(j)!=null && (UnionAdManagerImpl.interactionWfCache.get(j).size() > 0)){

                    if (UnionAdManagerImpl.interactionCache.get(j) != null && UnionAdManagerImpl.interactionCache.get(j).size() != 0) {
                        for (int i=0; i<UnionAdManagerImpl.interactionWfCache.get(j).size(); i++){
                            if (i == 0 && "2".equals(((UnionInteractionAd) lhbInter.get(0)).getAdInfo().Manks)) {
                                BidNotifier.notifyWin(j, hbInter);
                            } else {
                                BidNotifier.notifyLoss(j, i, (UnionInteractionAd) lhbInter.get(0));
                            }
                        }

                    } else {
                        double d = AdTool.getAdTool().getAdxManager().getAvgCpm(j);
                        if (Double.parseDouble(UnionAdManagerImpl.interactionWfCache.get(j).get(0).getCpm()) > d && d > 0) {

                            for (int i=0; i<UnionAdManagerImpl.interactionWfCache.get(j).size(); i++){
                                if (i == 0) { BidNotifier.notifyWin(j, hbInter); continue; }
                                BidNotifier.notifyLoss(j, i, UnionAdManagerImpl.interactionWfCache.get(j).get(0));
                            }
                        } else {
                            // Top bid does not beat the average price: nothing is returned
                            for (int i=0; i<UnionAdManagerImpl.interactionWfCache.get(j).size(); i++){
                                BidNotifier.notifyLoss(j, i, UnionAdManagerImpl.interactionWfCache.get(j).get(0));
                            }

                            return null;
                        }
                    }

                    String price = ((UnionInteractionAd) lhbInter.get(0)).getAdInfo().Norlander;
                    String ad = ((UnionInteractionAd) lhbInter.get(0)).getAdInfo().Ascaricide;


                    if ("1".equals(((UnionInteractionAd) lhbInter.get(0)).getAdInfo().Manks)) {
                        if ((UnionAdManagerImpl.interactionCache.containsKey(j)) && (UnionAdManagerImpl.interactionCache.get(j)!=null) && (UnionAdManagerImpl.interactionCache.get(j).size() > 0)) {
                            UnionAdManagerImpl.interactionCache.get(j).remove(0);
                        }
                    }
                    return (UnionInteractionAd) lhbInter.get(0);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

            if (lhbInter.size() > 0 && "1".equals(((UnionInteractionAd) lhbInter.get(0)).getAdInfo().Manks)) {
                if ((UnionAdManagerImpl.interactionCache.containsKey(j)) && (UnionAdManagerImpl.interactionCache.get(j)!=null) && (UnionAdManagerImpl.interactionCache.get(j).size() > 0)) {
                    UnionAdManagerImpl.interactionCache.get(j).remove(0);
                }
            }
            if (lhbInter.size() > 0) {
                return (UnionInteractionAd) lhbInter.get(0);
            }
            return null;

    }

    /**
     * Returns the top splash ad for j. When isSkip is true, the method always returns null,
     * because the final return also requires !isSkip. Only the reports and the price change happen
     * in that case.
     */
    public static UnionSplashAd pickSplashAd(long j, boolean isSkip) {
        List<UnionSplashAd> lhbFull = new ArrayList();
        // The lone candidate's own price, put back once its raised price has been reported.
        String lonePrice = null;
        try {
            if (AdCacheHelper.hasValidSplashAds(j)) {
                lhbFull.addAll((Collection)UnionAdManagerImpl.splashCache.get(j));
            }
            if (AdCacheHelper.hasValidDrawAds(j)) {
                lhbFull.addAll((Collection)UnionAdManagerImpl.splashWfCache.get(j));
            }
            Collections.sort(lhbFull, new ComparatorSort());
            int k = lhbFull.size();
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            if(isSkip){
                // An empty list throws here. The exception is caught and null is returned.
                UnionSplashAd hbFull = (UnionSplashAd)lhbFull.get(0);

                // A lone candidate has its price raised by 30%
                if(lhbFull.size()==1){
                    // The raised price is written on the ad object for the reports below, then the
                    // stored price is put back. For example, "10" is reported as "13.0".
                    lonePrice = hbFull.getAdInfo().Norlander;
                    hbFull.getAdInfo().Norlander = (Double.parseDouble(hbFull.getAdInfo().Norlander)*1.3)+"";
                }

                // Each first-pool entry is passed to the handler that matches its Ascaricide tag.
                // Entries with a tag not listed get no report.
                for (int i=0; i<UnionAdManagerImpl.splashCache.get(j).size(); i++){
                    if ("gdt".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }else if ("tt".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }else if ("ks".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }else if ("ssp".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }else if ("op".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }else if ("noah".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }else if ("smb".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                        com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(j, hbFull, UnionAdManagerImpl.splashCache.get(j).get(i));
                    }
                }
                String price = ((UnionSplashAd) lhbFull.get(0)).getAdInfo().Norlander;
                String ad = ((UnionSplashAd) lhbFull.get(0)).getAdInfo().Ascaricide;
            }else{
                if (lhbFull.size() > 0) {

                    UnionSplashAd hbFull = (UnionSplashAd)lhbFull.get(0);
                    if (lhbFull.size() >= 2) hbFull =  (UnionSplashAd)lhbFull.get(1);

                    // Only entries of the first pool are reported. Second-pool entries take part
                    // in the ranking but get no call of their own.
                    for (int i=0; i<UnionAdManagerImpl.splashCache.get(j).size(); i++){

                        // At index 0 with Manks "2", the handler is called with the entry first
                        // and the runner-up second. This is the reverse of the argument order used
                        // for the other indexes.
                        if (i == 0 && "2".equals(((UnionSplashAd) lhbFull.get(0)).getAdInfo().Manks)) {
                            if ("gdt".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }else if ("tt".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }else if ("ks".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }else if ("ssp".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }else if ("op".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }else if ("noah".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.NoahAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }else if ("smb".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                                com.lannevel.union.sdk.O00000o0.SmbAdapter.sendWinNotice(j, UnionAdManagerImpl.splashCache.get(j).get(i), hbFull);
                            }
                            continue;
                        }

                        if ("gdt".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }else if ("tt".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }else if ("ks".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }else if ("ssp".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }else if ("op".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }else if ("noah".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }else if ("smb".equals(UnionAdManagerImpl.splashCache.get(j).get(i).getAdInfo().Ascaricide)) {
                            com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(j, lhbFull.get(0), UnionAdManagerImpl.splashCache.get(j).get(i));
                        }
                    }

                    String price = ((UnionSplashAd) lhbFull.get(0)).getAdInfo().Norlander;
                    String ad = ((UnionSplashAd) lhbFull.get(0)).getAdInfo().Ascaricide;


                    // The first pool is emptied after each non-skip pick, so the next call starts
                    // only from entries added later.
                    if(UnionAdManagerImpl.splashCache.containsKey(j)){
                        UnionAdManagerImpl.splashCache.get(j).clear();
                    }
                    if ("1".equals(((UnionSplashAd) lhbFull.get(0)).getAdInfo().Manks)) {
                        if ((UnionAdManagerImpl.splashWfCache.containsKey(j)) && (UnionAdManagerImpl.splashWfCache.get(j)!=null) && (UnionAdManagerImpl.splashWfCache.get(j).size() > 0)) {
                            UnionAdManagerImpl.splashWfCache.get(j).remove(0);
                        }
                    }
                    return (UnionSplashAd) lhbFull.get(0);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
        if (lonePrice != null) {
            lhbFull.get(0).getAdInfo().Norlander = lonePrice;
        }
        if (lhbFull.size() > 0 && !isSkip) {
            if ("1".equals(((UnionSplashAd) lhbFull.get(0)).getAdInfo().Manks) && UnionAdManagerImpl.splashWfCache.get(j) != null) {
                UnionAdManagerImpl.splashWfCache.get(j).remove(lhbFull.get(0));
            }
            return (UnionSplashAd) lhbFull.get(0);
        }
        return null;
    }

    /**
     * Compares the first fullScreenBiddingCache entry for j against hb by their Norlander prices. If it wins, the
     * result maps "win" to it and "loss" to the runner-up or to hb. If it does not win, the map
     * holds only "win" mapped to hb, which may be null, and no "loss" key.
     */
    public static Map<String, UnionFullScreenVideoAd> pickFullScreenAd(long j, UnionFullScreenVideoAd hb) {
        Map<String, UnionFullScreenVideoAd> m = new HashMap();
        UnionFullScreenVideoAd hbf = hb;
        try {
            if (AdCacheHelper.hasValidFullScreenBidAds(j)) {
                AdCacheHelper.updateFullScreenBidRanks(j);
                // A null hb skips this branch, and the average price test below is used instead.
                if((hb!=null)&&UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0)!=null&&Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Norlander) > Double.parseDouble(hb.getAdInfo().Norlander)){
                    String bziad  =  UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Norlander;
                    String value = hb.getAdInfo().Norlander;
                    String vHb = hb.getAdInfo().Norlander;
                    // The losing ad is the second entry when it beats the given ad, otherwise the given ad
                    if(UnionAdManagerImpl.fullScreenBiddingCache.get(j).size()>=2){
                        if((Double.parseDouble(vHb)<(Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(1).getAdInfo().Norlander)))){
                            hbf = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(1);
                        }
                    }
                    if(UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo()!=null){
                        // Starts at 1 so the winner is not reported against itself.
                        for (int i=1; i<UnionAdManagerImpl.fullScreenBiddingCache.get(j).size(); i++) {
                            BidNotifier.notifyLoss(j, i, UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0));
                        }
                    }

                    String email  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Ascaricide;
                    String email2  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Slavdom_3;
                    String email3  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Norlander;
                    String email4  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Manks;
                    // The winner is marked "2". The other methods in this class use that mark to
                    // report index 0 against the runner-up.
                    UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Manks = "2";
                    m.put(WIN,UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0));
                    m.put(LOSS,hbf);
                    return m;



                }else{
                    double d = AdTool.getAdTool().getAdxManager().getAvgCpm(j);
                    String bziad  = d+"";
                    String bzi = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Norlander;
                    // Used only when no hb is given. For example, with an average of 3.0 a top
                    // price of "4.5" wins, while an average of 0 never lets it win.
                    if((hb==null)&&(UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0)!=null)&&(Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Norlander) > d)&&d>0){

                        if(UnionAdManagerImpl.fullScreenBiddingCache.get(j).size()>=2){
                            // The runner-up becomes the loss ad only if it beats the average.
                            // Otherwise "loss" maps to hb, which is null here.
                            if((d<(Double.parseDouble(UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(1).getAdInfo().Norlander)))){
                                hbf = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(1);
                            }
                        }

                        for (int i=1; i<UnionAdManagerImpl.fullScreenBiddingCache.get(j).size(); i++) {
                            BidNotifier.notifyLoss(j,i,UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0));
                        }

                        String email2  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Ascaricide;
                        String email22  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Slavdom_3;
                        String email22e  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Norlander;
                        String email33  = UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Manks;
                        UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0).getAdInfo().Manks = "2";
                        m.put(WIN,UnionAdManagerImpl.fullScreenBiddingCache.get(j).get(0));
                        m.put(LOSS,hbf);
                        return m;

                    }else{
                        String dasuy = "";
                        if(hb!=null){
                            dasuy=(hb.getAdInfo().Norlander)+"";
                        }
                        // Starts at 0, so every entry, including the top one, is reported against
                        // hb. hb may be null here.
                        for (int i=0; i<UnionAdManagerImpl.fullScreenBiddingCache.get(j).size(); i++) {
                            BidNotifier.notifyLoss(j,i,hb);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
        m.put(WIN,hb);
        return m;
    }

    /**
     * Same outcome shape as the full-screen method, over the pools Scents and Unbankably, with an
     * optional lowest-price floor.
     */
    public static Map<String, UnionRewardVideoAd> pickRewardAd(long j, UnionRewardVideoAd hbf) {
        Map<String, UnionRewardVideoAd> m = new HashMap();
        try {
            if (AdCacheHelper.hasValidCachedAds(j)) {
                // Move newly loaded ads into the sorted candidate list
                if( (UnionAdManagerImpl.rewardBidCache.containsKey(j)) && (UnionAdManagerImpl.rewardBidCache.get(j)!=null) && (UnionAdManagerImpl.rewardBidCache.get(j).size() > 0)){
                    int r = UnionAdManagerImpl.rewardBidCache.get(j).size();
                    // A copy is needed because the source list is cleared below. Storing the
                    // source list itself would empty the merged pool as well.
                    ArrayList list = new ArrayList(UnionAdManagerImpl.rewardBidCache.get(j));
                    if((UnionAdManagerImpl.rewardBiddingCache.containsKey(j)) && (UnionAdManagerImpl.rewardBiddingCache.get(j)!=null)){
                        UnionAdManagerImpl.rewardBiddingCache.get(j).addAll(list);
                    }else{
                        UnionAdManagerImpl.rewardBiddingCache.put(j,list);
                    }
                    // The merged pool is re-sorted after every merge, so index 0 stays the top
                    // entry across calls.
                    Collections.sort(UnionAdManagerImpl.rewardBiddingCache.get(j), new ComparatorSort());
                    int r2 = UnionAdManagerImpl.rewardBiddingCache.get(j).size();
                    UnionAdManagerImpl.rewardBidCache.get(j).clear();
                }
                AdCacheHelper.updateBidRanks(j);
                // The pool ad is read through getCpm, but hbf's price is read through Norlander.
                if((hbf!=null)&&UnionAdManagerImpl.rewardBiddingCache.get(j).get(0)!=null&&Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getCpm()) > Double.parseDouble(hbf.getAdInfo().Norlander)){

                    double dMedia = Double.parseDouble(hbf.getAdInfo().Norlander);
                    boolean isFullG = false;
                    // With a lowest price above 1, the top ad has to beat that lowest price to win
                    if("1".equals(hbf.getCpm())){
                        final int g = AdTool.getAdTool().getAdxManager().getLowestCpm(j);
                        if(g > 1 && Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getCpm()) > g){
                            isFullG = true;
                            dMedia = g;
                        }
                    }else {
                        isFullG = true;
                    }

                    UnionRewardVideoAd hbLoss = hbf;
                    if(UnionAdManagerImpl.rewardBiddingCache.get(j).size()>=2){
                        // The runner-up must beat the floor, which is either hbf's price or the
                        // lowest price chosen above.
                        if((dMedia<(Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(j).get(1).getAdInfo().Norlander)))){
                            hbLoss = UnionAdManagerImpl.rewardBiddingCache.get(j).get(1);
                        }
                    }
                    if(isFullG){

                        if(UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getAdInfo()!=null){
                            // Both fields are set on the winner before the other entries are
                            // reported against it.
                            UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getAdInfo().Anteposthumous = true;
                            UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getAdInfo().Subjugular = j;
                            for (int i=1; i<UnionAdManagerImpl.rewardBiddingCache.get(j).size(); i++) {
                                BidNotifier.notifyLoss(j,i,UnionAdManagerImpl.rewardBiddingCache.get(j).get(0));
                            }
                        }

                        String datasource = UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getCpm();
                        String dtype = hbf.getCpm();
                        UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getAdInfo().Manks = "2";
                        m.put(WIN,UnionAdManagerImpl.rewardBiddingCache.get(j).get(0));
                        m.put(LOSS,hbLoss);
                        return m;
                    }else{
                        for (int i=0; i<UnionAdManagerImpl.rewardBiddingCache.get(j).size(); i++) {
                            BidNotifier.notifyLoss(j,i,hbf);
                        }
                    }
                }else{
                    double d = AdTool.getAdTool().getAdxManager().getAvgCpm(j);

                    // Used only when hbf is null. The average must be positive and below the top
                    // price. "loss" then maps to null.
                    if((hbf==null)&&UnionAdManagerImpl.rewardBiddingCache.get(j).get(0)!=null&&Double.parseDouble(UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getCpm()) > d&&d>0){

                        for (int i=1; i<UnionAdManagerImpl.rewardBiddingCache.get(j).size(); i++) {
                            BidNotifier.notifyLoss(j,i,UnionAdManagerImpl.rewardBiddingCache.get(j).get(0));
                        }

                        String bzi22 = UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getCpm();
                        String bzi223 = d+"";
                        UnionAdManagerImpl.rewardBiddingCache.get(j).get(0).getAdInfo().Manks = "2";
                        m.put(WIN,UnionAdManagerImpl.rewardBiddingCache.get(j).get(0));
                        m.put(LOSS,hbf);
                        return m;
                    }else{
                        for (int i=0; i<UnionAdManagerImpl.rewardBiddingCache.get(j).size(); i++) {
                            BidNotifier.notifyLoss(j,i,hbf);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
        m.put(WIN,hbf);
        return m;

    }

    /**
     * Returns the top feed ad for j, or null. It uses the same rules as the banner method, over
     * the pools feedAsyncCache and Evitate.
     */
    public static UnionFeedAd pickFeedAd(long j) {
        List<UnionFeedAd> lhbNt = new ArrayList();
        try {
            lhbNt.clear();
            if (AdCacheHelper.hasValidExpressAds(j)) {
                AdCacheHelper.updateFeedRanks(j);
                lhbNt.addAll((Collection)UnionAdManagerImpl.feedAsyncCache.get(j));
            }
            if (AdCacheHelper.hasValidInsertAds(j)) {
                lhbNt.addAll((Collection)UnionAdManagerImpl.feedCache.get(j));
            }
            Collections.sort(lhbNt, new ComparatorSort());
            int k = lhbNt.size();
            // The first pool must hold a list for j. If it is missing, this throws, and control
            // goes to the fallback below, which skips every report. A missing second pool counts as empty.
            int m = UnionAdManagerImpl.feedAsyncCache.get(j).size();
            int n = UnionAdManagerImpl.feedCache.get(j) == null ? 0 : UnionAdManagerImpl.feedCache.get(j).size();


            if (lhbNt.size() > 0) {

                UnionFeedAd hbNt = (UnionFeedAd)lhbNt.get(0);
                if (lhbNt.size() >= 2) hbNt =  (UnionFeedAd)lhbNt.get(1);
                if (UnionAdManagerImpl.feedAsyncCache.containsKey(j) && UnionAdManagerImpl.feedAsyncCache.get(j)!=null && (UnionAdManagerImpl.feedAsyncCache.get(j).size() > 0)) {

                    if (n != 0) {
                        for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(j).size(); i++){
                            // Index 0 takes the runner-up report when the top ad is a bid (Manks "2") or noah's.
                            if (i == 0 && ("2".equals(((UnionFeedAd) lhbNt.get(0)).getAdInfo().Manks) || "noah".equals(((UnionFeedAd) lhbNt.get(0)).getAdInfo().Ascaricide))) { BidNotifier.notifyWin(j, hbNt); continue; }
                            BidNotifier.notifyLoss(j, i, (UnionFeedAd) lhbNt.get(0));
                        }
                    } else {
                        double d = AdTool.getAdTool().getAdxManager().getAvgCpm(j);
                        if (Double.parseDouble(UnionAdManagerImpl.feedAsyncCache.get(j).get(0).getCpm()) > d && d > 0) {

                            for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(j).size(); i++){
                                if (i == 0) { BidNotifier.notifyWin(j, hbNt); continue; }
                                BidNotifier.notifyLoss(j, i, UnionAdManagerImpl.feedAsyncCache.get(j).get(0));
                            }
                        } else {
                            // Top bid does not beat the average price: nothing is returned
                            for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(j).size(); i++){
                                BidNotifier.notifyLoss(j, i, UnionAdManagerImpl.feedAsyncCache.get(j).get(0));
                            }

                            return null;
                        }
                    }


                    if ("1".equals(((UnionFeedAd) lhbNt.get(0)).getAdInfo().Manks)) {
                        if ((UnionAdManagerImpl.feedCache.containsKey(j)) && (UnionAdManagerImpl.feedCache.get(j)!=null) && (UnionAdManagerImpl.feedCache.get(j).size() > 0)) {
                            UnionAdManagerImpl.feedCache.get(j).remove(0);
                        }
                    }
                    return (UnionFeedAd) lhbNt.get(0);
                }
            }
        } catch (Exception exception) {
        }

        if (lhbNt.size() > 0 && "1".equals(((UnionFeedAd) lhbNt.get(0)).getAdInfo().Manks)) {
            if ((UnionAdManagerImpl.feedCache.containsKey(j)) && (UnionAdManagerImpl.feedCache.get(j)!=null) && (UnionAdManagerImpl.feedCache.get(j).size() > 0)) {
                UnionAdManagerImpl.feedCache.get(j).remove(0);
            }
        }
        if (lhbNt.size() > 0) {
            return (UnionFeedAd) lhbNt.get(0);
        }
        return null;
    }

    /**
     * Reports each first-pool entry against the top of the merged pools. Nothing is returned or
     * removed, and any failure is swallowed.
     */
    public static void notifyFeedLosses(long j) {


        List lhbNt = new ArrayList();
        try {
            lhbNt.clear();
            if (AdCacheHelper.hasValidExpressAds(j)) {
                AdCacheHelper.updateFeedRanks(j);
                lhbNt.addAll((Collection)UnionAdManagerImpl.feedAsyncCache.get(j));
            }
            if (AdCacheHelper.hasValidInsertAds(j)) {
                lhbNt.addAll((Collection)UnionAdManagerImpl.feedCache.get(j));
            }

            Collections.sort(lhbNt, new ComparatorSort());

            if (lhbNt.size() > 0) {
                if (UnionAdManagerImpl.feedAsyncCache.containsKey(j) && UnionAdManagerImpl.feedAsyncCache.get(j)!=null && (UnionAdManagerImpl.feedAsyncCache.get(j).size() > 0)) {
                    for (int i=0; i<UnionAdManagerImpl.feedAsyncCache.get(j).size(); i++){


                        String slotId = ((UnionFeedAd) lhbNt.get(0)).getAdInfo().Slavdom_3;
                        String price = ((UnionFeedAd) lhbNt.get(0)).getAdInfo().Norlander;
                        BidNotifier.notifyLoss(j, i, (UnionFeedAd) lhbNt.get(0));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
