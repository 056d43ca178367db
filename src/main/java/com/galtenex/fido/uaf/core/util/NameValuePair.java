package com.galtenex.fido.uaf.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.keyboard.StringDecryptor;

public class NameValuePair {

	private String name;
	private String value;

	public NameValuePair() {
		super();
	}

	/**
	 * URL-encodes the name and the value and joins them.
	 * 
	 * @return the encoded name/value pair, or null if name or value is null
	 *         or the encoding is not supported.
	 * 
	 */
	public String toUrlEncodedPair() {
		
		final String ENCODING = StringDecryptor.decrypt(15130);
		
		String res = null;

		if (name != null && value != null) {

			try {
				res = URLEncoder.encode(name, ENCODING) + StringDecryptor.decrypt(15131) +
						URLEncoder.encode(value, ENCODING);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return res;
	}

	@Override
	public String toString() {
		String res = null;

		if (name != null && value != null) {
			res = name + StringDecryptor.decrypt(15132) + value;
		}
		
		return res;
	}
}
