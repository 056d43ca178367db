/*
 * decrypt hex-encodes a byte array through one shared HexCodec and returns the result as a String.
 * Class initialization sets charKey first and then creates the codec, so both exist before any
 * call. If encoding fails, toHex builds an error message with decodeChars and wraps the failure in
 * HexEncodingException. decodeChars converts characters one at a time through methods found by
 * reflection and cached in ReflectiveLoader.methodCache. One counter pair serves decodeChars and
 * another serves the remaining members.
 */
package app.tango.util;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import org.spongycastle.util.Strings;

import app.keyboard.StringDecryptor;

public final class HexStrings {
    // Control-flow counters used by the character decoder.
    private static int decodeCounter;
    private static int decodeState;
    /**
     * Set by initKey; combined with a fixed constant, it is XORed into each value that decodeChars
     * gets back from the reflective per-character call.
     */
    private static long charKey;
    // Control-flow counters used by the remaining members.
    private static int flowCounter = 1;
    private static final ByteEncoder codec;
    private static int flowState;

    static {
        StringDecryptor.initClass(HexStrings.class, 119);
        initKey();
        // A single codec is shared by every caller, so its decode table is built only once, here.
        codec = new HexCodec();
        int next = flowCounter + 95;
        flowState = next % 128;
        int parity = next % 2;
    }

    public static String decrypt(byte[] data) {
        int next = flowCounter + 115;
        flowState = next % 128;
        int parity = next % 2;
        // Encodes the whole array; a null array throws NullPointerException at data.length. The
        // output is twice as long, so a 3-byte input gives a 6-character string.
        String decryptBytes = decryptBytes(data, data.length);
        int after = flowCounter + 49;
        flowState = after % 128;
        int afterParity = after % 2;
        return decryptBytes;
    }

    private static String decryptBytes(byte[] data, int length) {
        int next = flowCounter + 49;
        flowState = next % 128;
        int parity = next % 2;
        // Strings.fromByteArray turns each hex byte into one character.
        String text = Strings.fromByteArray(toHex(data, 0, length));
        int check = flowState + 45;
        flowCounter = check % 128;
        // toHex has just set flowState to (flowCounter + 7) % 128, so check is that plus 45.
        // flowCounter starts at 1 and stays odd, which keeps check odd and flowCounter odd, so the
        // text is always returned.
        if ((check % 2 == 0 ? 92 : 39) == 39) {
            return text;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static byte[] toHex(byte[] data, int offset, int length) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Encodes data[0 .. length-1] into memory. ByteArrayOutputStream writes do not throw
            // IOException, so the catch runs only when encode itself fails.
            codec.encode(data, 0, length, byteArrayOutputStream);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // key is 20692 plus the sign of elapsedRealtime, which is -1, 0 or 1.
            int key = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 20692;
            Object[] message = new Object[1];
            decodeChars("", key, message);
            // The message is the decoded text followed by the encoder's own message. e is kept as
            // the cause, so getCause on the new exception returns it.
            throw new HexEncodingException(sb.append(((String) message[0]).intern()).append(e.getMessage()).toString(), e);
        }
        int counter = flowCounter;
        int first = counter + 117;
        flowState = first % 128;
        int firstParity = first % 2;
        int second = counter + 7;
        flowState = second % 128;
        int secondParity = second % 2;
        return byteArrayOutputStream.toByteArray();
    }

    // Decodes the characters of str with reflectively loaded helpers and stores the text in result[0].
    private static void decodeChars(String str, int key, Object[] result) {
        try {
            Object source;
            // A null str leaves input null; input.length then throws NullPointerException, which
            // the outer catch rethrows.
            if ((str != null ? 56 : 64) != 64) {
                int next = decodeState + 11;
                decodeCounter = next % 128;
                int parity = next % 2;
                source = str.toCharArray();
            } else {
                source = str;
            }
            char[] input = (char[]) source;
            // state carries key and index between the reflective calls. Both loops read
            // state.index, so the helper methods see and move the same position.
            CharDecodeState state = new CharDecodeState();
            state.key = key;
            int length = input.length;
            long[] values = new long[length];
            state.index = 0;
            // Nothing in this loop increments state.index itself; the loop ends only because the
            // method called by advanceName moves it forward.
            while (true) {
                int index = state.index;
                int inputLength = input.length;
                String advanceName = StringDecryptor.get(2351);
                if (index < inputLength) {
                    int position = state.index;
                    char current = input[state.index];
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // Looked up by a fixed id. The class is loaded and the method resolved
                        // only on a cache miss, and the result is stored, so later characters
                        // reuse it.
                        Object method = ReflectiveLoader.methodCache.get(-1486444686);
                        if (method == null) {
                            int classId = 1418 - (ViewConfiguration.getTouchSlop() >> 8);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ReflectiveLoader.loadClass(classId,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 31,
                                    (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                    .getMethod(StringDecryptor.get(2352), int.class, Object.class, Object.class);
                            ReflectiveLoader.methodCache.put(-1486444686, method);
                        }
                        // The helper gets the character code plus state twice and must return a
                        // Long; a null return would throw NullPointerException on unboxing.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Method.invoke wraps a target's exception in InvocationTargetException,
                        // so throwing getCause() brings out the original failure. Errors with no
                        // cause, such as a missing method, are rethrown as they are.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // Each result is XORed with charKey and a fixed constant, so it depends on
                    // initKey having run; values holds one long per input character.
                    values[position] = value ^ (charKey ^ 0xbf290c02770ade0bL);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectiveLoader.methodCache.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectiveLoader.loadClass((android.os.Process.myTid() >> 22)
                                    + 2237, (ViewConfiguration.getPressedStateDuration() >> 16) + 44,
                                    (char) ((android.os.Process.myPid() >> 22) + 57401)))
                                    .getMethod(advanceName, Object.class, Object.class);
                            ReflectiveLoader.methodCache.put(1589780561, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int next = decodeCounter + 43;
                    decodeState = next % 128;
                    int parity = next % 2;
                    continue;
                }
                // The second pass turns values into characters; output has the same length as the
                // input.
                char[] output = new char[length];
                // Resets the shared index so the advance helper walks the arrays again from the
                // start.
                state.index = 0;
                while (state.index < input.length) {
                    int next = decodeState + 33;
                    decodeCounter = next % 128;
                    if ((next % 2 != 0 ? 96 : 50) != 96) {
                        // Casting to char keeps only the low 16 bits of the long.
                        output[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectiveLoader.methodCache.get(1589780561);
                            if (method == null) {
                                int classId = 2237 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectiveLoader.loadClass(classId,
                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 44,
                                        (char) (57401 - (android.os.Process.myTid() >> 22))))
                                        .getMethod(advanceName, Object.class, Object.class);
                                ReflectiveLoader.methodCache.put(1589780561, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int after = decodeState + 49;
                        decodeCounter = after % 128;
                        int afterParity = after % 2;
                        continue;
                    }
                    output[state.index] = (char) (int) values[state.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectiveLoader.methodCache.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectiveLoader.loadClass(Color.rgb(0, 0, 0) + 16779453,
                                    44 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    (char) (Color.green(0) + 57401))).getMethod(advanceName, Object.class, Object.class);
                            ReflectiveLoader.methodCache.put(1589780561, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // The text goes back through result[0], not a return value, so callers pass a
                // one-element array.
                result[0] = new String(output);
                return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    static void initKey() {
        // Called from the static initializer before the codec is created, so every decode sees
        // this value.
        charKey = 6818224235826968050L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so this cast is not checked at run time and a checked
        // exception passes out unchanged. The RuntimeException return type lets callers write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
