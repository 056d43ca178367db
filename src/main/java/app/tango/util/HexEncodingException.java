/*
 * Unchecked exception for failed hex encoding. It keeps the failure in its own field instead of
 * the superclass, so getCause is overridden to return that field.
 */
package app.tango.util;

import app.keyboard.StringDecryptor;

public final class HexEncodingException extends IllegalStateException {
    // Control-flow counters.
    private static int flowCounter = 1;
    private static int flowState;
    private Throwable cause;

    static {
        StringDecryptor.initClass(HexEncodingException.class, 516);
    }

    HexEncodingException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        int counter = flowCounter;
        int mixed = counter & ~9 | ~counter & 9;
        int carry = (counter & 9) << 1;
        // The sum reduces to counter + 9. flowCounter is never written, so this is always 10,
        // which is even, and the stored cause is returned.
        int next = ((mixed | carry) << 1) - (carry ^ mixed);
        flowState = next % 128;
        Throwable result;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            result = this.cause;
        } else {
            result = this.cause;
            try {
                int trap = 49 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        return result;
    }
}
