/*
 * Collects a request's url, four string maps and callback through chained setters, then passes
 * itself to RequestImpl to make the Instant.Req.
 */
package com.oplus.instant.router.Evitate;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Request builder: the url of the instant app, its params, headers, cookies and extras, and the
 * callback that gets the platform's response.
 */
public class RequestBuilder {
    /**
     * Created empty, so these maps are never null and repeated setter calls merge into them.
     */
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    Map<String, String> cookies = new HashMap<>();
    Map<String, String> extras = new HashMap<>();
    Callback callback;
    String url;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        // putAll merges: a second call adds new keys and overwrites equal ones, and a null map
        // throws NullPointerException.
        this.params.putAll(params);
        return this;
    }

    public RequestBuilder headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public RequestBuilder cookies(Map<String, String> cookies) {
        this.cookies.putAll(cookies);
        return this;
    }

    public RequestBuilder extras(Map<String, String> extras) {
        this.extras.putAll(extras);
        return this;
    }

    public RequestBuilder callback(Callback callback) {
        // Unlike the maps, setting url or callback again replaces the earlier value.
        this.callback = callback;
        return this;
    }

    public Instant.Req build() {
        return new RequestImpl(this);
    }
}
