/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type PROFILE_RECORD.
 */
package app.keyboard;

public class ProfileRecord extends ConfigBase {

    private final boolean secure;

    public ProfileRecord(boolean secure) {
        super(Type.PROFILE_RECORD);
        this.secure = secure;
    }

    public boolean isSecure() {
        return secure;
    }
}
