/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.AdNetwork;

/** A self-rendered feed ad: the host draws it; registering its view reports the exposure. */
public class NativeResponse {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String adPlaceId;
    private boolean exposed;

    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return "ssp ad";
    }

    public String getDesc() {
        return "";
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        AdNetwork.post(() -> {
            if (!exposed) {
                exposed = true;
                listener.onADExposed();
            }
        });
    }

    /** eCPM in fen, as text. */
    public String getECPMLevel() {
        return String.valueOf(AdNetwork.price(adPlaceId));
    }

    /** Won, at the second price (fen). */
    public void biddingSuccess(String secondPrice) {
        notices.wins.add(secondPrice);
    }

    /** Lost: the reason ("203": to a higher price) and the winner ("ecpm" in fen, "adn"). */
    public void biddingFail(String reason, HashMap<String, Object> winInfo) {
        notices.losses.add(Arrays.asList(reason, winInfo));
    }
}
