/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type BOOL_LEVEL_SETTING.
 */
package app.keyboard;

public class BoolLevelSetting extends ConfigBase {

    private final boolean active;

    public BoolLevelSetting(boolean active) {
        super(Type.BOOL_LEVEL_SETTING);
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
