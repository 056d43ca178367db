package com.galtenex.vccard.utils;

import app.keyboard.StringDecryptor;

public class CallSiteInfo {
	private int code;
	private String methodName;
	private String tag;
	
	public CallSiteInfo(String tag, int depth) {
		this.tag = tag;
		StackTraceElement[] elems = Thread.currentThread().getStackTrace();
		// The frame index depends on the runtime's stack layout. Moving this call into a helper
		// changes which method is named.
		methodName = elems[2].getMethodName();
		// depth is kept in code but is not used by toString.
		code = depth;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(2567));
		sb.append(tag)
		.append(StringDecryptor.decrypt(2568)).append(methodName)
		.append(StringDecryptor.decrypt(2569));
		return sb.toString();
	}
}
