package com.galtenex.yessafe.log4j;

/**
 * The SDK's own LogApplication. The SDK opens no activities of its own, so there is nothing to
 * close; the handler that CrashHandler chains to then ends the process.
 */
public class LogApplicationImpl implements LogApplication {

	@Override
	public void destoryActivitys() {
	}
}
