/*
 * Holds one shared Charset looked up by name at class load. An unsupported name for any lookup
 * fails class initialization.
 */
package com.galtenex.fido.uaf.utils.codec;

import java.nio.charset.Charset;

import app.keyboard.StringDecryptor;

public class Charsets {
	@Deprecated
	public static final Charset defaultCharset;

	static {
		// the other charsets are only looked up, not kept
		Charset.forName(StringDecryptor.decrypt(8786));
		Charset.forName(StringDecryptor.decrypt(8787));
		Charset.forName(StringDecryptor.decrypt(8788));
		Charset.forName(StringDecryptor.decrypt(8789));
		Charset.forName(StringDecryptor.decrypt(8790));
		// StringUtils2 uses this charset for all its conversions.
		defaultCharset = Charset.forName(StringDecryptor.decrypt(8791));
	}
}
