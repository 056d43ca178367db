/*
 * Builds a token from two strings read out of a ParamBundle, under keys decoded at run time. Each
 * key comes from a StringDecryptor string passed to decode together with an int key. decode runs
 * each char through a reflected mixing method that also receives a LongDecodeState, keeps the long
 * results, and then narrows each one back to a char. Reflected methods are looked up once and kept
 * in ReflectionCache.methods under fixed int keys, and lookup sites that use the same key share
 * one entry.
 */
package app.tango.protection;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class TokenFactory {
    private static int decodeCounter;
    private static int decodeState;
    private static int opaqueCounter;
    private static int opaqueState;
    private static long decodeKey;

    static {
        StringDecryptor.initClass(TokenFactory.class, 70);
    }

    /**
     * Reads two strings, wraps each in its own model type, and combines them, first before second,
     * into the returned token.
     */
    public static com.welrorel.protection.model.getToken createToken(ParamBundle params) throws ParamException {
        float minVolume = AudioTrack.getMinVolume();
        // The minimum volume is 0.0, so the sign term is 0 and the decode key is 16963.
        int i = 16963 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decode(StringDecryptor.decrypt(9902), i, out);
        String s = params.getString(((String) out[0]).intern());
        com.welrorel.protection.model.access$000 first = new com.welrorel.protection.model.access$000(s);
        // combineMeasuredStates(0, 0) is 0, which gives the key 18169.
        int i1 = 18169 - View.combineMeasuredStates(0, 0);
        Object[] out1 = new Object[1];
        decode(StringDecryptor.decrypt(9903), i1, out1);
        String s1 = params.getString(((String) out1[0]).intern());
        com.welrorel.protection.model.lambda$protection$4 second = new com.welrorel.protection.model.lambda$protection$4(s1);
        com.welrorel.protection.model.getToken token = new com.welrorel.protection.model.getToken(first, second);
        int i2 = opaqueCounter + 53;
        opaqueState = i2 % 128;
        int i3 = i2 % 2;
        return token;
    }

    // Decodes an obfuscated string with the given key and stores the result in out[0].
    private static void decode(String encoded, int key, Object[] out) {
        try {
            int i = decodeCounter + 95;
            int i1 = i % 128;
            decodeState = i1;
            Object chars;
            toChars: {
                if (i % 2 == 0) {
                    try {
                        int i2 = 9 / 0;
                    } catch (Throwable e1) {
                        throw e1;
                    }
                    if (encoded == null) {
                        chars = encoded;
                        break toChars;
                    }
                } else if ((encoded != null ? 1 : 0) == 0) {
                    chars = encoded;
                    break toChars;
                }
                i1 += 75;
                decodeCounter = i1 % 128;
                int i2 = i1 % 2;
                chars = encoded.toCharArray();
            }
            // A null input gives a null array here, so cs.length fails and the outer catch
            // rethrows the error.
            char[] cs = (char[]) chars;
            LongDecodeState state = new LongDecodeState();
            // The key is kept in the state object, which every reflected call receives.
            state.key = key;
            int length = cs.length;
            // One long per input char holds the first-pass results until they are narrowed.
            long[] ls = new long[length];
            state.index = 0;
            while (true) {
                // The value is 0 while chars remain. Once every char is mixed it becomes 1, which
                // starts the second pass.
                int i2 = state.index < cs.length ? 0 : 1;
                String stepMethodName = StringDecryptor.decrypt(9904);
                if (i2 != 0) {
                    char[] cs1 = new char[length];
                    // The second pass restarts at index 0 and relies on the step method to advance
                    // it, just as in the first pass.
                    state.index = 0;
                    int i3 = decodeState + 93;
                    decodeCounter = i3 % 128;
                    int i4 = i3 % 2;
                    while (state.index < cs.length) {
                        // The cast keeps only the low 16 bits; for example, 0x10041 becomes 'A'.
                        cs1[state.index] = (char) (int) ls[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(1589780561);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0)
                                        + 2238, ExpandableListView.getPackedPositionType(0L) + 44,
                                        (char) (57401 - View.combineMeasuredStates(0, 0))))
                                        .getMethod(stepMethodName, Object.class, Object.class);
                                ReflectionCache.methods.put(1589780561, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                    }
                    // The result keeps the full input length; no cut is applied here.
                    out[0] = new String(cs1);
                    return;
                }
                int i3 = decodeCounter + 113;
                decodeState = i3 % 128;
                int i4 = i3 % 2;
                String mixMethodName = StringDecryptor.decrypt(9905);
                // The parity of decodeCounter + 113 picks how the mixed value is combined with
                // decodeKey before it is stored.
                if (i4 == 0) {
                    // The index is read before the call, which receives the state object, so the
                    // result is stored where its char came from.
                    int c = state.index;
                    char c1 = cs[state.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) c1;
                        // Both mixing sites share cache key -1486444686, and all three step sites
                        // share 1589780561. Whichever site runs first fills the entry for the
                        // others.
                        Object method = ReflectionCache.methods.get(-1486444686);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(1417
                                    - ExpandableListView.getPackedPositionChild(0L),
                                    (android.os.Process.myTid() >> 22) + 32, (char) (KeyEvent.getMaxKeyCode() >> 16)))
                                    .getMethod(mixMethodName, int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(-1486444686, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    // This branch ORs in decodeKey times a constant; the other branch XORs with
                    // decodeKey xor a different constant.
                    ls[c] = longValue | decodeKey * -4672189933693510133L;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                    >> 16) + 2237, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 44,
                                    (char) (-16719815 - Color.rgb(0, 0, 0)))).getMethod(stepMethodName, Object.class, Object.class);
                            ReflectionCache.methods.put(1589780561, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue skips the other branch, so each char is mixed exactly once per
                        // pass.
                        continue;
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                }
                // This path serves the odd parity; the index is again captured before the call
                // that receives the state.
                int c = state.index;
                char c1 = cs[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) c1;
                    Object method = ReflectionCache.methods.get(-1486444686);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass(1418
                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), 32 - Color.red(0),
                                (char) (-16777216 - Color.rgb(0, 0, 0))))
                                .getMethod(mixMethodName, int.class, Object.class, Object.class);
                        ReflectionCache.methods.put(-1486444686, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                ls[c] = longValue ^ (decodeKey ^ 0xbf290c02770ade0bL);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(1589780561);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 2189,
                                43 - TextUtils.lastIndexOf(StringDecryptor.decrypt(9906), '0'),
                                (char) (57401 - Gravity.getAbsoluteGravity(0, 0))))
                                .getMethod(stepMethodName, Object.class, Object.class);
                        ReflectionCache.methods.put(1589780561, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
            }
        } catch (Throwable thrown) {
            // Checked failures from the reflected calls leave unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown as it is, without wrapping.
        throw (T) thrown;
    }
}
