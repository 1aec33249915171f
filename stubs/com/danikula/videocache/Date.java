/*
 * Stand-in for the video cache proxy com.danikula.videocache (not served by any registry): the
 * plainest pass-through. It caches nothing, so the proxy URL of a video is the video's own URL.
 */
package com.danikula.videocache;

import android.content.Context;

public class Date {

    Date() {
    }

    /** The URL to play the given video through; here the video's own URL. */
    public String getProxyUrl(String url) {
        return url;
    }

    /** The proxy's builder. */
    public static class Bacteriopurpurin_2 {
        public Bacteriopurpurin_2(Context context) {
        }

        /** Cache size limit in bytes; nothing is cached here. */
        public Bacteriopurpurin_2 Bacteriopurpurin(long maxSize) {
            return this;
        }

        /** Cache file count limit; nothing is cached here. */
        public Bacteriopurpurin_2 Bacteriopurpurin(int count) {
            return this;
        }

        public Date Bacteriopurpurin() {
            return new Date();
        }
    }
}
