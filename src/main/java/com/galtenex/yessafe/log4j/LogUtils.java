/*
 * Lazily holds the single LogFactory from LogFactoryImpl and forwards instance-level log calls to
 * it.
 */
package com.galtenex.yessafe.log4j;

import android.content.Context;

/**
 * Holds the shared LogFactory and forwards log calls to it.
 */
public class LogUtils {
	static LogFactory logUtils = null;
	
	/**
	 * Only the first context reaches LogFactoryImpl; the instance methods below use this static
	 * field, so getInstall must run before them.
	 */
	public static LogFactory getInstall(final Context context){
		if(logUtils == null) {
			logUtils = LogFactoryImpl.getInstance(context);
		}
		return logUtils;
	}
	
	
	/**
	 * Each wrapper adds one stack frame, which changes the caller location LogFactoryImpl reports.
	 */
	public void d(final String tag, final String message) {
		logUtils.d(tag, message);
	}
	
	public void d(final String tag, final String message, final Throwable t) {
		logUtils.d(tag, message, t);
	}
	
	public void e(final String tag, final String message) {
		logUtils.e(tag, message);
	}
	
	public void e(final String tag, final String message, final Throwable t) {
		logUtils.e(tag, message, t);
	}
	
	public void i(final String tag, final String message) {
		logUtils.i(tag, message);
	}
	
	public void i(final String tag, final String message, final Throwable t) {
		logUtils.i(tag, message, t);
	}
	
	public void w(final String tag, final String message) {
		logUtils.w(tag, message);
	}
	
	public void w(final String tag, final String message, final Throwable t) {
		logUtils.w(tag, message, t);
	}
		
}
