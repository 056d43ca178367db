/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type VALUE_SETTING.
 */
package app.keyboard;

public class ValueSetting extends ConfigBase {

    private final int value;

    public ValueSetting(int value) {
        super(Type.VALUE_SETTING);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
