/*
 * Appends one formatted line per call to the current day's file, synchronized so that concurrent
 * calls on one writer never interleave their lines.
 */
package com.oplus.log.Bacteriopurpurin;

import android.text.TextUtils;
import android.util.Log;

import com.oplus.log.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log writer: appends each line to the day's file, filePrefix + yyyyMMdd + fileSuffix, in
 * LogConfig's directory. Without a directory it writes nothing.
 */
public class LogWriter {

    public synchronized void write(String tag, String message, byte level, LogConfig config) {
        if (TextUtils.isEmpty(config.getDirectory())) {
            return;
        }
        Date now = new Date();
        File dir = new File(config.getDirectory());
        // The day in the name comes from the same instant as the line's time, so a line and its
        // file always agree on the day: prefix, then yyyyMMdd, then suffix.
        String name = config.getFilePrefix()
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + config.getFileSuffix();
        // Each line holds the time to the millisecond, the level as a number, the tag and the
        // message, so a debug call writes 2 after the timestamp.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + level + " " + tag + ": " + message + "\n";
        // The result of mkdirs is ignored; if the directory cannot be made, opening the file fails
        // and lands in the IOException catch.
        dir.mkdirs();
        // true opens the file in append mode, and try-with-resources closes it again after every
        // line.
        try (Writer writer = new FileWriter(new File(dir, name), true)) {
            writer.write(line);
        } catch (IOException e) {
            Log.e("LogWriter", "write failed", e);
        }
    }
}
