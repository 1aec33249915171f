/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import standin.AdNetwork;

/** Loads the ads; every answer comes on the main looper. */
public class KsLoadManager {
    /** The SDK's "no ad" code. */
    static final int NO_AD = 40003;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, KsRewardVideoAd::new, listener::onRewardVideoAdLoad, listener::onError);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, KsFullScreenVideoAd::new, listener::onFullScreenVideoAdLoad, listener::onError);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, KsSplashScreenAd::new, ads -> listener.onSplashScreenAdLoad(ads.get(0)), listener::onError);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, KsInterstitialAd::new, listener::onInterstitialAdLoad, listener::onError);
    }

    /** Template feed ads. */
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, KsFeedAd::new, listener::onFeedAdLoad, listener::onError);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, KsDrawAd::new, listener::onDrawAdLoad, listener::onError);
    }

    private interface Failure {
        void onError(int code, String msg);
    }

    private interface Fill<T> {
        void onLoad(List<T> ads);
    }

    private static <T> void load(KsScene scene, Function<String, T> make, Fill<T> fill, Failure failure) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(scene.getPosId())) {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(make.apply(scene.getPosId()));
                }
                fill.onLoad(ads);
            } else {
                failure.onError(NO_AD, "no ad");
            }
        });
    }
}
