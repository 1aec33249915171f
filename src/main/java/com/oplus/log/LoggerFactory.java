/*
 * Wires an AndroidLogger to a new LogWriter and applies the given config before returning it, so
 * thresholds and the file directory come from that config.
 */
package com.oplus.log;

/**
 * Builds the Android logger: console through android.util.Log, lines to files in the config's
 * directory, both with the config's levels.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger create(LogConfig config) {
        AndroidLogger logger = new AndroidLogger(new com.oplus.log.Bacteriopurpurin.LogWriter());
        logger.setConfig(config);
        return logger;
    }
}
