package com.welrorel.protection.functional;

/**
 * A function from F to T that may throw E.
 */
public interface lambda$protection$0<F, T, E extends Exception> {

    T BuildConfig(F from) throws E;
}
