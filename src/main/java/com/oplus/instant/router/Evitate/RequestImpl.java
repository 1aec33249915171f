/*
 * Turns a built request into calls on InstantRouter, passing every stored field on unchanged.
 */
package com.oplus.instant.router.Evitate;

import android.content.Context;

import com.oplus.instant.router.Date.InstantRouter;

public class RequestImpl extends BaseRequest {

    RequestImpl(RequestBuilder builder) {
        super(builder);
    }

    @Override
    public void preload(Context context) {
        // Preload passes the application context rather than the caller's own, unlike request
        // below.
        InstantRouter.preload(context.getApplicationContext(), url, params, headers, cookies, extras, callback);
    }

    @Override
    public void request(Context context) {
        InstantRouter.request(context, url, params, headers, cookies, extras, callback);
    }
}
