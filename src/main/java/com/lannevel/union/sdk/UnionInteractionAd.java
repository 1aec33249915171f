/*
 * Describes one loaded interstitial ad whatever network served it, with its price and cache data,
 * a listener for show, click, close and render failure, and the call that shows it over an
 * activity. It also carries a com.qq.e UnifiedInterstitialAD object through a getter and setter
 * pair. Loads answer through UnionInteractionAdListener with a list of ads or an error.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;

import com.lannevel.union.sdk.Preominate.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/** One loaded interstitial ad; the host sets its interaction listener and shows it. */
public interface UnionInteractionAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCpm();

    String getWfSort();

    String getCacheTime();

    /** The network tag ("gdt", "tt", "ks"...). */
    String source();

    boolean isValid();

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    void setUnifiedInterstitialAD(UnifiedInterstitialAD ad);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    void showInteractionAd(Activity activity);

    interface UnionInteractionAdListener {
        void onLoad(List<UnionInteractionAd> ads);

        void onError(int code, String message);
    }

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderFail(View view, String message, int code);
    }
}
