/*
 * Wraps one loaded full-screen ad from whichever network filled it. Each variant sits in its own
 * public field, set from outside. showFullScreenVideoAd first tries the tt, ks and ssp fields
 * through showOtherNetwork, then the smb fields, and only when the platform is "gdt" the gdt
 * fields. Template ads are shown in two steps: show stores a RenderListener in renderListener and
 * calls render, and the feed dialog opens only when that listener's onRenderSuccess is invoked,
 * which this class never does itself. Validity adds the network's own readiness check, where there
 * is one, to LoadedAd's time check.
 */
package com.lannevel.union.sdk.Preominate;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;

/**
 * One loaded full-screen video ad. gdt loads one of three variants into its own field: a
 * full-screen interstitial (gdtInterstitialAd), a template view shown full screen (gdtExpressAd,
 * "frw") or a full-screen splash (gdtSplashAd, "srw"); show uses the show that matches how it was
 * loaded.
 */
public final class UnionFullScreenVideoAdImpl extends LoadedAd implements UnionFullScreenVideoAd {
    /** Told how the template view's render went. */
    public interface RenderListener {
        void onRenderSuccess();

        void onRenderFail(String msg);
    }

    /**
     * At most one gdt field is expected to be set. show checks the interstitial first, then the
     * splash, then the template view, and uses the first non-null one.
     */
    public UnifiedInterstitialAD gdtInterstitialAd;
    public NativeExpressADView gdtExpressAd;
    public SplashAD gdtSplashAd;
    /**
     * The tt, ks and ssp ads, set by their loaders: the full-screen video, the "frw" template ad
     * and the "srw" splash of each (ks's splash is shown with the listener its loader built).
     */
    public com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ttFullAd;
    public com.bytedance.sdk.openadsdk.TTNativeExpressAd ttExpressAd;
    public com.bytedance.sdk.openadsdk.CSJSplashAd ttSplashAd;
    public com.kwad.sdk.api.KsFullScreenVideoAd ksFullAd;
    public com.kwad.sdk.api.KsFeedAd ksFeedAd;
    public com.kwad.sdk.api.KsSplashScreenAd ksSplashAd;
    public com.kwad.sdk.api.KsSplashScreenAd.SplashScreenAdInteractionListener ksSplashListener;
    public com.baidu.mobads.sdk.api.FullScreenVideoAd bdFullAd;
    public com.baidu.mobads.sdk.api.ExpressResponse bdExpressAd;
    public com.baidu.mobads.sdk.api.SplashAd bdSplashAd;
    /** smb's full-screen splash ("srw") or full-screen interstitial. */
    public com.sigmob.windad.Splash.WindSplashAD windSplashAd;
    public com.sigmob.windad.WindInterstitialAd windInterstitialAd;
    /** Set by the show of the template view. */
    public RenderListener renderListener;
    /** When the ad was exposed. */
    public long showTime;
    /**
     * The network tag given at construction. Only "gdt" lets show reach the gdt fields. The tt,
     * ks, ssp and smb fields are used whatever its value.
     */
    private final String platform;
    /**
     * Only stored and returned here. Nothing in this class calls it.
     */
    private FullScreenVideoAdInteractionListener interactionListener;
    /** The feed dialog of a template ad going away, by the ad's close or the back key, closes the ad. */
    private final DialogInterface.OnDismissListener closeOnDismiss =
            dialog -> com.lannevel.union.sdk.O00000o0.AdapterSupport.dialogClosed(this);

    /**
     * adInfo is the field inherited from LoadedAd. Its valid time drives super.isValid().
     */
    public UnionFullScreenVideoAdImpl(AdInfo adInfo, String platform) {
        this.adInfo = adInfo;
        this.platform = platform;
    }

    /** Within the info's valid time (10 minutes when it sets none), and gdt's ad still showable. */
    @Override
    public boolean isValid() {
        // The time check comes first, so an expired ad is invalid even when its network still
        // reports it ready.
        if (!super.isValid()) {
            return false;
        }
        // A gdt interstitial, when set, decides the result alone, ahead of any smb or gdt splash
        // check.
        if (gdtInterstitialAd != null) {
            return gdtInterstitialAd.isValid();
        }
        // When both smb ads are set, the splash's readiness is used.
        if (windSplashAd != null || windInterstitialAd != null) {
            return windSplashAd != null ? windSplashAd.isReady() : windInterstitialAd.isReady();
        }
        // Reached by tt, ks, ssp and every template ad, none of which has a readiness check here.
        // For these the result is true, unless a gdt splash reports itself invalid.
        return gdtSplashAd == null || gdtSplashAd.isValid();
    }

    @Override
    public FullScreenVideoAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // Returns as soon as a tt, ks or ssp ad has been handed to its show, so the smb and gdt
        // steps below are skipped for those ads.
        if (showOtherNetwork(activity)) {
            return;
        }
        // The smb interstitial is preferred over the smb splash. The splash is drawn into the
        // activity's content view.
        if (windInterstitialAd != null) {
            windInterstitialAd.show(activity);
        } else if (windSplashAd != null) {
            windSplashAd.show(activity.findViewById(android.R.id.content));
        }
        // Any other platform stops here, leaving the gdt fields unused.
        if (!"gdt".equals(platform)) {
            return;
        }
        if (gdtInterstitialAd != null) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.showFullScreenInteractionAd(gdtInterstitialAd, activity);
        } else if (gdtSplashAd != null) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.showFullScreenSplashAd(
                    activity.findViewById(android.R.id.content), gdtSplashAd);
        } else if (gdtExpressAd != null) {
            // The template view is shown full screen in the feed dialog once it has rendered.
            renderListener = new RenderListener() {
                @Override
                public void onRenderSuccess() {
                    FeedDialogUtils.showFeedDialog(activity, gdtExpressAd, closeOnDismiss);
                }

                @Override
                public void onRenderFail(String msg) {
                    // Reports the failed show with this ad's info and platform. msg is not passed
                    // on.
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShowFail(adInfo, platform);
                }
            };
            // Only starts the render. The dialog appears later, through renderListener, and only
            // if the render succeeds.
            gdtExpressAd.render();
        }
    }

    /**
     * Shows a tt, ks or ssp ad the way its network shows that variant; false when there is none.
     * Template ads go to the feed dialog once rendered, splashes over the activity's content.
     */
    private boolean showOtherNetwork(final Activity activity) {
        // Looked up once and shared by the tt, ks and ssp splash branches.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (ttFullAd != null) {
            ttFullAd.showFullScreenVideoAd(activity);
        } else if (ttExpressAd != null) {
            renderListener = dialogOnRender(activity, ttExpressAd.getExpressAdView());
            ttExpressAd.render();
        } else if (ttSplashAd != null) {
            // The tt splash view is added on top of the content's existing children, which are not
            // cleared first.
            content.addView(ttSplashAd.getSplashView());
        } else if (ksFullAd != null) {
            ksFullAd.showFullScreenVideoAd(activity, null);
        } else if (ksFeedAd != null) {
            // The ks template view needs no render step, so the dialog opens at once.
            FeedDialogUtils.showFeedDialog(activity, ksFeedAd.getFeedView(activity), closeOnDismiss);
        } else if (ksSplashAd != null) {
            // The splash view is built with ksSplashListener, so that field must be set before
            // show for its events to be delivered.
            content.addView(ksSplashAd.getView(activity, ksSplashListener));
        } else if (bdFullAd != null) {
            bdFullAd.show();
        } else if (bdExpressAd != null) {
            renderListener = dialogOnRender(activity, bdExpressAd.getExpressAdView());
            bdExpressAd.render();
        } else if (bdSplashAd != null) {
            bdSplashAd.show(content);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the render listener shared by the tt and ssp template ads. On success it opens the
     * given view in the feed dialog wired to closeOnDismiss. On failure it reports a show failure
     * with adInfo and platform. The view is fetched before render is called and is captured here.
     */
    private RenderListener dialogOnRender(final Activity activity, final android.view.View view) {
        return new RenderListener() {
            @Override
            public void onRenderSuccess() {
                FeedDialogUtils.showFeedDialog(activity, view, closeOnDismiss);
            }

            @Override
            public void onRenderFail(String msg) {
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShowFail(adInfo, platform);
            }
        };
    }
}
