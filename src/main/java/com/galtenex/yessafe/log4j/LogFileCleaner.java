/*
 * Static file helpers that delete log files seven or more days old while logging is being
 * configured. deleteOldLogs gathers every file under the log folder whose name contains the
 * suffix, descending into subfolders. It reads the leading date of each name with
 * LogConfig.dateFormat and deletes files whose age in whole days reaches the limit. Gathering goes
 * through the static foundFiles list, which listMatchingFiles replaces and the scan methods fill.
 * @SneakyThrows lets checked exceptions leave methods that do not declare them.
 */
package com.galtenex.yessafe.log4j;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import app.keyboard.aA;

/**
 * A static helper class to be used to delete log files
 */
public class LogFileCleaner {
	public static String suffix;
	public static List<File> foundFiles = new ArrayList<File>();

	/**
	 * Returns number of days between time
	 */
    public static int daysBetween(java.util.Date early, java.util.Date late) {
        // Integer division truncates: 6 days 23 hours of milliseconds gives 6, and exactly
        // 604,800,000 ms gives 7.
        return (int) ((late.getTime() - early.getTime()) / (1000 * 60 * 60 * 24));
    }

	/**
	 * Delete log files that are at least seven days old
	 */
	@SneakyThrows
	public static void deleteOldLogs(Context context, String optionSuffix) {
		// A null context returns at once, so nothing is deleted, even though getLogDir could fall
		// back to the default package name.
		if(context == null) {
			return;
		}

		File folder = LogConfig.getLogDir(context);

		List<File> matchingFiles = LogFileCleaner.listMatchingFiles(folder, optionSuffix);

		Iterator<File> it = matchingFiles.iterator();
		while (it.hasNext()) {
			File f = it.next();
			// The name starts with the date the logger wrote it under (LogConfig.dateFormat); parse
			// reads that date from the start of the text.
			String[] parts = f.getName().split(aA.a(91) + optionSuffix);

			// This is the text before the first match of the split pattern; split treats its
			// argument as a regular expression, and when nothing matches the whole name is kept.
			String birthTime = parts[0];

			// A name without a parsable leading date throws ParseException, which escapes through
			// @SneakyThrows and stops checking the remaining files.
			java.util.Date fileDate = LogConfig.dateFormat.parse(birthTime);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(fileDate);

			Calendar cal2 = Calendar.getInstance();

			int numberOfDaysDifference = LogFileCleaner.daysBetween(cal1.getTime(), cal2.getTime());

			String msg = numberOfDaysDifference + aA.a(92);
			com.galtenex.yessafe.log4j.Log.e(aA.a(93), msg);
			// Files exactly 7 days old are deleted; 6 days and 23 hours truncates to 6, so such a
			// file is kept.
			if (numberOfDaysDifference >= 7) {
				try {
					LogFileCleaner.deleteFile(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Empty the folder
	 */
	@SneakyThrows
	public static void clearDirectory(final File dir) {
		if (!dir.exists()) {
			throw new IllegalArgumentException(dir + aA.a(96));
		}
		if (!dir.isDirectory()) {
			throw new IllegalArgumentException(dir + aA.a(95));
		}
		// Every entry is attempted; only the last IOException is kept and thrown once the loop
		// ends, and the directory itself stays in place.
		IOException store = null;
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException(aA.a(94) + dir);
		}
		for (int i = 0; i < files.length; i++) {
			try {
				LogFileCleaner.deleteFile(files[i]);
			} catch (IOException e) {
				store = e;
			}
		}
		if (store != null) {
			throw store;
		}
	}

	/**
	 * Scan folder
	 */
	public static void scanMatchingFiles(final File file, String keyword) {
		// A missing path is ignored here, while a path that exists but is not a directory makes
		// scanDirectoryMatches throw IllegalArgumentException.
		if (!file.exists()) {
			return;
		}
		scanDirectoryMatches(file, keyword);
	}

	/**
	 * Delete file/folder
	 */
	public static void deleteFile(File file) throws IOException {
		if (file.isDirectory()) {
			deleteRecursively(file);
		} else {
			if (!file.exists()) {
				throw new FileNotFoundException(aA.a(98) + file);
			}
			if (!file.delete()) {
				throw new IOException(aA.a(97) + file);
			}
		}
	}

	/**
	 * Scan folder
	 */
	@SneakyThrows
	public static void scanDirectoryMatches(final File parent, String keyword) {
		if (!parent.exists()) {
			throw new IllegalArgumentException(parent + aA.a(101));
		}
		if (!parent.isDirectory()) {
			throw new IllegalArgumentException(parent + aA.a(100));
		}

		IOException store = null;
		// The filter accepts every subdirectory, so addMatchingFile recurses into each one through
		// scanMatchingFiles.
		File[] files = parent.listFiles(new LogFileFilter(keyword));
		if (files == null) {
			throw new IOException(aA.a(99) + parent);
		}
		for (int i = 0; i < files.length; i++) {
			try {
				LogFileCleaner.addMatchingFile(files[i], keyword);
			} catch (IOException e) {
				store = e;
			}
		}

		if (store != null) {
			throw store;
		}
	}

	/**
	 * Recursively delete folder
	 */
	public static void deleteRecursively(final File directory)
			throws IOException {
		if (!directory.exists()) {
			return;
		}
		LogFileCleaner.clearDirectory(directory);
		if (!directory.delete()) {
			String message = aA.a(102) + directory + aA.a(103);
			throw new IOException(message);
		}
	}

	/**
	 * Collect a matching file, or scan it when it is a folder
	 */
	public static void addMatchingFile(final File file, String keyword)
			throws FileNotFoundException {
		if (file.isDirectory()) {
			scanMatchingFiles(file, keyword);
		} else {
			if (!file.exists()) {
				throw new FileNotFoundException(aA.a(104) + file);
			}

			foundFiles.add(file);
		}
	}

	/**
	 * Recursively list eligible file
	 */
	public static List<File> listMatchingFiles(final File directory,
			String keyword) {
		// reset
		foundFiles = new ArrayList<File>();

		try {
			scanMatchingFiles(directory, keyword);
		} catch (Exception e) {
			// IOException arrives undeclared from scanDirectoryMatches
			if (!(e instanceof IOException)) {
				// Anything other than an IOException, such as the IllegalArgumentException for a
				// non-directory path, propagates to the caller.
				throw e;
			}
			e.printStackTrace();
		}
		// Returns the static list itself; the next call assigns a new list, so a list already
		// returned stops changing.
		return foundFiles;
	}

	public static class LogFileFilter implements FilenameFilter {
		private String keyword;

		public LogFileFilter(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public boolean accept(File parent, String name) {

			File file = new File(parent + File.separator + name);

			// Directories pass regardless of keyword so scanning can descend; with a null keyword,
			// every plain file is rejected.
			if(file.isDirectory()) {
				return true;
			}


			if(keyword == null) {
				return false;
			}

			if(name.contains(keyword)) {
				return true;
			}

			if(keyword.equals(aA.a(71))) {
				return true;
			}

			return false;
		}

	}

}
