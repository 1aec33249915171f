/*
 * Contract for inspecting a Request and answering with an InterceptResult whose code tells whether
 * it was intercepted.
 */
package com.heytap.msp.ipc.Ascaricide;

public interface Interceptor {
    InterceptResult intercept(Request request);
}
