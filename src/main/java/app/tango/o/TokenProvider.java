/*
 * Turns a TokenConfig into a TokenRequest whose text is a serialized array with one entry per
 * EventRecord. getToken casts its input and calls convert, which walks the listener list through a
 * RecordAppender. fillEnabled builds each entry from four decoded keys, the record's two values
 * and its sample arrays, which feedFloats appends. Every key and label comes from decode, which
 * rebuilds text from an encoded source using two helper methods loaded by reflection and cached in
 * ReflectionCache.methods. The static counters are stepped mod 128 across calls, and their parity
 * picks branches.
 */
package app.tango.o;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.List;

import app.keyboard.aA;
import app.tango.protection.TokenRequest;

public final class TokenProvider implements com.welrorel.protection.functional.valueOf {
    /**
     * guardSlot and guardCursor are the counter pair stepped only inside decode. guardCursor
     * starts at 1 and guardSlot at 0.
     */
    private static int guardSlot;
    private static int guardCursor = 1;
    /**
     * counterA and counterB are package-visible counters that the other methods here step
     * alternately. Each is reduced mod 128, so both stay in 0..127.
     */
    static int counterB;
    /**
     * This is passed as the second argument to the character-mixing helper in decode.
     */
    private static int keySeed;
    static int counterA;

    static {
        aA.a(TokenProvider.class, 68);
    }

    @Override
    public final Object getToken(Object o) {
        // For example, counterB 0 gives step 99 and stores 99 in counterA.
        int step = counterB + 99;
        counterA = step % 128;
        int parity = step % 2;
        // Any input that is not a TokenConfig fails here with ClassCastException before a request
        // is built.
        TokenRequest payload = convert((TokenConfig) o);
        int nextStep = counterB + 31;
        counterA = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                int trap = 80 / 0;
                return payload;
            } catch (Throwable e) {
                throw e;
            }
        }
        return payload;
    }

    public final TokenRequest convert(TokenConfig tokenConfig) {
        // Only the listener list feeds the request; the config's id and indicators are not read. A
        // null list fails with NullPointerException at forEach.
        List<EventRecord> listeners = tokenConfig.getListeners();
        ArrayBuilder records = ArrayBuilder.create();
        // One shared builder collects every record's entry. RecordAppender gets this provider and
        // that builder, so entries follow the list's iteration order.
        listeners.forEach(new RecordAppender(this, records));
        // The request text is the string form of the built array. An empty listener list still
        // produces a request, from an array with no entries.
        TokenRequest payload = new TokenRequest(records.build().toString());
        int step = counterB + 39;
        counterA = step % 128;
        if ((step % 2 == 0 ? 57 : 1) == 1) {
            return payload;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Serializes one record (type, two values and its sample arrays) into an entry appended to the target.
    static void fillEnabled(ArrayBuilder target, EventRecord record) {
        // This encoded string is used only as input to the TextUtils calls that derive decode
        // arguments below.
        String seed = aA.a(6286);
        int flag;
        try {
            // New entry and sample builders are made for each record, so nothing from one record's
            // entry carries into the next.
            ObjectBuilder entry = ObjectBuilder.create();
            ArrayBuilder samples = ArrayBuilder.create();
            flag = 0;
            // Each of the four keys is decoded with its own offset, rotation, length and reverse
            // flag, and each argument is a constant adjusted by a platform call.
            int typeOffset = 265 - TextUtils.getOffsetAfter(seed, 0);
            String typeKey = aA.a(6287);
            float complexToFloat = TypedValue.complexToFloat(0);
            // TypedValue.complexToFloat(0) is 0.0, so the comparison yields 0 and typeRotation is
            // 2.
            int typeRotation = 2 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int typeLength = 2 - TextUtils.getTrimmedLength(seed);
            Object[] typeOut = new Object[1];
            decode(typeOffset, typeKey, typeRotation, typeLength, false, typeOut);
            // The key is interned after decoding. The value is the label keyString picks for the
            // record's type.
            entry.putString(((String) typeOut[0]).intern(), keyString(record.getType()));
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int primaryOffset = 271 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            String primaryKey = aA.a(6288);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int primaryRotation = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            // AndroidCharacter.getMirror('0') returns '0' (48), because digits have no mirror
            // form, so primaryLength is 48 - 46 = 2.
            int primaryLength = AndroidCharacter.getMirror('0') - 46;
            Object[] primaryOut = new Object[1];
            decode(primaryOffset, primaryKey, primaryRotation, primaryLength, true, primaryOut);
            entry.putFloat(((String) primaryOut[0]).intern(), Float.valueOf(record.getPrimaryValue()));
            // Shifting the jump-tap timeout right by 16 gives 0 for any timeout below 65536 ms, so
            // the offset is then 264.
            int secondaryOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 264;
            String secondaryKey = aA.a(6289);
            // Drawable.resolveOpacity returns its argument when both opacities are equal, here 0,
            // so secondaryRotation is 2.
            int secondaryRotation = 2 - Drawable.resolveOpacity(0, 0);
            float length = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0.0, so the sign term is 0 and secondaryLength is 2.
            int secondaryLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 2;
            Object[] secondaryOut = new Object[1];
            decode(secondaryOffset, secondaryKey, secondaryRotation, secondaryLength, true, secondaryOut);
            entry.putFloat(((String) secondaryOut[0]).intern(), Float.valueOf(record.getSecondaryValue()));
            // Every sample array of the record is appended through FloatsAppender into the same
            // samples builder, so all of them sit under one key.
            record.getSamples().forEach(new FloatsAppender(samples));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int samplesOffset = 270 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            String samplesKey = aA.a(6290);
            long samplesPacked = ExpandableListView.getPackedPositionForChild(0, 0);
            int samplesRotation = (samplesPacked < 0L ? -1 : samplesPacked == 0L ? 0 : 1) + 3;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int samplesLength = 3 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            Object[] samplesOut = new Object[1];
            decode(samplesOffset, samplesKey, samplesRotation, samplesLength, false, samplesOut);
            entry.putArray(((String) samplesOut[0]).intern(), samples.build());
            // The entry is added to target only after all four fields have been written
            // successfully.
            target.add(entry.build());
        } catch (BuilderException e) {
            return;
        }
        int step = counterA + 51;
        counterB = step % 128;
        if ((step % 2 != 0 ? 1 : flag) != 1) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Appends each value to the target; values the builder rejects are skipped.
    static void feedFloats(ArrayBuilder target, float[] values) {
        int step = counterB + 79;
        int slot = counterA = step % 128;
        int parity = step % 2;
        // The length is read once. A null array fails here with NullPointerException before
        // anything is appended.
        int length = values.length;
        int nextStep = slot + 39;
        counterB = nextStep % 128;
        int nextParity = nextStep % 2;
        // The ternary keeps this an ordinary loop that runs while index < length, one pass per
        // array element.
        for (int index = 0; (index < length ? 3 : 79) == 3; index++) {
            // The float is boxed because addFloat takes a Float.
            Float value = values[index];
            try {
                target.addFloat(value);
            } catch (BuilderException e) {
                // A rejected value skips only the counter step below. The loop goes on with the
                // next element.
                continue;
            }
            int loopStep = counterB + 21;
            counterA = loopStep % 128;
            int loopParity = loopStep % 2;
        }
    }

    // Maps a record type (4, 11 or any other) to its encoded label.
    private static String keyString(int keyType) {
        int step = counterB + 97;
        counterA = step % 128;
        typeFour:
        {
            typeEleven:
            {
                if ((step % 2 == 0 ? 73 : 37) != 37) {
                    try {
                        int trap = 76 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (keyType == 4) {
                        break typeFour;
                    }
                    if (keyType == 11) {
                        break typeEleven;
                    }
                } else {
                    if (keyType == 4) {
                        break typeFour;
                    }
                    if (keyType == 11) {
                        break typeEleven;
                    }
                }
                // This is the default label for every type other than 4 and 11, including negative
                // values.
                String seed = aA.a(6283);
                int offset = android.os.Process.getGidForName(seed) + 270;
                String encoded = aA.a(6284);
                float maxVolume = AudioTrack.getMaxVolume();
                int rotation = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 6;
                int length = TextUtils.getOffsetBefore(seed, 0) + 7;
                Object[] out = new Object[1];
                decode(offset, encoded, rotation, length, true, out);
                return ((String) out[0]).intern();
            }
            // Shifting the edge slop right by 16 gives 0 for any slop below 65536, so the offset
            // is then 262. complexToFloat(0) is 0.0, so length is 15.
            int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 262;
            int rotation = 3 - (KeyEvent.getMaxKeyCode() >> 16);
            float complexToFloat = TypedValue.complexToFloat(0);
            int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 15;
            Object[] out = new Object[1];
            decode(offset, "", rotation, length, false, out);
            String label = ((String) out[0]).intern();
            int nextStep = counterA + 31;
            counterB = nextStep % 128;
            int nextParity = nextStep % 2;
            return label;
        }
        // Color.argb(0, 0, 0, 0) is 0, so the offset for the type-4 label is 263.
        int offset = 263 - Color.argb(0, 0, 0, 0);
        String encoded = aA.a(6285);
        int rotation = ExpandableListView.getPackedPositionChild(0L) + 14;
        int length = 12 - ImageFormat.getBitsPerPixel(0);
        Object[] out = new Object[1];
        decode(offset, encoded, rotation, length, true, out);
        return ((String) out[0]).intern();
    }

    // Restores an encoded string: offsets each char, mixes it through a dynamically loaded method,
    // then optionally rotates and reverses the result. The result is stored in out[0].
    private static void decode(int offset, String encoded, int rotation, int length, boolean reverse, Object[] out) {
        try {
            // guardCursor is stepped and the slot is stored in guardSlot. For example, the
            // starting value 1 gives step 126.
            int step = guardCursor + 125;
            int slot = guardSlot = step % 128;
            int parity = step % 2;
            Object source;
            // A null source leaves chars null, so the first read below throws NullPointerException
            // when length is positive. length must not exceed the encoded text's length, or the
            // read throws ArrayIndexOutOfBoundsException.
            if (encoded != null) {
                int sourceStep = slot + 1;
                guardCursor = sourceStep % 128;
                if ((sourceStep % 2 == 0 ? 0 : 1) != 0) {
                    source = encoded.toCharArray();
                } else {
                    source = encoded.toCharArray();
                    try {
                        int trap = 23 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            // DecodeState carries the shared position, the current source char and the rotation
            // shift, and it is handed to the index helper so that helper can move the position.
            DecodeState state = new DecodeState();
            // The output is sized by length, not by the encoded text, so length decides how many
            // chars the result has.
            char[] decoded = new char[length];
            state.index = 0;
            int loopStep = guardCursor + 95;
            guardSlot = loopStep % 128;
            int loopParity = loopStep % 2;
            while (true) {
                int index = state.index;
                String advanceName = aA.a(6291);
                String probe = aA.a(6292);
                if (index < length) {
                    state.current = chars[state.index];
                    // The first step adds offset to the source char, truncated to 16 bits. For
                    // example, offset 263 and a char with value 10 give 273.
                    decoded[state.index] = (char) (offset + state.current);
                    int position = state.index;
                    char shifted = decoded[position];
                    int seed = keySeed;
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        // The shifted char and keySeed are passed as ints. The helper's Character
                        // result is unboxed into mixed and replaces the shifted char.
                        args[1] = seed;
                        args[0] = (int) shifted;
                        // The method is looked up under a fixed key. On the first miss the class
                        // is loaded, the static (int, int) method is resolved and then cached, so
                        // later chars skip reflection.
                        Object method = ReflectionCache.methods.get(-1778885613);
                        if (method == null) {
                            int classOffset = 916 - KeyEvent.normalizeMetaState(0);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(classOffset,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 51,
                                    (char) (55634 - Color.argb(0, 0, 0, 0))))
                                    .getMethod(aA.a(6293), int.class, int.class);
                            ReflectionCache.methods.put(-1778885613, method);
                        }
                        // The invoke target is null, so the resolved method has to be static.
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps the helper's own exceptions in
                        // InvocationTargetException. Rethrowing the cause brings out the helper's
                        // exception, and other reflection failures are rethrown unchanged.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[position] = mixed;
                    try {
                        Object[] args = new Object[2];
                        // The state is passed in both argument slots. Inside this loop, only this
                        // call can change state.index, so the loop ends only when the helper moves
                        // the index to length.
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(29843126);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(MotionEvent.axisFromString(probe) + 473,
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 48,
                                    (char) (KeyEvent.getMaxKeyCode() >> 16))).getMethod(advanceName, Object.class, Object.class);
                            ReflectionCache.methods.put(29843126, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue restarts the loop at whatever index the helper left in state.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // A rotation of 0 or less leaves the order unchanged. A rotation greater than
                // length makes the array copies below throw IndexOutOfBoundsException.
                if ((rotation > 0 ? 1 : 0) != 0) {
                    int rotateStep = guardCursor + 53;
                    guardSlot = rotateStep % 128;
                    int rotateParity = rotateStep % 2;
                    state.shift = rotation;
                    // This is a left rotation by shift: the first shift chars move to the end and
                    // the rest move to the front. For example, "abcde" with shift 2 becomes
                    // "cdeab".
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                    System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
                }
                if (reverse) {
                    int reverseStep = guardCursor + 17;
                    guardSlot = reverseStep % 128;
                    char[] reversed;
                    if (reverseStep % 2 != 0) {
                        reversed = new char[length];
                        state.index = 1;
                    } else {
                        reversed = new char[length];
                        state.index = 0;
                    }
                    while (state.index < length) {
                        int innerStep = guardCursor + 87;
                        guardSlot = innerStep % 128;
                        if ((innerStep % 2 != 0 ? 65 : 36) != 65) {
                            // Each position takes the char mirrored from the other end. For
                            // example, "cdeab" becomes "baedc".
                            reversed[state.index] = decoded[length - state.index - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(29843126);
                                if (method == null) {
                                    int classOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 472;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(classOffset,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 47,
                                            (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                                            .getMethod(advanceName, Object.class, Object.class);
                                    ReflectionCache.methods.put(29843126, method);
                                }
                                ((Method) method).invoke(null, args);
                                // The helper advances state.index, and continue rechecks it
                                // against length.
                                continue;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        reversed[state.index] = decoded[length % state.index + 0];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(29843126);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout()
                                        >> 16) + 472, 48 - TextUtils.getOffsetBefore(probe, 0),
                                        (char) KeyEvent.keyCodeFromString(probe)))
                                        .getMethod(advanceName, Object.class, Object.class);
                                ReflectionCache.methods.put(29843126, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // The reversed array replaces decoded, so the returned text is the reversed
                    // form.
                    decoded = reversed;
                }
                // out[0] is the only way the result leaves this method; callers cast it and intern
                // it.
                out[0] = new String(decoded);
                return;
            }
        } catch (Throwable undeclared) {
            // sneakyThrow always throws, so checked exceptions from reflection or the helpers
            // leave decode without a throws clause, and the throw statement never completes.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Package-visible entry point that steps counterB and then runs feedFloats on the given array.
     */
    static void access$13100(ArrayBuilder target, float[] values) {
        int step = counterA + 27;
        counterB = step % 128;
        int parity = step % 2;
        feedFloats(target, values);
        int nextStep = counterA + 3;
        counterB = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Package-visible entry point that steps counterB from counterA and then runs fillEnabled for
     * one record into target.
     */
    static void access$23200(TokenProvider provider, ArrayBuilder target, EventRecord record) {
        int step = counterA + 107;
        counterB = step % 128;
        int parity = step % 2;
        int one = 1;
        int odd = parity != 0 ? 1 : 0;
        fillEnabled(target, record);
        if (odd != 1) {
            int nextStep = counterB + 117;
            counterA = nextStep % 128;
            if ((nextStep % 2 == 0 ? 0 : one) != 0) {
                return;
            }
            try {
                int trap = 82 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged,
        // checked or not. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}
