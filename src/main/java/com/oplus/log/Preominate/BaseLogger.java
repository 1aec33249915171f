/*
 * Leaves the actual output to a subclass's log method and turns each level call into one call of
 * it with a fixed byte level. The two-argument debug, info and error forward to their
 * three-argument forms. The config is read on every threshold call, so a config set later takes
 * effect at once.
 */
package com.oplus.log.Preominate;

import com.oplus.log.LogConfig;
import com.oplus.log.Logger;

/**
 * Base logger: maps the Logger calls to levels 1 (verbose) to 5 (error) and reads its thresholds
 * from a LogConfig. The short calls log with writeFile set.
 */
public abstract class BaseLogger implements Logger {

    /**
     * Starts with a default LogConfig, so the getters work before setConfig is called.
     */
    private LogConfig config = new LogConfig();

    /**
     * The single output point: every level method ends here with its byte level, so warn passes 4
     * and error passes 5.
     */
    public abstract void log(String tag, String message, boolean writeFile, byte level);

    public void setConfig(LogConfig config) {
        // Replaces the whole config; later threshold reads see the new one.
        this.config = config;
    }

    /** Threshold of the writer, from LogConfig's fileLevel; -1 turns it off. */
    public int getFileLevel() {
        return config.getFileLevel();
    }

    /** Threshold of the console, from LogConfig's consoleLevel; -1 turns it off. */
    public int getConsoleLevel() {
        return config.getConsoleLevel();
    }

    public LogConfig getConfig() {
        return config;
    }

    @Override
    public void verbose(String tag, String message, boolean writeFile) {
        log(tag, message, writeFile, (byte) 1);
    }

    @Override
    public void debug(String tag, String message) {
        // Only debug, info and error have two-argument forms here, so verbose and warn callers
        // must always pass writeFile.
        debug(tag, message, true);
    }

    @Override
    public void debug(String tag, String message, boolean writeFile) {
        log(tag, message, writeFile, (byte) 2);
    }

    @Override
    public void info(String tag, String message) {
        info(tag, message, true);
    }

    @Override
    public void info(String tag, String message, boolean writeFile) {
        log(tag, message, writeFile, (byte) 3);
    }

    @Override
    public void warn(String tag, String message, boolean writeFile) {
        log(tag, message, writeFile, (byte) 4);
    }

    @Override
    public void error(String tag, String message) {
        error(tag, message, true);
    }

    @Override
    public void error(String tag, String message, boolean writeFile) {
        log(tag, message, writeFile, (byte) 5);
    }
}
