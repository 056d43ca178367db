package app.tango.o;

import java.util.concurrent.Future;

/**
 * A sensor collection: started once, then its result, when it is under way.
 */
public interface SensorCollection {

    void ErrorHandler();

    com.welrorel.protection.functional.Optional<Future<TokenConfig>> protection();
}
