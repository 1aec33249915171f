package com.oplus.instant.router.Evitate;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Request builder: the url of the instant app, its params, headers, cookies and extras, and the
 * callback that gets the platform's response.
 */
public class Ascaricide_2 {
    Map<String, String> Bacteriopurpurin = new HashMap<>();
    Map<String, String> Ascaricide = new HashMap<>();
    Map<String, String> Evitate = new HashMap<>();
    Map<String, String> Slavdom = new HashMap<>();
    Callback Preominate;
    String Date;

    public Ascaricide_2 url(String url) {
        this.Date = url;
        return this;
    }

    public Ascaricide_2 params(Map<String, String> params) {
        this.Bacteriopurpurin.putAll(params);
        return this;
    }

    public Ascaricide_2 headers(Map<String, String> headers) {
        this.Ascaricide.putAll(headers);
        return this;
    }

    public Ascaricide_2 cookies(Map<String, String> cookies) {
        this.Evitate.putAll(cookies);
        return this;
    }

    public Ascaricide_2 extras(Map<String, String> extras) {
        this.Slavdom.putAll(extras);
        return this;
    }

    public Ascaricide_2 callback(Callback callback) {
        this.Preominate = callback;
        return this;
    }

    public Instant.Req build() {
        return new RequestImpl(this);
    }
}
