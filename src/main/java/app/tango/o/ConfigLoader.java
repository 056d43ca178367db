/*
 * Builds a ConfigEntries object for each instance by reading a text file line by line, splitting
 * each line into a key and a value, and passing the values of recognised keys to setPrimary or
 * setSecondary. The file path, the separator and the key names are produced at run time by
 * decryptChars. decryptChars prepares a char array with a static key and rewrites each character
 * through a helper method found by reflection; the Method objects are cached in
 * ReflectionCache.methodCache under fixed integer ids. An IOException is reported to
 * ErrorReporter.receiver and the entries gathered so far are returned. Other throwables escape
 * unchecked through rethrow.
 */
package app.tango.o;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class ConfigLoader {

    /**
     * Writes the decoded text of encrypted into result[0]. A one-element array is used as an out
     * parameter. The work is split between CipherCursor.prepare and two reflectively invoked
     * helpers that share the CipherCursor instance.
     */
    private static void decryptChars(String encrypted, int flags, Object[] result) {
        try {
            Object source;
            if (encrypted != null) {
                int i1 = stateB + 125;
                stateA = i1 % 128;
                // A call whose i1 is odd ends in a NullPointerException, because throw null raises
                // one. stateB starts at 1, so the first call gets i1 = 126, which is even and
                // decodes normally.
                if ((i1 % 2 != 0 ? 1 : 0) != 0) {
                    encrypted.toCharArray();
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                source = encrypted.toCharArray();
                int i2 = stateA + 97;
                stateB = i2 % 128;
                int i3 = i2 % 2;
            } else {
                source = encrypted;
            }

            char[] chars = (char[]) source;
            CipherCursor sfg = new CipherCursor();
            // prepare receives stringDecryptKey XORed with a fixed mask, the input chars and
            // flags. The returned array holds four leading chars that serve as a repeating mask
            // and are left out of the final string.
            char[] decrypted = CipherCursor.prepare(stringDecryptKey ^ 0x973C7D40A7C6AFC4L, chars, flags);

            // Decoding starts after the four mask chars. Positions 0 to 3 are never overwritten,
            // so the mask stays the same for the whole loop.
            sfg.index = 4;

            while (true) {
                if ((sfg.index < decrypted.length ? 1 : 0) != 1) {
                    // The loop exits only here, once the cursor has passed the last char. The
                    // result drops the four mask chars, so a prepared array of length 10 yields a
                    // 6-char string.
                    String decryptedStr = new String(decrypted, 4, decrypted.length - 4);
                    result[0] = decryptedStr;
                    return;
                }
                // offset is the position counted from the start of the payload. For index 7 the
                // offset is 3, and the mixed value on the next line is decrypted[7] ^
                // decrypted[3].
                sfg.offset = sfg.index - 4;
                int position = sfg.index;
                long mixed = decrypted[sfg.index] ^ decrypted[sfg.index % 4];
                long offset = sfg.offset;
                long key = stringDecryptKey;

                // Each character is decoded by a helper method loaded and cached via reflection.
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = mixed;
                    // On the first character the class is loaded and the three-long method is
                    // looked up, then stored under this id. Every later character, on every call,
                    // reuses the cached Method.
                    Object method = ReflectionCache.methodCache.get(1568246386);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(1715 - Gravity.getAbsoluteGravity(0, 0),
                                19 - (ViewConfiguration.getTouchSlop() >> 8),
                                (char) ((ViewConfiguration.getTapTimeout() >> 16) + 15180)))
                                .getMethod(StringDecryptor.decrypt(15392), long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(1568246386, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps an exception thrown by the helper in an
                    // InvocationTargetException. Unwrapping the cause rethrows the helper's own
                    // exception instead of the wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The decoded char replaces the encoded one in place, so the array becomes the
                // plain text from index 4 onward.
                decrypted[position] = charValue;

                // Advances the cursor to the next character.
                try {
                    Object[] args = new Object[2];
                    // Both arguments are the same cursor. The loop body never increments sfg.index
                    // itself, so the loop can only end if this call moves it forward.
                    args[1] = sfg;
                    args[0] = sfg;
                    Object method = ReflectionCache.methodCache.get(270916525);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(471 - TextUtils.indexOf(StringDecryptor.decrypt(15393), '0', 0),
                                48 - (android.os.Process.getThreadPriority(0) + 20 >> 6), (char) View.resolveSize(0, 0)))
                                .getMethod(StringDecryptor.decrypt(15394), Object.class, Object.class);
                        ReflectionCache.methodCache.put(270916525, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets any checked Throwable leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Shared by every decryptChars call, both for prepare and as the third argument of the
     * per-character helper.
     */
    private static long stringDecryptKey;
    /**
     * Each counter is updated modulo 128, so it stays in the range 0 to 127; only the parity of
     * the sums decides which branch runs.
     */
    private static int counter, state, stateB = 1, stateA;

    static {
        // Registers this class with StringDecryptor under id 702 before any
        // StringDecryptor.decrypt call in this class runs.
        StringDecryptor.init(ConfigLoader.class, 702);
    }

    /**
     * Filled during construction, so each ConfigLoader reads the file once and getConfig never
     * reloads it.
     */
    private final ConfigEntries config = loadConfig();

    /**
     * Returns the entries built at construction. If counter + 9 is even, the 57 / 0 branch throws
     * ArithmeticException instead; with counter at 0 the sum is 9, which is odd, so the field is
     * returned.
     */
    public final ConfigEntries getConfig() {
        int i = counter + 9;
        int i1 = i % 128;
        state = i1;
        ConfigEntries current;
        if ((i % 2 == 0 ? 5 : 11) != 11) {
            current = this.config;
            try {
                int i2 = 57 / 0;
            } catch (Throwable t) {
                throw t;
            }
        } else {
            current = this.config;
        }
        i1 += 107;
        counter = i1 % 128;
        int i2 = i1 % 2;
        return current;
    }

    // Reads key/value lines from a file and stores the values of the recognised keys.
    private static ConfigEntries loadConfig() {
        try {
            // seed only supplies the flags for the later decryptChars calls: its first '0'
            // position plus one for the path, and its trimmed length for the separator.
            String seed = StringDecryptor.decrypt(15395);
            ConfigEntries config = new ConfigEntries();
            try {
                String encryptedPath = StringDecryptor.decrypt(15396);
                // The flags are 0 when seed contains no '0', since indexOf returns -1 in that
                // case.
                int pathFlags = TextUtils.indexOf(seed, '0') + 1;
                Object[] pathResult = new Object[1];
                decryptChars(encryptedPath, pathFlags, pathResult);
                // The reader opens the decoded path. It is closed on the normal path and also
                // before any error from the read loop is rethrown.
                BufferedReader reader = new BufferedReader(new FileReader(((String) pathResult[0]).intern()));
                try {

                    String line = reader.readLine();
                    while (line != null) {
                        // The separator is decoded again for every line read, through the cached
                        // Methods.
                        String encryptedSeparator = StringDecryptor.decrypt(15397);
                        int trimmedLength = TextUtils.getTrimmedLength(seed);
                        Object[] separator = new Object[1];
                        decryptChars(encryptedSeparator, trimmedLength, separator);
                        // With a limit of 2, only the first separator splits the line, so any
                        // later separators stay inside the value. A line with no separator gives
                        // one part and is skipped.
                        String[] parts = line.split(((String) separator[0]).intern(), 2);
                        if ((parts.length > 1 ? 54 : 41) != 41) {
                            int i = counter + 125;
                            state = i % 128;
                            int i1 = i % 2;
                            String key = parts[0].trim();
                            String value = parts[1].trim();
                            int index = -1;
                            // The hash selects a candidate name, and the equals check confirms it,
                            // so a different key with the same hash leaves index at -1. Unknown
                            // keys also stay at -1 and are ignored.
                            switch (key.hashCode()) {
                                case -1509145992: {
                                    Object[] name = new Object[1];
                                    decryptChars(StringDecryptor.decrypt(15400), ViewConfiguration.getMaximumFlingVelocity() >> 16, name);
                                    if ((key.equals(((String) name[0]).intern()) ? 0 : 1) != 1) {
                                        int i3 = state + 113;
                                        counter = i3 % 128;
                                        int i4 = i3 % 2;
                                        index = 1;
                                    }
                                    break;
                                }
                                case -1085970574: {
                                    Object[] name = new Object[1];
                                    decryptChars("", ViewConfiguration.getKeyRepeatDelay() >> 16, name);
                                    if (key.equals(((String) name[0]).intern())) {
                                        index = 0;
                                    }
                                    break;
                                }
                                case 1256489867: {
                                    String encryptedName = StringDecryptor.decrypt(15399);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    // nameFlags is 1 minus the sign of the timeout: 0 for a
                                    // positive timeout, 1 for zero and 2 for a negative one.
                                    int nameFlags = 1 - (globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    decryptChars(encryptedName, nameFlags, name);
                                    if ((key.equals(((String) name[0]).intern()) ? 37 : 27) != 27) {
                                        index = 3;
                                    }
                                    break;
                                }
                                case 2046689570: {
                                    Object[] name = new Object[1];
                                    decryptChars(StringDecryptor.decrypt(15398), ViewConfiguration.getFadingEdgeLength() >> 16, name);
                                    if (key.equals(((String) name[0]).intern())) {
                                        index = 2;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Index 0 or 1 sends the value to setPrimary, index 2 or 3 to
                            // setSecondary, and -1 to neither. A key that appears on several lines
                            // calls its setter once per line.
                            if (index != 0 && index != 1) {
                                if (index == 2 || index == 3) {
                                    config.setSecondary(value);
                                }
                            } else {
                                config.setPrimary(value);
                            }
                        }
                        line = reader.readLine();
                    }

                } catch (Throwable e) {
                    // A failure while closing is attached as suppressed, so the error that stopped
                    // the loop is still the one thrown.
                    try {
                        reader.close();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                reader.close();
                return config;
            } catch (IOException e) {
                // Failing to open or read the file is not fatal: the message is sent to the shared
                // receiver, and the entries parsed so far are returned.
                com.welrorel.protection.functional.Receiver receiver = ErrorReporter.receiver;
                StringBuilder builder = new StringBuilder();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                // prefixFlags is the sign of the packed position: -1, 0 or 1.
                int prefixFlags = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                Object[] prefix = new Object[1];
                decryptChars("", prefixFlags, prefix);
                receiver.BuildConfig(builder.append(((String) prefix[0]).intern()).append(e.getMessage()).toString());
            }
            return config;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T makes the compiler accept throwing a checked exception undeclared.
     * The RuntimeException return type lets callers write throw rethrow(t) so the method is seen
     * to end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
