/*
 * Installs a process-wide uncaught-exception handler that runs in three steps when a thread
 * crashes. First it asks the LogApplication to destroy its activities. Then, while Log.SWITCH_LOG
 * is on, it writes the thread, stack frames, cause frames, package version and Build fields
 * through the shared LogFactory. Finally it hands the throwable to whichever handler was the
 * default before. getInstance creates the single handler and obtains the LogFactory; init must
 * then be called to store the context and register the handler.
 */
package com.galtenex.yessafe.log4j;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;

import app.keyboard.aA;

/**
 * UncaughtException crash handler
 */
public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private Context application;
	/**
	 * Single instance, created by the first getInstance call; later calls return it and ignore
	 * their arguments.
	 */
	private static CrashHandler crashHandler;
	LogApplication logApplication;
	public static LogFactory logUtils;

	static {
		aA.a(CrashHandler.class, 807);
	}

	private CrashHandler(LogApplication logApplication) {
		this.logApplication = logApplication;
	}

	private static final String TAG = null;

	public static synchronized CrashHandler getInstance(final Context content,
			final LogApplication logApplication) {
		if (crashHandler == null) {
			// The anonymous subclass supplies the abstract destoryActivitys by forwarding to the
			// LogApplication passed on this first call.
			crashHandler = new CrashHandler(logApplication) {
				@Override
				protected void destoryActivitys() {
					logApplication.destoryActivitys();
				}
			};

			logUtils = LogUtils.getInstall(content);
		}
		return crashHandler;
	}

	/**
	 * Initialization
	 * 
	 * @param application Context
	 */
	public void init(final Context application) {
		// Kept for collectDeviceInfo; the previous default handler is captured before this one
		// replaces it, so it can still be called after logging.
		this.application = application;
		/** Get the default UncaughtException handler */
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		/** Set this CrashHandler as the program's default exception handler */
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// destroy all activities
		destoryActivitys();
		// Logging happens only when the log switch is on; the earlier handler is called either
		// way, and when none was set nothing further happens here.
		if (Log.SWITCH_LOG) {
			handleException(thread, ex);
		}
		if (defaultExceptionHandler != null) {
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
	}



	protected abstract void destoryActivitys();

	private boolean handleException(final Thread thread,
			final Throwable paramThrowable) {
		String logFlag = aA.a(3447);
		String messageFlag = aA.a(3448);
		String threadFlag = aA.a(3449);

		if (paramThrowable == null) {
			return false;
		}
		try {
			collectDeviceInfo();
			logUtils.w(logFlag, threadFlag + thread + aA.a(3450) + thread.getName() + aA.a(3451) + thread.getId());
			StackTraceElement[] stackTraceElements = paramThrowable.getStackTrace();
			logUtils.w(logFlag, messageFlag + paramThrowable.getLocalizedMessage());
			// Writes one error entry per frame of the top-level throwable; below, only the direct
			// cause's frames are printed, and deeper causes are not walked.
			for(StackTraceElement stackTraceElement : stackTraceElements){
				logUtils.e(logFlag, aA.a(3452) + stackTraceElement.getClassName() + aA.a(3453)
						+ stackTraceElement.getMethodName() + aA.a(3454)
						+ stackTraceElement.getFileName() + aA.a(3455) + stackTraceElement.getLineNumber() + aA.a(3456));
			}
			logUtils.w(logFlag, aA.a(3457));
			logUtils.w(logFlag, aA.a(3458) + paramThrowable.getCause());
			// Print the stack trace of the cause
			if (paramThrowable.getCause() != null) {
				StackTraceElement[] tempStackTraceElements = paramThrowable.getCause().getStackTrace();
				if(tempStackTraceElements != null){
					for (StackTraceElement stackTraceElement : tempStackTraceElements) {
						logUtils.e(logFlag, aA.a(3452) + stackTraceElement);
					}
				}
				logUtils.w(logFlag, aA.a(3459));
			}
			return false;

		} catch (Exception e) {
			// Any exception while logging is swallowed so the crash still reaches the earlier
			// handler; this includes the failure when init never stored a context.
			logUtils.e(logFlag, aA.a(3460));
		}
		return false;
	}

	/**
	 * Collect the package version and the build information of the device
	 */
	private void collectDeviceInfo() {
		String logFlag = aA.a(3438);
		String versionNameFlag = aA.a(3440);
		String versionCodeFlag = aA.a(3439);
		try {
			PackageManager pm = application.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(application.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? aA.a(3441)
						: pi.versionName;
				String versionCode = pi.versionCode + aA.a(3442);
				logUtils.w(logFlag, versionNameFlag + versionName);
				logUtils.w(logFlag, versionCodeFlag + versionCode);

			}
		} catch (PackageManager.NameNotFoundException e) {
			logUtils.e(logFlag, aA.a(3443),
					e);
		}
		// Reflection lists every field Build itself declares; get(null) reads static values, and a
		// field that fails to read is logged as an error without stopping the loop.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				logUtils.w(logFlag, aA.a(3444) + field.getName() + aA.a(3445) + field.get(null));
			} catch (Exception e) {
				logUtils.e(logFlag, aA.a(3446),
						e);
			}
		}

	}

}
