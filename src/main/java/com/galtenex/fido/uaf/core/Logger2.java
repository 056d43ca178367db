/*
 * Writes tagged messages to an append-mode file and to logcat, with each output switched on by its
 * own static flag. Before either output, one fixed substring of the message is replaced, and the
 * result is held in maskedMessage so both outputs get the same replaced text. timestamp() supplies
 * the time prefix for each file line.
 */
package com.galtenex.fido.uaf.core;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.keyboard.StringDecryptor;

public class Logger2 {

    public static boolean logcatEnabled;
    public static boolean infoEnabled;
    public static boolean verboseEnabled;
    public static boolean warnEnabled;
    public static boolean errorEnabled;
    public static boolean fileEnabled;
    /** Read by UAFClientActivity: logs each activity result; checks every deregistration reply. */
    public static boolean resultLogEnabled;
    public static boolean verifyDeregResults;

    static {
        // registers this class with the string decryptor
        StringDecryptor.init(Logger2.class, 210);
    }

    /**
     * Locale.US keeps the digits and any month names the same whatever the device locale is.
     */
    public static String timestamp() {
        return new SimpleDateFormat(StringDecryptor.decrypt(1222), Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * A null message returns before any flag is checked, so neither output ever receives it.
     */
    public static void write(String tag, String message) {

        String maskedMessage = null;

        if (message == null) {
            return;
        }

        if (Logger2.fileEnabled) {
            BufferedWriter out = null;
            try {
                // The replacement is done here once and reused by the logcat branch below, so it
                // is not computed twice when both outputs are on.
                maskedMessage = message.replace(StringDecryptor.decrypt(1224), StringDecryptor.decrypt(1223));
                // The true argument opens the file in append mode. The file is opened and closed
                // on every call, so no writer stays open between calls.
                out = new BufferedWriter(new FileWriter(StringDecryptor.decrypt(1225), true));
                out.write(timestamp() + StringDecryptor.decrypt(1226));
                out.write(tag + maskedMessage + StringDecryptor.decrypt(1227));
            } catch (IOException e) {
                // Write errors are only printed, and the logcat branch below still runs.
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (Logger2.logcatEnabled) {
            // This is null only when file output is off, because the file branch sets it before
            // any I/O.
            if (maskedMessage == null) {
                maskedMessage = message.replace(StringDecryptor.decrypt(1224), StringDecryptor.decrypt(1223));
            }

            // Always logged at debug level, whatever the level flags above are set to.
            android.util.Log.d(tag, maskedMessage);
        }
    } 
}
