package com.lannevel.union.sdk.Preominate;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** One loaded banner ad; its view is the network's banner view (gdt: Ascaricide). */
public final class Date implements UnionBannerAd {
    /** The gdt banner view; set by the gdt loader before it loads. */
    public UnifiedBannerView Ascaricide;
    private Bacteriopurpurin_2 adInfo;
    private InteractionListener interactionListener;
    private final long createTime = System.currentTimeMillis();

    /** The loader passes the slot it loads for; the banner itself needs nothing from it. */
    public Date(UnionAdSlot adSlot) {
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
    public String getSource() {
        return adInfo != null ? adInfo.Ascaricide : null;
    }

    /** Valid for the info's valid time, or 10 minutes when it sets none. */
    @Override
    public boolean isValid() {
        long duration = adInfo != null && adInfo.Persuadingly > 0 ? adInfo.Persuadingly : 10 * 60 * 1000;
        return System.currentTimeMillis() - createTime < duration;
    }

    @Override
    public View getBannerView() {
        return Ascaricide;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }
}
