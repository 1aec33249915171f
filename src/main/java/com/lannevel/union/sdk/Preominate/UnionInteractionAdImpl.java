/*
 * Holds one loaded interstitial ad and shows it through the network its platform names. The gdt ad
 * is passed in through setUnifiedInterstitialAD and read back through the getter, while the tt, ks
 * and ssp ads sit in public fields set from outside. isValid adds gdt's own check to LoadedAd's
 * time check. showInteractionAd picks gdt by the platform string and the other networks by which
 * field is non-null. The listener is only stored and returned here.
 */
package com.lannevel.union.sdk.Preominate;

import android.app.Activity;

import com.lannevel.union.sdk.UnionInteractionAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** One loaded interstitial ad of the given network (gdt: a half-screen UnifiedInterstitialAD). */
public final class UnionInteractionAdImpl extends LoadedAd implements UnionInteractionAd {
    private final String platform;
    private UnifiedInterstitialAD gdtInterstitialAd;
    /** The tt (a full-screen video of an interstitial unit), ks and ssp ads; set by their loaders. */
    public com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ttInterstitialAd;
    public com.kwad.sdk.api.KsInterstitialAd ksInterstitialAd;
    public com.baidu.mobads.sdk.api.ExpressInterstitialAd bdInterstitialAd;
    private InteractionListener interactionListener;

    public UnionInteractionAdImpl(String platform) {
        this.platform = platform;
    }

    @Override
    public String source() {
        return platform;
    }

    /** Within the info's valid time (10 minutes when it sets none), and gdt's ad not yet shown. */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        // Only gdt has a readiness check here. The other networks rely on the time check alone.
        return gdtInterstitialAd == null || gdtInterstitialAd.isValid();
    }

    @Override
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return gdtInterstitialAd;
    }

    @Override
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        gdtInterstitialAd = ad;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    /** gdt's ad was loaded with loadAD, so it is shown with show. */
    @Override
    public void showInteractionAd(Activity activity) {
        // Platform "gdt" always goes to the gdt helper with whatever gdtInterstitialAd holds. For
        // other platforms the fields are tried in the order tt, ks, ssp, and the first non-null
        // one is shown. Nothing happens when all are null.
        if ("gdt".equals(platform)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.showInteractionAd(gdtInterstitialAd, adInfo, activity);
        } else if (ttInterstitialAd != null) {
            ttInterstitialAd.showFullScreenVideoAd(activity);
        } else if (ksInterstitialAd != null) {
            // The second argument is passed as null.
            ksInterstitialAd.showInterstitialAd(activity, null);
        } else if (bdInterstitialAd != null) {
            bdInterstitialAd.show(activity);
        }
    }
}
