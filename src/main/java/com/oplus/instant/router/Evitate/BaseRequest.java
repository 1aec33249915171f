/*
 * Holds the URL, callback and the four string maps of a router request, copied from a
 * RequestBuilder at construction so subclasses can pass them on.
 */
package com.oplus.instant.router.Evitate;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class BaseRequest extends Instant.Req {
    Map<String, String> params;
    Map<String, String> headers;
    Map<String, String> cookies;
    Map<String, String> extras;
    Callback callback;
    String url;

    /**
     * Assigns the builder's map references directly, so the request and its builder share the same
     * map instances.
     */
    BaseRequest(RequestBuilder builder) {
        this.params = builder.params;
        this.headers = builder.headers;
        this.cookies = builder.cookies;
        this.extras = builder.extras;

        this.callback = builder.callback;
        this.url = builder.url;
    }
}
