/*
 * Holds static logging settings and turns them into a log4j setup. startLogging names today's file
 * as the formatted date followed by fileSuffix. configureLogFile places that file in a
 * package-specific folder, on external storage when it is mounted, and passes size, backup,
 * rolling, flush, level and pattern settings to a LogConfigurator. getLogDir gives the folder that
 * LogFileCleaner scans.
 */
package com.galtenex.yessafe.log4j;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;

import app.keyboard.aA;

public class LogConfig {

	static {
		aA.a(LogConfig.class, 633);
	}

	/**
	 * Read only when configureLogFile runs, so setLevel has an effect only if it is called before
	 * logging is configured.
	 */
	private static Level level = Level.DEBUG;
	private static String defaultPackageName;
	private static String folderName;
	private static String fileSuffix;

	/**
	 * Shared with LogFileCleaner, which parses file names with it; names written here can be
	 * parsed back only because both use this same pattern.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(aA.a(123));

	public static File getLogDir(Context context) {
		String sdCardRoot;
		// Without a context, defaultPackageName takes the place of the package name.
		if(context == null) {
			sdCardRoot = aA.a(125) + defaultPackageName + aA.a(124) + folderName;
		} else {
			sdCardRoot = aA.a(125) + context.getPackageName() + aA.a(124) + folderName;
		}

		File path = new File(sdCardRoot);
		return path;
	}

	public static String getFileSuffix() {
		return fileSuffix;
	}

	public static void configureLogFile(Context context, String fileName) {
		String TAG = aA.a(128);

		LogConfigurator logConfigurator = new LogConfigurator();

		try {
			String folderpath;

			if(context == null) {
				folderpath = aA.a(129) + defaultPackageName + aA.a(127) + folderName;
			} else {
				folderpath = aA.a(129) + context.getPackageName() + aA.a(127) + folderName;
			}

			/** Use external storage when it is mounted */
			if (isSdCardMounted()) {
				// Used when the external storage state matches; otherwise the path is built under
				// a fixed root instead.
				String sdCardRoot = Environment
						.getExternalStorageDirectory()
						+ aA.a(130) + folderpath
						+ File.separator + fileName;
				logConfigurator.setFileName(sdCardRoot);
			} else {
				String sdCardRoot = aA.a(126) + folderpath + File.separator + fileName;
				logConfigurator.setFileName(sdCardRoot);
			}

			// Keep at most four backup files
			logConfigurator.setMaxBackupIndex(4);

			// The size of each file is set to 2M
			logConfigurator.setMaxFileSize(2 * 1024 * 1024L);

			// Roll the log file daily
			logConfigurator.setDailyRolling(true);

			logConfigurator.setImmediateFlush(true);

			logConfigurator.setLevel(level);

			logConfigurator.setLogPattern(aA.a(131));
			logConfigurator.configure();

			android.util.Log.e(TAG, aA.a(132));
		} catch (Throwable e) {
			// Any failure, including the RuntimeException the configurator throws when a log file
			// cannot be opened, is only reported to logcat, and startLogging returns normally.
			logConfigurator.setResetConfiguration(true);
			android.util.Log.e(TAG, aA.a(133) + e);
		}
	}

	public static void setLevel(Level level) {
		LogConfig.level = level;
	}

	public static void startLogging(Context context) {
		String fileNamePrefix = fileSuffix;
		// With date text D from dateFormat and suffix S, the file is named DS; the date comes
		// first so LogFileCleaner can parse it from the start of the name.
		String fileNamePostfix = dateFormat.format(new Date()) + fileNamePrefix;
		configureLogFile(context, fileNamePostfix);
	}

	/**
	 * Check if the memory card is available and readable
	 *
	 * @return true or false
	 */
	private static boolean isSdCardMounted() {
		return aA.a(134).equals(Environment.getExternalStorageState());
	}

}
