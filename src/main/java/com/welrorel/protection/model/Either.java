package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * Either a value (L) or the other (R); the one it holds is present, the other empty.
 */
public final class Either<L, R> {

    public final Optional<L> left;
    public final Optional<R> right;

    private Either(Optional<L> left, Optional<R> right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(Optional.of(value), Optional.<R>empty());
    }

    public static <L, R> Either<L, R> right(R other) {
        return new Either<>(Optional.<L>empty(), Optional.of(other));
    }

    /** True when it holds the value. */
    public boolean isLeft() {
        return left.isPresent();
    }
}
