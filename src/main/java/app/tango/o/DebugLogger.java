/*
 * Writes messages to android.util.Log, tagged with the "class:method:line" of the first stack
 * frame outside DebugLogger. debug logs at priority 3. warning logs at priority 3 or 5, depending
 * on a counter's parity. The static counter and state fields are advanced on each call, and some
 * parities end in a thrown exception after the message has been logged.
 */
package app.tango.o;

import android.util.Log;

import app.keyboard.StringDecryptor;

public final class DebugLogger {
	static {
		StringDecryptor.init(DebugLogger.class, 819);
	}

	/**
	 * The bit operations add 123 to counter. With counter at 0, state becomes 123.
	 */
	public static void debug(String paramString) {
		int i = counter;
		int i1 = i & 0x7b;
		int i2 = (i | 0x7b) & ~i1;
		int i3 = -(-(i1 << 1));
		int i4 = (i2 & i3) + (i2 | i3);
		state = i4 % 128;
		int i5 = i4 % 2;

		println(3, paramString);

		int i6 = counter;
		int i7 = i6 | 0x79;
		int i8 = i7 << 1;
		int i9 = -(~(i6 & 0x79) & i7);
		int i10 = (i8 & i9) + (i9 | i8);
		state = i10 % 128;

		// The method returns only when i10 is odd; otherwise the thrown null raises a
		// NullPointerException after the message is already logged.
		if ((i10 % 2 == 0 ? 1 : 0) != 1) {
			return;
		}
		try {
			((Object) null).hashCode();
			throw null;
		} catch (Throwable t) {
			throw t;
		}
	}
	private static int counter, state;
	public static void warning(String paramString) {
		// With counter at 0, i is 59, which is odd, so the priority is 5; an even i gives priority
		// 3.
		int i = counter + 60 - 1;
		state = i % 128;
		println((i % 2 == 0 ? 0 : 1) != 1 ? 3 : 5, paramString);
	}

	private static void println(int paramInt, String paramString) {
		int i = state;
		// The expression equals state + 5. With state at 123 it gives 128, which is even, so the
		// call logs and returns.
		int i1 = ((i | 5) << 1) - (i ^ 5);
		counter = i1 % 128;

		if ((i1 % 2 != 0 ? 91 : 96) == 96) {
			Log.println(paramInt, callerTag(), paramString);
			return;
		}

		Log.println(paramInt, callerTag(), paramString);
		try {
			throw null;
		} catch (Throwable throwable) {
			throw throwable;
		}
	}

	// Builds "class:method:line" for the first stack frame outside this class.
	private static String callerTag() {
		try {
			// Throwing and catching an Exception captures the current call stack. The first frames
			// belong to DebugLogger and are skipped by the class-name check.
			throw new Exception();
		} catch (Exception e) {
			StackTraceElement[] stackTrace = e.getStackTrace();
			int length = stackTrace.length;
			int i = 0;
			while ((i < length ? 39 : 20) != 20) {
				int i1 = counter;
				int i2 = i1 & 0x73;
				int i3 = i2 + (i1 ^ 0x73 | i2);
				state = i3 % 128;
				int i4 = i3 % 2;
				StackTraceElement element = stackTrace[i];
				if (!element.getClassName().equals(DebugLogger.class.getName())) {
					String stringBuilder = new StringBuilder().append(element.getClassName()).append(':')
							.append(element.getMethodName()).append(':').append(element.getLineNumber()).toString();
					int i5 = counter;
					int i6 = i5 & ~0x7b | ~i5 & 0x7b;
					int i7 = (i5 & 0x7b) << 1;
					int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
					state = i8 % 128;
					// i8 equals counter + 123, so the tag is returned only when counter is even;
					// otherwise a NullPointerException is thrown.
					if ((i8 % 2 == 0 ? 16 : 4) == 4) {
						return stringBuilder;
					}
					try {
						throw null;
					} catch (Throwable t) {
						throw t;
					}
				}
				int i5 = i & ~1 | ~i & 1;
				int i6 = -(-((i & 1) << 1));
				// The bit operations add one to i, moving to the next frame.
				i = ((i5 | i6) << 1) - (i6 ^ i5);
				int i7 = counter;
				int i8 = (i7 & ~0x57 | ~i7 & 0x57) - ~((i7 & 0x57) << 1) - 1;
				state = i8 % 128;
				int i9 = i8 % 2;
			}
			int i1 = state;
			int i2 = i1 & 0x77;
			int i3 = i2 + (i1 ^ 0x77 | i2);
			counter = i3 % 128;
			int i4 = i3 % 2;
			// When every frame belongs to DebugLogger, a fixed decoded string is used as the tag.
			return StringDecryptor.decrypt(14180);
		}
	}
}
