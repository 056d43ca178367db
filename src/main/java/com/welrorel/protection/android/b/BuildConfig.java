package com.welrorel.protection.android.b;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.setContentView;
import com.welrorel.protection.model.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class BuildConfig<T> implements Receiver<Receiver<com.welrorel.protection.model.Receiver<T>>>, setContentView<com.welrorel.protection.model.Receiver<T>> {

    private final Runnable runner;

    private final setContentView<Long> tokenProvider;

    private final AtomicReference<Either<com.welrorel.protection.model.Receiver<T>, List<Receiver<com.welrorel.protection.model.Receiver<T>>>>> state =
            new AtomicReference<>(Either.right(Collections.<Receiver<com.welrorel.protection.model.Receiver<T>>>emptyList()));

    public BuildConfig(setContentView<com.welrorel.protection.model.Receiver<T>> action, Executor executor, setContentView<Long> tokenProvider) {
        this.tokenProvider = tokenProvider;

        this.runner = () -> dispatch(executor, action);
    }

    private void dispatch(Executor executor, setContentView<com.welrorel.protection.model.Receiver<T>> action) {
        final Task task = new Task(action);

        executor.execute(task);
    }

    public final BuildConfig<T> Protection() {
        this.runner.run();

        return this;
    }

    @SuppressWarnings(
            "unchecked")
    public final void getToken(Receiver<com.welrorel.protection.model.Receiver<T>> handler) {
        for (;;) {
            final Either<com.welrorel.protection.model.Receiver<T>, List<Receiver<com.welrorel.protection.model.Receiver<T>>>> previous = state.get();
            final Either<com.welrorel.protection.model.Receiver<T>, List<Receiver<com.welrorel.protection.model.Receiver<T>>>> current;
            boolean ok = false;
            if (previous.isLeft()) {
                final com.welrorel.protection.model.Receiver<T> token = previous.left.get();
                if (token.blockingGetToken(tokenProvider.get())) {
                    // The cached token is still usable, hand it over directly
                    handler.BuildConfig(token);

                    return;
                }
                // The cached token is stale: wait for a new one and start fetching it
                current = Either.right(Collections.<Receiver<com.welrorel.protection.model.Receiver<T>>>singletonList(handler));
                ok = true;
            } else {
                // A fetch is already running, queue up behind it
                List<Receiver<com.welrorel.protection.model.Receiver<T>>> children = previous.right.get();
                List<Receiver<com.welrorel.protection.model.Receiver<T>>> waiting = new ArrayList<>(children.size() + 1);
                waiting.addAll(children);
                waiting.add(handler);
                current = Either.right(waiting);
            }

            if (this.state.compareAndSet(previous, current)) {
                if (ok) {
                    this.runner.run();
                }

                return;
            }
        }
    }

    @Override
    public final com.welrorel.protection.model.Receiver<T> get() {
        final app.tango.o.BuildConfig<com.welrorel.protection.model.Receiver<T>> protection = new app.tango.o.BuildConfig<>();

        getToken(protection);

        final com.welrorel.protection.model.Receiver<T> token = protection.protection();

        return token;
    }

    @Override
    public final void BuildConfig(Receiver<com.welrorel.protection.model.Receiver<T>> handler) {
        getToken(handler);
    }

    /**
     * Fetches a new token unless the current one is still valid, and hands it to every waiting receiver.
     */
    final class Task implements Runnable {

        Task(setContentView<com.welrorel.protection.model.Receiver<T>> source) {
            this.source = source;
        }

        @Override
        public void run() {
            if (!state.get().left
                    .map(this::deliver)
                    .orElse(false)) {
                final com.welrorel.protection.model.Receiver<T> token = source.get();

                final Either<com.welrorel.protection.model.Receiver<T>, List<Receiver<com.welrorel.protection.model.Receiver<T>>>> newState =
                        state.getAndSet(Either.left(token));

                List<Receiver<com.welrorel.protection.model.Receiver<T>>> current = newState.right
                        .orElse(Collections.<Receiver<com.welrorel.protection.model.Receiver<T>>>emptyList());

                for (Receiver<com.welrorel.protection.model.Receiver<T>> handler : current) {
                    handler.BuildConfig(token);
                }
            }
        }

        private Boolean deliver(com.welrorel.protection.model.Receiver<T> receiver) {
            return receiver.blockingGetToken(tokenProvider.get());
        }

        private final setContentView<com.welrorel.protection.model.Receiver<T>> source;
    }
}
