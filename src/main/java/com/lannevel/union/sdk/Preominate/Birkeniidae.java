package com.lannevel.union.sdk.Preominate;

import android.app.Activity;

import com.lannevel.union.sdk.UnionInteractionAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** One loaded interstitial ad of the given network (gdt: a half-screen UnifiedInterstitialAD). */
public final class Birkeniidae implements UnionInteractionAd {
    private final String platform;
    private UnifiedInterstitialAD gdtInterstitialAd;
    private Bacteriopurpurin_2 adInfo;
    private InteractionListener interactionListener;
    private final long createTime = System.currentTimeMillis();

    public Birkeniidae(String platform) {
        this.platform = platform;
    }

    @Override
    public Bacteriopurpurin_2 getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(Bacteriopurpurin_2 adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.Norlander : "0";
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.Escapeway;
    }

    @Override
    public String getCacheTime() {
        return String.valueOf((System.currentTimeMillis() - createTime) / 1000);
    }

    @Override
    public String source() {
        return platform;
    }

    /** Within the info's valid time (10 minutes when it sets none), and gdt's ad not yet shown. */
    @Override
    public boolean isValid() {
        long duration = adInfo != null && adInfo.Persuadingly > 0 ? adInfo.Persuadingly : 10 * 60 * 1000;
        if (System.currentTimeMillis() - createTime >= duration) {
            return false;
        }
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
        if ("gdt".equals(platform)) {
            com.lannevel.union.sdk.O00000o0.Slavdom.Bacteriopurpurin(gdtInterstitialAd, adInfo, activity);
        }
    }
}
