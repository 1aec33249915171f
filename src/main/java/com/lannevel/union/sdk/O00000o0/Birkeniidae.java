// placeholder until issue 8 replaces it
package com.lannevel.union.sdk.O00000o0;

import com.lannevel.union.sdk.Preominate.Preominate;
import com.lannevel.union.sdk.UnionAdSlot;

/** op adapter placeholder: every load answers no fill at once through the callback protocol. */
public final class Birkeniidae {
    private static final String SRC = "op";

    private static void noFill(Preominate p, boolean reward) {
        if (p == null) return;
        if (p.adInfo != null) { if (!p.adInfo.Bacteriopurpurin(-1, SRC + " no fill")) p.adInfo.Bacteriopurpurin(SRC); }
        else if (reward && p.rewardListener != null) p.rewardListener.onError(-1, SRC + " no fill");
        else if (!reward && p.fullScreenListener != null) p.fullScreenListener.onError(-1, SRC + " no fill");
    }

    public static void Bacteriopurpurin(UnionAdSlot s, Preominate p) { noFill(p, true); }
    public static void Ascaricide(long slotId, Object winAd, Object ad) { }
    public static void Bacteriopurpurin(long slotId, Object ad, Object lossAd) { }
}
