/*
 * Sends a request by appending URL-encoded parameters to a base URI and fetching it with the
 * stored context, then appends the response text to the caller's builder. It returns 901 for a
 * null builder. Otherwise it returns the last level the fetcher reported, or 900 if no level
 * arrived or the fetch threw.
 */
package com.galtenex.fido.uaf.core.util;

import android.content.Context;

import com.galtenex.fido.uaf.core.LogLevelListener;
import com.galtenex.fido.uaf.rpclient.net.HttpFetcher;

import java.util.ArrayList;

import app.keyboard.StringDecryptor;

public class ServerRequestSender {

	private Context context;
	
	public ServerRequestSender(Context context) {
		this.context = context;
	}
	
	public int sendRequest(String baseServerUri, ArrayList<NameValuePair> params, String endPoint, StringBuilder result) {
		
		if (null == result) {
			return 901;
		}
		
		int l = 900;
		
		try {

			final StringBuilder postData = new StringBuilder();

			if (null != params) {

				boolean first = true;
				for (final NameValuePair param : params) {
					if (first) {
						first = false;
					} else {
						postData.append(StringDecryptor.decrypt(15154));
					}
					postData.append(param.toUrlEncodedPair());
				}

				baseServerUri += StringDecryptor.decrypt(15155) + postData.toString(); 
			}

			// A one-element array lets the anonymous listener write the level back, since captured
			// locals must be effectively final.
			final int[] status = { l };
			LogLevelListener listener = new LogLevelListener() {
				@Override
				public void setLevel(int level) { status[0] = level; }
			};

			String res = HttpFetcher.fetch(
					this.context, baseServerUri, listener);

			l = status[0];

			result.append(res);

		} catch (Exception e) {
			e.printStackTrace();
			e.toString();
		}
		
		return l;
	}
}
