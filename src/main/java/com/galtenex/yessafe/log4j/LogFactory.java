package com.galtenex.yessafe.log4j;

/**
 * Logging calls of the SDK; LogFactoryImpl implements them over Log.
 */
public interface LogFactory {

    void d(String tag);

    void d(String tag, String message);

    void d(String tag, String message, Throwable t);

    void e(String tag, String message);

    void e(String tag, String message, Throwable t);

    void i(String tag, String message);

    void i(String tag, String message, Throwable t);

    void setLogLevel(int level);

    void w(String tag, String message);

    void w(String tag, String message, Throwable t);
}
