package app.tango.o;

/**
 * The device indicators taken with a sensor result.
 */
public final class TokenIndicators {
}
