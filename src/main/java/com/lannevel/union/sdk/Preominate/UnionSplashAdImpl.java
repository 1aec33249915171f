/*
 * Wraps one splash ad, tagged by a platform string, and shows it in a container the caller
 * provides. Three constructors take a ks, adx or tt ad directly. The platform-only constructor
 * relies on the setters for gdt, ssp and noah, or on the public windSplashAd field for smb.
 * createTime is fixed at construction and drives both getCacheTime and the expiry in isValid.
 * render clears the container, reports the show, wires the network's callbacks to the caller's
 * InteractionListener and to UnionEventReporter, then adds or shows the ad view. The listener
 * should be set before render, because the adx and tt branches capture it at that moment.
 */
package com.lannevel.union.sdk.Preominate;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.PkgInstallUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

/**
 * Wraps one splash ad from one network, chosen by the platform string. Only the ad field that
 * matches the platform is used by render and isValid.
 */
public final class UnionSplashAdImpl implements UnionSplashAd {

    private SplashAD gdtSplashAd;
    private CSJSplashAd ttSplashAd;
    private SplashAd bdSplashAd;
    /**
     * Only stored and returned. render never uses it.
     */
    private View vivoSplashView;
    private InteractionListener interactionListener;
    /**
     * Package-private, so other classes in this package can read or assign it. It is null after
     * the platform-only constructor until setAdInfo is called.
     */
    AdInfo adInfo;
    private KsSplashScreenAd ksSplashAd;
    private com.noah.api.SplashAd noahSplashAd;
    private LiquidSplashAd liquidSplashAd;
    /**
     * Fixed at construction and never changed, so the ad object supplied later must belong to this
     * platform or render returns false.
     */
    private String platform;
    /**
     * There is no setter for this field, so it is assigned directly from outside the class.
     */
    public WindSplashAD windSplashAd;
    /**
     * Set when the object is constructed. Cache age and expiry are both measured from this time.
     */
    private long createTime = 0L;

    /**
     * This constructor leaves every ad object null. The setter for the matching network must be
     * called before render, or render returns false.
     */
    public UnionSplashAdImpl(String platform) {
        // The clock for cache age and expiry starts here, not when the ad later receives its info
        // or ad object.
        createTime = System.currentTimeMillis();
        adInfo = null;
        this.platform = platform;
    }

    public UnionSplashAdImpl(KsSplashScreenAd ksSplashAd, AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        // Lowercase "ks" satisfies both the case-sensitive check in isValid and the
        // case-insensitive match in render.
        platform = "ks";
        this.ksSplashAd = ksSplashAd;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(LiquidSplashAd liquidSplashAd, AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        // isValid has no adx check, so an adx ad is valid for as long as its time allows.
        platform = "adx";
        this.liquidSplashAd = liquidSplashAd;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(CSJSplashAd ttSplashAd, AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        // isValid has no tt readiness check either, so only the time limit applies.
        platform = "tt";
        this.ttSplashAd = ttSplashAd;
        this.adInfo = adInfo;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public final String getCacheTime() {
        // Cache age in whole seconds, rounded down. For example, 125,900 ms since creation gives
        // "125".
        return String.valueOf((System.currentTimeMillis() - createTime) / 1000);
    }

    @Override
    public final String getCpm() {
        // Returns "0" when there is no ad info.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final String getId() {
        // Returns the empty string when there is no ad info, while getCpm returns "0" and source
        // returns null in the same case.
        return adInfo != null ? adInfo.unitId : "";
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public final com.noah.api.SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public final String getPkgName() {
        // Returns the package name only when isMatchPkgName accepts the name and source pair.
        // Returns null when they don't match or when there is no ad info.
        return adInfo != null && PkgInstallUtils.isMatchPkgName(adInfo.packageName, adInfo.source) ? adInfo.packageName : null;
    }

    @Override
    public final SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public final String getWfSort() {
        // Returns the empty string, not null, when there is no ad info.
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {
        // cache lifetime in ms, 10 minutes unless the ad info sets one
        long duration = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000;
        // Expiry is checked before any network check, so a stale ad is invalid whatever the
        // network reports. With validTime at 0 or below the limit is 600,000 ms. Because the
        // test is >=, an ad exactly 600,000 ms old is already invalid.
        if ((System.currentTimeMillis() - createTime) >= duration) {
            return false;
        }
        // These platform checks are case-sensitive, while render compares ignoring case.
        if ("gdt".equals(this.platform)) {
            // With a null ad object the checks fall through to the later platforms, which cannot
            // match, and the method ends at true.
            if (this.gdtSplashAd != null) {
                return this.gdtSplashAd.isValid();
            }
        }
        if ("ssp".equals(this.platform)) {
            if (this.bdSplashAd != null) {
                // ssp and smb use isReady, gdt and noah use isValid, and ks uses isAdEnable.
                return this.bdSplashAd.isReady();
            }
        }
        if ("noah".equals(this.platform)) {
            if (this.noahSplashAd != null) {
                return this.noahSplashAd.isValid();
            }
        }
        if ("smb".equals(this.platform)) {
            if (this.windSplashAd != null) {
                return this.windSplashAd.isReady();
            }
        }
        if ("ks".equals(this.platform)) {
            if (this.ksSplashAd != null) {
                return this.ksSplashAd.isAdEnable();
            }
        }
        // Also reached when the platform has no readiness check here, such as tt or adx, or when
        // its ad object is null.
        return true;
    }

    @Override
    public final boolean render(ViewGroup splashContainer) {
        // With no container nothing is shown and the result is false.
        if (splashContainer == null) {
            return false;
        }
        // The first branch whose platform matches and whose ad object is non-null renders the ad.
        // An unknown platform or a missing ad object ends in false.
        if ("adx".equalsIgnoreCase(platform) && liquidSplashAd != null) {
            // The listener is captured now, so a later setInteractionListener call does not reach
            // this ad.
            final InteractionListener listener = interactionListener;
            // No UnionEventReporter call is made for adx, so its shows, clicks, skips and
            // time-outs reach only the caller's listener.
            liquidSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                @Override
                public void onAdClick(View view) {
                    if (listener != null) {
                        listener.onAdClick(view);
                    }
                }

                @Override
                public void onAdShow(View view) {
                    if (listener != null) {
                        listener.onAdShow(view);
                    }
                }

                @Override
                public void onAdSkip() {
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }
            });
            // Clearing first leaves the container holding only this ad's view. The same order is
            // used in every branch.
            splashContainer.removeAllViews();
            // The view is added after the listener is attached, so the listener is in place before
            // the view enters the container.
            splashContainer.addView(liquidSplashAd.getView());
            return true;
        } else if ("tt".equalsIgnoreCase(platform) && ttSplashAd != null) {
            // Every network except adx reports through this call before its view is added.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
            CSJSplashAd ad = this.ttSplashAd;
            // Captured once here, as in the adx branch.
            final InteractionListener listener = this.interactionListener;
            if (ad != null) {
                // Maps the tt callbacks onto the caller's listener. Show becomes onAdShow with the
                // splash view, click becomes onAdClick, and any close becomes onAdTimeOver. Each
                // callback first makes the matching UnionEventReporter call.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        // The exposure is reported before the caller hears of the show.
                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                        if (listener != null) {
                            listener.onAdShow(csjSplashAd.getSplashView());
                        }
                        if (adInfo != null) {
                            // requestId is passed on only when ad info exists.
                            com.lannevel.union.sdk.Slavdom.AdServeHelper.addRecentRequestId(adInfo.requestId);
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
                        if (listener != null) {
                            listener.onAdClick(csjSplashAd.getSplashView());
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Every close type is forwarded to the caller as onAdTimeOver.
                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSplashEnd(adInfo);
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                });
                // The download listener is attached only to download ads. Other ads get no
                // download reporting.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // The SDK may call these methods repeatedly as progress changes. The flags
                        // make each report fire only once per listener.
                        boolean finishedReported = false;
                        boolean activeReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                // Reported on the first progress callback only. For example, three
                                // onDownloadActive calls give one download-start report.
                                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishedReported) {
                                // Sent on the first finish even when adInfo is null. Only the
                                // keepDownloadInfo step below needs the info.
                                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    // Runs only when ad info is present, after the finished
                                    // report.
                                    com.lannevel.union.sdk.O00000o0.TtAdapter.keepDownloadInfo(adInfo.packageName, adInfo);
                                }
                                finishedReported = true;
                            }

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
            splashContainer.removeAllViews();
            // Added after both listeners are attached, so they are in place before the view enters
            // the container.
            splashContainer.addView(this.ttSplashAd.getSplashView());
            return true;
        } else if ("gdt".equalsIgnoreCase(platform) && gdtSplashAd != null) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
            splashContainer.removeAllViews();
            // Showing the gdt ad is handed to this helper, with the container already cleared.
            com.lannevel.union.sdk.O00000o0.GdtAdapter.showSplashAd(splashContainer, gdtSplashAd, adInfo);
            return true;
        } else if ("ssp".equalsIgnoreCase(platform) && bdSplashAd != null) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
            splashContainer.removeAllViews();
            // The ssp ad draws itself into the cleared container.
            bdSplashAd.show(splashContainer);
            return true;
        } else if ("smb".equalsIgnoreCase(platform) && windSplashAd != null) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
            splashContainer.removeAllViews();
            // Showing the smb ad is handed to the adapter helper, with the container already
            // cleared.
            com.lannevel.union.sdk.O00000o0.SmbAdapter.showSplashAd(windSplashAd, splashContainer);
            return true;
        } else if ("ks".equalsIgnoreCase(platform) && ksSplashAd != null) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);

            splashContainer.removeAllViews();
            // The view is built against the activity UnionActivityUtils reports as current when
            // render runs.
            View splashView = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // The click is reported before the caller hears of it, the same order used by
                    // the other ks callbacks.
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
                    // Unlike the adx and tt branches, this reads the listener field on every
                    // callback, so a listener set after render still receives events.
                    if (interactionListener != null) {
                        // The ks callbacks supply no view, so null is passed to the caller.
                        interactionListener.onAdClick(null);
                    }

                }

                @Override
                public void onAdShowStart() {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowError(int errorCode, String errorMsg) {
                    // The show error is reported with the "ks" tag, code and message. The caller
                    // then sees it as a skip.
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportError(adInfo.slotId, "ks", errorCode, errorMsg);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowEnd() {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSplashEnd(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onSkippedAd() {
                    // A user skip and a show error both end in onAdSkip, so the caller cannot tell
                    // them apart. Only the reports differ.
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportSkip(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }
            });
            // Makes the ks view fill the container in both directions.
            splashView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Unlike the other branches, the ks view is built after the container is cleared, then
            // added with the full-size layout.
            splashContainer.addView(splashView);
            return true;
        } else if ("noah".equalsIgnoreCase(platform) && noahSplashAd != null) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
            splashContainer.removeAllViews();
            if (noahSplashAd != null) {
                // The noah ad draws itself into the cleared container.
                noahSplashAd.showSplashAd(splashContainer);
            }
            return true;
        }
        // Also reached when the platform is known but its ad object was never set.
        return false;
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        // Replacing the info changes the lifetime used by isValid, the values from getCpm and
        // getId, and every later report. createTime is not reset, so the ad's age still counts
        // from construction.
        this.adInfo = adInfo;
    }

    @Override
    public final void setBdSplashAd(SplashAd splashAd) {
        this.bdSplashAd = splashAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener l) {
        // Call this before render. The adx and tt branches capture the listener at render time,
        // while the ks callbacks read this field each time they fire.
        this.interactionListener = l;
    }

    @Override
    public final void setNoahSplashAd(com.noah.api.SplashAd splashAd) {
        this.noahSplashAd = splashAd;
    }

    @Override
    public final void setSplashAd(SplashAD splashAd) {
        // Takes effect in render only when the platform is "gdt".
        this.gdtSplashAd = splashAd;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        vivoSplashView = view;
    }

    @Override
    public final String source() {
        // Returns null when there is no ad info.
        return adInfo != null ? adInfo.source : null;
    }
}
