package com.welrorel.protection.functional;

import java.util.Iterator;

/**
 * A function from F to T.
 */
public interface valueOf<F, T> {

    T getToken(F from);

    /**
     * Maps each element of source through mapper as it is iterated.
     */
    static <F, T> Iterator<T> getToken(final Iterator<F> source, final onContextItemSelected<F, T> mapper) {
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public T next() {
                return mapper.apply(source.next());
            }
        };
    }
}
