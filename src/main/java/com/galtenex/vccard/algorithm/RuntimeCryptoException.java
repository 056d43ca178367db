/*
 * An unchecked base for crypto errors such as data-length failures, with an optional message and
 * no extra state.
 */
package com.galtenex.vccard.algorithm;

import app.keyboard.StringDecryptor;

/**
 * Base class for runtime crypto exceptions.
 */
public class RuntimeCryptoException extends RuntimeException {

	private static final long serialVersionUID = 0;

	static {
		StringDecryptor.initClass(RuntimeCryptoException.class, 439);
	}

	public RuntimeCryptoException() {
	}

	public RuntimeCryptoException(String message) {
		super(message);
	}

}
