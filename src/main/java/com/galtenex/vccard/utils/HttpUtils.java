package com.galtenex.vccard.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import net.ssl.http.client.SslHttpClientFactory;
import app.keyboard.StringDecryptor;

public class HttpUtils {
	/**
	 * Posts url_args as the body and returns the reply only on HTTP 200.
	 */
	public static String postData(String url, String url_args) throws Exception {
		String errorMsg = StringDecryptor.decrypt(2399);
		HttpParams params = new BasicHttpParams();
		// 30-second limits for connecting and for waiting on data.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// The SSL branch is built from the url alone and does not receive params, so these
		// timeouts are set only on the plain client.
		HttpClient client = (url.startsWith(StringDecryptor.decrypt(2400)) ? SslHttpClientFactory.create(url) : new DefaultHttpClient(params));
		HttpPost createPost = new HttpPost(url);
		String content_type = StringDecryptor.decrypt(2401);
		String charset = StringDecryptor.decrypt(2402);
		// The same charset value sets this header and later decodes the response body, so one
		// change affects both.
		createPost.setHeader(content_type, charset);
		createPost.setHeader(StringDecryptor.decrypt(2403), StringDecryptor.decrypt(2404));
		String separator = StringDecryptor.decrypt(2405);
		String currentLan = Locale.getDefault().getLanguage().toLowerCase() + separator + Locale.getDefault().getCountry().toLowerCase();
		createPost.addHeader(StringDecryptor.decrypt(2406), currentLan);
		// Built the same way as currentLan, so both headers carry identical text.
		String icuLan = Locale.getDefault().getLanguage().toLowerCase() + separator
				+ Locale.getDefault().getCountry().toLowerCase();
		createPost.addHeader(StringDecryptor.decrypt(2407), icuLan);
		try {
			StringEntity createStringEntity = new StringEntity(url_args);
			createPost.setEntity(createStringEntity);
			HttpResponse response_str = client.execute(createPost);
			if (response_str.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream inputStream = response_str.getEntity().getContent();
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] sBuffer = new byte[1024];
				int readData = 0;
				// The whole body is buffered in memory in 1024-byte reads.
				while ((readData = inputStream.read(sBuffer)) != -1) {
					content.write(sBuffer, 0, readData);
				}
				return new String(content.toByteArray(), charset);
			} else {
				throw new Exception(errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Both a non-200 status and any I/O error end here with the same message. The original
			// cause is only printed.
			throw new Exception(errorMsg);
		}
	}
}
