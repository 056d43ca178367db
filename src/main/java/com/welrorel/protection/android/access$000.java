/*
 * Captures a handle, and on each getToken() call passes it to
 * setSubclassErrorHandlingOn.access$34400. The result is returned directly and never stored.
 */
package com.welrorel.protection.android;

import app.tango.security.ProtectionHandle;

import com.welrorel.protection.functional.lambda$protection$1;

final class access$000 implements lambda$protection$1 {

	private final ProtectionHandle getToken;

	public access$000(ProtectionHandle handle) {
		this.getToken = handle;
	}

	@Override
	public final Object getToken() {
		return setSubclassErrorHandlingOn.access$34400(getToken);
	}
}
