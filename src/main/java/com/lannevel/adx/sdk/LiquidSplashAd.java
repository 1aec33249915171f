// placeholder until issue 8 replaces it
package com.lannevel.adx.sdk;

import android.view.View;

/** The adx splash ad: placeholder with only the members the union wrapper calls. */
public class LiquidSplashAd {

    public void setInteractionListener(InteractionListener listener) {
    }

    public View getView() {
        return null;
    }

    public interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
