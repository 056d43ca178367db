package com.welrorel.protection.functional;

/**
 * Receives values of type T.
 */
public interface Receiver<T> {

    void BuildConfig(T value);
}
