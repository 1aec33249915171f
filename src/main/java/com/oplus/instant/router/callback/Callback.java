/*
 * Host callback with one abstract method; the two-argument onResponse lets callers pass the
 * request's params as well, and by default drops them before the single-argument method runs.
 */
package com.oplus.instant.router.callback;

import java.util.Map;

/**
 * The host's callback for an instant-app request.
 */
public abstract class Callback {

    public abstract void onResponse(Response response);

    /**
     * Called with the request's params; forwards to onResponse(Response).
     */
    public void onResponse(Map<String, Object> params, Response response) {
        // Subclasses that need the params override this overload; otherwise only the Response
        // reaches them.
        onResponse(response);
    }

    /**
     * The instant-app platform's answer. Code 1 means success.
     */
    public static class Response {
        /**
         * Both fields are final, so a Response never changes after construction; InstantRouter
         * itself builds code -1 for its own failures.
         */
        private final int code;
        private final String msg;

        public Response(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "Response{code=" + code + ", msg=" + msg + "}";
        }
    }
}
