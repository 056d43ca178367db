package com.welrorel.protection.functional;

/**
 * A function from F to T.
 */
public interface onContextItemSelected<F, T> {

    T apply(F from);
}
