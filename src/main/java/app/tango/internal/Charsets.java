/*
 * Builds the public charset constant once, when the class loads. The static block registers the
 * class with StringDecryptor, sets keySeed, decodes an encoded name with decodeChars and passes
 * the result to Charset.forName. decodeChars finds its per-character transform and index-advance
 * routines by reflection and caches each Method in ReflectionCache.methods under an integer id. It
 * XORs every transformed value with a mask built from keySeed, so initKeySeed has to run before
 * decodeChars, and the static block keeps that order.
 */
package app.tango.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

import app.keyboard.StringDecryptor;

public final class Charsets {
    public static final Charset charset;
    private static int stateA;
    private static int stateB;
    private static long keySeed;
    private static int counterA;
    private static int counterB;

    static {
        // Runs before every StringDecryptor.get call made while this class loads, including the
        // ones inside decodeChars.
        StringDecryptor.register(Charsets.class, 151);
        // Must come before decodeChars, which reads keySeed once for each character it decodes.
        initKeySeed();
        int i = TextUtils.getOffsetAfter(StringDecryptor.get(14164), 0) + 15901;
        Object[] objArr = new Object[1];
        decodeChars(StringDecryptor.get(14165), i, objArr);
        // Charset.forName throws if the decoded name is malformed or unsupported; thrown from this
        // static block, that fails class initialization, so charset is never available.
        charset = Charset.forName(((String) objArr[0]).intern());
        int i2 = stateA + 47;
        stateB = i2 % 128;
        int i3 = i2 % 2;
    }

    // Decodes an encoded string with the given key and stores the result in out[0].
    private static void decodeChars(String input, int key, Object[] out) {
        try {
            int i = counterA + 101;
            counterB = i % 128;
            char[] chars;
            if (i % 2 == 0) {
                try {
                    int i1 = 13 / 0;
                } catch (Throwable th) {
                    throw th;
                }
                chars = input != null ? input.toCharArray() : null;
            } else {
                chars = input != null ? input.toCharArray() : null;
            }
            // One KeyedCharState carries the key and the running index for the whole decode; each
            // reflective routine receives this same instance in two argument slots.
            KeyedCharState state = new KeyedCharState();
            state.key = key;
            // A null input leaves chars null, so reading chars.length throws NullPointerException
            // here, and the outer catch rethrows it unchanged.
            int length = chars.length;
            // Holds one long per input char: the first pass fills it and the second narrows each
            // entry to a char, so both passes must cover the same length.
            long[] jArr = new long[length];
            state.index = 0;
            int i1 = counterA + 115;
            counterB = i1 % 128;
            while (true) {
                int i2 = i1 % 2;
                int index = state.index;
                int length1 = chars.length;
                String methodName = StringDecryptor.get(14166);
                String seed = StringDecryptor.get(14167);
                // The loop ends only when state.index reaches chars.length, and nothing in this
                // method changes state.index inside the loop. Progress depends on the second
                // reflective call, which receives state.
                if (index < length1) {
                    int i3 = counterA + 17;
                    counterB = i3 % 128;
                    int i4 = i3 % 2;
                    int position = state.index;
                    char current = chars[state.index];
                    long longValue;
                    try {
                        Object[] objArr = new Object[3];
                        objArr[2] = state;
                        objArr[1] = state;
                        objArr[0] = (int) current;
                        // The cached Method for this id is reused, and the class is loaded and the
                        // Method cached only on a miss, so the lookup cost is paid once per cache
                        // entry rather than per character.
                        Object method = ReflectionCache.methods.get(-1486444686);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                    >> 16) + 1418, Color.red(0) + 32, (char) Gravity.getAbsoluteGravity(0, 0)))
                                    .getMethod(StringDecryptor.get(14168), int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(-1486444686, method);
                        }
                        // The routine receives the char code plus the shared state, and its Long
                        // result is unboxed into longValue.
                        longValue = (Long) ((Method) method).invoke(null, objArr);
                    } catch (Throwable th) {
                        // Method.invoke wraps a failure inside the target in
                        // InvocationTargetException; rethrowing the cause surfaces the routine's
                        // own exception instead of the wrapper.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The same mask, keySeed XORed with a fixed constant, applies to every
                    // position, and the result is stored at the index read before the advance
                    // call.
                    jArr[position] = longValue ^ (keySeed ^ 0xbf290c02770ade0bL);
                    try {
                        Object[] objArr2 = new Object[2];
                        objArr2[1] = state;
                        objArr2[0] = state;
                        Object method = ReflectionCache.methods.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 2237,
                                    43 - TextUtils.lastIndexOf(seed, '0'),
                                    (char) (57401 - (ViewConfiguration.getScrollDefaultDelay() >> 16))))
                                    .getMethod(methodName, Object.class, Object.class);
                            ReflectionCache.methods.put(1589780561, method);
                        }
                        ((Method) method).invoke(null, objArr2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    i1 = counterB + 57;
                    counterA = i1 % 128;
                    continue;
                }
                char[] cArr = new char[length];
                // The first pass left the index at chars.length, so it must be reset before the
                // second pass walks the buffer again with the same advance routine.
                state.index = 0;
                while (state.index < chars.length) {
                    // The narrowing cast keeps only the low 16 bits of each long, e.g. 0x10041
                    // becomes 0x41, the char 'A'.
                    cArr[state.index] = (char) (int) jArr[state.index];
                    try {
                        Object[] objArr3 = new Object[2];
                        objArr3[1] = state;
                        objArr3[0] = state;
                        Object method = ReflectionCache.methods.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
                                    >> 16) + 2237, 43 - TextUtils.lastIndexOf(seed, '0', 0),
                                    (char) (View.MeasureSpec.getMode(0) + 57401)))
                                    .getMethod(methodName, Object.class, Object.class);
                            ReflectionCache.methods.put(1589780561, method);
                        }
                        ((Method) method).invoke(null, objArr3);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                out[0] = new String(cArr);
                return;
            }
        } catch (Throwable undeclared) {
            // rethrow casts through a type parameter, so checked throwables leave this method
            // without a throws clause and keep their original type for callers.
            throw rethrow(undeclared);
        }
    }

    static void initKeySeed() {
        keySeed = 1488937130949069877L;
    }

    /**
     * This method never returns normally; the RuntimeException return type only lets callers write
     * throw rethrow(...) so the compiler treats the path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
