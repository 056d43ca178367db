/*
 * Holds a handle and a second producer of the same interface. It does nothing until protection()
 * is called, and then it passes both to setSubclassErrorHandlingOn.access$48200 and returns the
 * result.
 */
package com.welrorel.protection.android;

import app.tango.security.ProtectionHandle;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

final class ProtectionException implements isSubclassErrorHandlingOn {

	private final ProtectionHandle				Protection;
	private final isSubclassErrorHandlingOn		protection;

	public ProtectionException(ProtectionHandle handle, isSubclassErrorHandlingOn producer) {
		this.Protection = handle;
		this.protection = producer;
	}

	@Override
	public final Object protection() {
		return setSubclassErrorHandlingOn.access$48200(Protection, protection);
	}

}
