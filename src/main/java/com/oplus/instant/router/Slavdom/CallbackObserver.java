/*
 * Waits for a change notification on one content URI. It then queries InstantRouter for the
 * response at that URI, hands it with the stored params to the callback, and unregisters itself,
 * so each observer fires at most once. All instances share one background handler thread for
 * notifications, created lazily under a lock.
 */
package com.oplus.instant.router.Slavdom;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.Date.InstantRouter;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public class CallbackObserver extends ContentObserver {
    private static final Object lock = new Object();
    private static HandlerThread handlerThread;
    private static Handler handler;

    private Context context;
    private Map<String, Object> params;
    private Callback callback;
    private Uri observedUri;

    public CallbackObserver(Context context, Map<String, Object> params, Callback callback, Uri observedUri) {
        // Notifications for this observer are posted to the shared handler thread.
        super(getHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.observedUri = observedUri;
    }

    // Shared background handler; the thread is restarted if it has died.
    protected static Handler getHandler() {
        synchronized (lock) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                } else {
                    // This fallback binds to the calling thread's looper when the new thread
                    // returned none.
                    handler = new Handler();
                }
            }
            return handler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // A notification without a URI is treated as a change of the observed URI. With no URI to
        // match, the observer just unregisters.
        if (observedUri != null) {
            onChange(selfChange, observedUri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes to any other URI are ignored and leave the observer registered.
        if (observedUri != null && observedUri.equals(uri) && context != null) {
            if (callback != null) {
                Callback.Response response = InstantRouter.queryResponse(context, uri);
                callback.onResponse(params, response);
            }
            context.getContentResolver().unregisterContentObserver(this);
        }
    }
}
