// placeholder until issue 8 replaces it
package com.lannevel.union.sdk.O00000o0;

import com.lannevel.union.sdk.Ascaricide.Bacteriopurpurin_2;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/** adx adapter placeholder: every load answers no fill at once through the callback protocol. */
public final class Preominate {
    private static final String SRC = "adx";

    private static boolean next(Bacteriopurpurin_2 cb) {
        if (cb != null && !cb.Bacteriopurpurin()) { cb.Bacteriopurpurin(SRC); return true; }
        return false;
    }

    public static void Bacteriopurpurin(UnionAdSlot s, String adType, UnionRewardVideoAd.UnionRewardVideoAdListener l, Bacteriopurpurin_2 cb, boolean precache) {
        if (cb != null) { if (!cb.Bacteriopurpurin(-1, SRC + " no fill")) cb.Bacteriopurpurin(SRC); }
        else if (l != null) l.onError(-1, SRC + " no fill");
    }

    public static void Bacteriopurpurin(UnionAdSlot s, UnionFeedAd.UnionFeedAdListener l, Bacteriopurpurin_2 cb) {
        if (!next(cb) && l != null) l.onError(-1, SRC + " no fill");
    }

    public static void Bacteriopurpurin(UnionAdSlot s, UnionDrawVideoAd.UnionDrawVideoAdListener l, Bacteriopurpurin_2 cb) {
        if (!next(cb) && l != null) l.onError(-1, SRC + " no fill");
    }
}
