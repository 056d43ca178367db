/*
 * Records sensor events for a fixed window and packages them with configuration and indicator data
 * into a TokenConfig. The static factory ErrorHandler(Context) builds the instance and refuses a
 * second one while currentInstance is set. ErrorHandler() then registers the collectors on a
 * dedicated HandlerThread and schedules a one-second task. When that task fires, buildResult
 * unregisters the collectors, stops the thread, maps each collector to an EventRecord and stores
 * the TokenConfig. protection() returns the pending Future until that result exists, and a mapped
 * result afterwards. The static step counters change on most paths, and their parity selects
 * branches in several methods.
 */
package app.tango.o;

import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.keyboard.StringDecryptor;

public final class blockingGetToken implements SensorCollection {
    /**
     * Package-visible static counters. After each update, the parity of stepIndex decides which
     * branch buildResultFor, buildResult and the registration loop take.
     */
    static int stepIndex = 1;

    static int stepNext;

    /**
     * Used only by decryptString, where seedA is recomputed from seedB and its parity picks how
     * the reversal step reads rawResult.
     */
    private static int seedA;

    private static int seedB;

    /**
     * Passed as the second argument to the per-character routine in decryptString. It is set once
     * by initTimeSeed during class initialization.
     */
    private static int timeSeed;

    /**
     * Filled in the constructor, registered in ErrorHandler(), unregistered in interruptAll and
     * mapped in collectListeners. Creation order is therefore also the order of the resulting
     * records.
     */
    private final List<SensorCollector> listeners = new ArrayList<>();

    /**
     * Single-thread scheduler that runs the delayed result-building task.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private ConfigLoader configLoader;

    private internalFailureToken resultFactory;

    private final SensorManager sensorManager;

    /**
     * Empty until ErrorHandler() schedules the task. protection() returns it while resultHolder is
     * still empty.
     */
    private com.welrorel.protection.functional.Optional<Future<TokenConfig>> pendingFuture = com.welrorel.protection.functional.Optional.empty();

    /**
     * Set by buildResult on the scheduler thread. Once it is present, protection() maps it instead
     * of returning the Future.
     */
    private com.welrorel.protection.functional.Optional<TokenConfig> resultHolder = com.welrorel.protection.functional.Optional.empty();

    /**
     * Guard for the single instance. The factory sets it and nothing here clears it, so later
     * factory calls return the exception result.
     */
    private static com.welrorel.protection.functional.Optional<blockingGetToken> currentInstance;

    static {
        StringDecryptor.init(blockingGetToken.class, 478);
        // Sets timeSeed before any instance exists, because the constructor already calls
        // decryptString, which reads it.
        initTimeSeed();
        currentInstance = com.welrorel.protection.functional.Optional.empty();
        // Starting from stepIndex 1, stepNext becomes (1 + 107) % 128 = 108, which is even, so the
        // branch below is not taken.
        stepNext = (stepIndex + 107) % 128;
        if (stepNext % 2 != 0) {
            throw null;
        }
    }

    /**
     * Gets the sensor manager using the service name that decryptString writes into decrypted[0].
     * It then creates the collectors, the config loader and the indicator factory that buildResult
     * reads later.
     */
    private blockingGetToken(Context context) {
        Object[] decrypted = new Object[1];
        decryptString(196 - Color.red(0), "", 2 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), ExpandableListView.getPackedPositionType(0L) + 6, true, decrypted);
        this.sensorManager = (SensorManager)context.getSystemService(((String) decrypted[0]).intern());
        addListener(4);
        addListener(11);
        this.configLoader = new ConfigLoader();
        this.resultFactory = new internalFailureToken(context);
    }

    /**
     * Returns a result wrapper that holds either the new instance or an IllegalStateException,
     * whose message comes from decryptString.
     */
    public static com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<blockingGetToken, IllegalStateException> ErrorHandler(Context context) {
        stepIndex = (stepNext + 55) % 128;
        if (currentInstance.isPresent()) {
            Object[] decrypted = new Object[1];
            decryptString(ExpandableListView.getPackedPositionType(0L) + 181, StringDecryptor.get(5344), Color.alpha(0) + 24, TextUtils.lastIndexOf(StringDecryptor.get(5345), '0', 0) + 62, false, decrypted);
            String string = ((String) decrypted[0]).intern();
            com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6 token = com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.getToken(new IllegalStateException(string));
            stepNext = (stepIndex + 1) % 128;
            return token;
        }
        else {
            // Only reached while no instance exists. The instance is stored before it is wrapped,
            // so any later call takes the exception branch.
            blockingGetToken bar = new blockingGetToken(context);
            currentInstance = com.welrorel.protection.functional.Optional.of(bar);
            return com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.ErrorHandler(bar);
        }
    }

    /**
     * Appends a collector for the given type. The order of calls fixes the order in which
     * collectors are registered and later mapped.
     */
    private void addListener(final int type) {
        final SensorCollector errorHandler = new SensorCollector(type);
        this.listeners.add(errorHandler);
        stepIndex = (stepNext + 43) % 128;
    }

    /**
     * Starts collection. Sensor callbacks go to a new HandlerThread's looper instead of the
     * caller's thread, and the result task is scheduled 1000 ms later with its Future kept for
     * protection(). Each call starts another thread and replaces pendingFuture.
     */
    @Override
    public final void ErrorHandler() {
        Object[] decrypted = new Object[1];
        decryptString(ExpandableListView.getPackedPositionChild(0L) + 187, "", 15 - Long.signum(SystemClock.elapsedRealtime()), 17 - Gravity.getAbsoluteGravity(0, 0), true, decrypted);
        HandlerThread thread = new HandlerThread(((String) decrypted[0]).intern());
        // getLooper waits for a started HandlerThread to prepare its looper, so start must come
        // before it.
        thread.start();
        Looper looper = thread.getLooper();
        Handler handler = new Handler(looper);
        Iterator<SensorCollector> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            // With stepNext at 108, as class initialization leaves it, stepIndex becomes (108 +
            // 85) % 128 = 65, which is odd, so the else branch registers each collector.
            stepIndex = (stepNext + 85) % 128;
            if (stepIndex % 2 == 0) {
                iterator.next().register(sensorManager, handler);
                int failure = 46 / 0;
            } else {
                iterator.next().register(sensorManager, handler);
            }
            stepIndex = (stepNext + 11) % 128;
        }
        // This delay sets the length of the collection window. After it, the scheduler thread
        // calls buildResultFor.
        int pauseLength = 1000;
        final Callable<TokenConfig> pauseTask = new addErrorHandler(this, thread);
        final Future<TokenConfig> scheduledTask = scheduler.schedule(pauseTask, pauseLength, TimeUnit.MILLISECONDS);
        pendingFuture = com.welrorel.protection.functional.Optional.of(scheduledTask);
    }

    /**
     * Runs on the scheduler thread. It stops collection before reading the records, then combines
     * the records, the loader's config and the factory's indicators into a TokenConfig and stores
     * it for protection(). Exceptions from the loader or factory surface through the scheduled
     * Future.
     */
    final TokenConfig buildResult(final HandlerThread thread) throws Exception {
        interruptAll(thread);
        final List<EventRecord> collectedListeners = collectListeners();
        final ConfigEntries textValue = configLoader.getConfig();
        final TokenIndicators failureInfo = resultFactory.protection();
        final TokenConfig result = new TokenConfig(collectedListeners, textValue, failureInfo);
        resultHolder = com.welrorel.protection.functional.Optional.of(result);
        // With stepNext at 108, stepIndex becomes (108 + 55) % 128 = 35, which is odd, so the
        // result is returned.
        stepIndex = (stepNext + 55) % 128;
        if (stepIndex % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Unregisters every collector from the sensor manager first, and then interrupts the
     * HandlerThread that delivered their callbacks.
     */
    private void interruptAll(HandlerThread thread) {
        Iterator<SensorCollector> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            stepIndex = (stepNext + 69) % 128;
            iterator.next().unregister(sensorManager);
            stepIndex = (stepNext + 89) % 128;
        }
        thread.interrupt();
    }

    private List<EventRecord> collectListeners() {
        stepIndex = (stepNext + 15) % 128;
        // Maps each collector through the shared handleToken.protection function, keeping list
        // order.
        final List<EventRecord> result = listeners.stream().map(handleToken.protection).collect(Collectors.toList());
        stepIndex = (stepNext + 41) % 128;
        return result;
    }

    @Override
    public final com.welrorel.protection.functional.Optional<Future<TokenConfig>> protection() {
        stepIndex = (stepNext + 121) % 128;
        if (!resultHolder.isPresent()) {
            return pendingFuture;
        }
        else {
            stepIndex = (stepNext + 121) % 128;
            return resultHolder.map(createDefaultErrorHandlerMap.protection);
        }
    }

    // Decodes an obfuscated string; each character is transformed by a reflectively loaded routine,
    // which also advances the position held in the state object.
    private static void decryptString(int count , String s , int offset , int slice , boolean reverse , Object[] targetArray ) {
        try {
            char[] toDecrypt = null;
            if (s != null) {
                seedA = (seedB + 31) % 128;
                toDecrypt = s.toCharArray();
            }
            char[] data = toDecrypt;
            // The loop below ends only when wcface.a reaches slice. It therefore relies on the
            // reflectively found routine to move wcface.a forward after each character.
            setForegroundTintList wcface = new setForegroundTintList();
            // The output length is slice, whatever the length of s. Indexes 0 to slice - 1 of data
            // are read, so s must hold at least slice characters.
            char[] rawResult = new char[slice];
            wcface.a = 0;
            String advanceName;
            String classKey;
            while (true) {
                advanceName = StringDecryptor.get(5346);
                classKey = StringDecryptor.get(5347);
                if (wcface.a >= slice) {
                    break;
                }
                wcface.b = data[wcface.a];
                // Each input character is first shifted by count. For example, count 196 and 'A'
                // (65) give 261, and then the routine maps that value together with timeSeed.
                rawResult[wcface.a] = (char) (count + wcface.b);
                int position = wcface.a;
                char encoded = rawResult[position];
                char decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = timeSeed;
                    args[0] = (int) encoded;
                    // Method objects are cached under a fixed integer key, so the class lookup and
                    // getMethod run only on the first miss for that key.
                    Object method = setForegroundTintBlendMode.methodCache.get(-1778885613);
                    if (method == null) {
                        method = ((Class) setForegroundTintBlendMode.Protection(916
                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                TextUtils.indexOf(classKey, '0', 0, 0) + 53,
                                (char) (55633 - TextUtils.lastIndexOf(classKey, '0'))))
                                .getMethod(StringDecryptor.get(5348), int.class, int.class);
                        setForegroundTintBlendMode.methodCache.put(-1778885613, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps a failure in InvocationTargetException. Rethrowing the
                    // cause surfaces the routine's own exception, which the outer catch passes on
                    // unchecked.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                rawResult[position] = decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = wcface;
                    args[0] = wcface;
                    Object method = setForegroundTintBlendMode.methodCache.get(29843126);
                    if (method == null) {
                        method = ((Class) setForegroundTintBlendMode.Protection(472 - (android.os.Process.myPid() >> 22),
                                48 - TextUtils.indexOf(classKey, classKey, 0, 0),
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                .getMethod(advanceName, Object.class, Object.class);
                        setForegroundTintBlendMode.methodCache.put(29843126, method);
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
            // Rotates left by offset, which must lie between 0 and slice. With slice 5 and offset
            // 2, positions 2 to 4 move to 0 to 2, and positions 0 to 1 move to 3 to 4.
            if (offset > 0) {
                wcface.e = offset;
                char[] temp = new char[slice];
                System.arraycopy(rawResult, 0, temp, 0, slice);
                System.arraycopy(temp, 0, rawResult, slice - wcface.e, wcface.e);
                System.arraycopy(temp, wcface.e, rawResult, 0, slice - wcface.e);
            }
            if (reverse) {
                char[] output = new char[slice];
                wcface.a = 0;
                while (wcface.a < slice) {
                    // With seedB at its default of 0, seedA is 33, which is odd. The else branch
                    // then copies from the end, so for slice 3 the output takes rawResult indexes
                    // 2, 1, 0.
                    seedA = (seedB + 33) % 128;
                    if (seedA % 2 == 0) {
                        output[wcface.a] = rawResult[wcface.a * slice + 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = wcface;
                            args[0] = wcface;
                            Object method = setForegroundTintBlendMode.methodCache.get(29843126);
                            if (method == null) {
                                method = ((Class) setForegroundTintBlendMode.Protection(472 - Color.blue(0),
                                        (ViewConfiguration.getEdgeSlop() >> 16) + 48,
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                        .getMethod(advanceName, Object.class, Object.class);
                                setForegroundTintBlendMode.methodCache.put(29843126, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } else {
                        output[wcface.a] = rawResult[slice - wcface.a - 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = wcface;
                            args[0] = wcface;
                            Object method = setForegroundTintBlendMode.methodCache.get(29843126);
                            if (method == null) {
                                method = ((Class) setForegroundTintBlendMode.Protection(TextUtils.getCapsMode(classKey, 0, 0)
                                        + 472, TextUtils.indexOf(classKey, '0', 0) + 49,
                                        (char) TextUtils.getCapsMode(classKey, 0, 0)))
                                        .getMethod(advanceName, Object.class, Object.class);
                                setForegroundTintBlendMode.methodCache.put(29843126, method);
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
                }
                rawResult = output;
            }
            // The string is handed back through targetArray[0] because the method returns nothing.
            // Callers read it from there and intern it.
            targetArray[0] = new String(rawResult);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static TokenConfig buildResultFor(blockingGetToken token, HandlerThread thread) {
        try {
            // With stepNext at 108, stepIndex becomes (108 + 125) % 128 = 105, which is odd, so
            // the built result is returned. rethrow lets checked exceptions from buildResult leave
            // without a throws clause.
            stepIndex = (stepNext + 125) % 128;
            if (stepIndex % 2 != 0) {
                return token.buildResult(thread);
            }
            token.buildResult(thread);
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initTimeSeed() {
        // Fixed seed for decryptString. The static initializer calls this once, before any
        // decryption.
        timeSeed = 1676901817;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // Callers write throw rethrow(...) only to satisfy the compiler's flow checks.
        throw (T) thrown;
    }
}
