/*
 * Builds the base URL from the current domain setting on every call and caches one ConfmeApi per
 * base URL. A changed domain therefore gets a fresh instance, while all instances share the one
 * OkHttpClient.
 */
package com.g.is;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Gives the server APIs by name, on one shared HTTP client. The host is
 * {@link ReportConfig.Domain#DOMAIN}, reached over https unless the setting names its own scheme.
 */
public class ApiFactory {
    private static final ApiFactory instance = new ApiFactory();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Object> services = new HashMap<>();

    public static ApiFactory getInstance() {
        return instance;
    }

    /** The API named key ("confme"), or null for an unknown name. */
    public synchronized Object getApi(String key) {
        String domain = ReportConfig.Domain.DOMAIN;
        String base = (domain.contains("://") ? domain : "https://" + domain) + "/" + key;
        Object service = services.get(base);
        if (service == null && "confme".equals(key)) {
            service = new ConfmeApi(client, base);
            services.put(base, service);
        }
        return service;
    }
}
