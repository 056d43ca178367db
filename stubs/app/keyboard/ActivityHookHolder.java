/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * keeps the observer that setHolder installs; deliver hands an event to it, as the runtime would.
 */
package app.keyboard;

import android.content.Context;

public final class ActivityHookHolder {

    private static ActivityHook holder;

    private ActivityHookHolder() {
    }

    public static void setHolder(Context context, ActivityHook hook) {
        holder = hook;
    }

    public static void deliver(ConfigBase config) {
        if (holder != null) {
            holder.onCallback(config);
        }
    }
}
