/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

public class RewardVideoAD {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The options are kept but never read by this stub, whereas the SDK passes the user id and
     * custom data on with its server-side reward verification.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(posId)) {
                extraInfo.put("request_id", AdNetwork.requestId("gdt"));
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    /** Full screen: opens nothing, then show, exposure, reward, complete and close in order. */
    public void showAD() {
        AdNetwork.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", extraInfo.get("request_id"));
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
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

    public void sendWinNotification(Map<String, Object> map) {
        notices.wins.add(map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        notices.losses.add(map);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.losses.add(java.util.Arrays.asList(price, reason, adnId));
    }
}
