/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetwork;

/** Loads the ads of one context; every answer comes on the main looper. */
public class TTAdNative {
    /** The SDK's "no ad" code. */
    static final int NO_AD = 20001;

    private final Context context;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slot.getCodeId())) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getCodeId()));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slot.getCodeId())) {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.getCodeId()));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    /**
     * The timeout is ignored here, and render failure is never reported, whereas the SDK gives up
     * when the timeout passes.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slot.getCodeId())) {
                listener.onSplashRenderSuccess(new CSJSplashAd(context, slot.getCodeId()));
            } else {
                listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad"));
            }
        });
    }

    /** Template feed ads. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slot.getCodeId())) {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                // This always gives exactly max(1, adCount) ads, so a count of 0 or less still
                // yields one; the SDK may return fewer than requested.
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot.getCodeId()));
                }
                listener.onNativeExpressAdLoad(ads);
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    /** Self-rendered feed ads. */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slot.getCodeId())) {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(context, slot.getCodeId()));
                }
                listener.onFeedAdLoad(ads);
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    /** Self-rendered draw video ads. */
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slot.getCodeId())) {
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTDrawFeedAd(context, slot.getCodeId()));
                }
                listener.onDrawFeedAdLoad(ads);
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }
}
