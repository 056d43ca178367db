package com.welrorel.protection.j;

import com.welrorel.protection.i.protection;

import java.util.Collections;

public final class BuildConfig {
    // Mixing state, updated by every method.
    private static int counter = 1;
    public com.welrorel.protection.functional.ProtectionException<getToken> Protection;

    private static int index = 0;

    public BuildConfig() {}

    public static c.e.d.BuildConfig blockingGetToken(com.welrorel.protection.c.BuildConfig configuration) {
        int state = index;
        int next = ((state | 0x53) << 1) - (state ^ 0x53);
        counter = next % 128;
        int parity = next % 2;
        com.welrorel.protection.functional.ProtectionException token = configuration.onContextItemSelected.getToken(com.welrorel.protection.j.Protection::BuildConfig);
        c.e.d.BuildConfig result = protection.Protection()
                .getToken(Integer.valueOf(com.welrorel.protection.i.Receiver.blockingGetToken()
                .getToken(1, configuration.getToken).getToken(128, configuration.Protection).getToken(2, configuration.blockingGetToken)
                .getToken(4, configuration.values).getToken(8, configuration.ProtectionException)
                .getToken(16, configuration.NetworkFailureException).getToken(64, configuration.protection)
                .getToken(32, configuration.BuildConfig).BuildConfig().getToken))
                .BuildConfig(protection.Protection()
                .Protection((Iterable) configuration.valueOf_2.getToken(iterable -> toStrings(iterable))
                .blockingGetToken(Collections.emptySet())).protection()).Protection(configuration.Receiver.getToken())
                .getToken(Integer.valueOf(configuration.setContentView)).Protection(configuration.onOptionsItemSelected.getToken())
                .BuildConfig(registerForContextMenu.blockingGetToken(configuration.unregisterForContextMenu))
                .getToken(configuration.registerForContextMenu.getToken()).Protection(configuration.openContextMenu.getToken())
                .BuildConfig(configuration.setHorizontalScrollbarThumbDrawable.getToken())
                .BuildConfig(configuration.setFadingEdgeLength.getToken())
                .Protection(configuration.setVerticalScrollbarThumbDrawable.getToken())
                .Protection(configuration.setVerticalScrollbarTrackDrawable.toString())
                .getToken((c.e.d.getToken) token.getToken()).protection();
        int after = index;
        int step = (after & ~0x37 | ~after & 0x37) - ~-(-((after & 0x37) << 1)) - 1;
        counter = step % 128;
        if ((step % 2 == 0 ? 49 : 76) != 49) {
            return result;
        }
        try {
            ((BuildConfig) null).baseHashCode();
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    private static Iterable toStrings(Iterable iterable) {
        int state = index;
        int low = state & 0x35;
        int next = low + (state ^ 0x35 | low);
        counter = next % 128;
        Iterable strings;
        if ((next % 2 == 0 ? 86 : 91) != 86) {
            strings = com.welrorel.protection.functional.NetworkFailureException.protection(item -> stringOf(item),
                    iterable);
        } else {
            strings = com.welrorel.protection.functional.NetworkFailureException.protection(item -> stringOf(item),
                    iterable);
            try {
                int trap = 61 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return strings;
    }

    private static String stringOf(com.welrorel.protection.model.setContentView item) {
        int state = index;
        int low = state & 0x13;
        int high = (state | 0x13) & ~low;
        int carry = low << 1;
        int next = ((high | carry) << 1) - (high ^ carry);
        counter = next % 128;
        int branch = next % 2 == 0 ? 68 : 40;
        String value = item.BuildConfig;
        if (branch != 40) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public BuildConfig(com.welrorel.protection.functional.ProtectionException<getToken> configuration) {
        this.Protection = configuration;
    }

    @Override
    public final boolean equals(Object obj) {
        int state = index;
        int low = state & 0x4b;
        int high = (state | 0x4b) & ~low;
        boolean result = true;
        int carry = -(-(low << 1));
        int next = ((high | carry) << 1) - (high ^ carry);
        counter = next % 128;
        int parity = next % 2;
        if ((this == obj ? 0 : 1) != 0) {
            if ((obj != null ? 1 : 0) != 0) {
                int current = counter;
                int shared = current & 0x35;
                int mixed = -(-(current ^ 0x35 | shared));
                int step = ((shared | mixed) << 1) - (mixed ^ shared);
                index = step % 128;
                int stepParity = step % 2;
                if ((getClass() != obj.getClass() ? 95 : 10) == 10) {
                    BuildConfig buildConfig = (BuildConfig) obj;
                    boolean equals = this.Protection.equals(buildConfig.Protection);
                    int sum = counter + 124;
                    int adjusted = ~sum + ((sum & ~0) << 1);
                    index = adjusted % 128;
                    int adjustedParity = adjusted % 2;
                    return equals;
                }
            }
            int current = counter;
            int shared = current & 0x45;
            int step = shared - ~(current ^ 0x45 | shared) - 1;
            index = step % 128;
            int stepParity = step % 2;
            return false;
        }
        int current = counter;
        int step = (current ^ 0x39) - ~-(-((current & 0x39) << 1)) - 1;
        index = step % 128;
        return step % 2 != 0 ? false : result;
    }

    @Override
    public final int hashCode() {
        int current = counter;
        int step = ((current | 0x14) << 1) - (current ^ 0x14) + 0 - 1;
        index = step % 128;
        int hashCode;
        if ((step % 2 != 0 ? 99 : 72) != 99) {
            hashCode = this.Protection.hashCode();
        } else {
            hashCode = this.Protection.hashCode();
            try {
                int trap = 61 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int state = index;
        int mixed = state & ~0x5f | ~state & 0x5f;
        int carry = (state & 0x5f) << 1;
        int next = (mixed & carry) + (carry | mixed);
        counter = next % 128;
        if ((next % 2 == 0 ? 56 : 64) != 56) {
            return hashCode;
        }
        try {
            int trap = 86 / 0;
            return hashCode;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
