/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type TEXT_SETTING.
 */
package app.keyboard;

public class TextSetting extends ConfigBase {

    private final String text;

    public TextSetting(String text) {
        super(Type.TEXT_SETTING);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
