/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onNoAd(int code, String message);

    void onADExposed();

    void onAdClick();

    void onAdClose();
}
