/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type THRESHOLD_CONFIG.
 */
package app.keyboard;

public class ThresholdConfig extends ConfigBase {

    private final boolean limited;

    public ThresholdConfig(boolean limited) {
        super(Type.THRESHOLD_CONFIG);
        this.limited = limited;
    }

    public boolean isLimited() {
        return limited;
    }
}
