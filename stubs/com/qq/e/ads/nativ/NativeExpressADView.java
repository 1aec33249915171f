/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A template ad view: render() fills it with the placeholder; exposure follows when it is attached. */
public class NativeExpressADView extends FrameLayout {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        extraInfo.put("request_id", AdNetwork.requestId("gdt"));
    }

    public void render() {
        AdNetwork.post(() -> {
            if (!rendered) {
                rendered = true;
                AdNetwork.show(this, "gdt");
            }
            listener.onRenderSuccess(this);
            exposeIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetwork.post(this::exposeIfShown);
    }

    private void exposeIfShown() {
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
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

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.losses.add(Arrays.asList(price, reason, adnId));
    }

    public void sendLossNotification(Map<String, Object> map) {
        notices.losses.add(map);
    }
}
