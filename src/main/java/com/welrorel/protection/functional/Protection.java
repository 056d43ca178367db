package com.welrorel.protection.functional;

/**
 * A function of two arguments.
 */
public interface Protection<A, B, R> {

    R ErrorHandler(A first, B second);
}
