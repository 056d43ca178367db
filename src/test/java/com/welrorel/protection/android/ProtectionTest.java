package com.welrorel.protection.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrorel.protection.android.b.BuildConfig;
import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6;
import com.welrorel.protection.functional.setContentView;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Receiver;
import com.welrorel.protection.model.lambda$protection$3;
import com.welrorel.protection.model.values;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

import app.tango.security.ProtectionHandle;

/** The token cache behind Protection.getToken, fed by a source in place of the token server. */
public class ProtectionTest {

    private final AtomicLong now = new AtomicLong(1000);
    private final Queue<Receiver<lambda$createDefaultErrorHandlerMap$6<values, ProtectionException>>> answers = new ArrayDeque<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private int fetches;

    private Receiver<lambda$createDefaultErrorHandlerMap$6<values, ProtectionException>> token(String text, long start, long seconds) {
        return new Receiver<>(lambda$createDefaultErrorHandlerMap$6.<values, ProtectionException>ErrorHandler(
                new values(text, Optional.empty(), seconds)), start, seconds * 1000);
    }

    private Protection protection(boolean queued) {
        ProtectionHandle handle = new ProtectionHandle(null);
        setContentView<Receiver<lambda$createDefaultErrorHandlerMap$6<values, ProtectionException>>> source = () -> {
            fetches++;
            return answers.remove();
        };
        handle.tokens = new BuildConfig<>(source, queued ? pending::add : Runnable::run, now::get).Protection();
        return new Protection(handle);
    }

    private void getToken(Protection protection) {
        protection.getToken(tokens::add, failure -> failures.add(failure.getMessage()), Runnable::run);
    }

    @Test
    public void aValidTokenIsHandedOutAgainAStaleOneIsFetchedAnewAndAFailureIsStaleAtOnce() {
        answers.add(token("t1", 1000, 30));
        answers.add(lambda$protection$3.protection(new NetworkFailureException(new IOException("down"), 31000)));
        answers.add(token("t2", 31000, 30));
        Protection protection = protection(false);
        assertEquals(1, fetches);

        getToken(protection);
        now.set(30999);
        getToken(protection);
        assertEquals(Arrays.asList("t1", "t1"), tokens);
        assertEquals(1, fetches);

        now.set(31000);
        getToken(protection);
        assertEquals(Arrays.asList(new IOException("down").toString()), failures);
        getToken(protection);
        assertEquals(Arrays.asList("t1", "t1", "t2"), tokens);
        assertEquals(3, fetches);
    }

    @Test
    public void everyoneWaitingOnAFetchGetsItsToken() {
        answers.add(token("t1", 1000, 30));
        Protection protection = protection(true);
        getToken(protection);
        getToken(protection);
        assertTrue(tokens.isEmpty());

        assertEquals(1, pending.size());
        pending.get(0).run();
        assertEquals(Arrays.asList("t1", "t1"), tokens);
        assertEquals(1, fetches);
    }
}
