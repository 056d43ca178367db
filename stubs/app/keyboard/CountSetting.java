/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type COUNT_SETTING.
 */
package app.keyboard;

public class CountSetting extends ConfigBase {

    private final int count;

    public CountSetting(int count) {
        super(Type.COUNT_SETTING);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
