package app.tango.o;

/**
 * The two values the device's configuration file gives.
 */
public final class ConfigEntries {

    private String primary;
    private String secondary;

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
