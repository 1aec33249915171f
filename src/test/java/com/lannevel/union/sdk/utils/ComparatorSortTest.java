/*
 * Checks how ComparatorSort orders a mixed list of parsed waterfall entries and SDK ads, and how
 * FullComparatorSort orders full-screen ads: highest CPM first, with ties left in input order. The
 * ads are dynamic proxies whose only real answer is a CPM string. The entries come from settings
 * JSON parsed by AdSetting.
 */
package com.lannevel.union.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ComparatorSortTest {

    /** An ad of the given interface whose getCpm answers cpm; equal only to itself. */
    private static <T> T ad(Class<T> type, String cpm) {
        // equals and hashCode go by identity, so list comparison matches the exact objects; every
        // other method returns a String, so only methods whose return type accepts a String may be
        // called on these proxies.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCpm":
                            return cpm;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "ad " + cpm;
                    }
                }));
    }

    private static List<AdSetting.Data.As.Wf.So> entries(String... cpms) throws Exception {
        StringBuilder ads = new StringBuilder();
        for (String cpm : cpms) {
            // For "oops" and "5" this builds {"si":"uoops","cpm":"oops"},{"si":"u5","cpm":"5"}.
            ads.append(ads.length() == 0 ? "" : ",").append("{\"si\":\"u").append(cpm).append("\",\"cpm\":\"").append(cpm).append("\"}");
        }
        String json = "{\"data\":{\"as\":{\"wf\":[{\"sid\":1,\"ads\":[" + ads + "]}]}}}";
        return AdSetting.parse(json).getData().getAs().getWf(1).getAds();
    }

    @Test
    public void adsAndEntriesGoHighestFirstAndEqualPricesKeepTheirOrder() throws Exception {
        List<AdSetting.Data.As.Wf.So> so = entries("oops", "5", "9");
        UnionRewardVideoAd reward = ad(UnionRewardVideoAd.class, "12");
        UnionFeedAd feed = ad(UnionFeedAd.class, "5.0");
        List<Object> list = new ArrayList<>(Arrays.asList(so.get(0), so.get(1), so.get(2), feed, reward));

        Collections.sort(list, new ComparatorSort());

        // Expected order: reward 12, entry 9, entry 5, feed 5.0, and last the entry whose CPM oops
        // is not a number; 5 and 5.0 count as equal and keep their input order.
        assertEquals(Arrays.asList(reward, so.get(2), so.get(1), feed, so.get(0)), list);
    }

    @Test
    public void fullScreenAdsGoHighestFirstAndEqualPricesKeepTheirOrder() {
        UnionFullScreenVideoAd first = ad(UnionFullScreenVideoAd.class, "3");
        UnionFullScreenVideoAd high = ad(UnionFullScreenVideoAd.class, "7.5");
        UnionFullScreenVideoAd second = ad(UnionFullScreenVideoAd.class, "3.00");
        List<UnionFullScreenVideoAd> list = new ArrayList<>(Arrays.asList(first, high, second));

        Collections.sort(list, new FullComparatorSort());

        // 3 and 3.00 are equal as numbers, so first stays ahead of second, both behind 7.5.
        assertEquals(Arrays.asList(high, first, second), list);
    }
}
