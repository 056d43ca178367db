package app.tango.o;

import app.keyboard.StringDecryptor;

public final class BuildConfig<T> implements com.welrorel.protection.functional.Receiver<T>,
                                            com.welrorel.protection.functional.isSubclassErrorHandlingOn<T> {
    private static int setterStep = 1;

    private static int getterStep;

    private com.welrorel.protection.functional.Optional<T> pending = com.welrorel.protection.functional.Optional.empty();

    static {
        StringDecryptor.init(BuildConfig.class, 947);
    }

    @Override
    public final synchronized T protection() {
        // Blocks until a value has been handed over through BuildConfig(T).
        while (!pending.isPresent()) {
            getterStep = (setterStep + 23) % 128;
            boolean keepWaiting = getterStep % 2 == 0;
            try {
                wait();
            } catch (InterruptedException e) {
                continue;
            }
            if (!keepWaiting) {
                throw null;
            }
        }
        T value = pending.get();
        getterStep = (setterStep + 121) % 128;
        return value;
    }

    @Override
    public final synchronized void BuildConfig(T data) {
        setterStep = (getterStep + 63) % 128;
        pending = com.welrorel.protection.functional.Optional.of(data);
        notify();
        if (setterStep % 2 == 0) {
            throw null;
        }
    }
}
