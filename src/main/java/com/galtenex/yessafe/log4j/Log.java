/*
 * Static log facade: every call does nothing while SWITCH_LOG is off, and otherwise fetches a
 * log4j Logger for the tag and logs at the matching level. The first Logger fetch configures log4j
 * once through LogConfig.startLogging using the static context, so that context should be set
 * beforehand.
 */
package com.galtenex.yessafe.log4j;

import android.content.Context;
import android.text.TextUtils;

import org.apache.log4j.Logger;

import app.keyboard.aA;

/**
 * Static log facade over log4j. Logging is configured on first use and
 * messages are only written while SWITCH_LOG is on.
 */
public class Log {

    /**
     * Checked on every call before any Logger is fetched, so while it is off log4j is never
     * configured.
     */
    public static boolean SWITCH_LOG;

    public static Context context = null;

    /**
     * Set after startLogging returns; because configureLogFile catches every Throwable, a failed
     * setup still counts as done and is not retried.
     */
    private static boolean isConfigured = false;

    static {
        aA.a(Log.class, 62);
    }

    public static void d(String tag, String message) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.debug(message);
        }
    }

    public static void d(String tag, String message, Throwable t) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.debug(message, t);
        }
    }

    public static void e(String tag, String message) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.error(message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.error(message, t);
        }
    }

    private static Logger getLogger(String tag) {
        if (!isConfigured) {
            LogConfig.startLogging(context);
            isConfigured = true;
        }

        /**
         * When Log.***(tag) is called with an empty tag, the root logger is
         * used.
         */
        if (TextUtils.isEmpty(tag)) {
            // TextUtils.isEmpty also treats null as empty, so a null tag logs to the root logger
            // as well.
            return Logger.getRootLogger();
        }

        return Logger.getLogger(tag);
    }

    public static void i(String tag, String message) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.info(message);
        }
    }

    public static void i(String tag, String message, Throwable t) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.info(message, t);
        }
    }

    public static void w(String tag, String message) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.warn(message);
        }
    }

    public static void w(String tag, String message, Throwable t) {
        if (SWITCH_LOG) {
            Logger log = getLogger(tag);
            log.warn(message, t);
        }
    }
}
