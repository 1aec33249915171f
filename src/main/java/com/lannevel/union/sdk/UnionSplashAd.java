/*
 * Describes one loaded splash ad whatever network served it: price, cache and package data, a
 * getter per network SDK's splash object (most with a setter), a validity check, and render, which
 * places the ad in a host container. Its InteractionListener reports click, show, skip and time
 * over. Loads answer through UnionSplashAdListener, which also hears a timeout and answers
 * isSupportZoomOut.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.Preominate.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/** One loaded splash ad from one network; {@link #render} shows it in the host's container. */
public interface UnionSplashAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    /** The network tag ("gdt", "tt", "ks"...). */
    String source();

    String getCacheTime();

    String getCpm();

    String getId();

    String getPkgName();

    String getWfSort();

    SplashAd getBdSplashAd();

    void setBdSplashAd(SplashAd splashAd);

    KsSplashScreenAd getKsSplashAd();

    /**
     * Written fully qualified because the simple name SplashAd is already imported for
     * getBdSplashAd.
     */
    com.noah.api.SplashAd getNoahSplashAd();

    void setNoahSplashAd(com.noah.api.SplashAd splashAd);

    SplashAD getSplashAD();

    void setSplashAd(SplashAD splashAd);

    CSJSplashAd getTTSplashAd();

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    boolean isValid();

    /** Shows the ad in the container; false when there is nothing to show. */
    boolean render(ViewGroup container);

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);

        void onTimeout();

        boolean isSupportZoomOut();

        void onZoomOut();
    }

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
