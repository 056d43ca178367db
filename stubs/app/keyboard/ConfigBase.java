/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event; its type's ordinal tells its class (ExtendedObserverImpl switches on it).
 */
package app.keyboard;

public abstract class ConfigBase {

    public enum Type {
        NAMED_RECORD, TYPE_1, PROFILE_RECORD, THRESHOLD_CONFIG, TYPE_4, TYPE_5, TYPE_6, COUNT_SETTING,
        SERVER_INFO, TEXT_SETTING, AUTO_FLAG, BOOL_LEVEL_SETTING, TYPE_12, TYPE_13, TYPE_14, VALUE_SETTING,
        TYPE_16, ITEM_LIST
    }

    private final Type type;

    protected ConfigBase(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
