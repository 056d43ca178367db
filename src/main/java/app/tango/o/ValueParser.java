package app.tango.o;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;
import app.tango.core.JsonArray;
import app.tango.core.JsonException;
import app.tango.core.JsonObject;

/**
 * A streaming parser for JSON-style text read from a {@link Reader}.
 * Tracks position, line and column for error reporting, reads quoted
 * strings itself and hands objects, arrays and bare literals over to
 * {@link JsonObject} and {@link JsonArray}.
 */
public final class ValueParser {

    private final Reader reader;

    /** Whether the parser has reached end of input. */
    private boolean atEnd;
    /** Whether the last character was pushed back for re-reading. */
    private boolean pushedBack;
    /** The most recently read character (used for pushback and location tracking). */
    private char lastChar;
    /** Current character position (0-based) in the input. */
    private long position;
    /** Current column number (1-based). */
    private long column;
    /** Column before the most recent line break (for pushback across lines). */
    private long savedColumn;
    /** Current line number (1-based). */
    private long line;

    private static int decodeCounterA;
    private static int decodeCounterB;
    private static int flowCounterA;
    private static int flowCounterB;
    private static boolean useBytes;
    private static int keyOffset;
    private static char[] keyChars;
    private static boolean useChars;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;

/** Creates a parser over the given reader. */
private ValueParser(final Reader reader) {
        if (!reader.markSupported()) {
            this.reader = new BufferedReader(reader);
        } else {
            this.reader = reader;
        }
        this.atEnd = false;
        this.pushedBack = false;
        this.lastChar = 0;
        this.position = 0;
        this.column = 1;
        this.savedColumn = 0;
        this.line = 1;
    }

    static {
        StringDecryptor.init(ValueParser.class, 262);
        keyChars = new char[]{};
        useChars = true;
        keyA = '\u092f';
        keyB = '\ubf50';
        keyC = '\u0a1b';
        keyD = '\ua2f6';
    }
    public ValueParser(final String str) {
        this(new StringReader(str));
    }

    /**
     * Steps back one character so that it is read again.
     *
     * @throws JsonException if a step back is already pending or nothing has been read yet
     */
    public final void checkEnd() throws JsonException {
        int step = flowCounterA + 93;
        flowCounterB = step % 128;
        if (step % 2 == 0) {
            if (!pushedBack && position > 0) {
                unreadChar();
                pushedBack = true;
                atEnd = false;
                int next = flowCounterA + 105;
                flowCounterB = next % 128;
                if (next % 2 == 0) {
                    return;
                }
                throw null;
            } else {
                int length = 126 - MotionEvent.axisFromString(StringDecryptor.decrypt(4024));
                Object[] message = new Object[1];
                decodeString(null, null, length, StringDecryptor.decrypt(4025), message);
                throw new JsonException(((String) message[0]).intern());
            }
        }
        // Integrity counter: an odd step fails on purpose.
        throw null;
    }

    /** Rewinds the position, line and column counters by one character. */
    private void unreadChar() {
        int flow = flowCounterB;
        int step = flow + 71;
        flowCounterA = step % 128;
        if (step % 2 == 0) {
            ++position;
            if (lastChar == '\u0004') {
                --line;
                column = savedColumn;
                return;
            }
        } else {
            --position;
            if (lastChar == '\r') {
                --line;
                column = savedColumn;
                return;
            }
        }
        if (lastChar != '\n') {
            if (column > 0) {
                --column;
            }
            flow += 85;
            flowCounterA = flow % 128;
            if (flow % 2 == 0) {
                // Integrity counter: an even step fails on purpose.
                int unused = 2 / 0;
            }
        } else {
            --line;
            column = savedColumn;
        }
    }

    /**
     * Returns whether the end of input was reached and no pushed-back
     * character is waiting to be read.
     */
    private boolean isAtEnd() {
        int step = flowCounterB + 95;
        int flow = step % 128;
        flowCounterA = flow;
        if (step % 2 != 0) {
            if (atEnd) {
                int next = flow + 59;
                flowCounterB = next % 128;
                if (!pushedBack) {
                    flow += 91;
                    flowCounterB = flow % 128;
                    return true;
                }
            }
            return false;
        }
        throw null;
    }

    /**
     * Reads and returns the next character, handling pushback.
     * Returns the pushed-back character if available, otherwise reads a new one.
     *
     * @return the next character, or 0 at end of input
     * @throws JsonException on I/O error
     */
    private char readChar() throws JsonException {
        int step = flowCounterA + 79;
        flowCounterB = step % 128;
        if (step % 2 != 0) {
            // Integrity counter: an odd step fails on purpose.
            int unused = 8 / 0;
        }
        int c;
        if (pushedBack) {
            pushedBack = false;
            c = lastChar;
        } else {
            try {
                c = reader.read();
            } catch (final IOException e) {
                throw new JsonException(e);
            }
        }
        if (c > 0) {
            trackChar(c);
            lastChar = (char)c;
            return (char)c;
        } else {
            int next = flowCounterA + 35;
            flowCounterB = next % 128;
            atEnd = true;
            return 0;
        }
    }

    /**
     * Updates internal position, line, and column tracking for the given character.
     *
     * @param ch the character just consumed
     */
    private void trackChar(final int ch) {
        if (ch > 0) {
            ++position;
            if (ch == '\r') {
                int step = flowCounterA + 83;
                flowCounterB = step % 128;
                if (step % 2 != 0) {
                    line += 0;
                    savedColumn = column;
                    column = 1;
                    return;
                }
                ++line;
                savedColumn = column;
                column = 0;
                return;
            }
            if (ch == '\n') {
                if (lastChar != '\r') {
                    ++line;
                    savedColumn = column;
                    int next = flowCounterB + 65;
                    flowCounterA = next % 128;
                }
                column = 0;
                int next = flowCounterA + 15;
                flowCounterB = next % 128;
            } else {
                ++column;
            }
        }
    }

    /**
     * Reads four hex digits and returns them as a string.
     *
     * @return the 4-character hex string
     * @throws JsonException on I/O error or at end of input
     */
    private String readHex() throws JsonException {
        final char[] digits = new char[4];
        int step = flowCounterB + 65;
        flowCounterA = step % 128;
        for (int i = 0; i < 4; ++i) {
            step = flowCounterA + 15;
            flowCounterB = step % 128;
            digits[i] = readChar();
            if (!isAtEnd()) {
                step = flowCounterA + 31;
                flowCounterB = step % 128;
                continue;
            }
            step = flowCounterA + 79;
            flowCounterB = step % 128;
            int length = 22 - KeyEvent.normalizeMetaState(0);
            Object[] message = new Object[1];
            decryptString(StringDecryptor.decrypt(4021), length, message);
            throw error(((String) message[0]).intern());
        }
        return new String(digits);
    }

    /**
     * Skips whitespace starting from the current position,
     * returning the first non-whitespace character.
     *
     * @return a non-whitespace character, or 0 at end of input
     * @throws JsonException on I/O error
     */
    public final char nextNonWhitespace() throws JsonException {
        char ch;
        while (true) {
            ch = readChar();
            if (ch == '\u0000') {
                break;
            }
            int flow = flowCounterB;
            int step = flow + 37;
            flowCounterA = step % 128;
            if (step % 2 != 0 ? ch > ' ' : ch > '\u0003') {
                break;
            }
            flow += 103;
            flowCounterA = flow % 128;
        }
        int step = flowCounterA + 85;
        flowCounterB = step % 128;
        return ch;
    }


    /**
     * Parses a JSON string literal (enclosed in double or single quotes).
     *
     * @param quote the opening quote character ('"' or '\'')
     * @return the decoded string
     * @throws JsonException on I/O error or malformed input
     */
    private String readString(final char quote) throws JsonException {
        final StringBuilder out = new StringBuilder();
        while (true) {
            final char ch = readChar();
            // Unterminated string
            if (ch == '\0' || ch == '\n' || ch == '\r') {
                int length = Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 18;
                Object[] message = new Object[1];
                decryptString("", length, message);
                throw error(((String) message[0]).intern());
            }
            if (ch == quote) {
                // Closing quote
                int step = flowCounterB + 97;
                flowCounterA = step % 128;
                final String value = out.toString();
                if (step % 2 == 0) {
                    // Integrity counter: an even step fails on purpose.
                    int unused = 93 / 0;
                }
                return value;
            }
            if (ch == '\\') {
                // Escape sequence
                final char esc = readChar();
                if (esc == 'b') {
                    out.append('\b');
                } else if (esc == 'f') {
                    out.append('\f');
                } else if (esc == 'n') {
                    out.append('\n');
                    int step = flowCounterB + 75;
                    flowCounterA = step % 128;
                } else if (esc == 'r') {
                    out.append('\r');
                } else if (esc == 't') {
                    out.append('\t');
                } else if (esc == 'u') {
                    final String invalidEscape = StringDecryptor.decrypt(4020);
                    try {
                        out.append((char)Integer.parseInt(readHex(), 16));
                    } catch (final NumberFormatException e) {
                        int length = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        Object[] message = new Object[1];
                        decodeString(null, null, length, invalidEscape, message);
                        throw error(((String) message[0]).intern(), e);
                    }
                    // Unicode escape
                } else if (esc == '\'' || esc == '"' || esc == '/' || esc == '\\') {
                    // Pass-through
                    out.append(esc);
                } else {
                    // Invalid escape
                    final String invalidEscape = StringDecryptor.decrypt(4020);
                    int length = 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    Object[] message = new Object[1];
                    decodeString(null, null, length, invalidEscape, message);
                    throw error(((String) message[0]).intern());
                }
                continue;
            }
            out.append(ch);
        }
    }

    public final Object nextValue() throws JsonException {
        int step = flowCounterB + 15;
        flowCounterA = step % 128;
        final char ch = nextNonWhitespace();
        if (step % 2 == 0) {
            // Integrity counter: an even step fails on purpose.
            int unused = 59 / 0;
        }
        if (ch == '"' || ch == '\'') {
            return readString(ch);
        }
        if (ch == '[') {
            checkEnd();
            return new JsonArray(this);
        }
        if (ch == '{') {
            checkEnd();
            return new JsonObject(this);
        }

        // Unquoted literal: read until a control character or a delimiter
        final StringBuilder startOfNameSb = new StringBuilder();
        char chr = ch;
        while (chr >= ' ') {
            int length = Color.argb(0, 0, 0, 0) + 12;
            Object[] delimiters = new Object[1];
            decryptString("", length, delimiters);
            if (((String) delimiters[0]).intern().indexOf(chr) >= 0) {
                break;
            }
            startOfNameSb.append(chr);
            chr = readChar();
        }
        if (!atEnd) {
            int next = flowCounterB + 9;
            flowCounterA = next % 128;
            checkEnd();
        }
        final String startOfName = startOfNameSb.toString().trim();
        final String emptyLiteral = StringDecryptor.decrypt(4022);
        if (emptyLiteral.equals(startOfName)) {
            int next = flowCounterB + 39;
            flowCounterA = next % 128;
            final String encodedMessage = StringDecryptor.decrypt(4023);
            if (next % 2 != 0) {
                int length = TextUtils.getCapsMode(emptyLiteral, 0, 0) + 13;
                Object[] message = new Object[1];
                decryptString(encodedMessage, length, message);
                throw error(((String) message[0]).intern());
            }
            int length = 52 >> TextUtils.getCapsMode(emptyLiteral, 0, 0);
            Object[] message = new Object[1];
            decryptString(encodedMessage, length, message);
            throw error(((String) message[0]).intern());
        }
        return JsonObject.stringToValue(startOfName);
    }

    /**
     * Creates a {@link JsonException} with the given message and current
     * parser location (position, line, column).
     *
     * @param message the error message
     * @return a new JsonException
     */
    public final JsonException error(final String message) {
        final JsonException exception = new JsonException(message + this);
        int step = flowCounterA + 79;
        flowCounterB = step % 128;
        if (step % 2 == 0) {
            return exception;
        }
        throw null;
    }

    /**
     * Creates a {@link JsonException} with the given message, caused by
     * another exception, and current parser location.
     *
     * @param string the error message
     * @param e the root cause
     * @return a new JsonException with cause
     */
    private JsonException error(final String string, final Throwable e) {
        final JsonException exception = new JsonException(string + this, e);
        int step = flowCounterA + 33;
        flowCounterB = step % 128;
        if (step % 2 == 0) {
            return exception;
        }
        throw null;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        final String probe = StringDecryptor.decrypt(4026);
        int length = TextUtils.indexOf(probe, probe, 0, 0) + 127;
        Object[] part = new Object[1];
        decodeString(null, null, length, StringDecryptor.decrypt(4027), part);
        builder.append(((String) part[0]).intern()).append(this.position);
        length = 12 - View.combineMeasuredStates(0, 0);
        part = new Object[1];
        decryptString(StringDecryptor.decrypt(4028), length, part);
        builder.append(((String) part[0]).intern()).append(this.column);
        length = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        part = new Object[1];
        decryptString(StringDecryptor.decrypt(4029), length, part);
        builder.append(((String) part[0]).intern()).append(this.line);
        final float minVolume = AudioTrack.getMinVolume();
        length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127;
        part = new Object[1];
        decodeString(null, null, length, StringDecryptor.decrypt(4030), part);
        final String text = builder.append(((String) part[0]).intern()).toString();
        int step = flowCounterA + 53;
        flowCounterB = step % 128;
        if (step % 2 != 0) {
            // Integrity counter: an odd step fails on purpose.
            int unused = 18 / 0;
        }
        return text;
    }

    private static void decodeString(String str, int[] codes, int i2, String str2, Object[] objArr) {
        try {
            int step = decodeCounterB + 85;
            decodeCounterA = step % 128;
            byte[] bytes = str2 != null ? str2.getBytes(StringDecryptor.decrypt(4013)) : null;
            char[] chars = str != null ? str.toCharArray() : null;
            DecodeState state = new DecodeState();
            char[] key = keyChars;
            if (key != null) {
                int next = decodeCounterA + 19;
                decodeCounterB = next % 128;
                int length = key.length;
                char[] mapped = new char[length];
                int index = next % 2 == 0 ? 1 : 0;
                for (; index < length; index++) {
                    char value;
                    try {
                        Object[] args = {(int) key[index]};
                        Object method = ReflectionCache.methodCache.get(1825780917);
                        if (method == null) {
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 1906,
                                    (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 19,
                                    (char) (-1 - ImageFormat.getBitsPerPixel(0))))
                                    .getMethod(StringDecryptor.decrypt(4014), int.class);
                            ReflectionCache.methodCache.put(1825780917, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    mapped[index] = value;
                }
                key = mapped;
            }
            int shift;
            try {
                Object[] args = {keyOffset};
                Object method = ReflectionCache.methodCache.get(606596890);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(Color.alpha(0) + 233,
                            View.getDefaultSize(0, 0) + 23, (char) ((ViewConfiguration.getTapTimeout() >> 16) + 61456)))
                            .getMethod(StringDecryptor.decrypt(4015), int.class);
                    ReflectionCache.methodCache.put(606596890, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            String advanceName = StringDecryptor.decrypt(4016);
            if (useBytes) {
                state.length = bytes.length;
                char[] out = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int next = decodeCounterA + 87;
                    decodeCounterB = next % 128;
                    out[state.index] = (char) (key[bytes[state.length - 1 - state.index] + i2] - shift);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(897343105);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 1038,
                                    KeyEvent.getDeadChar(0, 0) + 42,
                                    (char) (Long.signum(SystemClock.elapsedRealtime()) - 1)))
                                    .getMethod(advanceName, Object.class, Object.class);
                            ReflectionCache.methodCache.put(897343105, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                objArr[0] = new String(out);
                return;
            }
            if (useChars) {
                state.length = chars.length;
                char[] out = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    out[state.index] = (char) (key[chars[state.length - 1 - state.index] - i2] - shift);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(897343105);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(Long.signum(SystemClock.elapsedRealtimeNanos()) + 1036,
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 42,
                                    (char) (Color.rgb(0, 0, 0) + 16777216)))
                                    .getMethod(advanceName, Object.class, Object.class);
                            ReflectionCache.methodCache.put(897343105, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                objArr[0] = new String(out);
                return;
            }
            state.length = codes.length;
            char[] out = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                out[state.index] = (char) (key[codes[state.length - 1 - state.index] - i2] - shift);
                state.index++;
            }
            objArr[0] = new String(out);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void decryptString(String str, int i, Object[] objArr) {
        try {
            int step = decodeCounterA + 19;
            decodeCounterB = step % 128;
            if (step % 2 != 0) {
                char[] chars;
                if (str != null) {
                    chars = str.toCharArray();
                    int next = decodeCounterB + 109;
                    decodeCounterA = next % 128;
                } else {
                    chars = null;
                }
                BlockState state = new BlockState();
                char[] out = new char[chars.length];
                state.index = 0;
                char[] block = new char[2];
                int next = decodeCounterB + 111;
                decodeCounterA = next % 128;
                while (state.index < chars.length) {
                    next = decodeCounterB + 123;
                    decodeCounterA = next % 128;
                    block[0] = chars[state.index];
                    block[1] = chars[state.index + 1];
                    int sum = 58224;
                    int round = 0;
                    while (true) {
                        String probe = StringDecryptor.decrypt(4017);
                        if (round < 16) {
                            next = decodeCounterB + 21;
                            decodeCounterA = next % 128;
                            char right = block[1];
                            char left = block[0];
                            int mixed = left + sum ^ (left << 4) + (char) (int) (keyC ^ 0x93243615c8e1ff56L);
                            int shifted = left >>> 5;
                            char roundKey = keyD;
                            String methodName = StringDecryptor.decrypt(4018);
                            char value;
                            try {
                                Object[] args = {(int) right, mixed, shifted, (int) roundKey};
                                Object method = ReflectionCache.methodCache.get(932132337);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf(probe, '0', 0, 0) + 62,
                                            29 - TextUtils.getOffsetBefore(probe, 0),
                                            (char) (29479 - KeyEvent.getDeadChar(0, 0))))
                                            .getMethod(methodName, int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(932132337, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            block[1] = value;
                            char currentLeft = block[0];
                            int mixedRight = value + sum ^ (value << 4) + (char) (int) (keyA ^ 0x93243615c8e1ff56L);
                            int shiftedRight = value >>> 5;
                            char rightKey = keyB;
                            char leftValue;
                            try {
                                Object[] args = {(int) currentLeft, mixedRight, shiftedRight, (int) rightKey};
                                Object method = ReflectionCache.methodCache.get(932132337);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(61 - View.resolveSize(0, 0),
                                            View.getDefaultSize(0, 0) + 29,
                                            (char) (29479 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))))
                                            .getMethod(methodName, int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(932132337, method);
                                }
                                leftValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            block[0] = leftValue;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        out[state.index] = block[0];
                        out[state.index + 1] = block[1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-587774351);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(1887 - View.resolveSizeAndState(0, 0, 0),
                                        Color.green(0) + 19,
                                        (char) (22637 - TextUtils.indexOf(probe, '0', 0, 0))))
                                        .getMethod(StringDecryptor.decrypt(4019), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-587774351, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                }
                String decoded = new String(out, 0, i);
                next = decodeCounterA + 47;
                decodeCounterB = next % 128;
                if (next % 2 != 0) {
                    objArr[0] = decoded;
                    return;
                }
                throw null;
            }
            throw null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
