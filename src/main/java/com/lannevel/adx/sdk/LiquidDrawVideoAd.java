// placeholder until issue 8 replaces it
package com.lannevel.adx.sdk;

import android.view.View;

/** The adx draw video ad: placeholder with only the members the union wrapper calls. */
public class LiquidDrawVideoAd {

    public String getId() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public View getView() {
        return null;
    }

    public double getDuration() {
        return 0;
    }

    public void setInteractionListener(InteractionListener listener) {
    }

    public void render() {
    }

    public void startVideo() {
    }

    public void destroy() {
    }

    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
