package com.galtenex.yessafe.log4j;

/**
 * Closes the application's activities when CrashHandler handles an uncaught exception.
 */
public interface LogApplication {

	void destoryActivitys();
}
