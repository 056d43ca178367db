/*
 * Builds a request body from a device request as a parameter bundle of four entries: identity id,
 * identity value, settings level and the settings enabled flag. Each entry's key name is decoded
 * at call time by decodeString from stored text, an offset and a mask, and is then interned.
 * decodeString walks the data one char at a time, calling four reflectively loaded static methods
 * that share one CipherState; their Method objects are cached in ReflectionHelper.methodCache
 * under fixed ids. Static counters advanced on each call choose which return path runs.
 */
package app.tango.protection;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import app.keyboard.aA;

public final class RequestBodyFunction implements com.welrorel.protection.functional.valueOf {
    /**
     * These counters are kept modulo 128 and shared by all callers. stateCounter is only read in
     * this class, so every step derived from it is a fixed offset from its value.
     */
    private static int stateCounter;
    private static int stateSeed;
    private static int tempCounterB = 1;
    private static int tempCounterA;
    private static long keyPart;
    private static int key;
    private static char keyChar;

    static {
        aA.a(RequestBodyFunction.class, 205);
    }

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        // With stateCounter at 0, step is 21, parity is 1 and branch is 1, so the body is built
        // and returned. nextStep is then 61, which is odd and selects the direct return.
        int step = stateCounter + 21;
        stateSeed = step % 128;
        int parity = step % 2;
        int one = 1;
        int branch = parity != 0 ? 1 : 0;
        DeviceRequest request = (DeviceRequest) obj;
        if (branch == 1) {
            RequestBody body = toRequestBody(request);
            int nextStep = stateCounter + 61;
            stateSeed = nextStep % 128;
            if ((nextStep % 2 != 0 ? one : 0) != 0) {
                return body;
            }
            try {
                int unused = 45 / 0;
                return body;
            } catch (Throwable e) {
                throw e;
            }
        }
        toRequestBody(request);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Values are boxed for the bundle, the level as an Integer and the enabled flag as a Boolean.
     * The identity id and value are passed on as returned.
     */
    public static RequestBody toRequestBody(DeviceRequest request) {
        RequestSettings settings = request.getSettings();
        Identity identity = request.getIdentity();
        ParamBundleBuilder builder = ParamBundleBuilder.create();
        int zero = 0;
        int green = Color.green(0);
        char groupMask = (char) ExpandableListView.getPackedPositionGroup(0L);
        Object[] idResult = new Object[1];
        // Each key name comes back through the one-element result array because decodeString
        // returns nothing. Interning makes equal names share one String instance.
        decodeString("", "", green, groupMask,
                "\0\0\0\0", idResult);
        builder.put(((String) idResult[0]).intern(), identity.getId());
        String valueKey = aA.a(8207);
        String valueData = aA.a(8208);
        int valueOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2059899724;
        String noiseKey = aA.a(8209);
        char valueMask = (char) TextUtils.getOffsetAfter(noiseKey, 0);
        Object[] valueResult = new Object[1];
        decodeString(valueKey, valueData, valueOffset, valueMask, "\0\0\0\0", valueResult);
        builder.put(((String) valueResult[0]).intern(), identity.getValue());
        String levelKey = aA.a(8210);
        float maxVolume = AudioTrack.getMaxVolume();
        int levelOffset = -1567384640 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        char levelMask = (char) (4379 - TextUtils.lastIndexOf(noiseKey, '0', 0));
        Object[] levelResult = new Object[1];
        decodeString(levelKey, "", levelOffset, levelMask, "\0\0\0\0", levelResult);
        builder.put(((String) levelResult[0]).intern(), Integer.valueOf(settings.getLevel()));
        String flagKey = aA.a(8211);
        String flagData = aA.a(8212);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int flagOffset = 878782809 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        char flagMask = (char) (android.os.Process.myTid() >> 22);
        Object[] flagResult = new Object[1];
        decodeString(flagKey, flagData, flagOffset, flagMask, "\0\0\0\0", flagResult);
        builder.put(((String) flagResult[0]).intern(), Boolean.valueOf(settings.isEnabled()));
        // The body holds the string form of the built bundle, not the bundle object itself.
        RequestBody body = new RequestBody(builder.build().toString());
        // With stateCounter at 0, step is 33, which is odd, so the ternary yields zero and the
        // body is returned.
        int step = stateCounter + 33;
        stateSeed = step % 128;
        if ((step % 2 != 0 ? zero : 1) == 0) {
            return body;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes the data characters with a keystream mixed by reflective helper calls.
    private static void decodeString(String keyText, String data, int offset, char mask, String seed, Object[] result) {
        // Any failure, including a checked exception from a reflective call, ends in rethrow, so
        // callers receive it without a throws clause.
        try {
            Object seedValue;
            // A null seed is kept as null. A non-null seed becomes its char array whatever the
            // parity.
            if ((seed != null ? 23 : 66) != 66) {
                int step = tempCounterB + 25;
                tempCounterA = step % 128;
                if ((step % 2 != 0 ? 1 : 0) != 1) {
                    seedValue = seed.toCharArray();
                } else {
                    seedValue = seed.toCharArray();
                    try {
                        int unused = 63 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            } else {
                seedValue = seed;
            }
            char[] seedChars = (char[]) seedValue;
            char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            CipherState state = new CipherState();
            int keyLength = keyChars.length;
            // The key and seed are copied before they are changed, so the caller's strings stay as
            // they were and each call starts from the same inputs.
            char[] keyCopy = new char[keyLength];
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            // Only the first key char is masked and only the third seed char is shifted, so the
            // seed needs at least three chars. The char cast keeps the sum within 16 bits; e.g.
            // seed char 0 plus offset 70000 becomes 4464.
            keyCopy[0] ^= mask;
            seedCopy[2] += (char) offset;
            int dataLength = dataChars.length;
            // There is one output char per data char, written at the same position.
            char[] output = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                int step = tempCounterA + 73;
                tempCounterB = step % 128;
                int parity = step % 2;
                Throwable failure;
                // The labeled block lets failures from the cache lookup or the first reflective
                // call break out to the shared handler after it. A normal pass ends with continue
                // and never reaches that handler.
                lookup: {
                    Object[] arguments;
                    Object method;
                    try {
                        arguments = new Object[]{state};
                        method = ReflectionHelper.methodCache.get(-1120536249);
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    String noiseKey = aA.a(8202);
                    int seedIndex;
                    try {
                        // On the first miss the Method is resolved through
                        // ReflectionHelper.loadClass and stored under its id. Later iterations and
                        // later calls reuse the cached Method, so the class arguments are only
                        // evaluated while the slot is empty.
                        if (method == null) {
                            int classId = 1450 - (android.os.Process.myTid() >> 22);
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionHelper.loadClass(classId,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 49,
                                    (char) (TextUtils.indexOf(noiseKey, '0', 0, 0) + 1))).getMethod(aA.a(8203), Object.class);
                            ReflectionHelper.methodCache.put(-1120536249, method);
                        }
                        // The returned Integer indexes seedCopy, so it must stay below the seed
                        // length.
                        seedIndex = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    int keyIndex;
                    try {
                        Object[] callArguments = {state};
                        Object callMethod = ReflectionHelper.methodCache.get(-352993390);
                        if (callMethod == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            callMethod = ((Class) ReflectionHelper.loadClass(1518
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    TextUtils.lastIndexOf(noiseKey, '0', 0, 0) + 37,
                                    (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 64987)))
                                    .getMethod(aA.a(8204), Object.class);
                            ReflectionHelper.methodCache.put(-352993390, callMethod);
                        }
                        // keyIndex selects the key slot and the seed slot that this iteration
                        // rewrites.
                        keyIndex = (Integer) ((Method) callMethod).invoke(null, callArguments);
                    } catch (Throwable e) {
                        // An invocation failure is unwrapped to its cause when one exists, so the
                        // caller sees the exception that the target method raised.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Key chars are read cyclically over the first four positions, so the key
                    // needs at least min(4, data length) chars; e.g. index 6 reads keyCopy[2].
                    int product = keyCopy[state.index % 4] * 32718;
                    char seedChar = seedCopy[seedIndex];
                    try {
                        // The result of this call is discarded. Only state, passed first, carries
                        // anything on to the lines below, where its lastChar is read.
                        Object[] callArguments = new Object[3];
                        callArguments[2] = (int) seedChar;
                        callArguments[1] = product;
                        callArguments[0] = state;
                        Object callMethod = ReflectionHelper.methodCache.get(-341237708);
                        if (callMethod == null) {
                            callMethod = ((Class) ReflectionHelper.loadClass((ViewConfiguration.getTapTimeout() >> 16)
                                    + 871, (ViewConfiguration.getScrollBarSize() >> 8) + 45,
                                    (char) (-1 - ImageFormat.getBitsPerPixel(0))))
                                    .getMethod(aA.a(8205), Object.class, int.class, int.class);
                            ReflectionHelper.methodCache.put(-341237708, callMethod);
                        }
                        ((Method) callMethod).invoke(null, callArguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int keyProduct = keyCopy[keyIndex] * 32718;
                    char nextSeedChar = seedCopy[seedIndex];
                    char mixed;
                    try {
                        Object[] callArguments = new Object[2];
                        callArguments[1] = (int) nextSeedChar;
                        callArguments[0] = keyProduct;
                        Object callMethod = ReflectionHelper.methodCache.get(-1962818190);
                        if (callMethod == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            callMethod = ((Class) ReflectionHelper.loadClass((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 1079,
                                    49 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) (android.os.Process.myTid() >> 22)))
                                    .getMethod(aA.a(8206), int.class, int.class);
                            ReflectionHelper.methodCache.put(-1962818190, callMethod);
                        }
                        // The mixed char is computed from the key char at keyIndex before that
                        // slot is overwritten below, so the order of these steps matters.
                        mixed = (Character) ((Method) callMethod).invoke(null, callArguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The seed slot takes the mixed value first, then the key slot takes
                    // state.lastChar, so later iterations that land on the same slots see both
                    // changes.
                    seedCopy[keyIndex] = mixed;
                    keyCopy[keyIndex] = state.lastChar;
                    int position = state.index;
                    char dataChar = dataChars[state.index];
                    // The long XOR result is narrowed to int and then to char, keeping only its
                    // low 16 bits. The output uses the key char that was just written.
                    output[position] = (char) (int) (keyCopy[keyIndex] ^ dataChar ^ (keyPart ^ 0xeaf23af90756cb48L)
                            ^ (int) (key ^ 0xeaf23af90756cb48L) ^ (char) (int) (keyChar ^ 0xeaf23af90756cb48L));
                    state.index++;
                    continue;
                }
                // This point is reached only through break lookup. The cause is thrown in
                // preference to its wrapper.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The decoded text is handed back through the first slot of the result array.
            result[0] = new String(output);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw rethrow(...) so the
        // compiler treats that path as ended. The method itself never returns.
        throw (T) thrown;
    }
}
