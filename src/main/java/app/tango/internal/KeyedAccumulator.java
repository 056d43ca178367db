/*
 * Computes a 16-byte message authentication tag in Poly1305 style over a stream of bytes, working
 * modulo 2^130 − 5. setKey must come first: it splits a 32-byte key into a clamped multiplier r,
 * kept as five 26-bit limbs with precomputed times-five copies, and a 128-bit pad. update fills a
 * 16-byte buffer and folds each full block into the five-limb accumulator h through processBlock.
 * finish absorbs the last block, fully reduces h, adds the pad and writes the tag. Then it resets
 * h so that the same key can start a new message. Error messages are built by decodeString through
 * reflected helper methods.
 */
package app.tango.internal;

import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class KeyedAccumulator {

    // --- Key material (r clamped) ---
    private int r0, r1, r2, r3, r4;
    /**
     * Each s is the matching r limb times 5. A product term that passes limb 4 is worth 2^130, and
     * 2^130 ≡ 5 (mod p), so it can use s instead of r with no further reduction.
     */
    private int s1, s2, s3, s4;
    /**
     * The four little-endian 32-bit words taken from key bytes 16..31. They are added to the
     * reduced accumulator in finish.
     */
    private int pad0, pad1, pad2, pad3;

    // --- Accumulator ---
    private int h0, h1, h2, h3, h4;
    private final byte[] scratch = new byte[1];

    // --- Buffering ---
    private final byte[] blockBuffer = new byte[16];
    /**
     * Bytes held in blockBuffer but not yet folded into h, from 0 to 16.
     */
    private int bufferLen = 0;
    private final CipherContext holder = null;

    static {
        StringDecryptor.register(KeyedAccumulator.class, 912);
    }

    public KeyedAccumulator() {}

    // --- Public API ---

    public final void setKey(KeySource key) throws IllegalArgumentException {
        int i = counter + 45;
        tokenIndex = i % 128;
        if (i % 2 != 0) {
            loadKey(((KeyMaterial) key).getBytes());
            reset();
            return;
        }
        loadKey(((KeyMaterial) key).getBytes());
        reset();
        throw null;
    }

    /**
     * A raw key of the wrong length is rejected with an IllegalArgumentException whose message
     * comes from decodeString. For a good key, the first 16 bytes are read as four little-endian
     * ints and the next 16 bytes become the pad.
     */
    private void loadKey(byte[] raw) {
        int _t = counter + 103;
        tokenIndex = _t % 128;
        boolean keyTo64 = (_t % 2 == 0) ? false : true;
        int i = keyTo64 ? (raw.length == 32 ? 1 : 0) : (raw.length == 14 ? 1 : 0);
        if (i == 0) {
            long n = android.os.Process.myTid() >> 22;
            Object[] objArr = new Object[1];
            decodeString(78 + ((int) n), (char) (((byte) KeyEvent.getModifierMetaStateMask()) + 1), 30 + View.MeasureSpec.getMode(0), objArr);
            throw new IllegalArgumentException(((String) objArr[0]).intern());
        }
        int t0 = IntCodec.read(raw, 0);
        int t1 = IntCodec.read(raw, 4);
        int t2 = IntCodec.read(raw, 8);
        int t3 = IntCodec.read(raw, 12);

        // The masks split the 128 bits into 26-bit limbs and clamp them at the same time. For
        // example, r1 takes bits 26..51, that is, the top 6 bits of t0 and the low 20 of t1. Its
        // mask 0x3FFFF03 clears two low bits. r4 keeps only 20 bits.
        r0 = t0 & 0x3FFFFFF;
        r1 = ((t0 >>> 26) | (t1 << 6)) & 0x3FFFF03;
        r2 = ((t1 >>> 20) | (t2 << 12)) & 0x3FFC0FF;
        r3 = ((t2 >>> 14) | (t3 << 18)) & 0x3F03FFF;
        r4 = (t3 >>> 8) & 0x00FFFFF;

        s1 = r1 * 5;
        s2 = r2 * 5;
        s3 = r3 * 5;
        s4 = r4 * 5;

        pad0 = IntCodec.read(raw, 16);
        pad1 = IntCodec.read(raw, 20);
        pad2 = IntCodec.read(raw, 24);
        pad3 = IntCodec.read(raw, 28);
        int _q = counter + 63;
        tokenIndex = _q % 128;
        boolean b = (_q % 2 != 0);
    }

    /**
     * Data is absorbed lazily. A full buffer is folded into h only when more input follows, so the
     * last block stays buffered for finish, where it can be padded. For example, with an empty
     * buffer, 20 bytes copy 16 bytes first, then process that block and copy the remaining 4. A
     * length of zero does nothing.
     */
    public final void update(byte[] data, int offset, int length)
            throws InputLengthException, IllegalStateException {
        int consumed = 0;

        while (consumed < length) {
            int _c = counter + 41;
            tokenIndex = _c % 128;
            boolean _b = _c % 2 == 0;
            if (_b ? bufferLen == 85 : bufferLen == 16) {
                processBlock();
                bufferLen = 0;
            }

            // Each pass copies as much as fits into the buffer, so one call can span any number of
            // blocks.
            int remaining = length - consumed;
            int space = 16 - bufferLen;
            int toCopy = Math.min(remaining, space);

            System.arraycopy(data, offset + consumed, blockBuffer, bufferLen, toCopy);
            consumed += toCopy;
            bufferLen += toCopy;
        }

        int _d = tokenIndex + 27;
        counter = _d % 128;
        boolean _e = _d % 2 != 0;
    }

    /**
     * Finishes MAC computation and writes the 16-byte tag to output.
     *
     * @param output    destination array
     * @param outOffset offset within output to write the tag
     * @return number of bytes written
     */
    public final int finish(byte[] output, int outOffset)
            throws InputLengthException, IllegalStateException {
        // The tag needs 16 bytes starting at outOffset. If they do not fit, a ShortOutputException
        // is thrown before any state changes.
        if (outOffset + 16 > output.length) {
            int g = ViewConfiguration.getScrollBarFadeDuration() >> 16;
            char r = (char) (8059 - (ViewConfiguration.getTapTimeout() >> 16));
            Object[] objArr = new Object[1];
            decodeString(139 + g, r, 26 - TextUtils.lastIndexOf(StringDecryptor.get(3320), '0', 0), objArr);
            throw new ShortOutputException(((String) objArr[0]).intern());
        }

        // The pending partial or full block is absorbed here. processBlock tells the two cases
        // apart by bufferLen.
        if (!(bufferLen <= 0)) {
            processBlock();
            int i = tokenIndex + 7;
            counter = i % 128;
            boolean z2 = i % 2 != 0;
        }

        // Full carry propagation + final reduction
        int c1 = h1 + (h0 >>> 26);
        // Carries pass up through every limb. The overflow above limb 4, which is worth 2^130,
        // wraps back into limb 0 times 5, and one more carry moves from limb 0 to limb 1. This
        // leaves each limb at or near 26 bits.
        int c2 = h2 + (c1 >>> 26);
        int c3 = h3 + (c2 >>> 26);
        int f2 = c2 & 0x3FFFFFF;
        int c4 = h4 + (c3 >>> 26);
        int f3 = c3 & 0x3FFFFFF;
        int c0 = (h0 & 0x3FFFFFF) + (c4 >>> 26) * 5;
        int f4 = c4 & 0x3FFFFFF;
        int f1 = (c1 & 0x3FFFFFF) + (c0 >>> 26);
        int f0 = c0 & 0x3FFFFFF;

        // Conditional subtract of p (constant-time)
        int g0 = f0 + 5;
        // g = f + 5 − 2^130 is computed by adding 5 at the bottom, passing carries up, and
        // subtracting 2^26 (67108864) from the top limb. g is negative exactly when f < p.
        int g1 = (g0 >>> 26) + f1;
        int g2 = (g1 >>> 26) + f2;
        int g3 = (g2 >>> 26) + f3;
        int g4 = f4 + (g3 >>> 26) - 67108864;
        // If g4 is negative, g4 >>> 31 is 1, so mask becomes 0 and f is kept. Otherwise mask is
        // all ones and the reduced g is taken. No branch depends on the value.
        int mask = (g4 >>> 31) - 1;
        int notMask = ~mask;
        h0 = f0 & notMask | g0 & 0x3FFFFFF & mask;
        h1 = f1 & notMask | g1 & 0x3FFFFFF & mask;
        h2 = f2 & notMask | g2 & 0x3FFFFFF & mask;
        h3 = 0x3FFFFFF & g3 & mask | f3 & notMask;
        h4 = notMask & f4 | g4 & mask;

        // Add the pad
        long t0 = ((h0 | h1 << 26) & 0xFFFFFFFFL) + (pad0 & 0xFFFFFFFFL);
        long t1 = ((h1 >>> 6 | h2 << 20) & 0xFFFFFFFFL) + (pad1 & 0xFFFFFFFFL);
        long t2 = ((h2 >>> 12 | h3 << 14) & 0xFFFFFFFFL) + (pad2 & 0xFFFFFFFFL);
        long t3 = ((h3 >>> 18 | h4 << 8) & 0xFFFFFFFFL) + (pad3 & 0xFFFFFFFFL);

        // Write tag
        IntCodec.write((int) t0, output, outOffset);
        // Each word's carry above bit 32 goes into the next word. The carry out of the top word is
        // dropped, so the result is (h + pad) mod 2^128.
        t1 += t0 >>> 32;
        IntCodec.write((int) t1, output, outOffset + 4);
        t2 += t1 >>> 32;
        IntCodec.write((int) t2, output, outOffset + 8);
        IntCodec.write((int) (t3 + (t2 >>> 32)), output, outOffset + 12);

        // Clears the accumulator only; r, s and the pad stay, so finish can be followed by new
        // update calls under the same key.
        reset();
        int _lm = counter + 101;
        tokenIndex = _lm % 128;
        boolean a0 = _lm % 2 == 0;
        if (!a0) {
            return 16;
        }
        int zero = 33 / 0;
        return 16;
    }

    // --- Internal ---

    private void processBlock() {
        // Append the 0x01 padding byte if the block is not full
        if (bufferLen < 16) {
            // A partial block gets a 0x01 byte after its data and zeros after that. This stands in
            // for the 2^128 bit that a full block gets below.
            int _i = counter + 101;
            tokenIndex = _i % 128;
            boolean _t = _i % 2 == 0;
            int pos;
            if (_t) {
                blockBuffer[bufferLen] = 0;
                pos = bufferLen - 1;
            } else {
                blockBuffer[bufferLen] = 1;
                pos = bufferLen + 1;
            }
            for (; pos < 16; pos++) {
                int _j = counter + 1;
                tokenIndex = _j % 128;
                boolean _k = _j % 2 != 0;
                blockBuffer[pos] = 0;
            }
        }

        // Convert 16 bytes (little-endian) to 5-limb radix-2^26.
        long t0 = IntCodec.read(blockBuffer, 0) & 0xFFFFFFFFL;
        long t1 = IntCodec.read(blockBuffer, 4) & 0xFFFFFFFFL;
        long t2 = IntCodec.read(blockBuffer, 8) & 0xFFFFFFFFL;
        long t3 = IntCodec.read(blockBuffer, 12) & 0xFFFFFFFFL;

        h0 += (int) (t0 & 0x3FFFFFF);
        // Each limb takes the next 26 bits across a word boundary. For example, h1 is bits 26..51,
        // formed from t0 | t1 << 32 shifted right by 26. h4 gets the remaining 24 bits, 104..127.
        h1 += (int) (((t0 | (t1 << 32)) >>> 26) & 0x3FFFFFF);
        h2 += (int) (((t1 | (t2 << 32)) >>> 20) & 0x3FFFFFF);
        h3 += (int) (((t2 | (t3 << 32)) >>> 14) & 0x3FFFFFF);
        h4 += (int) (t3 >>> 8);
        // High bit of 17th byte (if full block)
        if (bufferLen == 16) h4 += (1 << 24);

        // h = h * r (mod 2^130 - 5), reduced by partial mod p
        long d0 = mul(h0, r0) + mul(h1, s4) + mul(h2, s3)
                + mul(h3, s2) + mul(h4, s1);
        long d1 = mul(h0, r1) + mul(h1, r0) + mul(h2, s4)
                + mul(h3, s3) + mul(h4, s2);
        long d2 = mul(h0, r2) + mul(h1, r1) + mul(h2, r0)
                + mul(h3, s4) + mul(h4, s3);
        long d3 = mul(h0, r3) + mul(h1, r2) + mul(h2, r1)
                + mul(h3, r0) + mul(h4, s4);
        long d4 = mul(h0, r4) + mul(h1, r3) + mul(h2, r2)
                + mul(h3, r1) + mul(h4, r0);

        // Partial carry + lazy mod reduction
        d1 += d0 >>> 26;
        h0 = (int) d0 & 0x3FFFFFF;
        d2 += d1 >>> 26;
        h1 = (int) d1 & 0x3FFFFFF;
        d3 += d2 >>> 26;
        h2 = (int) d2 & 0x3FFFFFF;
        d4 += d3 >>> 26;
        h3 = (int) d3 & 0x3FFFFFF;
        long carry = d4 >>> 26;
        h4 = (int) d4 & 0x3FFFFFF;
        h0 += (int) carry * 5;
        h1 += h0 >>> 26;
        h0 &= 0x3FFFFFF;
    }

    /**
     * Returns the accumulator h to zero, which must happen before a new message is authenticated.
     */
    private void reset() {
        int _r = tokenIndex + 109;
        counter = _r % 128;
        boolean some = (_r % 2 != 0) ? true : false;
        if (!some) {
            bufferLen = 0;
        } else {
            bufferLen = 1;
        }
        h0 = h1 = h2 = h3 = h4 = 0;
    }

    /**
     * a is widened as an unsigned 32-bit value and b is sign-extended, so the product is formed in
     * 64 bits and does not overflow int.
     */
    private static final long mul(int a, int b) {
        int _x = tokenIndex + 65;
        counter = _x % 128;
        boolean _y = _x % 2 != 0;
        long result = (a & 0xFFFFFFFFL) * b;
        int _z = counter + 91;
        tokenIndex = _z % 128;
        boolean z = _z % 2 == 0;
        if (!z) {
            return result;
        }
        throw null;
    }

    private static char[] charTable = new char[]{};
    private static long seedConstant = 3100691165835893026L;
    private static int seedA;
    private static int seedB;
    private static int tokenIndex;
    private static int counter;
    /**
     * Builds a string of length chars and stores it in out[0]. For each position, a char from
     * charTable near base is passed through two reflected static methods, together with the
     * position, seedConstant and stateBase. A third reflected method then advances state.index.
     * Every failure is rethrown unchecked.
     */
    private static void decodeString(int base, char stateBase, int length, Object[] out) {
        try {
            DecodeState state = new DecodeState();
            long[] values = new long[length];
            state.index = 0;
            while (true) {
                // cond becomes 1 once every position in values has been filled, which switches to
                // building the result.
                int cond = (state.index < length) ? 0 : 1;
                {
                    String ENCRYPTED_1 = StringDecryptor.get(3316);
                    String ENCRYPTED_2 = StringDecryptor.get(3317);
                    if (cond == 1) {
                        char[] chars = new char[length];
                        state.index = 0;
                        // Each computed long is narrowed to a char, so only its low 16 bits reach
                        // the string.
                        while (state.index < length) {
                            int _f = seedB + 49;
                            seedA = _f % 128;
                            boolean _ba = _f % 2 != 0;
                            chars[state.index] = (char) values[state.index];
                            try {
                                Object[] _arg4 = {state, state};
                                // Each Method is looked up once and stored in
                                // ReflectionCache.methods under a fixed int key. Later calls reuse
                                // the cached Method and skip the class load and getMethod.
                                Object _cached = ReflectionCache.methods.get(-399508628);
                                if (_cached == null) {
                                    int _first = 985 - TextUtils.indexOf(ENCRYPTED_2, '0', 0);
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class _cls = (Class) ReflectionCache.loadClass(_first, (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 19, (char) (android.os.Process.myTid() >> 22));
                                    Method _m = _cls.getMethod(ENCRYPTED_1, Object.class, Object.class);
                                    ReflectionCache.methods.put((int) -399508628, _m);
                                    _cached = _m;
                                }
                                ((Method) _cached).invoke(null, _arg4);
                            } catch (Throwable _e) {
                                // invoke wraps exceptions thrown by the target method. Rethrowing
                                // the cause makes the target's own exception propagate, and other
                                // failures propagate as they are.
                                Throwable _cause = _e.getCause();
                                if (_cause != null) {
                                    throw _cause;
                                }
                                throw _e;
                            }
                            int _g = seedA + 9;
                            seedB = _g % 128;
                            boolean _bb = _g % 2 != 0;
                        }
                        // The result goes back through the one-element array, since the method
                        // returns nothing.
                        out[0] = (Object) new String(chars);
                        return;
                    }
                    int step = seedB + 37;
                    seedA = step % 128;
                    boolean _bb = step % 2 != 0;
                    String ENCRYPTED_3 = StringDecryptor.get(3318);
                    String ENCRYPTED_4 = StringDecryptor.get(3319);
                    boolean resolved = (_bb == true);
                    if (resolved) {
                        long v;
                        int idx = state.index;
                        char ch = charTable[base >>> state.index];
                        try {
                            Object[] _arg1 = {(Object) (int) ch};
                            Object _cached = ReflectionCache.methods.get(1827181094);
                            if (_cached == null) {
                                Class _cls = (Class) ReflectionCache.loadClass((int)1906 - (ViewConfiguration.getTapTimeout() >> 16), (int)19 + View.resolveSizeAndState(0, 0, 0), (char) (-1 - TextUtils.lastIndexOf(ENCRYPTED_2, '0', 0)));
                                Method _m = _cls.getMethod(ENCRYPTED_4, int.class);
                                ReflectionCache.methods.put(1827181094, _m);
                                _cached = _m;
                            }
                            v = (long) (Long) ((Method) _cached).invoke(null, _arg1);
                        } catch (Throwable _e) {
                            Throwable _cause = _e.getCause();
                            if (_cause != null) {
                                throw _cause;
                            }
                            throw _e;
                        }
                        long k;
                        try {
                            Object[] _arg2 = {v, (long) state.index, seedConstant, (int) stateBase};
                            Object _cached = ReflectionCache.methods.get(1396498043);
                            if (_cached == null) {
                                Class _cls = (Class) ReflectionCache.loadClass(1038 + android.os.Process.getGidForName(ENCRYPTED_2), 42 - View.MeasureSpec.getSize(0), (char) (ViewConfiguration.getEdgeSlop() >> 16));
                                Method _m = _cls.getMethod(ENCRYPTED_3, long.class, long.class, long.class, int.class);
                                ReflectionCache.methods.put(1396498043, _m);
                                _cached = _m;
                            }
                            k = (long) (Long) ((Method) _cached).invoke(null, _arg2);
                        } catch (Throwable _e) {
                            Throwable _cause = _e.getCause();
                            if (_cause != null) {
                                throw _cause;
                            }
                            throw _e;
                        }
                        // The computed value is stored at the index read before the call, because
                        // the later state-advancing call changes state.index.
                        values[idx] = k;
                        try {
                            Object[] _arg3 = {state, state};
                            Object _cached = ReflectionCache.methods.get(-399508628);
                            if (_cached == null) {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class _cls = (Class) ReflectionCache.loadClass(986 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), 19 - (KeyEvent.getMaxKeyCode() >> 16), (char) TextUtils.indexOf(ENCRYPTED_2, ENCRYPTED_2, 0));
                                Method _m = _cls.getMethod(ENCRYPTED_1, Object.class, Object.class);
                                ReflectionCache.methods.put(-399508628, _m);
                                _cached = _m;
                            }
                            ((Method) _cached).invoke(null, _arg3);
                            // The loop goes straight to the next position once state has been
                            // advanced.
                            continue;
                        } catch (Throwable _e) {
                            Throwable _cause = _e.getCause();
                            if (_cause != null) {
                                throw _cause;
                            }
                            throw _e;
                        }
                    }
                    long v;
                    int idx = state.index;
                    // The char is taken from charTable at base plus the current position.
                    char ch = charTable[base + state.index];
                    try {
                        Object[] _arg0 = {(Object) (int) ch};
                        Object _cached = ReflectionCache.methods.get(1827181094);
                        if (_cached == null) {
                            Class _cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 1906, (android.os.Process.myPid() >> 22) + 19, (char) (TextUtils.lastIndexOf(ENCRYPTED_2, '0', 0, 0) + 1));
                            Method _m = _cls.getMethod(ENCRYPTED_4, int.class);
                            ReflectionCache.methods.put(1827181094, _m);
                            _cached = _m;
                        }
                        v = (long) (Long) ((Method) _cached).invoke(null, _arg0);
                    } catch (Throwable _e) {
                        Throwable _cause = _e.getCause();
                        if (_cause != null) {
                            throw _cause;
                        }
                        throw _e;
                    }
                    long k;
                    try {
                        Object[] _arg1 = {v, (long) state.index, seedConstant, (int) stateBase};
                        Object _cached = ReflectionCache.methods.get(1396498043);
                        if (_cached == null) {
                            Class _cls = (Class) ReflectionCache.loadClass(1036 - TextUtils.lastIndexOf(ENCRYPTED_2, '0'), 42 - (ViewConfiguration.getTapTimeout() >> 16), (char) TextUtils.getCapsMode(ENCRYPTED_2, 0, 0));
                            Method _m = _cls.getMethod(ENCRYPTED_3, long.class, long.class, long.class, int.class);
                            ReflectionCache.methods.put(1396498043, _m);
                            _cached = _m;
                        }
                        k = (long) (Long) ((Method) _cached).invoke(null, _arg1);
                    } catch (Throwable _e) {
                        Throwable _cause = _e.getCause();
                        if (_cause != null) {
                            throw _cause;
                        }
                        throw _e;
                    }
                    values[idx] = k;
                    try {
                        Object[] _arg2 = {state, state};
                        Object _cached = ReflectionCache.methods.get(-399508628);
                        if (_cached == null) {
                            Class _cls = (Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 986, TextUtils.indexOf(ENCRYPTED_2, ENCRYPTED_2) + 19, (char) View.MeasureSpec.getSize(0));
                            Method _m = _cls.getMethod(ENCRYPTED_1, Object.class, Object.class);
                            ReflectionCache.methods.put(-399508628, _m);
                            _cached = _m;
                        }
                        ((Method) _cached).invoke(null, _arg2);
                    } catch (Throwable _e) {
                        Throwable _cause = _e.getCause();
                        if (_cause != null) {
                            throw _cause;
                        }
                        throw _e;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable leaves as an unchecked throw, so callers need no throws clause for the
            // checked exceptions of reflection.
            throw KeyedAccumulator.<RuntimeException>rethrow(thrown);
        }
    }
    /**
     * The cast to T is erased at runtime, so a checked throwable passes out without being
     * declared. The RuntimeException return type lets callers write throw at the call site so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows any throwable without declaring it
        throw (T) thrown;
    }
}
