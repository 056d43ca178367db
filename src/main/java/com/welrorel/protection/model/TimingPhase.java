package com.welrorel.protection.model;

/**
 * A timed phase of a token fetch, by the name its duration is reported under.
 */
public enum TimingPhase {
    /** Reading the configuration and building the payload. */
    Receiver("config");

    public final String access$100;

    TimingPhase(String name) {
        this.access$100 = name;
    }
}
