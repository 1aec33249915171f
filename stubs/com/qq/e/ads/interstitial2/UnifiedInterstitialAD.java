/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/**
 * An interstitial, half screen (loadAD/show) or full screen (loadFullScreenAD/showFullScreenAD).
 * A unit id holding "renderfail" is received but fails to render.
 */
public class UnifiedInterstitialAD {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private VideoOption videoOption;
    private boolean loaded;
    private boolean fullScreen;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is kept but never read by this stub, whereas the SDK applies it to how the
     * interstitial's video plays.
     */
    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean full) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(posId)) {
                loaded = true;
                fullScreen = full;
                extraInfo.put("request_id", AdNetwork.requestId("gdt"));
                listener.onADReceive();
                listener.onVideoCached();
                if (posId.contains("renderfail")) {
                    listener.onRenderFail();
                } else {
                    listener.onRenderSuccess();
                }
            } else {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    /** Loaded and not yet shown. */
    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        show(false);
    }

    public void showFullScreenAD(Activity activity) {
        show(true);
    }

    /** Opens nothing; calls open, exposure and close in order, or fails for the other load kind. */
    private void show(boolean full) {
        AdNetwork.post(() -> {
            if (!isValid() || fullScreen != full) {
                listener.onRenderFail();
                return;
            }
            shown = true;
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public int getECPM() {
        return AdNetwork.price(posId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void sendWinNotification(int price) {
        notices.wins.add(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.losses.add(Arrays.asList(price, reason, adnId));
    }

    public void sendLossNotification(Map<String, Object> map) {
        notices.losses.add(map);
    }
}
