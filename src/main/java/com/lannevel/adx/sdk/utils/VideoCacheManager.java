/*
 * Lazily builds one shared com.danikula.videocache.Date through its Bacteriopurpurin_2 builder
 * with the SDK context and keeps it in a static field. If building throws, null is returned and
 * construction is retried on the next getProxy call.
 */
package com.lannevel.adx.sdk.utils;

import com.lannevel.adx.sdk.AdTool;

public class VideoCacheManager {
    private static com.danikula.videocache.Date proxy;

    public static com.danikula.videocache.Date getProxy() {
        if (proxy == null) {
            proxy = createProxy();
        }
        return proxy;
    }

    private static com.danikula.videocache.Date createProxy() {
        com.danikula.videocache.Date newProxy = null;
        try {
            newProxy = new com.danikula.videocache.Date.Bacteriopurpurin_2(AdTool.getAdTool().getContext())
                    .Bacteriopurpurin(536870912L).Bacteriopurpurin(20).Bacteriopurpurin();
        } catch (Exception unused) {
        }
        return newProxy;
    }
}
