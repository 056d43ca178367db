/*
 * Stream cipher subclass of CoreStreamCipher that accepts only a 32-byte key together with a
 * longer nonce. setKey first lets the parent load key and nonce. It then runs 20 rounds over the
 * state, rewrites eight state words from the round output, and loads the remaining nonce words
 * last. The algorithm name and the error messages come from decodeString, which reverses a digraph
 * substitution over a square grid of alphabet characters and then XORs every char with a fixed
 * mask. Its helper routines are found by reflection and cached in ReflectionCache.methods.
 */
package app.tango.internal;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class ExtendedNonceCipher extends CoreStreamCipher {
    private static int stateA;
    private static int stateB = 1;
    private static int counterA;
    private static int counterB;
    private static char[] encodedChars;
    private static char padChar;

    static {
        StringDecryptor.register(ExtendedNonceCipher.class, 73);
        // encodedChars is the grid alphabet that decodeString maps and indexes; it is set only
        // here.
        encodedChars = new char[]{};
    }

    @Override
    public final String getAlgorithmName() {
        int i = stateB + 65;
        stateA = i % 128;
        int i1 = i % 2;
        byte b = (byte) (View.resolveSizeAndState(0, 0, 0) + 28);
        int i2 = android.os.Process.getGidForName(StringDecryptor.get(2520)) + 9;
        Object[] objArr = new Object[1];
        // The one-element array is an out-parameter: decodeString stores its result in objArr[0].
        decodeString(b, i2, StringDecryptor.get(2521), objArr);
        // intern returns the canonical String instance, so repeated calls hand back one shared
        // object.
        String str = ((String) objArr[0]).intern();
        int i3 = stateA + 119;
        stateB = i3 % 128;
        if (i3 % 2 != 0) {
            return str;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    protected final int getNonceSize() {
        int i = stateB + 121;
        stateA = i % 128;
        // The parity of stateB + 121 picks the size. With stateB still at its initial 1 the sum is
        // 122, which is even, so the result is 24 and stateA becomes 122.
        if (i % 2 == 0) {
            return 24;
        }
        return 66;
    }

    @Override
    protected final void setKey(byte[] bArr, byte[] bArr2) {
        int i = stateA + 9;
        stateB = i % 128;
        if (i % 2 == 0) {
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        // A null key and a key of any length other than 32 bytes both end in
        // IllegalArgumentException; only a key of exactly 32 bytes reaches the subkey derivation.
        if (bArr != null) {
            if (bArr.length == 32) {
                // The parent's setKey runs first, so the words derived below are computed from,
                // and then written over, the state it leaves behind.
                super.setKey(bArr, bArr2);
                // Nonce data starting at offset 8 goes to state position 8 before the rounds, so
                // it feeds the round output; positions 8 and 9 are subtracted again below.
                IntPacker.bytesToInts(bArr2, 8, this.state, 8, 2);
                int[] iArr = new int[this.state.length];
                // The round result goes into iArr, an array the size of the state, and the
                // subtractions read from both iArr and this.state.
                runRounds(20, this.state, iArr);
                // Subkey words are taken from the permuted state minus the input state
                this.state[1] = iArr[0] - this.state[0];
                this.state[2] = iArr[5] - this.state[5];
                this.state[3] = iArr[10] - this.state[10];
                this.state[4] = iArr[15] - this.state[15];
                // Words 6 and 7 are read here, before the final nonce load targets position 6;
                // moving that load above these lines would change the derived words.
                this.state[11] = iArr[6] - this.state[6];
                this.state[12] = iArr[7] - this.state[7];
                this.state[13] = iArr[8] - this.state[8];
                this.state[14] = iArr[9] - this.state[9];
                // Has to stay last: it writes from state position 6, which the rounds and
                // subtractions above read, using nonce bytes from offset 16 that the derivation
                // did not use.
                IntPacker.bytesToInts(bArr2, 16, this.state, 6, 2);
                int i4 = stateB + 77;
                stateA = i4 % 128;
                int i5 = i4 % 2;
                return;
            }
            // Both rejection messages begin with getAlgorithmName(), then append a decoded detail
            // string.
            StringBuilder builder = new StringBuilder().append(getAlgorithmName());
            byte b = (byte) (92 - Drawable.resolveOpacity(0, 0));
            int i1 = 23 - (android.os.Process.myPid() >> 22);
            Object[] objArr = new Object[1];
            decodeString(b, i1, StringDecryptor.get(2519), objArr);
            throw new IllegalArgumentException(builder.append(((String) objArr[0]).intern()).toString());
        }
        StringBuilder builder = new StringBuilder().append(getAlgorithmName());
        byte b = (byte) (View.MeasureSpec.getSize(0) + 20);
        int i1 = KeyEvent.normalizeMetaState(0) + 38;
        Object[] objArr = new Object[1];
        decodeString(b, i1, "", objArr);
        throw new IllegalArgumentException(builder.append(((String) objArr[0]).intern()).toString());
    }

    // Decodes a digraph-encoded string and stores the result in out[0].
    private static void decodeString(byte offset, int length, String input, Object[] out) {
        try {
            char[] chars = input != null ? input.toCharArray() : null;
            // DigraphState holds the pair being decoded (index, first, second) and its grid
            // coordinates, and it is shared with the reflective locating routines.
            DigraphState digraph = new DigraphState();
            char[] alphabet = encodedChars;
            String methodName = StringDecryptor.get(2515);
            String seed = StringDecryptor.get(2516);
            // When an alphabet exists, each char is mapped through a reflective int-to-char
            // routine into a new array; encodedChars itself is never modified.
            if (alphabet != null) {
                int size = alphabet.length;
                char[] decodedAlphabet = new char[size];
                int i1 = 0;
                while (i1 < size) {
                    char c = alphabet[i1];
                    char charValue;
                    try {
                        Object[] objArr = {(int) c};
                        // Cached under the same id as the padChar lookup below, so whichever runs
                        // first loads the Method and the other reuses it.
                        Object method = ReflectionCache.methods.get(426205374);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.getCapsMode(seed, 0, 0) + 1079,
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 50,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod(methodName, int.class);
                            ReflectionCache.methods.put(426205374, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, objArr);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedAlphabet[i1] = charValue;
                    i1++;
                }
                alphabet = decodedAlphabet;
            }
            char c = padChar;
            // Side length of the square key grid
            char dimension;
            // The same mapping turns padChar into the grid side. Indices below are row * dimension
            // + column, so they range up to dimension * dimension - 1 and the alphabet must be at
            // least that long.
            try {
                Object[] objArr = {(int) c};
                Object method = ReflectionCache.methods.get(426205374);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf(seed, seed, 0, 0) + 1079,
                            ImageFormat.getBitsPerPixel(0) + 51, (char) (android.os.Process.myTid() >> 22)))
                            .getMethod(methodName, int.class);
                    ReflectionCache.methods.put(426205374, method);
                }
                dimension = (Character) ((Method) method).invoke(null, objArr);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            char[] result = new char[length];
            int pairLength;
            // An odd length leaves one char without a partner. It is decoded alone by subtracting
            // offset, and only the first length - 1 chars are paired. For length 7, pairLength is
            // 6 and result[6] = chars[6] - offset.
            if (length % 2 != 0) {
                int i2 = counterA + 89;
                counterB = i2 % 128;
                int i3 = i2 % 2;
                pairLength = length - 1;
                result[pairLength] = (char) (chars[pairLength] - offset);
            } else {
                pairLength = length;
            }
            // Lengths 0 and 1 give a pairLength below 2, so the pair loop is skipped entirely.
            if (pairLength > 1) {
                int i2 = counterA + 37;
                counterB = i2 % 128;
                int i3 = i2 % 2;
                digraph.index = 0;
                while (digraph.index < pairLength) {
                    int i4 = counterA + 39;
                    counterB = i4 % 128;
                    int i5 = i4 % 2;
                    digraph.first = chars[digraph.index];
                    digraph.second = chars[digraph.index + 1];
                    // A pair of identical chars is never looked up in the grid; each char is just
                    // shifted back by offset, like the odd tail.
                    if (digraph.first == digraph.second) {
                        result[digraph.index] = (char) (digraph.first - offset);
                        result[digraph.index + 1] = (char) (digraph.second - offset);
                    } else {
                        int intValue;
                        try {
                            // The routine receives the shared DigraphState and the grid side
                            // several times. Its int result is compared with secondColumn to
                            // choose a rule. This method reads the row and column fields after the
                            // call and never sets them itself.
                            Object[] objArr = new Object[13];
                            objArr[12] = digraph;
                            objArr[11] = (int) dimension;
                            objArr[10] = digraph;
                            objArr[9] = digraph;
                            objArr[8] = (int) dimension;
                            objArr[7] = digraph;
                            objArr[6] = digraph;
                            objArr[5] = (int) dimension;
                            objArr[4] = digraph;
                            objArr[3] = digraph;
                            objArr[2] = (int) dimension;
                            objArr[1] = digraph;
                            objArr[0] = digraph;
                            Object method = ReflectionCache.methods.get(786851705);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(819 - TextUtils.getOffsetAfter(seed, 0),
                                        android.os.Process.getGidForName(seed) + 35,
                                        (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 65266)))
                                        .getMethod(StringDecryptor.get(2517), Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methods.put(786851705, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, objArr);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // A result different from secondColumn selects the same-row or rectangle
                        // rule. An equal result selects the last branch, where a second routine
                        // supplies the first char's alphabet index.
                        if (intValue != digraph.secondColumn) {
                            if (digraph.firstRow == digraph.secondRow) {
                                // Same row: shift both columns back by one
                                int i6 = counterB + 45;
                                counterA = i6 % 128;
                                int i7 = i6 % 2;
                                // Adding dimension before the modulo keeps the value non-negative.
                                // With dimension 5, column 0 becomes (0 + 5 - 1) % 5 = 4, wrapping
                                // to the last column.
                                digraph.firstColumn = (digraph.firstColumn + dimension - 1) % dimension;
                                digraph.secondColumn = (digraph.secondColumn + dimension - 1) % dimension;
                                int i8 = digraph.firstRow * dimension + digraph.firstColumn;
                                int i9 = digraph.secondRow * dimension + digraph.secondColumn;
                                result[digraph.index] = alphabet[i8];
                                result[digraph.index + 1] = alphabet[i9];
                            } else {
                                // Rectangle: swap the columns
                                int i6 = digraph.firstRow * dimension + digraph.secondColumn;
                                int i7 = digraph.secondRow * dimension + digraph.firstColumn;
                                // Each char keeps its own row and takes the other's column. With
                                // dimension 5, rows 1 and 2 and columns 3 and 0 give indices 1*5+0
                                // = 5 and 2*5+3 = 13.
                                result[digraph.index] = alphabet[i6];
                                result[digraph.index + 1] = alphabet[i7];
                            }
                        } else {
                            int i6 = counterA + 45;
                            counterB = i6 % 128;
                            int i7 = i6 % 2;
                            int intValue1;
                            try {
                                Object[] objArr = new Object[11];
                                objArr[10] = digraph;
                                objArr[9] = (int) dimension;
                                objArr[8] = digraph;
                                objArr[7] = (int) dimension;
                                objArr[6] = (int) dimension;
                                objArr[5] = digraph;
                                objArr[4] = digraph;
                                objArr[3] = (int) dimension;
                                objArr[2] = (int) dimension;
                                objArr[1] = digraph;
                                objArr[0] = digraph;
                                Object method = ReflectionCache.methods.get(-761548408);
                                if (method == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L
                                            ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1591,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17,
                                            (char) (ViewConfiguration.getScrollBarSize() >> 8)))
                                            .getMethod(StringDecryptor.get(2518), Object.class, Object.class,
                                            int.class, int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(-761548408, method);
                                }
                                intValue1 = (Integer) ((Method) method).invoke(null, objArr);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            // Only the first char's index comes from the routine; the second char
                            // is read at its own unchanged row and column.
                            int i8 = digraph.secondRow * dimension + digraph.secondColumn;
                            result[digraph.index] = alphabet[intValue1];
                            result[digraph.index + 1] = alphabet[i8];
                        }
                    }
                    // Stepping by two keeps the pairs aligned. pairLength is always even, so the
                    // loop stops exactly at it and never reads past the last pair.
                    digraph.index += 2;
                }
            }
            for (int i2 = 0; i2 < length; i2++) {
                // The mask is applied after all substitution, to every position, paired chars and
                // the odd tail alike.
                result[i2] ^= 0x359a;
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // Checked throwables leave through rethrow with their original type; the method
            // declares no throws clause.
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
