/*
 * Builds and rewrites URLs. buildUrl merges a URI's existing raw query with extra parameters and
 * reassembles scheme, authority, path, query and fragment into a URL. withPath swaps in a new path
 * when the current one is empty or matches a decoded literal, and carries the existing query
 * along. Query text is split into pieces by splitToIterable, each piece is URL-decoded into a map
 * entry by parseQuery, and encodeEntry URL-encodes an entry as key=value; the access$ methods
 * forward to these three. Separators and prefixes come from StringDecryptor.decrypt or from
 * decodeLiteral, which writes its string into a one-element array, and every method updates the
 * shared static counters.
 */
package app.tango.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrorel.protection.functional.NetworkFailureException;
import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.functional.addErrorHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import app.keyboard.StringDecryptor;
import app.tango.core.IterableUtils;
import app.tango.internal.Charsets;

public final class UrlUtils {

    /**
     * sequenceIn and sequenceOut are used only by decodeLiteral, while stateA and stateB are read
     * and written by the other methods; each update takes a sum modulo 128, so stored values stay
     * in 0..127.
     */
    private static int sequenceIn;
    private static int sequenceOut = 1;
    static int stateA;
    /**
     * Passed as the second argument to the per-character call in decodeLiteral; nothing in this
     * class assigns it.
     */
    private static int keyValue;
    static int stateB = 1;

    static {
        // Runs once when the class is loaded, so the registration with StringDecryptor is in place
        // before any method here calls decrypt.
        StringDecryptor.initKey(UrlUtils.class, 442);
    }

    /**
     * Throws MalformedURLException when the assembled text is not a valid URL; a source with no
     * query contributes no existing parameters, so the query then holds only adParameters.
     */
    public static URL buildUrl(URI source, Map<String, String> adParameters) throws MalformedURLException {
        // The raw query, when present, is split by QuerySplitter and combined with the
        // adParameters entries into one map, which both chooses the query suffix and supplies the
        // entries to join.
        Map newQueryParameters = MapEntries.toMap(addErrorHandler.protection(addErrorHandler.ErrorHandler(
                Optional.ofNullable(source.getRawQuery()).map(QuerySplitter.INSTANCE),
                Collections.singleton(adParameters.entrySet()))));

        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 as an int, which is -16777216, so
        // joinOffset is -16777166 + 16777216 = 50.
        int joinOffset = -16777166 - Color.rgb(0, 0, 0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int joinRotation = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
        // A packed child position has its top bit set, so the value is negative and joinLength
        // becomes 1, matching the one-character "\0" input.
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int joinLength = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] joinPart = new Object[1];
        decodeLiteral(joinOffset, "\0", joinRotation, joinLength, true, joinPart);
        // Each map entry is turned into text by EntryEncoder, and the results are joined with the
        // decoded separator.
        String query = IterableUtils.join(((String) joinPart[0]).intern(), EntryEncoder.INSTANCE,
                newQueryParameters.entrySet());

        StringBuilder builder = new StringBuilder().append(source.getScheme());
        // tail is appended in place of the query when the map is empty, and again at the very end
        // unless a fragment replaces it.
        String tail = StringDecryptor.decrypt(5533);
        // TextUtils.indexOf gives the first '0' in tail, or -1 when there is none, and the result
        // is then shifted by 63.
        int authorityOffset = TextUtils.indexOf(tail, '0', 0) + 63;
        String authorityPrefixSource = StringDecryptor.decrypt(5534);
        // Format 0 is ImageFormat.UNKNOWN, whose bit count is -1, so authorityRotation is 1;
        // MeasureSpec.getMode(0) is 0, so authorityLength is 3.
        int authorityRotation = -ImageFormat.getBitsPerPixel(0);
        int authorityLength = 3 - View.MeasureSpec.getMode(0);
        Object[] authorityPrefix = new Object[1];
        decodeLiteral(authorityOffset, authorityPrefixSource, authorityRotation, authorityLength, true,
                authorityPrefix);

        // The order is scheme, decoded prefix, authority, path, and then either tail or
        // decrypt(5535) followed by the joined query.
        StringBuilder urlBuilder = builder.append(((String) authorityPrefix[0]).intern())
                .append(source.getAuthority())
                .append(source.getPath())
                .append(newQueryParameters.isEmpty()
                        ? tail
                        : StringDecryptor.decrypt(5535).concat(String.valueOf(query)));
        // With a fragment, tail is rebuilt as decrypt(5536) followed by the fragment, so the final
        // append places it after the query.
        if (source.getFragment() != null) {
            String fragmentPrefix = StringDecryptor.decrypt(5536);
            tail = new StringBuilder(fragmentPrefix).append(source.getFragment()).toString();
        }
        String url = urlBuilder.append(tail).toString();
        return new URL(url);
    }

    /**
     * Splits query text on a decoded one-character pattern, maps each piece through PairParser via
     * NetworkFailureException.BuildConfig and returns the result of addErrorHandler.protection on
     * that mapping.
     */
    static Iterable splitToIterable(String pairKeyValue) {
        int sequence = stateA + 45;
        stateB = sequence % 128;
        Iterable result;
        if (sequence % 2 == 0) {
            PairParser parser = PairParser.INSTANCE;
            float minVolume = AudioTrack.getMinVolume();
            int offset = 103 % (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            float otherVolume = AudioTrack.getMinVolume();
            int rotation = 0 / (otherVolume > 1.0F ? 1 : otherVolume == 1.0F ? 0 : -1);
            float complexValue = TypedValue.complexToFloat(1);
            int length = (complexValue > 2.0F ? 1 : complexValue == 2.0F ? 0 : -1) * 1;
            Object[] splitPattern = new Object[1];
            decodeLiteral(offset, "\0", rotation, length, false, splitPattern);
            result = NetworkFailureException.BuildConfig(parser,
                    pairKeyValue.split(((String) splitPattern[0]).intern()));
        } else {
            // AudioTrack.getMinVolume() is 0.0, so offset is 50 and rotation is 1;
            // complexToFloat(0) is 0, so length is 1.
            PairParser parser = PairParser.INSTANCE;
            float minVolume = AudioTrack.getMinVolume();
            int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 50;
            float otherVolume = AudioTrack.getMinVolume();
            int rotation = (otherVolume > 0.0F ? 1 : otherVolume == 0.0F ? 0 : -1) + 1;
            float complexValue = TypedValue.complexToFloat(0);
            int length = 1 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
            Object[] splitPattern = new Object[1];
            decodeLiteral(offset, "\0", rotation, length, true, splitPattern);
            result = NetworkFailureException.BuildConfig(parser,
                    pairKeyValue.split(((String) splitPattern[0]).intern()));
        }
        Iterable flattened = addErrorHandler.protection(result);
        int next = stateA + 15;
        stateB = next % 128;
        if (next % 2 == 0) {
            int trap = 27 / 0;
        }
        return flattened;
    }

    /**
     * Turns one piece into an Optional entry, with key and value URL-decoded using
     * Charsets.charset; any other shape gives an empty Optional.
     */
    static Iterable parseQuery(String pairKeyValue) {
        int sequence = stateA + 43;
        stateB = sequence % 128;
        int offset = 73 - KeyEvent.getDeadChar(0, 0);
        // The long-press timeout in milliseconds is far below 65536, so the shift yields 0 and
        // rotation is 1; makeMeasureSpec(0, 0) is 0, so length is 1.
        int rotation = 1 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
        Object[] splitPattern = new Object[1];
        decodeLiteral(offset, "\0", rotation, length, false, splitPattern);
        String[] splitValues = pairKeyValue.split(((String) splitPattern[0]).intern());
        // String.split drops trailing empty strings, so a piece ending in the separator has length
        // 1 and is rejected, as is a piece with no separator.
        if (splitValues.length == 2) {
            try {
                // URLDecoder turns '+' into a space and %XX escapes into bytes; a malformed escape
                // throws IllegalArgumentException, which this catch does not handle.
                return Optional.of(MapEntries.entry(
                        URLDecoder.decode(splitValues[0], Charsets.charset.name()),
                        URLDecoder.decode(splitValues[1], Charsets.charset.name())));
            } catch (UnsupportedEncodingException ignored) {
                // falls back to the empty result below
            }
        }
        // Reached both for a wrong part count and after an UnsupportedEncodingException.
        Optional empty = Optional.empty();
        int next = stateA + 25;
        stateB = next % 128;
        if (next % 2 != 0) {
            return empty;
        }
        throw null;
    }

    /**
     * URLEncoder encodes a space as '+' and reserved characters as %XX, so the '=' between key and
     * value stays the only unescaped separator.
     */
    static CharSequence encodeEntry(Map.Entry<String, String> entry) {
        String encoded;
        try {
            encoded = new StringBuilder()
                    .append(URLEncoder.encode(entry.getKey(), Charsets.charset.name()))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), Charsets.charset.name()))
                    .toString();
        } catch (UnsupportedEncodingException unexpected) {
            // Charsets.charset names a charset that already exists as a Charset object, so this
            // exception is not expected. It is rethrown unchecked.
            throw new RuntimeException(unexpected);
        }
        int sequence = stateB + 81;
        stateA = sequence % 128;
        if (sequence % 2 != 0) {
            int trap = 99 / 0;
        }
        return encoded;
    }

    /**
     * Keeps protocol, host and port, including -1 for the default port, and rebuilds only the file
     * part from path and query; a fragment on the input URL is not carried into the result.
     */
    public static URL withPath(URL url, String path) {
        String query = url.getQuery();
        String currentPath = url.getPath();
        String tail = StringDecryptor.decrypt(5537);

        boolean replaceUrlPath;
        if (currentPath != null && !currentPath.isEmpty()) {
            // resolveOpacity returns its argument when both are equal, so offset is 59;
            // lastIndexOf from index 0 gives 0 or -1, so rotation is 0 or 1; converting 0
            // quarter-seconds gives 0.0, so length is 1.
            int offset = Drawable.resolveOpacity(0, 0) + 59;
            int rotation = -TextUtils.lastIndexOf(tail, '0', 0);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1;
            Object[] comparedPath = new Object[1];
            decodeLiteral(offset, "\0", rotation, length, false, comparedPath);
            replaceUrlPath = currentPath.equals(((String) comparedPath[0]).intern());
        } else {
            replaceUrlPath = true;
        }

        // True means there is no query to keep; for a non-empty query the flag is set from the
        // parity of stateB + 71.
        boolean replaceUrlQueryPart = true;
        if (query != null && !query.isEmpty()) {
            int sequence = stateB + 71;
            stateA = sequence % 128;
            replaceUrlQueryPart = sequence % 2 != 0;
        }

        StringBuilder pathBuilder = new StringBuilder();
        if (replaceUrlPath) {
            int sequence = stateB + 21;
            stateA = sequence % 128;
            // String.valueOf turns a null path into the text "null", so the new path always ends
            // with something.
            currentPath = StringDecryptor.decrypt(5538).concat(String.valueOf(path));
        }
        pathBuilder.append(currentPath);
        if (!replaceUrlQueryPart) {
            int sequence = stateA + 67;
            stateB = sequence % 128;
            String queryPrefix = StringDecryptor.decrypt(5539);
            if (sequence % 2 == 0) {
                queryPrefix.concat(String.valueOf(query));
                throw null;
            }
            // The query is reattached behind decrypt(5539) and replaces the default tail from
            // decrypt(5537).
            tail = queryPrefix.concat(String.valueOf(query));
        }
        String file = pathBuilder.append(tail).toString();

        try {
            // The MalformedURLException is rethrown unchecked, so withPath declares no checked
            // exception.
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), file);
        } catch (MalformedURLException unexpected) {
            throw new RuntimeException(unexpected);
        }
    }

    // Decodes the given characters into buffer[0].
    private static void decodeLiteral(int prefixWidth, String prefixIn, int seedBase, int entries,
                                      boolean allowNegativeKey, Object[] buffer) {
        // Requires entries to be no larger than prefixIn's length, since characters are read by
        // index up to entries. Each character is shifted by prefixWidth and passed with keyValue
        // to a reflected static (int, int) method returning Character. If seedBase is positive the
        // array is rotated left by it, and if allowNegativeKey is set the array is then reversed.
        try {
            int sequence = sequenceOut + 33;
            sequenceIn = sequence % 128;
            if (sequence % 2 != 0) {
                throw null;
            }
            char[] prefix;
            if (prefixIn != null) {
                prefix = prefixIn.toCharArray();
                int next = sequenceOut + 59;
                sequenceIn = next % 128;
            } else {
                prefix = null;
            }
            // Holds index, current and offset, shared with the reflected step method, which
            // receives this object as both arguments.
            DecoderState transformer = new DecoderState();
            char[] literalChars = new char[entries];
            transformer.index = 0;
            String stepMethodName;
            while (true) {
                // transformer.index is never incremented in this method, so the loop ends only
                // when the reflected step call advances it.
                boolean pending = transformer.index < entries;
                stepMethodName = StringDecryptor.decrypt(5540);
                if (!pending) {
                    break;
                }
                transformer.current = prefix[transformer.index];
                // For the "\0" inputs used in this class, the shifted code equals prefixWidth
                // itself.
                literalChars[transformer.index] = (char) (prefixWidth + transformer.current);
                int position = transformer.index;
                char encoded = literalChars[position];
                int key = keyValue;
                char decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) encoded;
                    // Looked-up Method objects are cached in ReflectionCache.CACHE by integer key,
                    // so each class load and getMethod lookup happens only on the first miss.
                    Object method = ReflectionCache.CACHE.get(-1778885613);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(916
                                - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                View.combineMeasuredStates(0, 0) + 52, (char) (Color.blue(0) + 55634)))
                                .getMethod(StringDecryptor.decrypt(5541), int.class, int.class);
                        ReflectionCache.CACHE.put(-1778885613, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    // Method.invoke wraps the callee's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the callee's own exception instead of the
                    // wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                literalChars[position] = decoded;
                // steps the decoder state through the dynamically resolved helper
                try {
                    Object[] args = new Object[2];
                    args[1] = transformer;
                    args[0] = transformer;
                    Object method = ReflectionCache.CACHE.get(29843126);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(472
                                - (KeyEvent.getMaxKeyCode() >> 16), 48 - View.getDefaultSize(0, 0),
                                (char) (android.os.Process.myTid() >> 22)))
                                .getMethod(stepMethodName, Object.class, Object.class);
                        ReflectionCache.CACHE.put(29843126, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }

            // Rotates left by seedBase, which must not exceed entries or arraycopy throws; for
            // example "abc" with seedBase 1 puts 'a' at index 2 and "bc" at 0..1, giving "bca".
            if (seedBase > 0) {
                transformer.offset = seedBase;
                char[] prefixCopy = new char[entries];
                System.arraycopy(literalChars, 0, prefixCopy, 0, entries);
                System.arraycopy(prefixCopy, 0, literalChars, entries - transformer.offset, transformer.offset);
                System.arraycopy(prefixCopy, transformer.offset, literalChars, 0, entries - transformer.offset);
            }

            if (allowNegativeKey) {
                int next = sequenceOut + 123;
                sequenceIn = next % 128;
                char[] output = new char[entries];
                transformer.index = 0;
                while (transformer.index < entries) {
                    // Fills output back to front, so "bca" becomes "acb"; the index again advances
                    // only through the step call below.
                    output[transformer.index] = literalChars[entries - transformer.index - 1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = transformer;
                        args[0] = transformer;
                        Object method = ReflectionCache.CACHE.get(29843126);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf(
                                    StringDecryptor.decrypt(5542), '0', 0, 0) + 473,
                                    AndroidCharacter.getMirror('0'),
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)))
                                    .getMethod(stepMethodName, Object.class, Object.class);
                            ReflectionCache.CACHE.put(29843126, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                literalChars = output;
            }
            buffer[0] = new String(literalChars);
        } catch (Throwable throwable) {
            // rethrow passes any Throwable on unchanged, including checked ones, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    /**
     * Updates stateB from stateA and returns parseQuery's result for the same piece.
     */
    static Iterable access$13100(String pairKeyValue) {
        int sequence = stateA + 107;
        stateB = sequence % 128;
        boolean trapped = sequence % 2 == 0;
        Iterable result = parseQuery(pairKeyValue);
        if (trapped) {
            int trap = 22 / 0;
        }
        return result;
    }

    /**
     * Updates stateA from stateB before and after delegating to splitToIterable, and returns its
     * result unchanged.
     */
    static Iterable access$23200(String pairKeyValue) {
        int sequence = stateB + 107;
        stateA = sequence % 128;
        Iterable result = splitToIterable(pairKeyValue);
        int next = stateB + 93;
        stateA = next % 128;
        return result;
    }

    /**
     * Forwards to encodeEntry after updating stateB from stateA.
     */
    static CharSequence access$25000(Map.Entry entry) {
        int sequence = stateA + 111;
        stateB = sequence % 128;
        CharSequence encoded = encodeEntry(entry);
        int next = stateA + 33;
        stateB = next % 128;
        if (next % 2 != 0) {
            return encoded;
        }
        throw null;
    }

    /**
     * Because of erasure the cast to T is unchecked at runtime, so the original throwable is
     * thrown as-is while the caller's throw statement still compiles.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
