/*
 * Each request method builds a POST to the base URL plus a fixed path and wraps it in a Call that
 * has not started. Call.enqueue runs it on the shared OkHttpClient. It then moves the outcome onto
 * the handler from SlsTokenManager.getHandler, where the HTTP status decides between onSuccess and
 * onFailure.
 */
package com.g.is;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The confme API: the log service credentials and the send error report, each a POST whose
 * answer comes to a {@link ConfmeCallback} on the main thread.
 */
public class ConfmeApi {
    private final OkHttpClient client;
    private final String base;

    ConfmeApi(OkHttpClient client, String base) {
        this.client = client;
        this.base = base;
    }

    /** Asks for the log service credentials. */
    public Call slsConfig(RequestBody body) {
        return new Call(new Request.Builder().url(base + "/sls_config").post(body).build());
    }

    /** Posts the send error report. */
    public Call slsError(RequestBody body) {
        return new Call(new Request.Builder().url(base + "/sls_error").post(body).build());
    }

    /** A request that has not run yet. */
    public final class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        /** Runs the request in the background; the answer comes on the main thread. */
        public void enqueue(final ConfmeCallback callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A transport failure has no HTTP status, so -1 is passed in its place, with
                    // the exception's message as the text.
                    SlsTokenManager.getHandler().post(() -> callback.onFailure(-1, e.getMessage()));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    final int code = response.code();
                    // The body is read here, on the background thread, before posting, because the
                    // lambda runs later on the handler's thread. Only the status and the text are
                    // carried across.
                    final String text = response.body().string();
                    SlsTokenManager.getHandler().post(() -> {
                        // Only 2xx statuses count as success; for example, a 404 passes 404 and
                        // the error body text to onFailure.
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(text);
                        } else {
                            callback.onFailure(code, text);
                        }
                    });
                }
            });
        }
    }
}
