/*
 * Obtains a protection token in two HTTP exchanges and returns it wrapped with the time the fetch
 * started and the token's lifetime. The public create factory adds two fixed request builders and
 * passes everything to newInstance, which assembles parsers, encoders and the config URI into the
 * private constructor. getToken delegates to fetch, which runs fetchToken inside a function bound
 * to ProtectionException and maps the outcome into one Receiver. fetchToken requests configuration
 * from the config URI plus one query entry, turns the parsed reply into a byte payload, then sends
 * an encoded token request through the same executor and parses that reply. Static helpers build
 * requests from two fixed string maps plus an entry holding the URL's host, and decode string
 * literals at runtime through reflected routines, so initCipherTables must run before any decode,
 * as the static initializer ensures.
 */
package app.tango.o;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrorel.protection.functional.Protection;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.keyboard.StringDecryptor;
import app.tango.core.UrlFunction;
import app.tango.internal.HttpRequest;
import app.tango.internal.HttpResponse;
import app.tango.protection.ExtraField;
import app.tango.protection.OptionalField;
import app.tango.protection.ParamBundle;
import app.tango.protection.ParamBundleFactory;
import app.tango.util.MapEntries;
import app.tango.util.UrlUtils;

/**
 * Implements the library's valueOf function type: getToken takes an Optional and returns the
 * Receiver that fetch builds from it. Instances come only from newInstance, since the constructor
 * is private.
 */
public final class ProtectionTokenFetcher implements com.welrorel.protection.functional.valueOf {
    // Counters driving the opaque branch checks of the string decoders.
    private static int cipherCounter;
    private static int cipherState;
    // Counters driving the opaque branch checks of the remaining members.
    static int flowCounter;
    /**
     * Source characters for decodeString; each decoded character starts as
     * substitutionChars[offset + position]. Set by initCipherTables.
     */
    private static char[] substitutionChars;
    /**
     * Character table for decodeShuffled; when non-null it is first mapped character by character
     * through a reflected routine, and the substring is then copied from the mapped array.
     */
    private static char[] permutationChars;
    /**
     * Key passed to each scramble call in decodeString, together with the character's position and
     * the per-literal key char.
     */
    private static long cipherKey;
    /**
     * One second in milliseconds (TimeUnit.SECONDS.toMillis(1) gives 1000), attached as an
     * Optional to the exception fetchToken throws when the config reply cannot be parsed.
     */
    private static final long timeoutMillis;
    /**
     * Fixed two-entry map used by createRequest; withHost copies its entries into a new map with
     * one more entry, so this map is not modified per request.
     */
    private static final Map<String, String> errorHandlerMap;
    /**
     * Built from all entries of errorHandlerMap followed by one extra decoded entry;
     * createRequestWithBody uses it, again through withHost.
     */
    private static final Map<String, String> tokenMap;
    /**
     * One shared IOException used as the cause when a freshly built result fails its check against
     * the current clock in fetchToken; its message is decoded once in the static initializer.
     */
    private static final IOException failureException;
    static int flowState;
    /**
     * Combines the parsed config reply's protection field with the converted config into the byte
     * array that longClickResolver receives.
     */
    private final Protection<com.welrorel.protection.model.lambda$protection$4, com.welrorel.protection.model.lambda$handleToken$5, byte[]> payloadBuilder;
    /**
     * Supplies the ErrorHandler model read once per fetch; the same object goes into both the
     * config model and the token request.
     */
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.ErrorHandler> handleTokenSource;
    /**
     * Encodes the token request model into a blockingGetToken; newInstance supplies
     * TokenEncryptor.create(ParamBundleFactory::buildParams).
     */
    private final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.lambda$protection$0, com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.lambda$protection$0>> tokenRequestEncoder;
    /**
     * Executes an HttpRequest and returns its HttpResponse or throws IOException; fetchToken sends
     * both the config request and the token request through it.
     */
    private final com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> protectionResolver;
    /**
     * Parses the token reply body into the values model, throwing ProtectionException on failure.
     */
    private final com.welrorel.protection.functional.lambda$protection$0<ResponseBody, com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException> addErrorHandlerResolver;
    /**
     * Parses the config reply body; its ResponseParseException becomes the exception carrying
     * timeoutMillis in fetchToken.
     */
    private final com.welrorel.protection.functional.lambda$protection$0<ResponseBody, com.welrorel.protection.model.getToken, ResponseParseException> createDefaultResolver;
    /**
     * Time source read for the result's start time, for the check of the new result and for the
     * timestamp on each exception fetchToken and bodyOrThrow throw.
     */
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> clock;
    /**
     * Turns an encoded token request into an HttpRequest; newInstance supplies a
     * NetworkFailureException built from the body request factory and the config service URL.
     */
    private final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.lambda$protection$0>, HttpRequest> removeErrorHandlerResolver;
    /**
     * Receives the mapped getToken value of a token reply when that value is present.
     */
    private final com.welrorel.protection.functional.Receiver<String> resultConsumer;
    /**
     * Turns the config URL built in fetchToken into an HttpRequest; create supplies
     * UrlMapper.INSTANCE.
     */
    private final com.welrorel.protection.functional.valueOf<URL, HttpRequest> configLoader;
    /**
     * Holds the caller's ParamBundle-producing function after the constructor wraps it with
     * TokenEncryptor.create, so its output is a blockingGetToken whose getToken value goes into
     * the config query.
     */
    private final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.lambda$protection$2, com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.lambda$protection$2>> debugLogger;
    /**
     * Base URI of the config request, converted from the config service URL through UrlFunction in
     * newInstance.
     */
    private final URI urlMapper;
    /**
     * Passed unchanged into each token request model.
     */
    private final com.welrorel.protection.functional.Optional<com.welrorel.protection.model.internalFailureToken> urlBlockingMapper;
    /**
     * Converts the config model (error handler, response metadata, parsed reply) into the form
     * that payloadBuilder and longClickResolver take.
     */
    private final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.handleToken, com.welrorel.protection.model.lambda$handleToken$5> longClickUnwrapper;
    /**
     * Combines that converted config with the byte payload into the model placed in the token
     * request.
     */
    private final Protection<com.welrorel.protection.model.lambda$handleToken$5, byte[], com.welrorel.protection.model.Protection> longClickResolver;
    /**
     * Starts the timing measurement that spans only the config phase of fetchToken.
     */
    private final ScrollBarState scrollBarEnabled;
    /**
     * Optional client options; two values are mapped from it for each token request.
     */
    private final com.welrorel.protection.functional.Optional<ClientOptions> onLongClickListenerOptional;

    static {
        StringDecryptor.decrypt(ProtectionTokenFetcher.class, 287);
        // Must come before every decodeString and decodeShuffled call below, because both read the
        // tables and the key it sets.
        initCipherTables();
        android.os.Process.getElapsedCpuTime();
        ViewConfiguration.getWindowTouchSlop();
        // seed is reused below as the value of the second map entry and as input to the platform
        // calls that feed several decode arguments.
        String seed = StringDecryptor.decrypt(3722);
        TextUtils.indexOf(seed, '0', 0, 0);
        timeoutMillis = TimeUnit.SECONDS.toMillis(1L);
        // errorHandlerMap gets two entries: the first key comes from decodeShuffled and its value
        // from decodeString; the second pairs a decodeString key with seed itself.
        Map.Entry[] entries = new Map.Entry[2];
        int[] firstKeyParams = {};
        Object[] firstKeyOut = new Object[1];
        decodeShuffled(firstKeyParams, true, "", firstKeyOut);
        String firstKey = ((String) firstKeyOut[0]).intern();
        int firstValueOffset = TextUtils.indexOf(seed, '0', 0) + 78;
        char firstValueKey = (char) TextUtils.indexOf(seed, seed, 0);
        int firstValueLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 24;
        Object[] firstValueOut = new Object[1];
        decodeString(firstValueOffset, firstValueKey, firstValueLength, firstValueOut);
        entries[0] = MapEntries.entry(firstKey, ((String) firstValueOut[0]).intern());
        int secondKeyOffset = (ViewConfiguration.getScrollBarSize() >> 8) + 101;
        char secondKeyKey = (char) (KeyEvent.keyCodeFromString(seed) + 60462);
        int secondKeyLength = (android.os.Process.myPid() >> 22) + 18;
        Object[] secondKeyOut = new Object[1];
        decodeString(secondKeyOffset, secondKeyKey, secondKeyLength, secondKeyOut);
        entries[1] = MapEntries.entry(((String) secondKeyOut[0]).intern(), seed);
        errorHandlerMap = MapEntries.toMap((Iterable) java.util.Arrays.asList(entries));
        // tokenMap is built from all entries of errorHandlerMap followed by one extra entry whose
        // key and value are both decoded here.
        Iterable[] sources = new Iterable[2];
        sources[0] = errorHandlerMap.entrySet();
        float complexToFloat = TypedValue.complexToFloat(0);
        int extraKeyOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 119;
        char extraKeyKey = (char) Drawable.resolveOpacity(0, 0);
        int extraKeyLength = TextUtils.indexOf(seed, seed, 0, 0) + 12;
        Object[] extraKeyOut = new Object[1];
        decodeString(extraKeyOffset, extraKeyKey, extraKeyLength, extraKeyOut);
        String extraKey = ((String) extraKeyOut[0]).intern();
        int extraValueOffset = TextUtils.getOffsetAfter(seed, 0) + 131;
        char extraValueKey = (char) (40805 - ExpandableListView.getPackedPositionType(0L));
        int extraValueLength = 10 - KeyEvent.normalizeMetaState(0);
        Object[] extraValueOut = new Object[1];
        decodeString(extraValueOffset, extraValueKey, extraValueLength, extraValueOut);
        sources[1] = Collections.singleton(MapEntries.entry(extraKey, ((String) extraValueOut[0]).intern()));
        tokenMap = MapEntries.toMap(com.welrorel.protection.functional.addErrorHandler.ErrorHandler(sources));
        // The failure message is decoded once here and kept inside failureException for every
        // later use.
        int[] messageParams = {};
        Object[] messageOut = new Object[1];
        decodeShuffled(messageParams, true,
                "",
                messageOut);
        String message = ((String) messageOut[0]).intern();
        failureException = new IOException(message);
        int step = flowCounter + 55;
        flowState = step % 128;
        if (step % 2 == 0) {
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Casts the argument to the library Optional and returns what fetch builds from it; an
     * argument of any other type fails here with ClassCastException.
     */
    @Override
    public final Object getToken(Object o) {
        int step = flowCounter + 87;
        flowState = step % 128;
        com.welrorel.protection.functional.Optional handler = (com.welrorel.protection.functional.Optional) o;
        if (step % 2 != 0) {
            com.welrorel.protection.model.Receiver<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException>> result = fetch(handler);
            int next = flowState + 113;
            flowCounter = next % 128;
            if (next % 2 == 0) {
                return result;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        fetch(handler);
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Public entry point: supplies UrlMapper.INSTANCE as the URL-only request builder and
     * UrlBlockingMapper.INSTANCE as the request-with-body builder, then hands these and all other
     * arguments unchanged to newInstance. The returned function takes an Optional of the values
     * model and yields a Receiver of the outcome.
     */
    public static com.welrorel.protection.functional.valueOf<com.welrorel.protection.functional.Optional<com.welrorel.protection.model.values>, com.welrorel.protection.model.Receiver<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException>>> create(
            final com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.ErrorHandler> handleTokenSource,
            final com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> protectionResolver,
            final URL configServiceUrl,
            final Protection<com.welrorel.protection.model.lambda$protection$4, com.welrorel.protection.model.lambda$handleToken$5, byte[]> payloadBuilder,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.lambda$protection$2, ParamBundle> debugLogger,
            final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> clock,
            final com.welrorel.protection.functional.Receiver<String> resultConsumer,
            final com.welrorel.protection.functional.Optional<com.welrorel.protection.model.internalFailureToken> urlBlockingMapper,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.handleToken, com.welrorel.protection.model.lambda$handleToken$5> longClickUnwrapper,
            final Protection<com.welrorel.protection.model.lambda$handleToken$5, byte[], com.welrorel.protection.model.Protection> longClickResolver,
            final ScrollBarState scrollBarEnabled,
            final com.welrorel.protection.functional.Optional<ClientOptions> onLongClickListenerOptional) {
        int step = flowCounter + 97;
        flowState = step % 128;
        UrlMapper requestFactory = UrlMapper.INSTANCE;
        UrlBlockingMapper bodyRequestFactory = UrlBlockingMapper.INSTANCE;
        if (step % 2 != 0) {
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.functional.Optional<com.welrorel.protection.model.values>, com.welrorel.protection.model.Receiver<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException>>> resolver = newInstance(handleTokenSource,
                    protectionResolver, configServiceUrl, payloadBuilder, requestFactory, bodyRequestFactory, debugLogger, clock,
                    resultConsumer, urlBlockingMapper, longClickUnwrapper, longClickResolver, scrollBarEnabled,
                    onLongClickListenerOptional);
            int next = flowCounter + 21;
            flowState = next % 128;
            return resolver;
        }
        newInstance(handleTokenSource, protectionResolver, configServiceUrl, payloadBuilder, requestFactory, bodyRequestFactory,
                debugLogger, clock, resultConsumer, urlBlockingMapper, longClickUnwrapper, longClickResolver,
                scrollBarEnabled, onLongClickListenerOptional);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Builds a request for url from errorHandlerMap plus an entry holding url's host; access$30800
     * forwards to it.
     */
    static HttpRequest createRequest(URL url) {
        int step = flowState + 37;
        flowCounter = step % 128;
        HttpRequest errorHandler = HttpRequest.create(url, withHost(errorHandlerMap, url));
        int next = flowState + 13;
        flowCounter = next % 128;
        return errorHandler;
    }

    /**
     * Builds a request for url that also carries token.getToken, using tokenMap plus the host
     * entry; access$13100 forwards to it.
     */
    static HttpRequest createRequestWithBody(URL url, com.welrorel.protection.model.blockingGetToken token) {
        int step = flowCounter + 97;
        flowState = step % 128;
        if (step % 2 != 0) {
            HttpRequest addErrorHandler = HttpRequest.createWithBody(url, withHost(tokenMap, url), token.getToken);
            int next = flowState + 97;
            flowCounter = next % 128;
            return addErrorHandler;
        }
        HttpRequest.createWithBody(url, withHost(tokenMap, url), token.getToken);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Assembles the fetcher: the token encoder is TokenEncryptor wrapping
     * ParamBundleFactory::buildParams, both parsers are fixed singletons, the token request
     * builder is a NetworkFailureException over the body request factory and configServiceUrl, and
     * the config URI comes from configServiceUrl through UrlFunction. configServiceUrl therefore
     * feeds both the config URI and the token request builder.
     */
    private static com.welrorel.protection.functional.valueOf<com.welrorel.protection.functional.Optional<com.welrorel.protection.model.values>, com.welrorel.protection.model.Receiver<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException>>> newInstance(
            final com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.ErrorHandler> handleTokenSource,
            final com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> protectionResolver,
            final URL configServiceUrl,
            final Protection<com.welrorel.protection.model.lambda$protection$4, com.welrorel.protection.model.lambda$handleToken$5, byte[]> payloadBuilder,
            final com.welrorel.protection.functional.valueOf<URL, HttpRequest> configLoaderFallback,
            final Protection<URL, com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.lambda$protection$0>, HttpRequest> blockingGetTokenFallback,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.lambda$protection$2, ParamBundle> debugLogger,
            final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> clock,
            final com.welrorel.protection.functional.Receiver<String> resultConsumer,
            final com.welrorel.protection.functional.Optional<com.welrorel.protection.model.internalFailureToken> urlBlockingMapper,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.handleToken, com.welrorel.protection.model.lambda$handleToken$5> longClickUnwrapper,
            final Protection<com.welrorel.protection.model.lambda$handleToken$5, byte[], com.welrorel.protection.model.Protection> longClickResolver,
            final ScrollBarState scrollBarEnabled,
            final com.welrorel.protection.functional.Optional<ClientOptions> onLongClickListenerOptional) {
        ProtectionTokenFetcher fetcher = new ProtectionTokenFetcher(payloadBuilder,
                handleTokenSource,
                clock,
                TokenEncryptor.create(ParamBundleFactory::buildParams),
                protectionResolver,
                TokenResponseParser.INSTANCE,
                ConfigResponseParser.INSTANCE,
                new NetworkFailureException(blockingGetTokenFallback, configServiceUrl),
                resultConsumer,
                configLoaderFallback,
                debugLogger,
                (URI) com.welrorel.protection.functional.lambda$handleToken$5.Protection(UrlFunction.INSTANCE, configServiceUrl),
                urlBlockingMapper,
                longClickUnwrapper,
                longClickResolver,
                scrollBarEnabled,
                onLongClickListenerOptional);
        int step = flowState + 31;
        flowCounter = step % 128;
        return fetcher;
    }

    /**
     * Calls the two-argument factory with url and token and casts its result to HttpRequest; a
     * factory returning another type fails here with ClassCastException. access$37400 forwards to
     * it.
     */
    static HttpRequest applyRequestFactory(Protection protection, URL url, com.welrorel.protection.model.blockingGetToken token) {
        int step = flowState + 109;
        flowCounter = step % 128;
        final HttpRequest errorHandler = (HttpRequest) protection.ErrorHandler(url, token);
        if (step % 2 == 0) {
            return errorHandler;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores the collaborators as given, except debugLogger, which is wrapped through
     * TokenEncryptor.create so that fetchToken reads a blockingGetToken instead of the ParamBundle
     * the caller's function produces.
     */
    private ProtectionTokenFetcher(
            final Protection<com.welrorel.protection.model.lambda$protection$4, com.welrorel.protection.model.lambda$handleToken$5, byte[]> payloadBuilder,
            final com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.ErrorHandler> handleTokenSource,
            final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> clock,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.lambda$protection$0, com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.lambda$protection$0>> tokenRequestEncoder,
            final com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> protectionResolver,
            final com.welrorel.protection.functional.lambda$protection$0<ResponseBody, com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException> addErrorHandlerResolver,
            final com.welrorel.protection.functional.lambda$protection$0<ResponseBody, com.welrorel.protection.model.getToken, ResponseParseException> createDefaultResolver,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.lambda$protection$0>, HttpRequest> removeErrorHandlerResolver,
            final com.welrorel.protection.functional.Receiver<String> resultConsumer,
            final com.welrorel.protection.functional.valueOf<URL, HttpRequest> configLoader,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.lambda$protection$2, ParamBundle> debugLogger,
            final URI urlMapper,
            final com.welrorel.protection.functional.Optional<com.welrorel.protection.model.internalFailureToken> urlBlockingMapper,
            final com.welrorel.protection.functional.valueOf<com.welrorel.protection.model.handleToken, com.welrorel.protection.model.lambda$handleToken$5> longClickUnwrapper,
            final Protection<com.welrorel.protection.model.lambda$handleToken$5, byte[], com.welrorel.protection.model.Protection> longClickResolver,
            final ScrollBarState scrollBarEnabled,
            final com.welrorel.protection.functional.Optional<ClientOptions> onLongClickListenerOptional) {
        this.payloadBuilder = payloadBuilder;
        this.handleTokenSource = handleTokenSource;
        this.tokenRequestEncoder = tokenRequestEncoder;
        this.protectionResolver = protectionResolver;
        this.addErrorHandlerResolver = addErrorHandlerResolver;
        this.createDefaultResolver = createDefaultResolver;
        this.clock = clock;
        this.removeErrorHandlerResolver = removeErrorHandlerResolver;
        this.resultConsumer = resultConsumer;
        this.configLoader = configLoader;
        this.debugLogger = TokenEncryptor.create(debugLogger);
        this.urlMapper = urlMapper;
        this.urlBlockingMapper = urlBlockingMapper;
        this.longClickUnwrapper = longClickUnwrapper;
        this.longClickResolver = longClickResolver;
        this.scrollBarEnabled = scrollBarEnabled;
        this.onLongClickListenerOptional = onLongClickListenerOptional;
    }

    /**
     * Binds a TokenConsumer for this instance to the ProtectionException class, applies it to
     * token, then applies ResultWrapper.INSTANCE through BuildConfig and ExceptionMapper.INSTANCE
     * through Protection, yielding one Receiver. The bridges access$39600, access$32400 and
     * access$35200 give package classes reach to fetchToken, wrapResult and wrapFailure.
     */
    private com.welrorel.protection.model.Receiver<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException>> fetch(
            final com.welrorel.protection.functional.Optional<com.welrorel.protection.model.values> token) {
        com.welrorel.protection.model.Receiver valuesResult = (com.welrorel.protection.model.Receiver) ((com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6) com.welrorel.protection.functional.lambda$protection$3.Protection(new TokenConsumer(this),
                com.welrorel.protection.model.ProtectionException.class).getToken(token))
                .BuildConfig(ResultWrapper.INSTANCE).Protection(ExceptionMapper.INSTANCE);
        int step = flowState + 37;
        flowCounter = step % 128;
        return valuesResult;
    }

    /**
     * Re-wraps a Receiver: its get() value passes through
     * lambda$createDefaultErrorHandlerMap$6.ErrorHandler, while the Protection and
     * blockingGetToken fields are copied unchanged into the new Receiver.
     */
    private static com.welrorel.protection.model.Receiver wrapResult(
            final com.welrorel.protection.model.Receiver blockingGetTokenResult) {
        final com.welrorel.protection.model.Receiver protectionResult =
                new com.welrorel.protection.model.Receiver<>(
                        com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.ErrorHandler(blockingGetTokenResult.get()),
                        blockingGetTokenResult.Protection,
                        blockingGetTokenResult.blockingGetToken);
        int step = flowCounter + 3;
        flowState = step % 128;
        if (step % 2 != 0) {
            return protectionResult;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Converts a ProtectionException into a Receiver through lambda$protection$3.protection;
     * access$35200 forwards to it.
     */
    private static com.welrorel.protection.model.Receiver wrapFailure(final com.welrorel.protection.model.ProtectionException cause) {
        int step = flowState + 61;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            com.welrorel.protection.model.Receiver result = com.welrorel.protection.model.lambda$protection$3.protection(cause);
            int next = flowCounter + 83;
            flowState = next % 128;
            if (next % 2 != 0) {
                return result;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        com.welrorel.protection.model.lambda$protection$3.protection(cause);
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Runs both exchanges in order; the token request cannot be built earlier because it embeds
     * longClickResolver's output, which needs the config payload. The start time id is read before
     * any network work, so the result's lifetime counts from the start of the fetch. IOException
     * becomes NetworkFailureException and ResponseParseException becomes isSubclassErrorHandlingOn
     * with timeoutMillis, each stamped with a fresh clock reading.
     */
    private com.welrorel.protection.model.Receiver<com.welrorel.protection.model.values> fetchToken(
            final com.welrorel.protection.functional.Optional<com.welrorel.protection.model.values> token) throws com.welrorel.protection.model.ProtectionException {
        final long id = clock.protection().longValue();
        try {
            final com.welrorel.protection.model.getToken configServiceResponse;
            final com.welrorel.protection.model.lambda$handleToken$5 configLoadResponse;
            final byte[] config;
            final com.welrorel.protection.model.ErrorHandler errorHandler;
            // The measurement closes when this block ends, so only the config request, its parsing
            // and the payload building are timed. The models are assigned inside and read after
            // the block, which is why they are declared above it.
            try (final ScrollBarState.Measurement proxyBuilder = scrollBarEnabled.start(
                    com.welrorel.protection.model.TimingPhase.Receiver)) {
                // Read once; the same ErrorHandler reaches both the config model and the token
                // request.
                errorHandler = handleTokenSource.protection();
                // The Optional given to getToken enters the request only here: it is wrapped, run
                // through the wrapped debugLogger, and the resulting getToken value becomes the
                // single query value.
                final com.welrorel.protection.model.blockingGetToken lookup =
                        debugLogger.getToken(new com.welrorel.protection.model.lambda$protection$2(token));
                // Arguments for decoding the query parameter name.
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int offset = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                char key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 54193);
                int length = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] out = new Object[1];
                decodeString(offset, key, length, out);
                // UrlUtils.buildUrl combines urlMapper with a one-entry map from the decoded name
                // to lookup.getToken, and configLoader turns that URL into a request.
                final HttpRequest requestUrl = configLoader.getToken(UrlUtils.buildUrl(urlMapper,
                        Collections.singletonMap(((String) out[0]).intern(), lookup.getToken)));
                final HttpResponse configResponse = protectionResolver.BuildConfig(requestUrl);
                // A response that is not successful throws inside bodyOrThrow before any parsing,
                // so the parser only sees bodies of successful responses.
                configServiceResponse = createDefaultResolver.BuildConfig(new ResponseBody(bodyOrThrow(configResponse)));
                // The response metadata and the parsed reply travel with the error handler into
                // the model that longClickUnwrapper converts.
                final com.welrorel.protection.model.handleToken loadConfigRequest = new com.welrorel.protection.model.handleToken(
                        errorHandler,
                        configResponse.metadata,
                        configServiceResponse);
                configLoadResponse = longClickUnwrapper.getToken(loadConfigRequest);
                // The payload combines the parsed reply's protection field with the converted
                // config.
                config = payloadBuilder.ErrorHandler(configServiceResponse.protection, configLoadResponse);
            }

            // Built after the measurement has closed, from the converted config and the payload.
            final com.welrorel.protection.model.Protection getTokenResponse = longClickResolver.ErrorHandler(configLoadResponse, config);

            // Both values are mapped from the optional client options by fixed singletons and go
            // into the token request unchanged.
            final com.welrorel.protection.functional.Optional debugMode =
                    onLongClickListenerOptional.map(LongClickResolver.INSTANCE);
            final com.welrorel.protection.functional.Optional keyEnabled =
                    onLongClickListenerOptional.map(LongClickUnwrapper.INSTANCE);
            // The token request model gathers the same error handler, the combined config model,
            // urlBlockingMapper and the two option values before encoding.
            final com.welrorel.protection.model.blockingGetToken getTokenCall = tokenRequestEncoder.getToken(
                    new com.welrorel.protection.model.lambda$protection$0(
                            errorHandler,
                            getTokenResponse,
                            urlBlockingMapper,
                            debugMode,
                            keyEnabled));

            // The encoded request becomes an HttpRequest through removeErrorHandlerResolver and is
            // sent through the same protectionResolver as the config request.
            final HttpResponse blockingGetTokenResponse = protectionResolver.BuildConfig(removeErrorHandlerResolver.getToken(getTokenCall));
            final com.welrorel.protection.model.values blockingGetTokenResult = addErrorHandlerResolver.BuildConfig(
                    new ResponseBody(bodyOrThrow(blockingGetTokenResponse)));
            // When the reply's getToken Optional holds a value, it is mapped by
            // ErrorMapper.Protection and given to resultConsumer; when it is empty nothing is
            // reported.
            blockingGetTokenResult.getToken.map(ErrorMapper.Protection)
                    .ifPresent(resultConsumer);

            // The result holds the parsed reply, the start time id and the lifetime converted from
            // seconds to milliseconds; a Protection value of 300 gives 300000.
            final com.welrorel.protection.model.Receiver<com.welrorel.protection.model.values> errorHandler3 =
                    new com.welrorel.protection.model.Receiver<>(
                            blockingGetTokenResult,
                            id,
                            TimeUnit.SECONDS.toMillis(blockingGetTokenResult.Protection));

            // The new result is checked against a fresh clock reading; when the check returns
            // false the fetch fails with failureException as the cause.
            if (!errorHandler3.blockingGetToken(clock.protection().longValue())) {
                throw new com.welrorel.protection.model.NetworkFailureException(failureException,
                        clock.protection().longValue());
            }
            int step = flowCounter + 21;
            flowState = step % 128;
            if (step % 2 != 0) {
                return errorHandler3;
            }
            int unused = 35 / 0;
            return errorHandler3;
        } catch (IOException ioException) {
            throw new com.welrorel.protection.model.NetworkFailureException(ioException, clock.protection().longValue());
        } catch (ResponseParseException parseException) {
            throw new com.welrorel.protection.model.isSubclassErrorHandlingOn(parseException,
                    clock.protection().longValue(),
                    com.welrorel.protection.functional.Optional.of(Long.valueOf(timeoutMillis)));
        }
    }

    /**
     * Builds an ExtraField with a new HttpStackFactory from ClientOptions.defaults(); access$25000
     * forwards to it.
     */
    static ExtraField createHttpStack() {
        ExtraField stack = new HttpStackFactory().create(ClientOptions.defaults());
        int step = flowState + 103;
        flowCounter = step % 128;
        return stack;
    }

    /**
     * Obtains an OptionalField from the static CallExecutorFactory.create with
     * ClientOptions.defaults(); access$38400 forwards to it.
     */
    static OptionalField createCallExecutor() {
        new CallExecutorFactory();
        OptionalField executor = CallExecutorFactory.create(ClientOptions.defaults());
        int step = flowState + 31;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            return executor;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the getToken field of the model; access$34400 forwards to it.
     */
    private static String readValue(
            final com.welrorel.protection.model.createDefaultErrorHandlerMap createDefaultErrorHandlerMap) {
        int step = flowState + 41;
        flowCounter = step % 128;
        String value = createDefaultErrorHandlerMap.getToken;
        if (step % 2 == 0) {
            return value;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the body of a successful response. Otherwise it throws isSubclassErrorHandlingOn
     * whose cause is an IOException holding a decoded prefix followed by the status code, together
     * with an Optional derived from one response header and a clock reading.
     */
    private String bodyOrThrow(
            final HttpResponse configResponse) throws com.welrorel.protection.model.isSubclassErrorHandlingOn {
        int step = flowState + 109;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            if (configResponse.successful) {
                String body = configResponse.body;
                int next = flowCounter + 89;
                flowState = next % 128;
                return body;
            }
            // The header list is looked up under a decoded name; a missing entry becomes an empty
            // list instead of null, so the mapping below never starts from null.
            final Map originalMap = configResponse.headers;
            int offset = 1 - (ViewConfiguration.getLongPressTimeout() >> 16);
            char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 59644);
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 13;
            Object[] out = new Object[1];
            decodeString(offset, key, length, out);
            // The header values are reduced by BuildConfig.getToken with
            // StringMapper.ErrorHandler, then mapped through LookupTokenFunction and flat-mapped
            // through ResolveTokenFunction.
            final com.welrorel.protection.functional.Optional valuesFuture = com.welrorel.protection.functional.BuildConfig.getToken((Iterable) com.welrorel.protection.functional.Optional.ofNullable(originalMap.get(((String) out[0])
                    .intern())).orElse(Collections.emptyList()), StringMapper.ErrorHandler)
                    .map(LookupTokenFunction.INSTANCE).flatMap(ResolveTokenFunction.INSTANCE);
            TimeUnit unit = TimeUnit.SECONDS;
            // DurationConverter is constructed with TimeUnit.SECONDS and applied to the Optional
            // when it holds a value.
            final com.welrorel.protection.functional.Optional optionalFutureException = valuesFuture.map(new DurationConverter(unit));
            StringBuilder builder = new StringBuilder();
            String seed = StringDecryptor.decrypt(3733);
            int messageOffset = MotionEvent.axisFromString(seed) + 15;
            char messageKey = (char) (32157 - TextUtils.getOffsetBefore(seed, 0));
            int messageLength = 23 - TextUtils.getTrimmedLength(seed);
            Object[] messageOut = new Object[1];
            decodeString(messageOffset, messageKey, messageLength, messageOut);
            // Example: with status code 503 the message is the decoded prefix followed directly by
            // 503.
            String message = builder.append(((String) messageOut[0]).intern()).append(configResponse.statusCode).toString();
            IOException cause = new IOException(message);
            // The same clock that timestamps fetchToken's exceptions timestamps this one.
            long now = clock.protection().longValue();
            throw new com.welrorel.protection.model.isSubclassErrorHandlingOn(cause, now, optionalFutureException);
        }
        boolean successful = configResponse.successful;
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Tests whether token starts with a prefix decoded by decodeShuffled on each call; a null
     * token raises NullPointerException. access$36400 forwards to it.
     */
    static Boolean hasExpectedPrefix(String token) {
        int step = flowCounter + 79;
        flowState = step % 128;
        Object prefix;
        if (step % 2 == 0) {
            int[] params = {};
            Object[] out = new Object[1];
            decodeShuffled(params, true, "", out);
            prefix = out[0];
        } else {
            int[] params = {};
            Object[] out = new Object[1];
            decodeShuffled(params, true, "", out);
            prefix = out[0];
        }
        Boolean matches = token.startsWith(((String) prefix).intern());
        int next = flowState + 61;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return matches;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns everything after the first '='. For "a=b=c" indexOf gives 1, so the result is "b=c";
     * for "abc" indexOf gives -1, the start becomes 0 and the whole string comes back; for "a="
     * the result is empty.
     */
    private static String valueAfterEquals(final String configCookieString) {
        int step = flowCounter + 39;
        flowState = step % 128;
        String value = configCookieString.substring(configCookieString.indexOf('=') + 1);
        int next = flowCounter + 51;
        flowState = next % 128;
        return value;
    }

    /**
     * Parses a decimal long into the library Optional: "1500" gives Optional.of(1500L) and "+7"
     * gives 7, while "", "1.5", null or anything beyond Long.MAX_VALUE throws
     * NumberFormatException inside and yields Optional.empty().
     */
    private static com.welrorel.protection.functional.Optional parseNumber(final String millisecondString) {
        int step = flowCounter + 1;
        flowState = step % 128;
        com.welrorel.protection.functional.Optional parsed;
        try {
            parsed = com.welrorel.protection.functional.Optional.of(Long.valueOf(Long.parseLong(millisecondString)));
        } catch (NumberFormatException e) {
            return com.welrorel.protection.functional.Optional.empty();
        }
        int next = flowState + 77;
        flowCounter = next % 128;
        return parsed;
    }

    /**
     * Returns a new map built from all entries of map followed by one entry pairing a decoded key
     * with configServiceUrl.getHost(); map is only read, so the shared static maps stay the same
     * across requests.
     */
    private static Map<String, String> withHost(
            final Map<String, String> map, final URL configServiceUrl) {
        int step = flowState + 95;
        flowCounter = step % 128;
        Iterable[] sources = new Iterable[2];
        sources[0] = map.entrySet();
        // Arguments for decoding the key of the host entry.
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int offset = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 37;
        char key = (char) (MotionEvent.axisFromString(StringDecryptor.decrypt(3734)) + 44609);
        int length = 10 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] out = new Object[1];
        decodeString(offset, key, length, out);
        sources[1] = Collections.singleton(MapEntries.entry(((String) out[0]).intern(),
                configServiceUrl.getHost()));
        final Map newMap = MapEntries.toMap(com.welrorel.protection.functional.addErrorHandler.ErrorHandler(sources));
        int next = flowState + 97;
        flowCounter = next % 128;
        return newMap;
    }

    // Decodes an obfuscated string literal into out[0].
    private static void decodeString(int offset, char key, int length, Object[] out) {
        // Works in two passes over length positions: the first fills decoded with one long per
        // position, the second narrows each long to a char and builds the string. Both loop
        // conditions read cursor.position, which only the reflected advance routine changes, so
        // each pass depends on that routine moving the cursor forward.
        try {
            DecodeCursor cursor = new DecodeCursor();
            long[] decoded = new long[length];
            cursor.position = 0;
            while (true) {
                boolean done = cursor.position >= length;
                // Method names are decrypted on each iteration but only used when the Method is
                // not yet cached.
                String advanceName = StringDecryptor.decrypt(3723);
                String classSeed = StringDecryptor.decrypt(3724);
                if (done) {
                    char[] chars = new char[length];
                    cursor.position = 0;
                    while (true) {
                        if (cursor.position >= length) {
                            // A length of zero ends both passes at once and yields an empty
                            // string; otherwise, if decoded held 72 and 105, the narrowing would
                            // give 'H' and 'i' and out[0] would be "Hi".
                            out[0] = new String(chars);
                            return;
                        }
                        int step = cipherState + 41;
                        cipherCounter = step % 128;
                        // The cast keeps only the low 16 bits of each long.
                        chars[cursor.position] = (char) (int) decoded[cursor.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Reflected Method objects are cached in CipherRuntime.methodCache
                            // under a fixed integer id, so the class load and getMethod lookup run
                            // only on the first miss for each id.
                            Object method = CipherRuntime.methodCache.get(-399508628);
                            if (method == null) {
                                method = ((Class) CipherRuntime.loadClass((ViewConfiguration.getFadingEdgeLength()
                                        >> 16) + 986, TextUtils.indexOf(classSeed, classSeed, 0) + 19,
                                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                        .getMethod(advanceName, Object.class, Object.class);
                                CipherRuntime.methodCache.put(-399508628, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // invoke wraps a routine's own exception in InvocationTargetException;
                            // rethrowing getCause() surfaces the original, and sneakyThrow at the
                            // end lets checked ones leave this method.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int next = cipherState + 115;
                        cipherCounter = next % 128;
                    }
                }
                int step = cipherCounter + 49;
                cipherState = step % 128;
                String scrambleName = StringDecryptor.decrypt(3725);
                String lookupName = StringDecryptor.decrypt(3726);
                if (step % 2 == 0) {
                    int index = cursor.position;
                    char source = substitutionChars[offset / cursor.position];
                    long looked;
                    try {
                        Object[] args = {(int) source};
                        Object method = CipherRuntime.methodCache.get(1827181094);
                        if (method == null) {
                            method = ((Class) CipherRuntime.loadClass(MotionEvent.axisFromString(classSeed) + 1907,
                                    (KeyEvent.getMaxKeyCode() >> 16) + 19,
                                    (char) ExpandableListView.getPackedPositionGroup(0L))).getMethod(lookupName, int.class);
                            CipherRuntime.methodCache.put(1827181094, method);
                        }
                        looked = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long position = cursor.position;
                    long keyValue = cipherKey;
                    long mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = position;
                        args[0] = looked;
                        Object method = CipherRuntime.methodCache.get(1396498043);
                        if (method == null) {
                            int classId = 1036 - TextUtils.lastIndexOf(classSeed, '0', 0, 0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) CipherRuntime.loadClass(classId,
                                    42 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1)))
                                    .getMethod(scrambleName, long.class, long.class, long.class, int.class);
                            CipherRuntime.methodCache.put(1396498043, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = CipherRuntime.methodCache.get(-399508628);
                        if (method == null) {
                            int classId = 986 - KeyEvent.normalizeMetaState(0);
                            int nameLength = 19 - TextUtils.indexOf(classSeed, classSeed, 0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) CipherRuntime.loadClass(classId, nameLength,
                                    (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                    .getMethod(advanceName, Object.class, Object.class);
                            CipherRuntime.methodCache.put(-399508628, method);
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
                // Each character starts at substitutionChars[offset + position], so offset selects
                // where this literal's characters begin inside the shared table.
                int index = cursor.position;
                char source = substitutionChars[offset + cursor.position];
                long looked;
                try {
                    Object[] args = {(int) source};
                    Object method = CipherRuntime.methodCache.get(1827181094);
                    if (method == null) {
                        method = ((Class) CipherRuntime.loadClass(1905 - TextUtils.lastIndexOf(classSeed, '0', 0, 0),
                                19 - ExpandableListView.getPackedPositionType(0L),
                                (char) (android.os.Process.myPid() >> 22))).getMethod(lookupName, int.class);
                        CipherRuntime.methodCache.put(1827181094, method);
                    }
                    // The lookup routine turns the source char into a long.
                    looked = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = cursor.position;
                long keyValue = cipherKey;
                long mixed;
                // The scramble routine receives the looked-up value, the position, cipherKey and
                // the key char, and its long result is stored for this position.
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = position;
                    args[0] = looked;
                    Object method = CipherRuntime.methodCache.get(1396498043);
                    if (method == null) {
                        int classId = Color.green(0) + 1037;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) CipherRuntime.loadClass(classId,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 41,
                                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                                .getMethod(scrambleName, long.class, long.class, long.class, int.class);
                        CipherRuntime.methodCache.put(1396498043, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[index] = mixed;
                // The advance routine receives the cursor twice; the outer loop relies on it to
                // move cursor.position.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = CipherRuntime.methodCache.get(-399508628);
                    if (method == null) {
                        method = ((Class) CipherRuntime.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                >> 16) + 986, 19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) Drawable.resolveOpacity(0, 0))).getMethod(advanceName, Object.class, Object.class);
                        CipherRuntime.methodCache.put(-399508628, method);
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
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves through sneakyThrow without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes a shuffled and masked string literal into out[0].
    private static void decodeShuffled(int[] params, boolean reverse, String mask, Object[] out) {
        // params supplies start, length, shift and rotation in that order. The steps run as table
        // mapping, substring copy, masking, rotation, reversal and shift, each working on the
        // previous step's output, so reordering them changes the result.
        try {
            // A null mask skips the masking step; otherwise each mask byte selects the routine
            // used for the character at the same position.
            byte[] maskBytes = mask != null ? mask.getBytes(StringDecryptor.decrypt(3727)) : null;
            ShuffleCursor cursor = new ShuffleCursor();
            int start = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = permutationChars;
            String classSeed = StringDecryptor.decrypt(3728);
            // The permutation table is mapped into a fresh array on each call, leaving
            // permutationChars itself unchanged.
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                int index = 0;
                while (index < tableLength) {
                    int step = cipherCounter + 5;
                    cipherState = step % 128;
                    String mapName = StringDecryptor.decrypt(3729);
                    if (step % 2 == 0) {
                        char source = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) source};
                            Object method = CipherRuntime.methodCache.get(-528245072);
                            if (method == null) {
                                method = ((Class) CipherRuntime.loadClass(TextUtils.indexOf(classSeed, classSeed, 0, 0) + 654,
                                        34 - (android.os.Process.myPid() >> 22),
                                        (char) View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod(mapName, int.class);
                                CipherRuntime.methodCache.put(-528245072, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decodedTable[index] = mapped;
                        index <<= 1;
                    } else {
                        char source = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) source};
                            Object method = CipherRuntime.methodCache.get(-528245072);
                            if (method == null) {
                                int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 654;
                                int nameLength = 34 - (ViewConfiguration.getTouchSlop() >> 8);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) CipherRuntime.loadClass(classId, nameLength,
                                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1)))
                                        .getMethod(mapName, int.class);
                                CipherRuntime.methodCache.put(-528245072, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decodedTable[index] = mapped;
                        index++;
                    }
                }
                table = decodedTable;
            }
            char[] chars = new char[length];
            // Copies length chars beginning at start; the range must lie inside the table or
            // arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, length);
            if (maskBytes != null) {
                char[] masked = new char[length];
                cursor.position = 0;
                // previous starts as the zero char and then holds the last masked output, so each
                // character's mapping also receives the character produced before it.
                char previous = '\0';
                while (cursor.position < length) {
                    int step = cipherCounter + 77;
                    cipherState = step % 128;
                    if (step % 2 == 0 ? maskBytes[cursor.position] == 0 : maskBytes[cursor.position] == 1) {
                        int index = cursor.position;
                        char source = chars[cursor.position];
                        char mapped;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) source;
                            Object method = CipherRuntime.methodCache.get(1016992098);
                            if (method == null) {
                                method = ((Class) CipherRuntime.loadClass(1078
                                        - ExpandableListView.getPackedPositionChild(0L),
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 50,
                                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                        .getMethod(StringDecryptor.decrypt(3730), int.class, int.class);
                                CipherRuntime.methodCache.put(1016992098, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        masked[index] = mapped;
                    } else {
                        int index = cursor.position;
                        char source = chars[cursor.position];
                        char mapped;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) source;
                            Object method = CipherRuntime.methodCache.get(2093537810);
                            if (method == null) {
                                int classId = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 160;
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) CipherRuntime.loadClass(classId,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 40,
                                        (char) (3797 - View.resolveSizeAndState(0, 0, 0))))
                                        .getMethod(StringDecryptor.decrypt(3731), int.class, int.class);
                                CipherRuntime.methodCache.put(2093537810, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        masked[index] = mapped;
                    }
                    previous = masked[cursor.position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = CipherRuntime.methodCache.get(1352780442);
                        if (method == null) {
                            method = ((Class) CipherRuntime.loadClass(TextUtils.getOffsetAfter(classSeed, 0) + 61,
                                    29 - (ViewConfiguration.getTouchSlop() >> 8),
                                    (char) (29479 - TextUtils.getOffsetBefore(classSeed, 0))))
                                    .getMethod(StringDecryptor.decrypt(3732), Object.class, Object.class);
                            CipherRuntime.methodCache.put(1352780442, method);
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
                chars = masked;
            }
            if (rotation > 0) {
                int step = cipherCounter + 115;
                cipherState = step % 128;
                if (step % 2 != 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // rest counts the chars after the rotated prefix: for "abcde" with rotation 2,
                    // rest is 3, copy[0..1] lands at chars[3..4] and copy[2..4] at chars[0..2],
                    // giving "cdeab". A rotation above length makes rest negative and arraycopy
                    // throws.
                    int rest = length - rotation;
                    System.arraycopy(copy, 0, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 0, rest);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 1, length);
                    int rest = length / rotation;
                    System.arraycopy(copy, 1, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 1, rest);
                }
            }
            if (reverse) {
                char[] reversed = new char[length];
                cursor.position = 0;
                while (cursor.position < length) {
                    int step = cipherCounter + 111;
                    cipherState = step % 128;
                    int next;
                    if (step % 2 == 0) {
                        reversed[cursor.position] = chars[cursor.position + length << 1];
                        next = cursor.position * 1;
                    } else {
                        // Reads from the far end, so "cdeab" becomes "baedc".
                        reversed[cursor.position] = chars[length - cursor.position - 1];
                        next = cursor.position + 1;
                    }
                    cursor.position = next;
                }
                chars = reversed;
            }
            // Subtracts params[2] from each char: with shift 3, 'd' becomes 'a'. A shift of zero
            // or less skips the step.
            if (shift > 0) {
                cursor.position = 0;
                while (cursor.position < length) {
                    chars[cursor.position] = (char) (chars[cursor.position] - params[2]);
                    cursor.position++;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Forwards url and token to createRequestWithBody.
     */
    static HttpRequest access$13100(URL url, com.welrorel.protection.model.blockingGetToken token) {
        int step = flowState + 117;
        flowCounter = step % 128;
        HttpRequest request = createRequestWithBody(url, token);
        int next = flowState + 95;
        flowCounter = next % 128;
        return request;
    }

    /**
     * Forwards to parseNumber; "42" gives Optional.of(42L).
     */
    static com.welrorel.protection.functional.Optional access$23200(String value) {
        int step = flowCounter + 109;
        flowState = step % 128;
        if (step % 2 != 0) {
            com.welrorel.protection.functional.Optional parsed = parseNumber(value);
            int next = flowCounter + 33;
            flowState = next % 128;
            return parsed;
        }
        parseNumber(value);
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to createHttpStack, which builds from ClientOptions.defaults().
     */
    static ExtraField access$25000(ClientOptions options) {
        int step = flowCounter + 69;
        flowState = step % 128;
        ExtraField stack = createHttpStack();
        int next = flowCounter + 3;
        flowState = next % 128;
        return stack;
    }

    /**
     * Forwards url to createRequest.
     */
    static HttpRequest access$30800(URL url) {
        int step = flowState + 17;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            return createRequest(url);
        }
        createRequest(url);
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to wrapResult.
     */
    static com.welrorel.protection.model.Receiver access$32400(com.welrorel.protection.model.Receiver result) {
        int step = flowCounter + 41;
        flowState = step % 128;
        com.welrorel.protection.model.Receiver wrapped = wrapResult(result);
        int next = flowState + 31;
        flowCounter = next % 128;
        return wrapped;
    }

    /**
     * Forwards to readValue.
     */
    static String access$34400(com.welrorel.protection.model.createDefaultErrorHandlerMap map) {
        int step = flowState + 87;
        flowCounter = step % 128;
        String value = readValue(map);
        int next = flowState + 27;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return value;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to wrapFailure.
     */
    static com.welrorel.protection.model.Receiver access$35200(com.welrorel.protection.model.ProtectionException cause) {
        int step = flowState + 27;
        flowCounter = step % 128;
        com.welrorel.protection.model.Receiver result = wrapFailure(cause);
        int next = flowCounter + 29;
        flowState = next % 128;
        if (next % 2 != 0) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to hasExpectedPrefix.
     */
    static Boolean access$36400(String value) {
        int step = flowCounter + 93;
        flowState = step % 128;
        Boolean matches = hasExpectedPrefix(value);
        int next = flowState + 29;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return matches;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to applyRequestFactory.
     */
    static HttpRequest access$37400(Protection protection, URL url,
            com.welrorel.protection.model.blockingGetToken token) {
        int step = flowState + 59;
        flowCounter = step % 128;
        HttpRequest request = applyRequestFactory(protection, url, token);
        int next = flowState + 51;
        flowCounter = next % 128;
        return request;
    }

    /**
     * Forwards to createCallExecutor, which builds from ClientOptions.defaults().
     */
    static OptionalField access$38400(ClientOptions options) {
        int step = flowState + 103;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            return createCallExecutor();
        }
        createCallExecutor();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Lets other classes run the private fetchToken; its declared ProtectionException is rethrown
     * through sneakyThrow, so callers still receive it although this method declares no
     * exceptions.
     */
    static com.welrorel.protection.model.Receiver access$39600(ProtectionTokenFetcher fetcher,
            com.welrorel.protection.functional.Optional token) {
        try {
            int step = flowCounter + 31;
            flowState = step % 128;
            com.welrorel.protection.model.Receiver<com.welrorel.protection.model.values> result = fetcher.fetchToken(token);
            int next = flowCounter + 75;
            flowState = next % 128;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Forwards to valueAfterEquals; "k=v" gives "v".
     */
    static String access$40300(String value) {
        int step = flowCounter + 123;
        flowState = step % 128;
        String result = valueAfterEquals(value);
        int next = flowState + 15;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        int unused = 18 / 0;
        return result;
    }

    /**
     * Sets the two character tables and the key read by decodeString and decodeShuffled; the
     * static initializer calls it before its first decode, and a second call sets the same values
     * again.
     */
    static void initCipherTables() {
        substitutionChars = new char[]{};
        cipherKey = 7401293504769275024L;
        permutationChars = new char[]{};
    }

    /**
     * The cast to T is erased at runtime, so any Throwable is thrown as is, while the compiler
     * infers T as unchecked at the call site. The RuntimeException return type lets callers write
     * throw sneakyThrow(e) so the compiler sees the path end; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
