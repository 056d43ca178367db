package com.welrorel.protection.functional;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.support.CipherState;
import app.tango.support.DynamicLoader;
import app.tango.internal.Preconditions;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.keyboard.StringDecryptor;

/**
 * A container object which may or may not contain a non-null value.
 * {@link #isPresent()} tells whether a value is present; methods such as
 * {@link #orElse(Object)} (returning a default value if no value is present) and
 * {@link #ifPresent(Receiver)} (performing an action if a value is present)
 * act on the contained value.
 */
public final class Optional<T> implements Iterable<T> {
    private static int decodeIndex;
    private static int decodeStep;
    // Opaque-predicate state used to obscure the control flow.
    private static int flowCounter;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static char keyE;
    private static final Optional<Object> EMPTY;
    private static final NoSuchElementException NO_VALUE;
    private static int flowState;
    private final T value;


    static {
        // The string table is set up first, since toString and decryptString read entries from
        // StringDecryptor.
        StringDecryptor.init(Optional.class, 190);
        initKeys();
        // This is the single shared empty instance. Every empty Optional returned by empty(), and
        // so by ofNullable(null), is this same object.
        EMPTY = new Optional<>(null);
        NO_VALUE = new NoSuchElementException();
        int i = flowCounter + 53;
        flowState = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }


    /**
     * Returns an {@code Optional} describing the specified non-{@code null}
     * value.
     *
     * @param value The value to describe, which must be non-{@code null}.
     *
     * @param <T> the type of the value.
     *
     * @return an {@code Optional} with the value present.
     */
    public static <T> Optional<T> of(T value) {
        // Every present Optional is built here. The value passes through Preconditions.checkNotNull
        // before it is stored.
        Optional optional = new Optional(Preconditions.checkNotNull(value));
        int i = flowCounter + 115;
        flowState = i % 128;
        if ((i % 2 == 0 ? (char) 0 : '#') != '#') {
            try {
                int i2 = 6 / 0;
                return optional;
            } catch (Throwable th) {
                throw th;
            }
        }
        return optional;
    }


    /**
     * Returns an {@code Optional} describing the specified value, if
     * non-{@code null}, otherwise returns an empty {@code Optional}.
     *
     * @param value the possibly-{@code null} value to describe
     * @param <T> the type of the value
     * @return an {@code Optional} with a present value if the specified value
     * is non-{@code null}, otherwise an empty {@code Optional}
     */
    public static <T> Optional<T> ofNullable(T value) {
        int i = flowState + 53;
        int i2 = i % 128;
        flowCounter = i2;
        int i3 = i % 2;
        if ((value != null ? (char) 0 : 1) != 1) {
            i2 += 109;
            flowState = i2 % 128;
            if ((i2 % 2 == 0 ? '>' : ',') != '>') {
                return of(value);
            }
            of(value);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        // A null value never builds a new object. It gets the shared EMPTY instance.
        return empty();
    }


    /**
     * Returns an empty {@code Optional} instance. No value is present for this
     * Optional.
     *
     * @param <T> Type of the non-existent value
     * @return an empty {@code Optional}
     */
    public static <T> Optional<T> empty() {
        int i = flowCounter;
        int i2 = i + 11;
        flowState = i2 % 128;
        // The unchecked cast from Optional<Object> is harmless because EMPTY holds no value of any
        // type.
        Optional optional = EMPTY;
        if ((i2 % 2 == 0 ? '?' : 'I') != 'I') {
            try {
                int i3 = 6 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        i += 31;
        flowState = i % 128;
        int i4 = i % 2;
        return optional;
    }

    /**
     * The constructor is private, so instances come only from the static initializer (with null)
     * and from of.
     */
    private Optional(T value) {
        this.value = value;
    }

    /**
     * If a value is present in this {@code Optional}, returns {@code true},
     * otherwise {@code false}.
     *
     * @return {@code true} if a value is present, otherwise {@code false}
     */
    public final boolean isPresent() {
        int state = flowState;
        int i = state + 25;
        flowCounter = i % 128;
        if ((i % 2 != 0 ? 96 : 4) != 4) {
            T t = this.value;
            try {
                int i2 = 80 / 0;
            } catch (Throwable th) {
                throw th;
            }
            if (t == null) {
                return false;
            }
        } else if (this.value == null) {
            return false;
        }
        state += 57;
        flowCounter = state % 128;
        if ((state % 2 != 0 ? 84 : 96) != 96) {
            try {
                int i3 = 32 / 0;
                return true;
            } catch (Throwable th2) {
                throw th2;
            }
        }
        return true;
    }

    /**
     * If a value is not present in this {@code Optional}, returns {@code true},
     * otherwise {@code false}.
     *
     * @return  {@code true} if a value is not present, otherwise {@code false}
     */
    public final boolean isEmpty() {
        int i = flowCounter;
        int i2 = i + 67;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        int i4 = value == null ? '(' : '!';
        int zero = 0;
        if (i4 != '!') {
            int i5 = i + 61;
            flowState = i5 % 128;
            int i6 = i5 % 2;
            i += 121;
            flowState = i % 128;
            if ((i % 2 != 0 ? 1 : zero) != 0) {
                return true;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        return false;
    }

    /**
     * If a value is present, apply the provided mapping function to it
     * and return an {@code Optional} describing the result.
     * Otherwise return this empty {@code Optional}.
     *
     * @param mapper the mapping function to apply to a value, if present
     * @param <U> The type of the result of the mapping function
     * @return an {@code Optional} describing the result of applying a mapping
     * function to the value of this {@code Optional}, if a value is present,
     * otherwise an empty {@code Optional}
     */
    public final <U> Optional<U> map(valueOf<? super T, ? extends U> mapper) {
        T t = this.value;
        if ((t != null ? (char) 1 : 'Y') != 1) {
            int i = flowCounter;
            flowState = (i + 67) % 128;
            int i2 = i % 2;
            // An empty Optional is returned as itself. The cast holds because it carries no value,
            // and the mapper is never called.
            return (Optional<U>) this;
        }
        int i3 = flowState + 61;
        flowCounter = i3 % 128;
        int i4 = i3 % 2 != 0 ? '5' : ' ';
        U apply = mapper.getToken(t);
        if (i4 != '5') {
            // The mapper's result goes through of rather than ofNullable, so a null result is not
            // turned into an empty Optional here.
            return of(apply);
        }
        of(apply);
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * If a value is present, apply the provided {@code Optional}-bearing
     * mapping function to it and return that result, otherwise return this
     * empty {@code Optional}.  This method is similar to {@link #map(valueOf)},
     * but the provided mapper is one whose result is already an {@code Optional},
     * and it is not wrapped with an additional {@code Optional}.
     *
     * @param <U> The type parameter to the {@code Optional} returned by
     *           the mapping function
     * @param mapper the mapping function to apply to a value, if present
     * @return the result of applying an {@code Optional}-bearing mapping
     * function to the value of this {@code Optional}, if a value is present,
     * otherwise an empty {@code Optional}
     */
    public final <U> Optional<U> flatMap(valueOf<? super T, Optional<U>> mapper) {
        T t = this.value;
        if ((t != null ? '4' : 15) != '4') {
            // Empty stays empty without calling the mapper. On a present value, the mapper's
            // Optional is returned as is, with no extra wrapping.
            return (Optional<U>) this;
        }
        int i = flowState + 47;
        flowCounter = i % 128;
        int i2 = i % 2 != 0 ? '#' : 'U';
        Optional<U> apply = mapper.getToken(t);
        if (i2 != '#') {
            int i3 = flowCounter + 91;
            flowState = i3 % 128;
            if ((i3 % 2 == 0 ? '&' : '_') != '&') {
                return apply;
            }
            try {
                int i4 = 10 / 0;
                return apply;
            } catch (Throwable th) {
                throw th;
            }
        }
        try {
            throw null;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * If a value is present, returns this {@code Optional},
     * otherwise returns an {@code Optional} produced by the supplying function.
     *
     * @param supplier the supplying function that produces an {@code Optional}
     *        to be returned
     * @return this {@code Optional}, if a value is present, otherwise the
     * {@code Optional} produced by the supplying function.
     */
    public final Optional<T> or(setContentView<Optional<T>> supplier) {
        int i = flowState + 17;
        flowCounter = i % 128;
        if ((i % 2 != 0 ? '\\' : (char) 17) == 17) {
            if ((isPresent() ? ',' : ')') != ')') {
                int i2 = flowCounter + 11;
                flowState = i2 % 128;
                int i3 = i2 % 2;
                return this;
            }
        } else {
            boolean present = isPresent();
            try {
                int i4 = 98 / 0;
            } catch (Throwable th) {
                throw th;
            }
            if (present) {
                int i2 = flowCounter + 11;
                flowState = i2 % 128;
                int i3 = i2 % 2;
                return this;
            }
        }
        // The supplier is called only when no value is present. Its result is returned unchecked,
        // so a null from the supplier is passed on as null.
        Optional<T> other = supplier.get();
        int i5 = flowCounter + 65;
        flowState = i5 % 128;
        if ((i5 % 2 == 0 ? '0' : '`') == '`') {
            return other;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * If a value is present, returns the value, otherwise returns
     * {@code other}.
     *
     * @param other the value to be returned, if no value is present.
     * May be {@code null}.
     * @return the value, if present, otherwise {@code other}
     */
    public final T orElse(T other) {
        int i = flowCounter + 115;
        int i2 = i % 128;
        flowState = i2;
        if ((i % 2 == 0 ? '<' : '#') != '#') {
            T t = this.value;
            int i3;
            try {
                int i4 = 74 / 0;
                i3 = t != null ? ')' : '(';
            } catch (Throwable th) {
                throw th;
            }
            if (i3 == '(') {
                return other;
            }
        } else if ((this.value != null ? (char) 0 : (char) 1) != 0) {
            // Here other is returned as given, which may be null.
            return other;
        }
        i2 += 59;
        int i5 = flowCounter = i2 % 128;
        int i6 = i2 % 2;
        T t2 = this.value;
        int i7 = i5 + 107;
        flowState = i7 % 128;
        if ((i7 % 2 == 0 ? 87 : 67) != 87) {
            return t2;
        }
        try {
            int i8 = 21 / 0;
            return t2;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * If a value is present, returns the value, otherwise returns the result
     * produced by the supplying function.
     *
     * @param supplier the supplying function that produces a value to be returned
     * @return the value, if present, otherwise the result produced by the
     * supplying function
     */
    public final T orElseGet(setContentView<? extends T> supplier) {
        int i = flowState + 95;
        flowCounter = i % 128;
        if ((i % 2 != 0 ? '?' : '=') != '=') {
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        } else if (this.value != null) {
            return this.value;
        } else {
            // The supplier runs lazily, only when empty, unlike orElse, whose argument is always
            // evaluated by the caller.
            T other = supplier.get();
            int i2 = flowState + 91;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
            return other;
        }
    }

    /**
     * Returns the value, or {@code null} if no value is present.
     *
     * @return the value described by this {@code Optional}, possibly {@code null}
     */
    public final T getOrNull() {
        int i = flowCounter;
        int i2 = i + 27;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        // No presence check is made. An empty Optional yields null.
        T t = this.value;
        int i4 = i + 43;
        flowState = i4 % 128;
        int i5 = i4 % 2;
        return t;
    }

    /**
     * If a value is present, performs the given action with the value,
     * otherwise does nothing.
     *
     * @param action the action to be performed, if a value is present
     * @return this Optional
     */
    public final Optional<T> ifPresent(Receiver<? super T> action) {
        int i = flowState + 105;
        flowCounter = i % 128;
        int i2 = i % 2;
        T t = this.value;
        if ((t != null ? 'R' : '\"') == 'R') {
            // The action runs only for a non-null value. The method returns this either way, so
            // calls can be chained.
            action.BuildConfig(t);
            int i3 = flowState + 89;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
        }
        return this;
    }

    /**
     * If a value is present, returns the value, otherwise throws
     * {@code NoSuchElementException}.
     *
     * @return the non-{@code null} value described by this {@code Optional}
     * @throws NoSuchElementException if no value is present
     */
    public final T get() throws NoSuchElementException {
        int i = flowCounter;
        int i2 = i + 89;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            T t = this.value;
            int zero = 0;
            if ((t != null ? 1 : 0) != 1) {
                // A single pre-built exception is thrown each time. Its stack trace records class
                // initialization, not the failing get() call.
                throw NO_VALUE;
            }
            i += 77;
            flowState = i % 128;
            if ((i % 2 != 0 ? 1 : zero) != 0) {
                return t;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        try {
            throw null;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * Returns an iterator over the value, if present, otherwise an iterator
     * over no elements.
     *
     * @return an Iterator.
     */
    @Override
    public final Iterator<T> iterator() {
        int i = flowState;
        flowCounter = (i + 121) % 128;
        int i2 = i % 2;
        if ((isPresent() ? (char) 1 : 0) != 0) {
            // A present value gives a one-element iterator, and an empty one gives an iterator
            // with no elements. Neither supports remove.
            Iterator<T> it = Collections.singletonList(this.value).iterator();
            int i3 = flowCounter + 45;
            flowState = i3 % 128;
            int i4 = i3 % 2;
            return it;
        }
        return Collections.<T>emptyList().iterator();
    }

    /**
     * Indicates whether some other object is "equal to" this value. The
     * other object is considered equal if:
     * <ul>
     * <li>it is also an {@code Optional} and;
     * <li>both instances have no value present or;
     * <li>the present values are "equal to" each other via {@code equals()}.
     * </ul>
     *
     * @param obj an object to be tested for equality
     * @return {@code true} if the other object is "equal to" this object
     * otherwise {@code false}
     */
    @Override
    public final boolean equals(Object obj) {
        int i = flowState + 89;
        flowCounter = i % 128;
        int i2 = i % 2;
        int zero = 0;
        if ((this == obj ? 1 : 0) != 0) {
            return true;
        }
        // Exact class comparison is used. Since the class is final, this matches instanceof except
        // for null.
        if (obj != null && getClass() == obj.getClass()) {
            Optional optional = (Optional) obj;
            T t = this.value;
            // If exactly one side is empty, the result is false. If both are empty, the result is
            // true. Only two present values reach equals.
            if ((t != null ? ';' : 'J') != ';') {
                if (optional.value == null) {
                    int i3 = flowCounter + 25;
                    flowState = i3 % 128;
                    int i4 = i3 % 2;
                    return true;
                }
                int i5 = flowCounter + 53;
                flowState = i5 % 128;
                if ((i5 % 2 == 0 ? 0 : 1) == 1) {
                    return false;
                }
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            int i6 = flowState + 53;
            flowCounter = i6 % 128;
            int i7 = i6 % 2 != 0 ? 1 : zero;
            Object other = optional.value;
            if (i7 != 1) {
                return t.equals(other);
            }
            t.equals(other);
            try {
                throw null;
            } catch (Throwable th2) {
                throw th2;
            }
        }
        return false;
    }

    /**
     * Returns the hash code value of the present value, if any, or returns
     * zero (0) if no value is present.
     *
     * @return hash code value of the present value or zero if no value is
     * present
     */
    @Override
    public final int hashCode() {
        int i = flowCounter;
        int i2 = i + 115;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        T t = this.value;
        // Empty hashes to 0 and a present value uses its own hash, which is consistent with
        // equals.
        if ((t != null ? ')' : 28) == ')') {
            return t.hashCode();
        }
        int i4 = i + 39;
        flowState = i4 % 128;
        int i5 = i4 % 2;
        return 0;
    }

    /**
     * Returns a string representation of this Optional; if a value is present
     * it is included in the result.
     *
     * @return the string representation of this instance
     */
    @Override
    public final String toString() {
        int i = flowCounter + 31;
        flowState = i % 128;
        if ((i % 2 == 0 ? 49 : 92) == 92) {
            if (isPresent()) {
                StringBuilder builder = new StringBuilder();
                // For any fade duration below 65536, the shift yields 0, giving a prefix length of
                // 5.
                int prefixLength = 5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                Object[] prefix = new Object[1];
                decryptString("\uc7f1\u1c26\udaa4\u846e\u392f\u631b", prefixLength, prefix);
                // Decoded pieces are interned, so repeated toString calls share the same prefix
                // and suffix String objects.
                StringBuilder withValue = builder.append(((String) prefix[0]).intern()).append(value);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // complexToFraction(0, 0, 0) yields 0, so the signum is 0 and the suffix length is
                // 1.
                int suffixLength = 1 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                Object[] suffix = new Object[1];
                decryptString(StringDecryptor.get(4383), suffixLength, suffix);
                return withValue.append(((String) suffix[0]).intern()).toString();
            }
            float complexToFloat = TypedValue.complexToFloat(0);
            // complexToFloat(0) yields 0, so the empty-form text length is 4.
            int emptyLength = 4 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            Object[] text = new Object[1];
            decryptString(StringDecryptor.get(4384), emptyLength, text);
            String intern = ((String) text[0]).intern();
            int i2 = flowCounter + 1;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            return intern;
        }
        isPresent();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decodes the given characters pairwise over 16 rounds and stores the first count characters in scope[0].
    private static void decryptString(String str, int count, Object[] scope) {
        try {
            String input = StringDecryptor.get(4380);
            // A null str leaves buffer null, and the later buffer.length throws a
            // NullPointerException, which is rethrown through rethrow.
            char[] buffer = (str != null) ? str.toCharArray() : null;
            CipherState block = new CipherState();
            char[] decrypted = new char[buffer.length];
            block.index = 0;
            char[] pair = new char[2];
            while (block.index < buffer.length) {
                pair[0] = buffer[block.index];
                // Characters are read two at a time, so buffer must have an even length, or this
                // read runs past the end and the exception is rethrown unchecked.
                pair[1] = buffer[block.index + 1];
                int sum = 58224;
                int round = 0;
                while (round < 16) {
                    int i3 = decodeStep + 31;
                    decodeIndex = i3 % 128;
                    int i4 = i3 % 2;
                    char second = pair[1];
                    char first = pair[0];
                    // Java parses this as (first + sum) ^ ((first << 4) + key). The long XOR and
                    // the casts keep only the low 16 bits, so the key term equals keyE ^ 0xff56.
                    int mix1 = first + sum ^ (first << 4) + (char) (int) (keyE ^ 0x93243615c8e1ff56L);
                    int shifted1 = first >>> 5;
                    char key1 = keyD;
                    Object[] args1;
                    Object result;
                    try {
                        args1 = new Object[4];
                        args1[3] = (int) key1;
                        args1[2] = shifted1;
                        args1[1] = mix1;
                        args1[0] = (int) second;
                        // Both halves of a round share cache key 932132337, so after the first
                        // lookup the reflective Method is reused rather than looked up again.
                        result = DynamicLoader.methodCache.get(932132337);
                    } catch (Throwable t) {
                        // Exceptions raised inside a reflective call arrive wrapped. Throwing the
                        // cause, when there is one, surfaces the invoked method's own exception
                        // instead of the wrapper.
                        Throwable cause = t.getCause();
                        if (cause != null) throw cause;
                        throw t;
                    }
                    String methodName = StringDecryptor.get(4381);
                    char decodedSecond;
                    try {
                        if (result == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            result = ((Class) DynamicLoader.loadClass((maxVolume > 0.0F ? 1
                                    : maxVolume == 0.0F ? 0 : -1) + 60,
                                    30 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (char) (29479
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1))))
                                    .getMethod(methodName, int.class, int.class, int.class, int.class);
                            DynamicLoader.methodCache.put(932132337, result);
                        }
                        decodedSecond = (Character) ((Method) result).invoke(null, args1);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) throw cause;
                        throw t;
                    }
                    pair[1] = decodedSecond;
                    char firstAgain = pair[0];
                    // The second half uses the freshly decoded second character and the other key
                    // pair (keyB, keyC), mirroring the first half with its keys swapped.
                    int mix2 = decodedSecond + sum ^ (decodedSecond << 4) + (char) (int) (keyB ^ 0x93243615c8e1ff56L);
                    int shifted2 = decodedSecond >>> 5;
                    char key2 = keyC;
                    char decodedFirst;
                    try {
                        Object[] args2 = new Object[4];
                        args2[3] = (int) key2;
                        args2[2] = shifted2;
                        args2[1] = mix2;
                        args2[0] = (int) firstAgain;
                        Object result2 = DynamicLoader.methodCache.get(932132337);
                        if (result2 == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            result2 = ((Class) DynamicLoader.loadClass((packedPositionForGroup < 0L ? -1
                                    : packedPositionForGroup == 0L ? 0 : 1) + 61,
                                    29 - View.combineMeasuredStates(0, 0),
                                    (char) (View.getDefaultSize(0, 0) + 29479)))
                                    .getMethod(methodName, int.class, int.class, int.class, int.class);
                            DynamicLoader.methodCache.put(932132337, result2);
                        }
                        decodedFirst = (Character) ((Method) result2).invoke(null, args2);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) throw cause;
                        throw t;
                    }
                    pair[0] = decodedFirst;
                    // The running sum starts at 58224 and drops by 40503 each round in int
                    // arithmetic, so it may go negative. For example, it is 17721 after round one
                    // and -22782 after round two.
                    sum -= 40503;
                    round++;
                    int i9 = decodeIndex + 35;
                    decodeStep = i9 % 128;
                    int i10 = i9 % 2;
                }
                // The pair is written back only after all 16 rounds. Both characters of a pair go
                // through every round together.
                decrypted[block.index] = pair[0];
                decrypted[block.index + 1] = pair[1];
                try {
                    Object[] args3 = new Object[2];
                    args3[1] = block;
                    args3[0] = block;
                    Object result3 = DynamicLoader.methodCache.get(-587774351);
                    if (result3 == null) {
                        result3 = ((Class) DynamicLoader.loadClass(1886 - TextUtils.indexOf(input, '0', 0),
                                TextUtils.getOffsetBefore(input, 0) + 19,
                                (char) (View.combineMeasuredStates(0, 0) + 22638)))
                                .getMethod(StringDecryptor.get(4382), Object.class, Object.class);
                        DynamicLoader.methodCache.put(-587774351, result3);
                    }
                    ((Method) result3).invoke(null, args3);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) throw cause;
                    throw t;
                }
            }
            // Only the first count decoded characters are kept. The count must not exceed
            // buffer.length, or the String constructor throws.
            scope[0] = new String(decrypted, 0, count);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * These key values are read by decryptString, so this must run before any string is decoded.
     * The static initializer calls it before any instance exists.
     */
    static void initKeys() {
        keyB = '\ud32c';
        keyC = '\u2b59';
        keyE = '\u029e';
        keyD = '\u3aa4';
    }

    /**
     * Because of erasure, the cast to T is unchecked, so any Throwable, checked or not, leaves the
     * method undeclared. It never returns. The RuntimeException return type only lets callers
     * write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
