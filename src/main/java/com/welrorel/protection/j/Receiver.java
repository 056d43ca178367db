/*
 * Builds a key-value record that holds an application manifest value and, when the old token
 * supplies one, that value's Protection_2 under "old_token". Both parity branches of protection
 * build the same record; counter and index are static state advanced on each call.
 */
package com.welrorel.protection.j;

public final class Receiver {
    // Mixing state, updated by every method.
    private static int counter = 0;
    private static int index = 1;

    public static c.e.d.getToken protection(com.welrorel.protection.model.values valuesStore, BuildConfig oldToken) {
        // With counter at 0 this is 81, which is odd, so the first branch runs.
        int next = counter + 81;
        index = next % 128;
        c.e.d.getToken result;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            com.welrorel.protection.h.Protection builder = com.welrorel.protection.h.Protection.getToken()
                    .getToken("application_manifest", valuesStore.BuildConfig);
            // oldToken.Protection.BuildConfig calls putOldToken with the builder captured here, so
            // the builder is finished only afterwards.
            oldToken.Protection.BuildConfig(previous -> putOldToken(builder, previous));
            result = builder.blockingGetToken();
        } else {
            com.welrorel.protection.h.Protection builder = com.welrorel.protection.h.Protection.getToken()
                    .getToken("application_manifest", valuesStore.BuildConfig);
            oldToken.Protection.BuildConfig(previous -> putOldToken(builder, previous));
            result = builder.blockingGetToken();
            try {
                int trap = 67 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        return result;
    }

    private static void putOldToken(com.welrorel.protection.h.Protection builder, getToken previous) {
        int current = index;
        // Xor plus the shifted carry is current + 93, reduced to 0..127 in counter.
        int next = (current ^ 0x5d) + ((current & 0x5d) << 1);
        counter = next % 128;
        int branch = next % 2 != 0 ? 42 : 45;
        builder.getToken("old_token", previous.Protection_2);
        if (branch != 45) {
            try {
                ((Receiver) null).baseHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        int state = counter;
        int mixed = state & ~0x35 | ~state & 0x35;
        int carry = -(-((state & 0x35) << 1));
        int step = (mixed ^ carry) + ((carry & mixed) << 1);
        index = step % 128;
        int parity = step % 2;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
