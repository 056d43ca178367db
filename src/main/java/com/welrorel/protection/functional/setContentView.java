package com.welrorel.protection.functional;

/**
 * Supplies a value of type T.
 */
public interface setContentView<T> {

    T get();
}
