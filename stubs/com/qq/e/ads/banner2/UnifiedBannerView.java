/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Arrays;

import standin.AdNetwork;

/** A banner view: a fill puts the placeholder in it; exposure follows when it is attached. */
public class UnifiedBannerView extends FrameLayout {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean received;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The seconds are only stored here and the banner never refreshes, whereas the GDT banner
     * reloads itself at that interval, with 0 turning refreshing off.
     */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(posId)) {
                if (!received) {
                    received = true;
                    AdNetwork.show(this, "gdt");
                }
                listener.onADReceive();
                exposeIfShown();
            } else {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetwork.post(this::exposeIfShown);
    }

    private void exposeIfShown() {
        if (received && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public int getECPM() {
        return AdNetwork.price(posId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public void sendWinNotification(int price) {
        notices.wins.add(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.losses.add(Arrays.asList(price, reason, adnId));
    }
}
