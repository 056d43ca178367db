/*
 * Creates a token wrapper whose string is a decoded prefix followed by the text form of the
 * request value's UTF-8 bytes. decodeString builds the prefix by working on pairs of key chars
 * against the substitution table in keyTable, using a table width taken from one extra key char.
 * Both the table entries and that extra char are first mapped through one reflectively loaded
 * method. Pairs of equal chars, and an odd last char, are only shifted down by firstChar. Other
 * pairs are resolved by row and column in the table, with two more reflective methods that read
 * and update a shared DecoderState, and every decoded char is finally XORed with one constant.
 */
package app.tango.protection;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import app.keyboard.aA;
import app.tango.core.TextBytes;

public final class TokenRequestFactory {
    /**
     * These counters are kept modulo 128. stateSeed is only read in this class.
     */
    private static int stateCounter;
    private static int stateSeed;
    /**
     * Holds the substitution table in stored form. decodeString maps a local copy of it on each
     * call and never writes the mapped entries back.
     */
    private static char[] keyTable;
    /**
     * Stored form of the char whose mapped value serves as the table width.
     */
    private static char encodedKey;
    private static int tempCounterB;
    private static int tempCounterA;

    static {
        aA.a(TokenRequestFactory.class, 364);
        keyTable = new char[]{};
    }

    /**
     * The request value's UTF-8 bytes are converted by TextBytes.toText and appended after the
     * decoded prefix. The combined string is the only thing passed to the wrapper.
     */
    public static com.welrorel.protection.model.blockingGetToken<TokenRequest> createToken(TokenRequest request) {
        StringBuilder sb = new StringBuilder();
        String a = aA.a(350);
        int delay = 2 - TextUtils.getTrimmedLength(a);
        byte b = (byte) (39 - TextUtils.getOffsetAfter(a, 0));
        Object[] objArr = new Object[1];
        // decodeString returns through objArr, and the decoded prefix is interned before it is
        // appended.
        decodeString("", delay, b, objArr);
        String sb2 = sb.append(((String) objArr[0]).intern())
                .append(TextBytes.toText(request.value.getBytes(StandardCharsets.UTF_8))).toString();
        com.welrorel.protection.model.blockingGetToken<TokenRequest> blockinggettoken = new com.welrorel.protection.model.blockingGetToken<>(sb2);
        // With stateSeed at 0, step is 125, which is odd, so the ternary gives 0 and the wrapper
        // is returned.
        int step = stateSeed + 125;
        stateCounter = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            return blockinggettoken;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes the key in character pairs through the substitution table.
    private static void decodeString(String key, int len, byte firstChar, Object[] result) {
        try {
            char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
            DecoderState decoderState = new DecoderState();
            char[] table = keyTable;
            // A null keyTable skips the mapping and leaves table null. A non-null one is replaced
            // by a mapped copy of the same length.
            int tableState = table != null ? 87 : 51;
            String methodName = aA.a(351);
            String noiseKey = aA.a(352);
            if (tableState == 87) {
                int step = tempCounterB + 33;
                tempCounterA = step % 128;
                int parity = step % 2;
                int length = table.length;
                char[] decodedTable = new char[length];
                for (int position = 0; (position < length ? 1 : 0) != 0; position++) {
                    char encoded = table[position];
                    char decoded;
                    try {
                        Object[] arguments = {(int) encoded};
                        // Both mapping sites share cache id 426205374. Whichever site misses first
                        // loads the method and the other reuses it, so the class arguments at the
                        // second site only matter while that slot is empty.
                        Object method = ReflectionHelper.methodCache.get(426205374);
                        if (method == null) {
                            method = ((Class) ReflectionHelper.loadClass(1078
                                    - ExpandableListView.getPackedPositionChild(0L),
                                    50 - KeyEvent.normalizeMetaState(0), (char) (TextUtils.lastIndexOf(noiseKey, '0') + 1)))
                                    .getMethod(methodName, int.class);
                            ReflectionHelper.methodCache.put(426205374, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[position] = decoded;
                }
                table = decodedTable;
            }
            // Every row and column position below is computed with the mapped char as the width,
            // not with encodedKey itself.
            char firstExtraKeyChar = encodedKey;
            char secondExtraKeyChar;
            try {
                Object[] arguments = {(int) firstExtraKeyChar};
                Object method = ReflectionHelper.methodCache.get(426205374);
                if (method == null) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    method = ((Class) ReflectionHelper.loadClass(1080
                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                            50 - (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1),
                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16))).getMethod(methodName, int.class);
                    ReflectionHelper.methodCache.put(426205374, method);
                }
                secondExtraKeyChar = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // An odd len leaves its last char out of the pair loop and decodes it alone by
            // subtracting firstChar. For example, len 5 gives halfLen 4 and fills position 4 from
            // keyChars[4].
            char[] result2 = new char[len];
            int halfLen;
            if (len % 2 != 0) {
                halfLen = len - 1;
                result2[halfLen] = (char) (keyChars[halfLen] - firstChar);
            } else {
                halfLen = len;
            }
            // The pair loop reads keyChars up to index halfLen - 1, so the key must hold at least
            // len chars. A halfLen of 0 skips the loop.
            if (halfLen > 1) {
                int step = tempCounterB + 15;
                tempCounterA = step % 128;
                int parity = step % 2;
                decoderState.index = 0;
                while ((decoderState.index < halfLen ? 0 : 1) != 1) {
                    int loopStep = tempCounterA + 3;
                    tempCounterB = loopStep % 128;
                    int loopParity = loopStep % 2;
                    decoderState.first = keyChars[decoderState.index];
                    decoderState.second = keyChars[decoderState.index + 1];
                    // When both chars of a pair are equal, the table is skipped and each char is
                    // shifted down by firstChar, in the same way as an odd last char.
                    if ((decoderState.first == decoderState.second ? 57 : 94) != 94) {
                        int pairStep = tempCounterA + 31;
                        tempCounterB = pairStep % 128;
                        int pairParity = pairStep % 2;
                        result2[decoderState.index] = (char) (decoderState.first - firstChar);
                        result2[decoderState.index + 1] = (char) (decoderState.second - firstChar);
                    } else {
                        int iid;
                        try {
                            // The 13 arguments repeat the same DecoderState and width in the order
                            // of the resolved method's parameter types. The array must match that
                            // signature, or invoke fails.
                            Object[] arguments = new Object[13];
                            arguments[12] = decoderState;
                            arguments[11] = (int) secondExtraKeyChar;
                            arguments[10] = decoderState;
                            arguments[9] = decoderState;
                            arguments[8] = (int) secondExtraKeyChar;
                            arguments[7] = decoderState;
                            arguments[6] = decoderState;
                            arguments[5] = (int) secondExtraKeyChar;
                            arguments[4] = decoderState;
                            arguments[3] = decoderState;
                            arguments[2] = (int) secondExtraKeyChar;
                            arguments[1] = decoderState;
                            arguments[0] = decoderState;
                            Object method = ReflectionHelper.methodCache.get(786851705);
                            if (method == null) {
                                int classId = 819 - TextUtils.getOffsetAfter(noiseKey, 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionHelper.loadClass(classId,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 33,
                                        (char) (65266 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))))
                                        .getMethod(aA.a(353), Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionHelper.methodCache.put(786851705, method);
                            }
                            // The result is compared with columnA below. rowA, rowB, columnA and
                            // columnB are all read from decoderState after this call.
                            iid = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if ((iid == decoderState.columnA ? 29 : 16) != 29) {
                            // When the rows differ, each char is looked up at its own row and
                            // column, at position row * width + column.
                            if ((decoderState.rowA == decoderState.rowB ? 4 : 91) != 4) {
                                int firstPosition = decoderState.rowA * secondExtraKeyChar + decoderState.columnA;
                                int secondPosition = decoderState.rowB * secondExtraKeyChar + decoderState.columnB;
                                result2[decoderState.index] = table[firstPosition];
                                result2[decoderState.index + 1] = table[secondPosition];
                            } else {
                                int rowStep = tempCounterA + 49;
                                tempCounterB = rowStep % 128;
                                int rowParity = rowStep % 2;
                                // When the rows match, both columns move one place left with
                                // wrap-around and then each char takes the other's column. Adding
                                // width - 1 instead of subtracting 1 keeps the % operand
                                // non-negative. With width 5, columnA 0 becomes 4 and columnB 3
                                // becomes 2, giving positions rowA*5+2 and rowB*5+4.
                                decoderState.columnB = (decoderState.columnB + secondExtraKeyChar - 1) % secondExtraKeyChar;
                                decoderState.columnA = (decoderState.columnA + secondExtraKeyChar - 1) % secondExtraKeyChar;
                                int firstPosition = decoderState.rowA * secondExtraKeyChar + decoderState.columnB;
                                int secondPosition = decoderState.rowB * secondExtraKeyChar + decoderState.columnA;
                                result2[decoderState.index] = table[firstPosition];
                                result2[decoderState.index + 1] = table[secondPosition];
                            }
                        } else {
                            // When the result equals columnA, the first char's table position
                            // comes from a second reflective call, and the second char uses rowB
                            // with columnA.
                            int shiftedIndex;
                            try {
                                Object[] arguments = new Object[11];
                                arguments[10] = decoderState;
                                arguments[9] = (int) secondExtraKeyChar;
                                arguments[8] = decoderState;
                                arguments[7] = (int) secondExtraKeyChar;
                                arguments[6] = (int) secondExtraKeyChar;
                                arguments[5] = decoderState;
                                arguments[4] = decoderState;
                                arguments[3] = (int) secondExtraKeyChar;
                                arguments[2] = (int) secondExtraKeyChar;
                                arguments[1] = decoderState;
                                arguments[0] = decoderState;
                                Object method = ReflectionHelper.methodCache.get(-761548408);
                                if (method == null) {
                                    int classId = 1592 - TextUtils.getTrimmedLength(noiseKey);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    method = ((Class) ReflectionHelper.loadClass(classId,
                                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17,
                                            (char) (ViewConfiguration.getPressedStateDuration() >> 16)))
                                            .getMethod(aA.a(354), Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionHelper.methodCache.put(-761548408, method);
                                }
                                shiftedIndex = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondPosition = decoderState.rowB * secondExtraKeyChar + decoderState.columnA;
                            result2[decoderState.index] = table[shiftedIndex];
                            result2[decoderState.index + 1] = table[secondPosition];
                        }
                    }
                    // Each pass consumes two key chars and writes two output chars.
                    decoderState.index += 2;
                    int nextStep = tempCounterA + 75;
                    tempCounterB = nextStep % 128;
                    int nextParity = nextStep % 2;
                }
            }
            int finalStep = tempCounterB + 45;
            tempCounterA = finalStep % 128;
            int finalParity = finalStep % 2;
            // The XOR runs over all len chars, including those shifted straight from the key, so
            // every output char is finished the same way. For example, 0x0041 becomes 0x35db, and
            // applying the XOR again restores it.
            for (int position = 0; position < len; position++) {
                result2[position] ^= 0x359a;
            }
            result[0] = new String(result2);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any throwable, checked or not, leaves here unchanged.
        // Callers write throw rethrow(...) so the compiler treats that path as ended.
        throw (T) thrown;
    }
}
