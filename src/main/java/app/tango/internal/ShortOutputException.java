package app.tango.internal;

import org.spongycastle.crypto.OutputLengthException;

/**
 * Output buffer too short: spongycastle's OutputLengthException.
 */
public class ShortOutputException extends OutputLengthException {

    public ShortOutputException(String message) {
        super(message);
    }
}
