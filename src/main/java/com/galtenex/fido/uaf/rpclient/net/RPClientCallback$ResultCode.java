/*
 * Four outcome codes: success, client error, server error and other error.
 */
package com.galtenex.fido.uaf.rpclient.net;

public enum RPClientCallback$ResultCode {
	SUCC,
	CLIENT_ERROR,
	SERVER_ERROR,
	OTHER_ERROR
}
