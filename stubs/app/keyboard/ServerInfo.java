/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type SERVER_INFO.
 */
package app.keyboard;

public class ServerInfo extends ConfigBase {

    private final boolean secure;

    public ServerInfo(boolean secure) {
        super(Type.SERVER_INFO);
        this.secure = secure;
    }

    public boolean isSecure() {
        return secure;
    }
}
