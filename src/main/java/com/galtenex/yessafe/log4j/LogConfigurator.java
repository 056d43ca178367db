/*
 * Collects log4j settings through setters and applies them in configure(). configure optionally
 * resets log4j and sets internal debugging. When file output is enabled, it deletes old logs and
 * adds one file appender, and when logcat output is enabled, it adds an AndroidLogAppender. It
 * finally sets the root level. Setters only change fields, so they must be called before
 * configure. enableFile, enableLogcat and internalDebugging have no setter in this class and keep
 * their defaults here.
 */
package com.galtenex.yessafe.log4j;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;

import app.keyboard.aA;

/**
 * Configures the log4j root logger with a file appender (rolling by size or
 * daily) and a logcat appender.
 */
public class LogConfigurator {

	private Level level = Level.DEBUG;

	/**
	 * PatternLayout for file log
	 */
	private String logPattern = aA.a(198);
	/**
	 * PatternLayout for logcat
	 */
	private String logcatPattern = aA.a(199);

	private String fileName = aA.a(200);

	private int maxBackupIndex = 5;

	/**
	 * 2 MiB: 1024 * 1024 * 2 = 2,097,152 bytes, used only by the size-based appender.
	 */
	private long maxFileSize = 1024 * 1024 * 2;

	private boolean immediateFlush = true;

	private boolean enableLogcat = true;

	private boolean enableFile = true;

	private boolean resetConfiguration = true;

	/**
	 * Enable log4j internal debugging. See {@link LogLog#setInternalDebugging(boolean)}
	 */
	private boolean internalDebugging = false;

	private boolean dailyRolling = false;
	/**
	 * Rollover pattern, used only by the daily appender.
	 */
	private String datePattern = aA.a(201);
	
	/**
	 * One file appender is added per configure call, chosen by the daily-rolling flag.
	 */
	private void setupAppender() {
		if (isDailyRolling()) {
			addDailyFileAppender();
		} else {
			addRollingFileAppender();
		}
	}

	private void addRollingFileAppender() {
		Logger root = Logger.getRootLogger();

		PatternLayout layout = new PatternLayout(getLogPattern());

		RollingFileAppender rfa;
		try {
			// Opening the file can fail; the IOException is rethrown unchecked, and
			// LogConfig.configureLogFile catches it.
			rfa = new RollingFileAppender(layout, getFileName());
		} catch (IOException e) {
			throw new RuntimeException(aA.a(202), e);
		}

		rfa.setMaxBackupIndex(getMaxBackupIndex());
		rfa.setMaximumFileSize(getMaxFileSize());
		rfa.setImmediateFlush(isImmediateFlush());
		root.addAppender(rfa);
	}

	private void addDailyFileAppender() {
		Logger root = Logger.getRootLogger();

		PatternLayout layout = new PatternLayout(getLogPattern());

		DailyRollingFileAppender dailyRollingFileAppender;
		try {
			dailyRollingFileAppender = new DailyRollingFileAppender(layout, getFileName(),
					datePattern);
		} catch (IOException e) {
			throw new RuntimeException(aA.a(203), e);
		}

		// Unlike the size-based appender, this one receives only the flush flag; backup count and
		// file size are not applied to it.
		dailyRollingFileAppender.setImmediateFlush(isImmediateFlush());
		root.addAppender(dailyRollingFileAppender);
	}

	private void addLogcatAppender() {
		Logger root = Logger.getRootLogger();

		PatternLayout layout = new PatternLayout(getLogcatPattern());

		// Only the message layout is given, so the appender's default tag layout names each logcat
		// entry.
		AndroidLogAppender appender = new AndroidLogAppender(layout);
		root.addAppender(appender);
	}

	public void configure() {
		Logger root = Logger.getRootLogger();

		if (isResetConfiguration()) {
			// Resetting removes appenders already attached to loggers; without it, each configure
			// call would add another set to the root.
			LogManager.getLoggerRepository().resetConfiguration();
		}

		LogLog.setInternalDebugging(isInternalDebugging());

		if (isFileEnabled()) {
			// Cleanup reads Log.context and LogConfig's suffix, not this object's fileName, and
			// runs before the new file appender is attached.
			LogFileCleaner.deleteOldLogs(Log.context, LogConfig.getFileSuffix());

			setupAppender();
		}

		if (isLogcatEnabled()) {
			addLogcatAppender();
		}

		// The root level filters events before any appender sees them.
		root.setLevel(getLevel());
	}

	public void setMaxBackupIndex(int maxBackupIndex) {
		this.maxBackupIndex = maxBackupIndex;
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public void setLogPattern(String logPattern) {
		this.logPattern = logPattern;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setImmediateFlush(boolean immediateFlush) {
		this.immediateFlush = immediateFlush;
	}

	public Level getLevel() {
		return level;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setResetConfiguration(boolean resetConfiguration) {
		this.resetConfiguration = resetConfiguration;
	}

	public String getLogPattern() {
		return logPattern;
	}

	public void setDailyRolling(boolean dailyRolling) {
		this.dailyRolling = dailyRolling;
	}

	public String getLogcatPattern() {
		return logcatPattern;
	}

	public String getFileName() {
		return fileName;
	}

	public int getMaxBackupIndex() {
		return maxBackupIndex;
	}

	public long getMaxFileSize() {
		return maxFileSize;
	}

	public boolean isImmediateFlush() {
		return immediateFlush;
	}

	public boolean isFileEnabled() {
		return enableFile;
	}

	public boolean isLogcatEnabled() {
		return enableLogcat;
	}

	public boolean isResetConfiguration() {
		return resetConfiguration;
	}

	public boolean isInternalDebugging() {
		return internalDebugging;
	}

	public boolean isDailyRolling() {
		return dailyRolling;
	}

	
}
