/*
 * Talks to the instant-app platform in two ways. preload calls the platform's content provider
 * synchronously and answers the callback at once. request registers a content observer on a fresh
 * result uri and then launches the app by intent, so that the platform's later write can reach the
 * observer. Both send the four maps as serializable HashMaps in a Bundle, and every answer passes
 * through a new ChainCallback whose next link is the host's callback. A failure to reach the
 * platform becomes a code -1 response instead of an exception, and queryResponse turns the row
 * behind a result uri into a Response.
 */
package com.oplus.instant.router.Date;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.instant.router.Slavdom.CallbackObserver;
import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.callback.ChainCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Router core. The instant-app platform is another program: a request starts it by intent with
 * the url and maps, and the platform writes its result behind the result uri given in the intent,
 * which a CallbackObserver watches. A preload asks the platform's provider directly.
 */
public final class InstantRouter {
    public static final String AUTHORITY = "com.oplus.instant.platform";
    public static final String EXTRA_RESULT_URI = "result_uri";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_HEADERS = "headers";
    public static final String EXTRA_COOKIES = "cookies";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String METHOD_PRELOAD = "preload";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_MSG = "msg";

    private static final String TAG = "InstantRouter";

    private InstantRouter() {
    }

    /**
     * Preload: the platform fetches the app without opening it and answers at once.
     */
    public static void preload(Context context, String url, Map<String, String> params,
                               Map<String, String> headers, Map<String, String> cookies,
                               Map<String, String> extras, Callback callback) {
        Callback.Response response;
        try {
            // The url goes as the call's argument and the maps as its extras; a null Bundle back
            // means the provider gave no answer.
            Bundle answer = context.getContentResolver().call(Uri.parse("content://" + AUTHORITY),
                    METHOD_PRELOAD, url, maps(params, headers, cookies, extras));
            response = answer == null ? notAvailable()
                    : new Callback.Response(answer.getInt(COLUMN_CODE), answer.getString(COLUMN_MSG));
        } catch (RuntimeException e) {
            // Any RuntimeException from the provider call is logged and answered like a missing
            // reply, with code -1.
            DebugLog.error(TAG, e.toString());
            response = notAvailable();
        }
        // Sits after the try, so the callback gets exactly one answer on both the success path and
        // the failure path.
        chain(callback).onResponse(response);
    }

    /**
     * Request: starts the instant app and delivers the platform's result to the callback.
     */
    public static void request(Context context, String url, Map<String, String> params,
                               Map<String, String> headers, Map<String, String> cookies,
                               Map<String, String> extras, Callback callback) {
        Uri resultUri = Uri.parse("content://" + AUTHORITY + "/result/" + UUID.randomUUID());
        // Copies params into an Object-valued map for the observer; null params leave it empty.
        Map<String, Object> observed = new HashMap<>();
        if (params != null) {
            observed.putAll(params);
        }
        CallbackObserver observer = new CallbackObserver(context, observed, chain(callback), resultUri);
        // Registered before the intent is sent, so a result written as soon as the platform starts
        // is not missed; false means changes under this uri's descendants are not watched.
        context.getContentResolver().registerContentObserver(resultUri, false, observer);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtras(maps(params, headers, cookies, extras));
        intent.putExtra(EXTRA_RESULT_URI, resultUri.toString());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // When nothing handles the url this throws ActivityNotFoundException, which is a
            // RuntimeException and so lands in the catch.
            context.startActivity(intent);
        } catch (RuntimeException e) {
            DebugLog.error(TAG, e.toString());
            // Unregisters the observer so it does not stay registered for a request that never
            // started, then answers -1 through a fresh chain.
            context.getContentResolver().unregisterContentObserver(observer);
            chain(callback).onResponse(notAvailable());
        }
    }

    /**
     * Reads the result the platform wrote behind the uri.
     */
    public static Callback.Response queryResponse(Context context, Uri uri) {
        // try-with-resources closes the cursor, and a null cursor is allowed there and simply not
        // closed.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read; a missing code or msg column throws
            // IllegalArgumentException, which the catch turns into the no-result answer.
            if (cursor != null && cursor.moveToFirst()) {
                return new Callback.Response(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CODE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MSG)));
            }
        } catch (RuntimeException e) {
            DebugLog.error(TAG, e.toString());
        }
        // Reached for a null or empty cursor and for any query error alike, and all of them give
        // code -1.
        return new Callback.Response(-1, "no result");
    }

    private static Callback.Response notAvailable() {
        return new Callback.Response(-1, "instant platform not available");
    }

    private static ChainCallback chain(Callback callback) {
        // Wraps the host callback as the next link of a fresh ChainCallback, so nothing is shared
        // between answers.
        ChainCallback chain = new ChainCallback();
        chain.setNext(callback);
        return chain;
    }

    private static Bundle maps(Map<String, String> params, Map<String, String> headers,
                               Map<String, String> cookies, Map<String, String> extras) {
        Bundle bundle = new Bundle();
        // Each map is copied into a HashMap, which is Serializable, so the Bundle can carry it
        // even when the caller passed another Map type.
        bundle.putSerializable(EXTRA_PARAMS, copy(params));
        bundle.putSerializable(EXTRA_HEADERS, copy(headers));
        bundle.putSerializable(EXTRA_COOKIES, copy(cookies));
        bundle.putSerializable(EXTRA_EXTRAS, copy(extras));
        return bundle;
    }

    private static HashMap<String, String> copy(Map<String, String> map) {
        // Null becomes an empty map, so the platform always receives all four keys.
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }
}
