/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type AUTO_FLAG.
 */
package app.keyboard;

public class AutoFlag extends ConfigBase {

    private final boolean auto;

    public AutoFlag(boolean auto) {
        super(Type.AUTO_FLAG);
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }
}
