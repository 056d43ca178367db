/*
 * Holds an immutable value together with two long fields, Protection and blockingGetToken, returns
 * it through get, tells whether a given time is still before their sum, and bases equality and
 * hashing on all three fields.
 */
package com.welrorel.protection.model;

import com.welrorel.protection.functional.setContentView;

public final class Receiver<T> implements setContentView<T> {
    public final long Protection;
    public final long blockingGetToken;

    private final T value;

    public Receiver(T value, long trialTime, long whenDetected) {
        this.value = value;
        this.Protection = trialTime;
        this.blockingGetToken = whenDetected;
    }

    // True while nowTime is still before Protection + blockingGetToken.
    public final boolean blockingGetToken(long nowTime) {
        // For example, Protection 100 and blockingGetToken 50 give 1 at nowTime 149 (true) and 0
        // at 150 (false).
        return Protection - nowTime + blockingGetToken > 0L;
    }

    @Override
    public final T get() {
        return value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        // The getClass comparison above guarantees this cast succeeds.
        Receiver<?> that = (Receiver) other;
        if (this.Protection != that.Protection) {
            return false;
        }
        if (this.blockingGetToken != that.blockingGetToken) {
            return false;
        }
        return value.equals(that.value);
    }

    @Override
    public final int hashCode() {
        // A null value makes hashCode and equals throw NullPointerException.
        int hashCode = value.hashCode();
        // XOR of the high and low 32 bits folds each long into an int, as Long.hashCode does.
        hashCode = hashCode * 31 + (int) (Protection ^ (Protection >>> 32));
        hashCode = hashCode * 31 + (int) (blockingGetToken ^ (blockingGetToken >>> 32));
        return hashCode;
    }
}
