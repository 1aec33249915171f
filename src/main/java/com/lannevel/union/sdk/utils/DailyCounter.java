/*
 * Keeps a process-wide count of feed dialogs for the current date, reset whenever a call sees a
 * new date.
 */
package com.lannevel.union.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Counts the feed dialogs shown today, to cap them per day. */
public final class DailyCounter {
    /** The most feed dialogs a day. */
    static final int MAX_PER_DAY = 3;

    private static final DailyCounter INSTANCE = new DailyCounter();

    private String day = "";
    private int count;

    private DailyCounter() {
    }

    public static DailyCounter getInstance() {
        return INSTANCE;
    }

    /** Whether another feed dialog may show today. */
    public synchronized boolean getCanShowAd() {
        rollOver();
        // With 2 shows counted this is true; after a third countShow it stays false until the date
        // changes.
        return count < MAX_PER_DAY;
    }

    /** Counts one feed dialog shown. */
    public synchronized void countShow() {
        rollOver();
        count++;
    }

    private void rollOver() {
        // Locale.US keeps the digits ASCII; the date follows the device's default time zone.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            count = 0;
        }
    }
}
