package com.galtenex.vccard.algorithm;

import app.keyboard.StringDecryptor;

/**
 * Runtime crypto exception for data length errors.
 */
public class DataLengthException extends RuntimeCryptoException  {

	private static final long serialVersionUID = 0;

	static {
		StringDecryptor.initClass(DataLengthException.class, 544);
	}

	public DataLengthException() {
		// do nothing
	}

	public DataLengthException(String message) {
		super(message);
	}
}
