/*
 * Bridges log4j to Android logcat. Each event's level selects the matching android.util.Log call.
 * The tag comes from formatting the event with a second layout (tagLayout), and the text comes
 * from the appender's main layout. When the event carries throwable information, the throwable is
 * passed along so logcat prints its stack trace. The constructors chain so that any omitted layout
 * is replaced by a PatternLayout built from a fixed pattern.
 */
package com.galtenex.yessafe.log4j;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

import app.keyboard.aA;

public class AndroidLogAppender extends AppenderSkeleton {

	/**
	 * Creates the appender with the default message layout.
	 */
	public AndroidLogAppender() {
		// Supplies the default message layout; the two-argument constructor below then adds the
		// default tag layout.
		this(new PatternLayout(aA.a(113)));
	}

	public AndroidLogAppender(Layout layout) {
		this(layout, new PatternLayout(aA.a(114)));
	}

	/**
	 * The tag layout is stored directly, while the message layout goes through AppenderSkeleton's
	 * setLayout, which append later reads back with getLayout().
	 */
	public AndroidLogAppender(Layout layout, Layout tagLayout) {
		this.tagLayout = tagLayout;
		setLayout(layout);
	}

	/**
	 * Formats each event into the logcat tag, so every append formats the same event twice: once
	 * here and once with the message layout.
	 */
	protected Layout tagLayout;

	public Layout getTagLayout() {
		return this.tagLayout;
	}

	public void close() {
		// nothing to release
	}

	/**
	 * Returning true tells log4j configuration that a layout is needed; append formats with
	 * getLayout() unconditionally, so the layout must be non-null.
	 */
	public boolean requiresLayout() {
		return true;
	}

	/**
	 * When a subclass of AppenderSkeleton is added to
	 * an {@link org.apache.log4j.Category Category} ,
	 * the {@link org.apache.log4j.Category#callAppenders Category.callAppenders}
	 * method will invoke this method to actually publish the logging
	 * information.
	 */
	protected void append(LoggingEvent event) {
		// Only the six listed level values reach logcat; with no default branch, any other integer
		// level, such as OFF, ALL or a custom level, produces no output.
		switch (event.getLevel().toInt()) {
		case org.apache.log4j.Level.FATAL_INT:
			if (event.getThrowableInformation() != null) {
				android.util.Log.wtf(getTagLayout().format(event), getLayout()
						.format(event), event.getThrowableInformation()
						.getThrowable());
			} else {
				android.util.Log.wtf(getTagLayout().format(event), getLayout()
						.format(event));
			}
			break;

		case org.apache.log4j.Level.ERROR_INT:

			if (event.getThrowableInformation() != null) {
				android.util.Log.e(getTagLayout().format(event), getLayout()
						.format(event), event.getThrowableInformation()
						.getThrowable());
			} else {
				android.util.Log.e(getTagLayout().format(event), getLayout()
						.format(event));
			}
			break;

		case org.apache.log4j.Level.WARN_INT:
			if (event.getThrowableInformation() != null) {
				android.util.Log.w(getTagLayout().format(event), getLayout()
						.format(event), event.getThrowableInformation()
						.getThrowable());
			} else {
				android.util.Log.w(getTagLayout().format(event), getLayout()
						.format(event));
			}

			break;

		case org.apache.log4j.Level.INFO_INT:
			if (event.getThrowableInformation() != null) {
				android.util.Log.i(getTagLayout().format(event), getLayout()
						.format(event), event.getThrowableInformation()
						.getThrowable());
			} else {
				android.util.Log.i(getTagLayout().format(event), getLayout()
						.format(event));
			}
			break;

		case org.apache.log4j.Level.DEBUG_INT:
			if (event.getThrowableInformation() != null) {
				android.util.Log.d(getTagLayout().format(event), getLayout()
						.format(event), event.getThrowableInformation()
						.getThrowable());
			} else {
				android.util.Log.d(getTagLayout().format(event), getLayout()
						.format(event));
			}
			break;

		// TRACE maps to logcat's verbose priority.
		case org.apache.log4j.Level.TRACE_INT:
			if (event.getThrowableInformation() != null) {
				android.util.Log.v(getTagLayout().format(event), getLayout()
						.format(event), event.getThrowableInformation()
						.getThrowable());
			} else {
				android.util.Log.v(getTagLayout().format(event), getLayout()
						.format(event));
			}
			break;
		}
	}
}
