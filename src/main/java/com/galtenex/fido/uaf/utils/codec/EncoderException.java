/*
 * Checked exception for encoding failures, built from any mix of message and cause. Its static
 * block calls StringDecryptor.loadStrings once, when the class is initialized.
 */
package com.galtenex.fido.uaf.utils.codec;

import app.keyboard.StringDecryptor;

public class EncoderException extends Exception {
	private static final long serialVersionUID = 0L;

	static {
		StringDecryptor.loadStrings(EncoderException.class, 757);
	}

	public EncoderException() {
        super();
    }

    public EncoderException(final String message) {
        super(message);
    }

    public EncoderException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public EncoderException(final Throwable cause) {
        super(cause);
    }
}
