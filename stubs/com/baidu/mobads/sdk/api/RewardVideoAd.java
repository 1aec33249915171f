/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A reward video ad. */
public class RewardVideoAd {
    private final Map<String, Object> adData = new HashMap<>();

    RewardVideoAd() {
        adData.put("request_id", AdNetwork.requestId("ssp"));
    }

    public Object getAdDataForKey(String key) {
        return adData.get(key);
    }
}
