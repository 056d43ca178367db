/*
 * Builds a ParamBundle from a values model and adds a handler-map token to an existing builder,
 * using map keys rebuilt at run time by decodeString. decodeString turns its five keys into text
 * one character at a time from the static tables, calling helper methods found through MethodCache
 * and reflection. All methods share the static counters: resolveToken, attachListener and
 * applyErrorHandlerMap each step them, and each ends in a NullPointerException when the final
 * parity check fails. Because of this, the order of calls changes what later calls see.
 */
package app.tango.protection;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class ValuesSerializer {
    /**
     * Both cursors stay in 0..127 because every update takes % 128; only decodeString changes
     * them.
     */
    private static int primaryCursor = 0;
    private static int secondaryCursor;
    /**
     * These two counters are shared with the rest of the package and step forward in resolveToken,
     * attachListener and applyErrorHandlerMap.
     */
    static int buildMarker;
    static int protectionMarker;
    private static short[] encodedShorts;
    private static int keyOffset;
    private static int keyIndex;
    private static byte[] encodedBytes;
    private static int seedValue;

    static {
        StringDecryptor.register(ValuesSerializer.class, 91);
        encodedBytes = new byte[]{58, -87, -105, -88, -79, -68, -102, -72, -93, -67, -83, -82, 67, -70, -29, -80, -42, -79,
                -66, -26, -20, -67, -32, -17, -67, -73, -42, -72, -28, -73, -73, -73};
        // seedValue is passed unchanged to the helper that makes the first character in
        // decodeString.
        seedValue = 1713816331;
    }

    public static ParamBundle resolveToken(com.welrorel.protection.model.values values) {
        final ParamBundleBuilder errorHandler = ParamBundleBuilder.create();
        final long threadTime = SystemClock.currentThreadTimeMillis();
        // Each key is a constant plus a platform call whose result is fixed in normal runs. For
        // example, a non-negative thread time compares as 1, so lengthKey is -99.
        final int lengthKey = -98 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        // A value under 65536 shifted right by 16 is 0, which leaves offset at -461630000.
        final int offset = -461630000 + (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        final float pointLength = PointF.length(0.0f, 0.0f);
        // PointF.length(0, 0) is 0, so the comparison gives 0 and xorKey is -72.
        final byte xorKey = (byte) (-72 - (pointLength > 0.0f ? 1 : pointLength == 0.0f ? 0 : -1));
        final long cpuTime = android.os.Process.getElapsedCpuTime();
        // A positive elapsed CPU time compares as 1, which makes addKey 36.
        final short addKey = (short) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 35);
        final int seed = -1460990536 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] array = new Object[1];
        decodeString(lengthKey, offset, xorKey, addKey, seed, array);
        // The decoded key is interned before use, and put returns the builder that the next step
        // chains on.
        final ParamBundleBuilder protection = errorHandler.put(((String) array[0]).intern(), values.protection);
        final int lengthKey2 = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 94;
        // MeasureSpec.getSize(0) is 0, so offset2 is -461629996; the other keys for the second
        // string follow the same pattern.
        final int offset2 = -461629996 - View.MeasureSpec.getSize(0);
        final byte xorKey2 = (byte) (View.resolveSizeAndState(0, 0, 0) - 16);
        final long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        final short addKey2 = (short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) - 16);
        final int seed2 = Drawable.resolveOpacity(0, 0) - 1460990551;
        Object[] array2 = new Object[1];
        decodeString(lengthKey2, offset2, xorKey2, addKey2, seed2, array2);
        final ParamBundleBuilder protection2 = protection.put(((String) array2[0]).intern(), values.Protection);
        // When the getToken holder has a value, a PayloadBuilderReceiver wrapping protection2
        // receives it, so build below includes it.
        values.getToken.ifPresent(new PayloadBuilderReceiver(protection2));
        final ParamBundle token = protection2.build();
        // Counter bookkeeping; an even counter ends in a NullPointerException.
        final int marker = protectionMarker + 17;
        buildMarker = marker % 128;
        // With protectionMarker at 98, which attachListener leaves after a first run from 0,
        // marker is 115, odd, and the token is returned.
        if (marker % 2 != 0) {
            return token;
        }
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Decodes one key and puts the getToken value of the handler-map model under it in the given
     * builder.
     */
    static void attachListener(final ParamBundleBuilder obj, final com.welrorel.protection.model.createDefaultErrorHandlerMap detectionFailure) {
        final int marker = protectionMarker + 29;
        buildMarker = marker % 128;
        final int parity = marker % 2;
        Object[] array = new Object[1];
        decodeString(KeyEvent.getDeadChar(0, 0) - 87, -461629988 - ExpandableListView.getPackedPositionChild(0L), (byte) (34 - (android.os.Process.myPid() >> 22)), (short) (TextUtils.getOffsetAfter(StringDecryptor.decrypt(14055), 0) - 48), Color.rgb(0, 0, 0) - 1444213336, array);
        obj.put(((String) array[0]).intern(), detectionFailure.getToken);
        // From a start of 0, buildMarker is 29 and marker2 is 98, which is even, so the method
        // returns normally; an odd total reaches throw null.
        final int marker2 = buildMarker + 69;
        protectionMarker = marker2 % 128;
        if (marker2 % 2 == 0) {
            return;
        }
        throw null;
    }

    // Decodes a protected string into out[0] with reflectively resolved helper methods.
    private static void decodeString(final int lengthKey, final int offset, final byte xorKey, final short addKey, final int seed, final Object[] out) {
        try {
            // DecodeState carries position, current, previous and count between the reflective
            // helpers and the character loop.
            final DecodeState decodeState = new DecodeState();
            final StringBuilder sb = new StringBuilder();
            final int keyOffset2 = ValuesSerializer.keyOffset;
            Object[] lengthArgs;
            Object invoke;
            try {
                lengthArgs = new Object[2];
                lengthArgs[1] = keyOffset2;
                lengthArgs[0] = lengthKey;
                // Helper methods are cached in MethodCache.methods under fixed int ids, so the
                // class and method are looked up only on first use.
                invoke = MethodCache.methods.get(1706950614);
            } catch (Throwable t) {
                // Reflective calls wrap a helper's exception; rethrowing its cause lets the
                // helper's own exception reach the caller, and the plain throwable is rethrown if
                // there is none.
                final Throwable cause = t.getCause();
                if (cause == null) {
                    throw t;
                }
                throw cause;
            }
            final String lookupName = StringDecryptor.decrypt(14056);
            int length;
            try {
                if (invoke == null) {
                    // Loads the helper class, gets its static method that takes two ints, and
                    // caches it under the same id for later calls.
                    invoke = ((Class) MethodCache.loadClass(566 - Drawable.resolveOpacity(0, 0), 33 - (ViewConfiguration.getLongPressTimeout() >> 16), (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16))).getMethod(lookupName, Integer.TYPE, Integer.TYPE);
                    MethodCache.methods.put(1706950614, invoke);
                }
                length = (Integer) ((Method) invoke).invoke(null, lengthArgs);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause == null) {
                    throw t;
                }
                throw cause;
            }

            int useEncodedBytes;
            // A length of -1 picks the byte table path; any other value keeps the helper's length
            // and later reads encodedShorts.
            if (length == -1) {
                final int cursor = secondaryCursor + 41;
                primaryCursor = cursor % 128;
                final int parity = cursor % 2;
                useEncodedBytes = 1;
            } else {
                final int cursor = primaryCursor + 105;
                secondaryCursor = cursor % 128;
                final int parity = cursor % 2;
                useEncodedBytes = 0;
            }

            final String noiseText = StringDecryptor.decrypt(14057);
            // Each table byte goes through a second helper, int to Byte, into a fresh array;
            // encodedBytes itself is left unchanged.
            if (useEncodedBytes != 0) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    final int size = bytes.length;
                    final byte[] decoded = new byte[size];
                    for (int i = 0; i < size; ++i) {
                        final byte value = bytes[i];
                        byte decodedValue;
                        try {
                            Object[] byteArgs = {(int) value};
                            Object byteMethod = MethodCache.methods.get(-529138802);
                            if (byteMethod == null) {
                                byteMethod = ((Class) MethodCache.loadClass(TextUtils.lastIndexOf(noiseText, '0', 0, 0) + 655, View.combineMeasuredStates(0, 0) + 34, (char) (-1 - TextUtils.indexOf(noiseText, '0')))).getMethod(StringDecryptor.decrypt(14058), Integer.TYPE);
                                MethodCache.methods.put(-529138802, byteMethod);
                            }
                            decodedValue = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                        } catch (Throwable t) {
                            final Throwable cause = t.getCause();
                            if (cause == null) {
                                throw t;
                            }
                            throw cause;
                        }
                        decoded[i] = decodedValue;
                    }
                    bytes = decoded;
                }
                if (bytes == null) {
                    // The int and byte casts keep only the low bits of the long mask, so for a
                    // byte only its last byte counts.
                    length = (short) ((short) (int) (encodedShorts[offset + (int) (ValuesSerializer.keyIndex ^ 0xedc0c4dd313231b7L)] ^ 0xedc0c4dd313231b7L) + (int) (ValuesSerializer.keyOffset ^ 0xedc0c4dd313231b7L));
                } else {
                    final int cursor = primaryCursor + 109;
                    secondaryCursor = cursor % 128;
                    final int parity = cursor % 2;
                    final byte[] source = encodedBytes;
                    final int keyIndex2 = ValuesSerializer.keyIndex;
                    int index;
                    try {
                        Object[] indexArgs = new Object[2];
                        indexArgs[1] = keyIndex2;
                        indexArgs[0] = offset;
                        Object indexMethod = MethodCache.methods.get(1706950614);
                        if (indexMethod == null) {
                            indexMethod = ((Class) MethodCache.loadClass(Color.alpha(0) + 566, (ViewConfiguration.getLongPressTimeout() >> 16) + 33, (char) TextUtils.indexOf(noiseText, noiseText, 0))).getMethod(lookupName, Integer.TYPE, Integer.TYPE);
                            MethodCache.methods.put(1706950614, indexMethod);
                        }
                        index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                    } catch (Throwable t) {
                        final Throwable cause = t.getCause();
                        if (cause == null) {
                            throw t;
                        }
                        throw cause;
                    }
                    // On the byte path the length is read from the table at the index a helper
                    // computes from offset and keyIndex, then shifted by keyOffset.
                    length = (byte) ((byte) (int) (source[index] ^ 0xedc0c4dd313231b7L) + (int) (ValuesSerializer.keyOffset ^ 0xedc0c4dd313231b7L));
                }
            }

            // A zero or negative length skips the loop, and out[0] becomes an empty string.
            if (length > 0) {
                // Reading starts at the end of the slice and moves backwards, since each later
                // step does position--; the byte path starts one entry further on.
                decodeState.position = offset + length - 2 + (int) (ValuesSerializer.keyIndex ^ 0xedc0c4dd313231b7L) + (useEncodedBytes != 0 ? 1 : 0);
                final int seedValue2 = ValuesSerializer.seedValue;
                Object appended;
                try {
                    Object[] seedArgs = new Object[4];
                    seedArgs[3] = sb;
                    seedArgs[2] = seedValue2;
                    seedArgs[1] = seed;
                    seedArgs[0] = decodeState;
                    Object seedMethod = MethodCache.methods.get(1416058521);
                    if (seedMethod == null) {
                        seedMethod = ((Class) MethodCache.loadClass(TextUtils.indexOf(noiseText, noiseText, 0) + 61, 29 - (ViewConfiguration.getScrollBarSize() >> 8), (char) (TextUtils.lastIndexOf(noiseText, '0') + 29480))).getMethod(StringDecryptor.decrypt(14059), Object.class, Integer.TYPE, Integer.TYPE, Object.class);
                        MethodCache.methods.put(1416058521, seedMethod);
                    }
                    // The helper takes the state, both seeds and the builder and returns the
                    // builder; decodeState.current is appended to it as the first character.
                    appended = ((Method) seedMethod).invoke(null, seedArgs);
                } catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause == null) {
                        throw t;
                    }
                    throw cause;
                }
                ((StringBuilder) appended).append(decodeState.current);
                decodeState.previous = decodeState.current;
                byte[] plainBytes = ValuesSerializer.encodedBytes;
                if (plainBytes != null) {
                    final int size = plainBytes.length;
                    final byte[] xored = new byte[size];
                    for (int j = 0; j < size; ++j) {
                        final int cursor = primaryCursor + 51;
                        secondaryCursor = cursor % 128;
                        final int parity = cursor % 2;
                        xored[j] = (byte) (int) (plainBytes[j] ^ 0xedc0c4dd313231b7L);
                        final int nextCursor = secondaryCursor + 21;
                        primaryCursor = nextCursor % 128;
                        final int nextParity = nextCursor % 2;
                    }
                    plainBytes = xored;
                }
                // useBytePath is 1 whenever encodedBytes is not null; the xored copy itself is not
                // read after this.
                final int useBytePath = plainBytes != null ? 1 : 0;
                decodeState.count = 1;
                // count starts at 1 because the first character is already appended, so exactly
                // length characters are produced.
                while (decodeState.count < length) {
                    if (useBytePath != 0) {
                        final int cursor = primaryCursor + 21;
                        secondaryCursor = cursor % 128;
                        int next;
                        if (cursor % 2 != 0) {
                            // Each character adds a table-derived delta to the previous one:
                            // previous 65 with a delta of 3 gives 68, 'D'.
                            final byte value = (byte) (int) (ValuesSerializer.encodedBytes[decodeState.position--] ^ 0xedc0c4dd313231b7L);
                            next = decodeState.previous + ((byte) (value + addKey) ^ xorKey);
                        } else {
                            final byte[] source = ValuesSerializer.encodedBytes;
                            final int position = decodeState.position;
                            decodeState.position = position >> 0;
                            final byte value = (byte) (int) (source[position] - -1314834636899995209L);
                            next = decodeState.previous / ((byte) (value >> addKey) | xorKey);
                        }
                        decodeState.current = (char) next;
                    } else {
                        // The short table path applies the same rule, previous plus ((value +
                        // addKey) ^ xorKey), reading backwards.
                        final short value = (short) (int) (ValuesSerializer.encodedShorts[decodeState.position--] ^ 0xedc0c4dd313231b7L);
                        decodeState.current = (char) (decodeState.previous + ((short) (value + addKey) ^ xorKey));
                    }
                    sb.append(decodeState.current);
                    decodeState.previous = decodeState.current;
                    ++decodeState.count;
                }
            }
            final String result = sb.toString();
            final int cursor = secondaryCursor + 27;
            primaryCursor = cursor % 128;
            final int parity = cursor % 2;
            // Callers read the string from out[0] and intern it before using it as a map key.
            out[0] = result;
        } catch (Throwable undeclared) {
            // Every failure, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(undeclared);
        }
    }

    static void applyErrorHandlerMap(final ParamBundleBuilder obj, final com.welrorel.protection.model.createDefaultErrorHandlerMap detectionFailure) {
        final int marker = protectionMarker + 65;
        buildMarker = marker % 128;
        final int parity = marker % 2;
        // From a start of 0, buildMarker becomes 65 and then attachListener leaves
        // protectionMarker at 98, so marker2 is 131, odd, and the call returns.
        attachListener(obj, detectionFailure);
        final int marker2 = protectionMarker + 33;
        buildMarker = marker2 % 128;
        if (marker2 % 2 != 0) {
            return;
        }
        ((Object) null).hashCode();
        throw null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Because the cast to T is erased, checked exceptions pass through unchanged, and the
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
