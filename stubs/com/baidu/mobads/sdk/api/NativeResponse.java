/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import standin.AdNetwork;

/** A self-rendered feed ad: the host draws it; registering its view reports the exposure. */
public class NativeResponse extends BdBiddingAd {
    private boolean exposed;

    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }

    NativeResponse(String adPlaceId) {
        super(adPlaceId);
    }

    public String getTitle() {
        // This title is fixed here; the SDK gives the ad's own title.
        return "ssp ad";
    }

    public String getDesc() {
        return "";
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        // Exposure is reported once the view is registered, whether or not it is on screen, and no
        // click is ever reported.
        AdNetwork.post(() -> {
            if (!exposed) {
                exposed = true;
                listener.onADExposed();
            }
        });
    }
}
