package com.welrorel.protection.functional;

/**
 * A call put off until getToken is invoked; each invocation makes it again.
 */
public interface lambda$protection$1<T> {

    T getToken();
}
