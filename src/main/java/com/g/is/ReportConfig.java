/*
 * Holds process-wide mutable settings as public static fields that other classes read directly;
 * CHANNEL stays null until something sets it.
 */
package com.g.is;

public class ReportConfig {
       public static class Domain {
        /**
         * Public and non-final, so any code can replace this host at runtime.
         */
        public static String DOMAIN = "speedbox.example";
    }

    /** The channel set through AppReportEngine.setChannel. */
    public static class Channel {
        public static String CHANNEL;
    }
}
