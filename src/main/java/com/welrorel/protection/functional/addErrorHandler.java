package com.welrorel.protection.functional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins iterables.
 */
public final class addErrorHandler {

    private addErrorHandler() {
    }

    /**
     * The elements of each source in turn.
     */
    @SafeVarargs
    public static <T> Iterable<T> ErrorHandler(final Iterable<? extends T>... sources) {
        return protection(Arrays.asList(sources));
    }

    /**
     * The elements of each inner iterable in turn.
     */
    public static <T> Iterable<T> protection(final Iterable<? extends Iterable<? extends T>> sources) {
        List<T> all = new ArrayList<>();
        for (Iterable<? extends T> source : sources) {
            for (T element : source) {
                all.add(element);
            }
        }
        return all;
    }
}
