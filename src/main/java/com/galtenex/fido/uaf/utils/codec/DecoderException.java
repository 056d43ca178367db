/*
 * Checked exception for decoding failures, built from any mix of message and cause. Its static
 * block calls StringDecryptor.loadStrings once, when the class is initialized.
 */
package com.galtenex.fido.uaf.utils.codec;

import app.keyboard.StringDecryptor;

public class DecoderException extends Exception {
    private static final long serialVersionUID = 0L;

    static {
        StringDecryptor.loadStrings(DecoderException.class, 586);
    }

    public DecoderException() {
        super();
    }

    public DecoderException(final String message) {
        super(message);
    }

    public DecoderException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DecoderException(final Throwable cause) {
        super(cause);
    }
}
