/*
 * Wraps a source sequence and an onContextItemSelected mapper into an Iterable of the mapped type,
 * which can only be created through the two static factories. The constructor keeps the references
 * it is given rather than copying the elements. Each call to iterator() asks the source for a
 * fresh iterator and passes it, with the mapper, to valueOf.getToken to build the result, so every
 * iteration reads the source again.
 */
package com.welrorel.protection.functional;

import java.util.Arrays;
import java.util.Iterator;

public final class NetworkFailureException<F, T> implements Iterable<T> {
    private final Iterable<F> source;
    private final onContextItemSelected<F, T> mapper;
    private static int state;
    private static int sequence = 1;

    /**
     * Keeps a reference to the given Iterable, so elements added to or removed from it later show
     * up in iterations that start afterwards.
     */
    public static <F, T> Iterable<T> protection(final onContextItemSelected<F, T> mapper, final Iterable<F> source) {
        int i = state;
        int i2 = (i ^ 107) + ((i & 107) << 1);
        sequence = i2 % 128;
        int i3 = i2 % 2;
        Iterable<T> of = new NetworkFailureException(source, mapper);
        return of;
    }

    @SafeVarargs
    public static <F, T> Iterable<T> BuildConfig(final onContextItemSelected<F, T> mapper, final F... source) {
        int i = state;
        int i2 = ((i | 95) << 1) - (i ^ 95);
        sequence = i2 % 128;
        int i3 = i2 % 2;
        // Arrays.asList returns a fixed-size list backed by the varargs array, so a caller who
        // passes an explicit array and then changes it sees those changes in later iterations.
        Iterable<T> of = new NetworkFailureException(Arrays.asList(source), mapper);
        return of;
    }

    private NetworkFailureException(final Iterable<F> source, final onContextItemSelected<F, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Iterator<T> iterator() {
        int i = state;
        int i2 = ((i ^ 57 | i & 57) << 1) - (~(-((i | 57) & (~(i & 57))))) - 1;
        sequence = i2 % 128;
        boolean even = i2 % 2 == 0;
        // A new source iterator is taken on each call, so two iterators from this object advance
        // independently of each other.
        Iterator<T> token = valueOf.getToken(this.source.iterator(), this.mapper);
        if (even) {
            Object obj = null;
            obj.hashCode();
        }
        return token;
    }
}
