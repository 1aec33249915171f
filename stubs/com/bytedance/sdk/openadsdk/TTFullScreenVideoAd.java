/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A full-screen video ad. */
public class TTFullScreenVideoAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    TTFullScreenVideoAd() {
        mediaExtraInfo.put("request_id", AdNetwork.requestId("tt"));
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
