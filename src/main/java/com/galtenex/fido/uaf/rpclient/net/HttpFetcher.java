/*
 * Performs one GET request through PinnedHttpClient and returns the response body as a string, or
 * null if any exception occurs. The client's port depends on two things: whether the URL contains
 * the marker string and what explicit port the URI reports. The HTTP status code is written to the
 * static LogLevelListener.level. It is then passed to the given listener, but only when no
 * exception was thrown.
 */
package com.galtenex.fido.uaf.rpclient.net;

import android.content.Context;

import app.util.PinnedHttpClient;

import com.galtenex.fido.uaf.core.LogLevelListener;

import app.keyboard.StringDecryptor;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	
	public static String fetch(Context aContext, String aUrl, LogLevelListener aLogLevelListener)
	{
		String tUrlMarker = StringDecryptor.decrypt(4778);
		String tResponseString = null;
		try {
			HttpGet tRequestObj = new HttpGet(aUrl);
			URI tUri=tRequestObj.getURI();
			int tPort=tUri.getPort();
			PinnedHttpClient tClient=null;
			// marked URLs without an explicit port go to 443, unmarked ones get port 0
			if(aUrl.contains(tUrlMarker) && tPort==-1)
			{
				tClient = new PinnedHttpClient(aContext,443);
			}
			else if(aUrl.contains(tUrlMarker) && tPort!=0 && tPort!=-1)
			{
				tClient = new PinnedHttpClient(aContext,tPort);
			}
			else
			{
				 tClient = new PinnedHttpClient(aContext,0);
			}
			HttpResponse tResponse = tClient.execute(tRequestObj);
			// The status code goes into the shared static field before the body is read. If
			// reading the body then throws, the field stays updated even though the method returns
			// null and the listener is skipped.
			LogLevelListener.level = tResponse.getStatusLine()
					.getStatusCode();
			if (tResponse != null) {
				HttpEntity tResponseEntity = tResponse.getEntity();
				if (tResponseEntity != null) {
					// The body is decoded with the charset named by StringDecryptor.decrypt(4779).
					tResponseString = EntityUtils.toString(tResponseEntity,StringDecryptor.decrypt(4779));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The listener is only given the level once a request has completed.
		if (aLogLevelListener != null)
			aLogLevelListener.setLevel(LogLevelListener.level);
		return tResponseString;
	}
}
