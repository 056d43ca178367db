/*
 * Checked exception for FIDO errors, created with or without a message.
 */
package com.galtenex.fido.uaf.rpclient.error;

@SuppressWarnings("serial")
public class FidoException extends Exception {
	
	public FidoException() {
		super();
	}
	
	public FidoException(String msg) {
		super(msg);
	}
}
