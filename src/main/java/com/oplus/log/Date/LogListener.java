package com.oplus.log.Date;

/**
 * Log listener that a host sets in LogConfig, which stores it.
 */
public interface LogListener {
}
