/*
 * Checked exception that carries only a message string.
 */
package com.galtenex.fido.uaf.core.tlv;

public class InvalidArgumentException extends Exception {

	public InvalidArgumentException(String msg) {
		super(msg);
	}
}
