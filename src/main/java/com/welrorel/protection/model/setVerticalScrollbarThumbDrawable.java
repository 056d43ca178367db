package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * Either a value (L) or the other (R); the one it holds is present, the other empty.
 */
public final class setVerticalScrollbarThumbDrawable<L, R> {

    public final Optional<L> getToken;
    public final Optional<R> blockingGetToken;

    private setVerticalScrollbarThumbDrawable(Optional<L> getToken, Optional<R> blockingGetToken) {
        this.getToken = getToken;
        this.blockingGetToken = blockingGetToken;
    }

    public static <L, R> setVerticalScrollbarThumbDrawable<L, R> getToken(L value) {
        return new setVerticalScrollbarThumbDrawable<>(Optional.of(value), Optional.<R>empty());
    }

    public static <L, R> setVerticalScrollbarThumbDrawable<L, R> blockingGetToken(R other) {
        return new setVerticalScrollbarThumbDrawable<>(Optional.<L>empty(), Optional.of(other));
    }

    /** True when it holds the value. */
    public boolean blockingGetToken() {
        return getToken.isPresent();
    }
}
