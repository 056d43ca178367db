package app.tango.o;

import java.util.concurrent.TimeUnit;

/**
 * Turns a duration in the given unit into milliseconds.
 */
final class DurationConverter implements com.welrorel.protection.functional.valueOf<Long, Long> {

    private final TimeUnit unit;

    DurationConverter(TimeUnit unit) {
        this.unit = unit;
    }

    @Override
    public Long getToken(Long duration) {
        return unit.toMillis(duration);
    }
}
