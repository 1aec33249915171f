// placeholder until issue 7 replaces it
package com.lannevel.union.sdk.O00000o0;

import com.lannevel.union.sdk.Ascaricide.Bacteriopurpurin_2;
import com.lannevel.union.sdk.Preominate.Preominate;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;

/** ssp adapter placeholder: every load answers no fill at once through the callback protocol. */
public final class Deplumes {
    private static final String SRC = "ssp";

    private static boolean next(Bacteriopurpurin_2 cb) {
        if (cb != null && !cb.Bacteriopurpurin()) { cb.Bacteriopurpurin(SRC); return true; }
        return false;
    }

    private static void noFill(Preominate p, boolean reward) {
        if (p == null) return;
        if (p.adInfo != null) { if (!p.adInfo.Bacteriopurpurin(-1, SRC + " no fill")) p.adInfo.Bacteriopurpurin(SRC); }
        else if (reward && p.rewardListener != null) p.rewardListener.onError(-1, SRC + " no fill");
        else if (!reward && p.fullScreenListener != null) p.fullScreenListener.onError(-1, SRC + " no fill");
    }

    public static void Evitate(UnionAdSlot s, Preominate p) { noFill(p, true); }
    public static void Slavdom(UnionAdSlot s, Preominate p) { noFill(p, false); }
    public static void Ascaricide(UnionAdSlot s, Preominate p) { noFill(p, false); }
    public static void Bacteriopurpurin(UnionAdSlot s, Preominate p) { noFill(p, false); }
    public static void Ascaricide(long slotId, Object winAd, Object ad) { }
    public static void Bacteriopurpurin(long slotId, Object ad, Object lossAd) { }

    public static void Bacteriopurpurin(UnionAdSlot s, UnionSplashAd.UnionSplashAdListener l, Bacteriopurpurin_2 cb, String a, long t, boolean b) {
        if (!next(cb) && l != null) l.onError(-1, SRC + " no fill");
    }
    public static void Bacteriopurpurin(UnionAdSlot s, UnionInteractionAd.UnionInteractionAdListener l, Bacteriopurpurin_2 cb, String a, boolean b) {
        if (!next(cb) && l != null) l.onError(-1, SRC + " no fill");
    }
    public static void Bacteriopurpurin(UnionAdSlot s, UnionFeedAd.UnionFeedAdListener l, Bacteriopurpurin_2 cb, String a, boolean b) {
        if (!next(cb) && l != null) l.onError(-1, SRC + " no fill");
    }
    public static void Ascaricide(UnionAdSlot s, UnionFeedAd.UnionFeedAdListener l, Bacteriopurpurin_2 cb, String a, boolean b) {
        if (!next(cb) && l != null) l.onError(-1, SRC + " no fill");
    }
}
