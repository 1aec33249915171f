/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A full-screen video ad. */
public class KsFullScreenVideoAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    KsFullScreenVideoAd() {
        mediaExtraInfo.put("llsid", AdNetwork.requestId("ks"));
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
