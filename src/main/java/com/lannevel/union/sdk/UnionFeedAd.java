/*
 * Describes one loaded feed ad whatever network served it, with its view, price and cache data,
 * and two host callbacks: InteractionListener for show and click on a view, and DislikeCallback
 * when the user closes the ad. Two getters expose raw objects of the com.qq.e SDK types. Loads
 * answer through UnionFeedAdListener with a list of ads or an error.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.Preominate.AdInfo;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/** One loaded feed ad; the host adds {@link #getFeedView()} to its list. */
public interface UnionFeedAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    /**
     * Parsed by ComparatorSort as a decimal; null or non-numeric text ranks as 0.
     */
    String getCpm();

    String getWfSort();

    /** The network tag ("gdt", "tt", "ks"...). */
    String getSource();

    boolean isValid();

    /** The gdt template view, or null for other ads. */
    NativeExpressADView getGdtExpressFeedAd();

    /** The gdt self-rendered ad, or null for other ads. */
    NativeUnifiedADData getGdtFeedAd();

    View getFeedView();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback callback);

    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);
    }

    /** The user closed the ad; the host removes it. */
    interface DislikeCallback {
        void onSelected(int position, String value, boolean enforce);
    }
}
