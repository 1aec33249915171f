/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdNetwork;

/**
 * One self-rendered video ad (not an app download). Binding it reports the exposure; binding its
 * media view shows the placeholder there and plays it through to the end.
 */
public class NativeUnifiedADData {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
        extraInfo.put("request_id", AdNetwork.requestId("gdt"));
    }

    public String getTitle() {
        // A fixed title in this stub, whereas the SDK returns the title of the ad it served.
        return "gdt ad";
    }

    public String getIconUrl() {
        // Always null in this stub, whereas the SDK returns the address of the served ad's icon.
        return null;
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public int getAdPatternType() {
        return AdPatternType.NATIVE_VIDEO;
    }

    /** 0: an app not yet downloaded (this stand-in serves no downloads). */
    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        AdNetwork.post(() -> {
            if (!exposed && eventListener != null) {
                exposed = true;
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        AdNetwork.show(mediaView, "gdt");
        AdNetwork.post(() -> {
            listener.onVideoInit();
            listener.onVideoStart();
            listener.onVideoCompleted();
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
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
}
