/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type NAMED_RECORD.
 */
package app.keyboard;

public class NamedRecord extends ConfigBase {

    private final String name;

    public NamedRecord(String name) {
        super(Type.NAMED_RECORD);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
