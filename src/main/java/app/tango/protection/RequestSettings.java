package app.tango.protection;

/**
 * The settings of a device request: its level and whether it is enabled.
 */
public final class RequestSettings {

    private final int level;
    private final boolean enabled;

    public RequestSettings(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
