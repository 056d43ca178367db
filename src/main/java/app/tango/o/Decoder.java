/*
 * Builds a ParamBundle of request parameters whose keys are text decoded at run time. protect puts
 * the token under one decoded key. It then gives the model's Protection a ReceiverAdapter over the
 * same builder, so any value the adapter receives reaches submit and is put under a second decoded
 * key before build. Each key comes from hide, which turns a StringDecryptor string and an integer
 * seed into a String left in a one-element array. hide runs its per-character steps through
 * reflected methods cached in ReflectionHelper.cache.
 */
package app.tango.o;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;
import app.tango.protection.ParamBundle;
import app.tango.protection.ParamBundleBuilder;

/**
 * Builds the parameters of configuration requests. Each key passed to ParamBundleBuilder.put is produced at run time by hide,
 * from an encoded string and an integer seed.
 */
public final class Decoder {
    static int ample;
    private static long difference;
    static int marker;
    private static int offsetIndex;
    private static int offsetTable;

    static {
        // Runs once during class initialization, so it happens before any decrypt call made from
        // this class's methods.
        StringDecryptor.register(Decoder.class, 348);
    }

    /**
     * Puts values.protection on the given builder under a decoded key.
     */
    static void submit(ParamBundleBuilder session, com.welrorel.protection.model.values values) {
        int i = marker + 39;
        ample = i % 128;
        int i2 = i % 2;
        // MeasureSpec.getMode(0) is 0, so the seed is 33601.
        int seed = 33601 - View.MeasureSpec.getMode(0);
        Object[] result = new Object[1];
        hide(StringDecryptor.decrypt(5036), seed, result);
        // If hide throws, nothing is put; otherwise result[0] holds the decoded key, and intern
        // returns the canonical instance of that text.
        session.put(((String) result[0]).intern(), values.protection);
        int i3 = ample + 95;
        marker = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Puts settings.getToken under a decoded key, gives the model an adapter over that builder,
     * and returns what it built.
     */
    public static ParamBundle protect(com.welrorel.protection.model.setSubclassErrorHandlingOn settings,
            com.welrorel.protection.model.lambda$protection$2 model) {
        ParamBundleBuilder session = ParamBundleBuilder.create();
        // combineMeasuredStates(0, 0) is 0, so this seed is 12689, not the 33601 that submit uses.
        int seed = View.combineMeasuredStates(0, 0) + 12689;
        Object[] result = new Object[1];
        hide(StringDecryptor.decrypt(5040), seed, result);
        ParamBundleBuilder registered = session.put(((String) result[0]).intern(), settings.getToken);
        // The adapter holds the same builder, so the old token it receives is put before build.
        model.Protection.ifPresent(new ReceiverAdapter(registered));
        ParamBundle token = registered.build();
        int i = ample + 43;
        marker = i % 128;
        if ((i % 2 != 0 ? 46 : 81) == 81) {
            return token;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes the given string with the seed and stores the decoded text in result[0].
    private static void hide(String passage, int seed, Object[] result) {
        try {
            int i = offsetTable + 51;
            offsetIndex = i % 128;
            char[] chars;
            if (i % 2 != 0) {
                try {
                    int i1 = 11 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            // A null passage leaves chars null, so reading chars.length below throws
            // NullPointerException, which the outer catch rethrows unchanged.
            if (passage == null) {
                chars = null;
            } else {
                chars = passage.toCharArray();
                int i1 = offsetIndex + 109;
                offsetTable = i1 % 128;
                int i2 = i1 % 2;
            }
            DecodeState decodeState = new DecodeState();
            decodeState.key = seed;
            int length = chars.length;
            // One long per input character, filled by the first pass and narrowed back to chars by
            // the second.
            long[] collection = new long[length];
            decodeState.index = 0;
            // First pass: each iteration transforms the character at decodeState.index through a
            // reflected method and stores the unmasked result. It then advances the index through
            // a second reflected method. When the index reaches the length, control falls to the
            // second pass.
            while (true) {
                int done = decodeState.index < chars.length ? 0 : 1;
                String incrementName = StringDecryptor.decrypt(5037);
                String reference = StringDecryptor.decrypt(5038);
                if (done != 1) {
                    int i2 = offsetIndex + 39;
                    offsetTable = i2 % 128;
                    int i3 = i2 % 2;
                    // Captured before the reflected call so the store goes to the slot this step
                    // started at, whatever the call does to the state.
                    int index = decodeState.index;
                    char c = chars[decodeState.index];
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = decodeState;
                        args[1] = decodeState;
                        args[0] = (int) c;
                        // Looked up by a fixed int key; on a miss, the class is loaded through
                        // ReflectionHelper.loadClass and the static three-argument method is
                        // cached for later calls.
                        Object method = ReflectionHelper.cache.get(-1486444686);
                        if (method == null) {
                            // getPackedPositionChild(0L) is -1, so the offset is 1418; the char
                            // argument is 0 whenever elapsed CPU time is positive.
                            int classOffset = ExpandableListView.getPackedPositionChild(0L) + 1419;
                            int classLength = 32 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionHelper.loadClass(classOffset, classLength,
                                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1)))
                                    .getMethod(StringDecryptor.decrypt(5039), int.class, Object.class, Object.class);
                            ReflectionHelper.cache.put(-1486444686, method);
                        }
                        // The null receiver means a static method; its return value must be a Long
                        // or the cast throws ClassCastException.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the method's own exception in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original failure.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Removes a 64-bit XOR mask made of difference and a fixed constant before the
                    // value is stored.
                    collection[index] = value ^ (difference ^ 0xbf290c02770ade0bL);
                    try {
                        Object[] args = new Object[2];
                        args[1] = decodeState;
                        args[0] = decodeState;
                        // This key is shared with the second pass, so whichever loop misses first
                        // loads and caches the two-argument method and the other reuses it.
                        Object method = ReflectionHelper.cache.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectionHelper.loadClass(2237 - TextUtils.getOffsetBefore(reference, 0),
                                    TextUtils.getOffsetAfter(reference, 0) + 44,
                                    (char) (ExpandableListView.getPackedPositionGroup(0L) + 57401)))
                                    .getMethod(incrementName, Object.class, Object.class);
                            ReflectionHelper.cache.put(1589780561, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Second pass: the cast keeps the low 16 bits of each slot, so a stored 0x10041
                // becomes the char 0x41, 'A'.
                char[] decoded = new char[length];
                // Reset because the first pass left the index at the length.
                decodeState.index = 0;
                while (decodeState.index < chars.length) {
                    decoded[decodeState.index] = (char) (int) collection[decodeState.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = decodeState;
                        args[0] = decodeState;
                        Object method = ReflectionHelper.cache.get(1589780561);
                        if (method == null) {
                            method = ((Class) ReflectionHelper.loadClass(View.MeasureSpec.getMode(0) + 2237,
                                    44 - TextUtils.indexOf(reference, reference, 0, 0),
                                    (char) (57401 - TextUtils.getOffsetBefore(reference, 0))))
                                    .getMethod(incrementName, Object.class, Object.class);
                            ReflectionHelper.cache.put(1589780561, method);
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
                result[0] = new String(decoded);
                return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, passes through undeclared;
     * returning RuntimeException lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
