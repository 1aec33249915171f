/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetwork;

/** Loads the feed ads of one ad place, self-rendered or template; answers on the main looper. */
public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNoAd(int code, String message);
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNoAd(int code, String message);
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * parameters is ignored in this stub, and whether an ad comes back depends only on AdNetwork
     * for the ad place; the SDK sends the request parameters with the load.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse(adPlaceId));
                listener.onNativeLoad(ads);
            } else {
                listener.onNoAd(ExpressInterstitialAd.NO_AD, RewardVideoAd.NO_AD);
            }
        });
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                List<ExpressResponse> ads = new ArrayList<>();
                ads.add(new ExpressResponse(context, adPlaceId));
                listener.onNativeLoad(ads);
            } else {
                listener.onNoAd(ExpressInterstitialAd.NO_AD, RewardVideoAd.NO_AD);
            }
        });
    }
}
