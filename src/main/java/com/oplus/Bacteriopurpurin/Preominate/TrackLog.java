/*
 * Asks the Message supplier for its text only when Log.isLoggable allows debug for the tag, so
 * messages that are not logged are never built.
 */
package com.oplus.Bacteriopurpurin.Preominate;

import android.util.Log;

/**
 * Debug logger that builds the message only when debug logging is on for the tag.
 */
public final class TrackLog {

    private TrackLog() {
    }

    public interface Message {
        String get();
    }

    public static void debug(String tag, Message message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message.get());
        }
    }
}
