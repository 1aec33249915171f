/*
 * Declares level-named logging methods taking a tag and message, some with overloads that add a
 * writeFile flag.
 */
package com.oplus.log;

/**
 * 日志打印接口
 */
public interface Logger {

    void debug(String tag, String message);
    void debug(String tag, String message, boolean writeFile);

    void info(String tag, String message);
    void info(String tag, String message, boolean writeFile);

    void error(String tag, String message);
    void error(String tag, String message, boolean writeFile);

    /**
     * Verbose and warn exist only in the writeFile form.
     */
    void verbose(String tag, String message, boolean writeFile);

    void warn(String tag, String message, boolean writeFile);

}
