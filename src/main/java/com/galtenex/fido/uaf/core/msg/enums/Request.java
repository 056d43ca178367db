/*
 * Lists the six request kinds a caller can ask for, from GetInfo through OpenSettings.
 */
package com.galtenex.fido.uaf.core.msg.enums;

public enum Request
{
	GetInfo,
	Register,
	Authenticate,
	Deregister,
	GetRegistrations,
	OpenSettings
}
