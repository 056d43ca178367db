package app.tango.o;

import android.content.Context;

/**
 * Takes the device indicators of a sensor result. No indicator is read from the device yet, so
 * the snapshot is empty.
 */
final class internalFailureToken {

    internalFailureToken(Context context) {
    }

    TokenIndicators protection() {
        return new TokenIndicators();
    }
}
