package app.tango.internal;

import org.spongycastle.crypto.DataLengthException;

/**
 * Input too short: spongycastle's DataLengthException.
 */
public class InputLengthException extends DataLengthException {
}
