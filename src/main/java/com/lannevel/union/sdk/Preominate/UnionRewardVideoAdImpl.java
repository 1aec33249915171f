/*
 * Holds one loaded reward video ad. The matching public field is set from outside, and
 * showRewardVideoAd hands the first non-null field to that network's show. Checks run in the order
 * gdt, tt, ks, ssp, noah, smb, op, adx, so if several fields were set only the earliest would be
 * shown. source comes from adInfo, since the class keeps no platform field. The interaction
 * listener is only stored and returned here.
 */
package com.lannevel.union.sdk.Preominate;

import android.app.Activity;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * One loaded reward video ad. The network's ad object sits in its own field (gdt's in
 * gdtRewardAd); show hands it to that network's show.
 */
public final class UnionRewardVideoAdImpl extends LoadedAd implements UnionRewardVideoAd {
    /** The gdt ad; set by the gdt loader before it loads. */
    public RewardVideoAD gdtRewardAd;
    /** The tt, ks and ssp ads; set by their loaders. */
    public com.bytedance.sdk.openadsdk.TTRewardVideoAd ttRewardAd;
    public com.kwad.sdk.api.KsRewardVideoAd ksRewardAd;
    public com.baidu.mobads.sdk.api.RewardVideoAd bdRewardAd;
    /** The noah, smb, op and adx ads; each set by its loader before it loads. */
    public com.noah.api.RewardedVideoAd noahRewardAd;
    public com.sigmob.windad.WindRewardVideoAd windRewardAd;
    public op.RewardVideoAd opRewardAd;
    public com.lannevel.adx.sdk.LiquidSplashAd liquidRewardAd;
    private RewardAdInteractionListener interactionListener;

    @Override
    public String source() {
        // null when no ad info has been set.
        return adInfo != null ? adInfo.source : null;
    }

    @Override
    public RewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // gdt and adx go through adapter helpers. The gdt helper receives adInfo and no activity.
        if (gdtRewardAd != null) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.showRewardVideoAd(gdtRewardAd, adInfo);
        } else if (ttRewardAd != null) {
            ttRewardAd.showRewardVideoAd(activity);
        } else if (ksRewardAd != null) {
            // The second argument is passed as null.
            ksRewardAd.showRewardVideoAd(activity, null);
        } else if (bdRewardAd != null) {
            bdRewardAd.show();
        } else if (noahRewardAd != null) {
            noahRewardAd.show(activity);
        } else if (windRewardAd != null) {
            windRewardAd.show(activity);
        } else if (opRewardAd != null) {
            opRewardAd.showAd(activity);
        } else if (liquidRewardAd != null) {
            // When every field is null, nothing is shown and no error is raised.
            com.lannevel.union.sdk.O00000o0.AdxAdapter.showRewardVideoAd(liquidRewardAd, activity);
        }
    }
}
