/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A splash ad, normal (fetchAdOnly/showAd) or full screen (fetchFullScreenAdOnly/showFullScreenAd). */
public class SplashAD {
    /** How long a fetched splash stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000;

    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final SplashADListener listener;
    /**
     * Stored but never read in this stub, whereas the SDK uses it to limit how long a fetch may
     * take.
     */
    private final int fetchDelay;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private long expireAt;
    private boolean fullScreen;
    private boolean shown;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        fetch(false);
    }

    public void fetchFullScreenAdOnly() {
        fetch(true);
    }

    private void fetch(boolean full) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(posId)) {
                fullScreen = full;
                extraInfo.put("request_id", AdNetwork.requestId("gdt"));
                expireAt = SystemClock.elapsedRealtime() + VALID_MS;
                listener.onADLoaded(expireAt);
            } else {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    /** Fetched, not yet shown and not expired. */
    public boolean isValid() {
        return expireAt > 0 && !shown && SystemClock.elapsedRealtime() < expireAt;
    }

    public void showAd(ViewGroup container) {
        show(container, false);
    }

    public void showFullScreenAd(ViewGroup container) {
        show(container, true);
    }

    /** Puts the placeholder in the container, then present, exposure and dismissed in order. */
    private void show(ViewGroup container, boolean full) {
        if (!isValid() || fullScreen != full) {
            AdNetwork.post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad to show")));
            return;
        }
        shown = true;
        AdNetwork.show(container, "gdt");
        AdNetwork.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            // A single tick at zero, just before dismissal, in this stub, whereas the SDK ticks
            // through the countdown with the time left.
            listener.onADTick(0);
            listener.onADDismissed();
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

    public void sendWinNotification(Map<String, Object> map) {
        notices.wins.add(map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        notices.losses.add(map);
    }
}
