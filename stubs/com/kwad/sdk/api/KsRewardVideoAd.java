/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A reward video ad. */
public class KsRewardVideoAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    KsRewardVideoAd() {
        mediaExtraInfo.put("llsid", AdNetwork.requestId("ks"));
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
