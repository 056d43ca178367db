package app.tango.o;

import java.util.function.Function;

/**
 * Turns a sensor collector into the record of what it collected.
 */
final class handleToken {

    static final Function<SensorCollector, EventRecord> protection = collector -> collector.getDelegate().toRecord();

    private handleToken() {
    }
}
