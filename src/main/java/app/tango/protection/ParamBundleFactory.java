/*
 * Builds a ParamBundle from a model by putting required entries into a ParamBundleBuilder, then
 * offering the model's optional parts to receivers that wrap the same builder. Every entry key is
 * made at run time. A string from StringDecryptor.decrypt is decoded by decode in pairs of chars,
 * then cut to a computed length and interned. Each pair goes through sixteen rounds, and each
 * round makes two reflected calls to a mixing method cached in ReflectionCache.methods. The put
 * and write helpers are static and act only on the builder they are given.
 */
package app.tango.protection;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class ParamBundleFactory {
    private static int decodeCounter;
    private static int decodeState;
    static int opaqueCounter;
    private static char secondShiftKey;
    private static char secondRoundKey;
    private static char firstRoundKey;
    private static char firstShiftKey;
    static int opaqueState;

    static {
        StringDecryptor.initClass(ParamBundleFactory.class, 157);
    }

    /**
     * Puts the two required entries first. The optional parts are then offered to receivers built
     * around builder2, and build() runs last on that same builder.
     */
    public static ParamBundle buildParams(com.welrorel.protection.model.lambda$protection$0 model) {
        ParamBundleBuilder builder = ParamBundleBuilder.create();
        // getOffsetBefore with offset 0 returns 0, so the decoded key is cut to 7 chars.
        int i = TextUtils.getOffsetBefore(StringDecryptor.decrypt(7687), 0) + 7;
        Object[] out = new Object[1];
        // decode reports through a one-element array, and out[0] holds the String afterward.
        decode(StringDecryptor.decrypt(7688), i, out);
        // Keys are interned, so equal decoded keys share one String instance.
        ParamBundleBuilder builder1 = builder.put(((String) out[0]).intern(), model.ErrorHandler.getToken);
        // For thread ids under 2^22 the shift gives 0, so the key length is 6.
        int i1 = 6 - (android.os.Process.myTid() >> 22);
        Object[] out1 = new Object[1];
        decode(StringDecryptor.decrypt(7689), i1, out1);
        ParamBundleBuilder builder2 = builder1.put(((String) out1[0]).intern(),
                FieldConverter.convert(model.BuildConfig).getToken);
        model.protection.ifPresent(new FailureTokenWriterReceiver(builder2));
        model.Protection.ifPresent(new FailureWriterReceiver(builder2));
        model.getToken.ifPresent(new BuilderSink(builder2));
        ParamBundle params = builder2.build();
        int i2 = opaqueCounter + 77;
        opaqueState = i2 % 128;
        int i3 = i2 % 2;
        return params;
    }

    static void putFailureToken(ParamBundleBuilder builder, com.welrorel.protection.model.internalFailureToken token) {
        int i = opaqueState + 113;
        opaqueCounter = i % 128;
        int i1 = i % 2;
        // Color.blue(0) is 0, so the key length is 9.
        int i2 = 9 - Color.blue(0);
        Object[] out = new Object[1];
        decode(StringDecryptor.decrypt(7690), i2, out);
        builder.put(((String) out[0]).intern(), token.getToken);
        int i3 = opaqueCounter + 15;
        opaqueState = i3 % 128;
        int i4 = i3 % 2;
    }

    static void putExtraField(ParamBundleBuilder builder, ExtraField field) {
        int i = opaqueState + 121;
        opaqueCounter = i % 128;
        int i1 = i % 2;
        // '0' has no mirror form, so getMirror returns it unchanged (48), and the length is 51 -
        // 48 = 3.
        int i2 = 51 - AndroidCharacter.getMirror('0');
        Object[] out = new Object[1];
        decode(StringDecryptor.decrypt(7695), i2, out);
        builder.put(((String) out[0]).intern(), ExtraFieldConverter.convert(field).getToken);
        int i3 = opaqueCounter + 95;
        opaqueState = i3 % 128;
        int i4 = i3 % 2;
    }

    static void putOptionalField(ParamBundleBuilder builder, OptionalField field) {
        int i = opaqueCounter + 89;
        opaqueState = i % 128;
        // The parity of opaqueCounter + 89 picks the branch that computes the length passed to
        // decode.
        int i1 = i % 2 != 0 ? 1 : 0;
        String s = StringDecryptor.decrypt(7694);
        Object o;
        if (i1 != 1) {
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // Zero quarter-seconds convert to 0.0 degrees, so the sign term is 0 and the length is
            // 6.
            int i2 = 6 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] out = new Object[1];
            decode(s, i2, out);
            o = out[0];
        } else {
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
            int i2 = 121 << (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] out = new Object[1];
            decode(s, i2, out);
            o = out[0];
        }
        // The field goes through OptionalFieldConverter, and only its getToken value is stored.
        builder.put(((String) o).intern(), OptionalFieldConverter.convert(field).getToken);
        int i2 = opaqueState + 117;
        opaqueCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    // Decodes an obfuscated string pairwise and stores its first length chars in out[0].
    private static void decode(String encoded, int length, Object[] out) {
        try {
            // A null input leaves cs null, so cs.length throws a NullPointerException, which the
            // outer catch rethrows.
            char[] cs = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CharDecodeState state = new CharDecodeState();
            // The output buffer has the input's length, but only its first length chars become the
            // result. So length must not exceed the encoded length, or the String constructor
            // throws.
            char[] cs1 = new char[cs.length];
            state.index = 0;
            char[] cs2 = new char[2];
            // Each pass decodes one pair. The loop can end only if the reflected call after the
            // pair advances state.index, because no line here changes it after the start.
            while (state.index < cs.length) {
                int i1 = decodeState + 59;
                decodeCounter = i1 % 128;
                int i2;
                // The parity of decodeState + 59 chooses how the pair is loaded. In the else
                // branch the pair is cs[index] and cs[index + 1] and the round count starts at 0.
                // The encoded text therefore needs an even length, or index + 1 runs past the end.
                if ((i1 % 2 != 0 ? 0 : 1) != 1) {
                    cs2[1] = cs[state.index];
                    cs2[0] = cs[state.index >>> 0];
                    i2 = 1;
                } else {
                    cs2[0] = cs[state.index];
                    cs2[1] = cs[state.index + 1];
                    i2 = 0;
                }
                int i3 = decodeState + 5;
                decodeCounter = i3 % 128;
                int i4 = i3 % 2;
                // i5 is the round sum. It starts at 58224 and drops by 40503 after each round, for
                // example to 17721 after the first.
                int i5 = 58224;
                while (true) {
                    // The value is 92 while fewer than 16 rounds are done; 93 leaves the round
                    // loop and stores the pair.
                    int i6 = i2 < 16 ? 92 : 93;
                    String probe = StringDecryptor.decrypt(7691);
                    if (i6 != 93) {
                        char c = cs2[1];
                        char c1 = cs2[0];
                        // Additions bind before ^, so this is (c1 + i5) ^ ((c1 << 4) + key). The
                        // key is firstShiftKey xor a long constant, narrowed to a char.
                        int i7 = c1 + i5 ^ (c1 << 4) + (char) (int) (firstShiftKey ^ 0x93243615c8e1ff56L);
                        int i8 = c1 >>> 5;
                        char c2 = firstRoundKey;
                        Throwable e;
                        round: {
                            Object[] args;
                            Object method;
                            try {
                                args = new Object[4];
                                args[3] = (int) c2;
                                args[2] = i8;
                                args[1] = i7;
                                args[0] = (int) c;
                                // Both calls in a round use cache key 932132337 and the same
                                // method name. Whichever lookup runs first fills the cache for the
                                // other.
                                method = ReflectionCache.methods.get(932132337);
                            } catch (Throwable e1) {
                                e = e1;
                                break round;
                            }
                            String mixMethodName = StringDecryptor.decrypt(7692);
                            char charValue;
                            try {
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(61
                                            - TextUtils.getOffsetBefore(probe, 0), 29 - TextUtils.getOffsetBefore(probe, 0),
                                            (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 29479)))
                                            .getMethod(mixMethodName, int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(932132337, method);
                                }
                                // The mixing method receives the other half, the two derived ints
                                // and a round key, and returns the new half as a Character.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break round;
                            }
                            // The second call mixes the updated cs2[1] into cs2[0], so the order
                            // of the two calls within a round matters.
                            cs2[1] = charValue;
                            char c3 = cs2[0];
                            int i9 = charValue + i5 ^ (charValue << 4) + (char) (int) (secondShiftKey ^ 0x93243615c8e1ff56L);
                            int i10 = charValue >>> 5;
                            char c4 = secondRoundKey;
                            char charValue1;
                            try {
                                Object[] args1 = new Object[4];
                                args1[3] = (int) c4;
                                args1[2] = i10;
                                args1[1] = i9;
                                args1[0] = (int) c3;
                                Object method1 = ReflectionCache.methods.get(932132337);
                                if (method1 == null) {
                                    method1 = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0)
                                            + 61, 28 - MotionEvent.axisFromString(probe),
                                            (char) (29479 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
                                            .getMethod(mixMethodName, int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(932132337, method1);
                                }
                                charValue1 = (Character) ((Method) method1).invoke(null, args1);
                            } catch (Throwable e1) {
                                // Reflection wraps errors thrown by the invoked method. The cause
                                // is rethrown so callers see the original throwable.
                                Throwable cause = e1.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e1;
                            }
                            cs2[0] = charValue1;
                            // The sum and the round count advance together, so each round uses its
                            // own sum value.
                            i5 -= 40503;
                            i2++;
                            continue;
                        }
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The decoded pair is written back to the same positions it was read from.
                    cs1[state.index] = cs2[0];
                    cs1[state.index + 1] = cs2[1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // This call gets the state object twice. It must move state.index on to
                        // the next pair, or the outer loop never ends.
                        Object method = ReflectionCache.methods.get(-587774351);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 1887, (KeyEvent.getMaxKeyCode() >> 16) + 19,
                                    (char) (22637 - android.os.Process.getGidForName(probe))))
                                    .getMethod(StringDecryptor.decrypt(7693), Object.class, Object.class);
                            ReflectionCache.methods.put(-587774351, method);
                        }
                        ((Method) method).invoke(null, args);
                        // break leaves the round loop so the next pair can be decoded.
                        break;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            // Keeps the first length chars; for example, length 7 on a 10-char buffer keeps its
            // first 7.
            out[0] = new String(cs1, 0, length);
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves through sneakyThrow without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to putOptionalField with the same builder.
     */
    static void writeOptionalField(ParamBundleBuilder builder, OptionalField field) {
        int i = opaqueCounter + 73;
        opaqueState = i % 128;
        int i1 = i % 2;
        putOptionalField(builder, field);
        int i2 = opaqueCounter + 29;
        opaqueState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Writes the failure token through putFailureToken with the same builder.
     */
    static void writeFailureToken(ParamBundleBuilder builder, com.welrorel.protection.model.internalFailureToken token) {
        int i = opaqueState + 123;
        opaqueCounter = i % 128;
        int i1 = i % 2 == 0 ? 31 : 71;
        putFailureToken(builder, token);
        if (i1 != 31) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Delegates to putExtraField with the same builder.
     */
    static void writeExtraField(ParamBundleBuilder builder, ExtraField field) {
        int i = opaqueCounter + 113;
        opaqueState = i % 128;
        int i1 = i % 2;
        putExtraField(builder, field);
        int i2 = opaqueCounter + 31;
        opaqueState = i2 % 128;
        int i3 = i2 % 2;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown as it is. The RuntimeException
        // return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
