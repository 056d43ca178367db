/*
 * Abstract receiver for an integer log level, plus one shared static level field.
 */
package com.galtenex.fido.uaf.core;

public abstract class LogLevelListener {

    public abstract void setLevel(int level);

    public static int level;
}
