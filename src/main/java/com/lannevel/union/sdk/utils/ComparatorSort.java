/*
 * Gives one comparator for every ad type and for AdSetting.Data.As.Wf.So objects: cpm pulls the
 * price string from whichever type the object is, and price turns it into a double. compare swaps
 * its arguments so that higher prices sort first.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.Comparator;

/**
 * Orders ads of any kind, or waterfall entries, by cpm, highest first. Equal prices compare as equal, so a stable sort
 * keeps their order. A price that is missing or not a number counts as 0.
 */
public class ComparatorSort implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        // With a at "12.5" and b at "8", this is Double.compare(8, 12.5) = -1, so a comes before
        // b.
        return Double.compare(cpm(b), cpm(a));
    }

    static double cpm(Object o) {
        String cpm = null;
        if (o instanceof UnionRewardVideoAd) {
            cpm = ((UnionRewardVideoAd) o).getCpm();
        } else if (o instanceof UnionFullScreenVideoAd) {
            cpm = ((UnionFullScreenVideoAd) o).getCpm();
        } else if (o instanceof UnionSplashAd) {
            cpm = ((UnionSplashAd) o).getCpm();
        } else if (o instanceof UnionInteractionAd) {
            cpm = ((UnionInteractionAd) o).getCpm();
        } else if (o instanceof UnionBannerAd) {
            cpm = ((UnionBannerAd) o).getCpm();
        } else if (o instanceof UnionFeedAd) {
            cpm = ((UnionFeedAd) o).getCpm();
        } else if (o instanceof UnionDrawVideoAd) {
            cpm = ((UnionDrawVideoAd) o).getCpm();
        } else if (o instanceof AdSetting.Data.As.Wf.So) {
            cpm = ((AdSetting.Data.As.Wf.So) o).getCpm();
        }
        // Any other object, including null, leaves cpm null and so prices at 0.
        return price(cpm);
    }

    static double price(String cpm) {
        try {
            // trim lets " 3.2 " parse; text such as "NaN" also parses, and Double.compare ranks
            // NaN above every number, so such an entry sorts first.
            return cpm == null ? 0 : Double.parseDouble(cpm.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
