/*
 * Describes one loaded banner ad whatever network served it: price and cache data, a validity
 * check, its view, and a listener for show, click and close. Loads answer through
 * UnionBannerAdListener.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.Preominate.AdInfo;

import java.util.List;

/** One loaded banner ad; the host adds {@link #getBannerView()} to its layout. */
public interface UnionBannerAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    /**
     * A decimal string; ComparatorSort parses it and counts null or non-numeric text as 0.
     */
    String getCpm();

    String getWfSort();

    String getCacheTime();

    /** The network tag ("gdt", "tt"...). */
    String getSource();

    boolean isValid();

    View getBannerView();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);

        void onError(int code, String message);
    }

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }
}
