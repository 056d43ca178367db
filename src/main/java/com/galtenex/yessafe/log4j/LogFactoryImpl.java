/*
 * Implements LogFactory by prefixing each message with the calling method's name and line number,
 * formatted by a fixed pattern, and passing it to the static Log facade at the same level.
 * Creating the single instance also stores the context in Log.context, which LogConfig needs when
 * logging is first configured. setLogLevel only changes the level LogConfig will apply at that
 * configuration.
 */
package com.galtenex.yessafe.log4j;

import android.content.Context;

import org.apache.log4j.Level;

import app.keyboard.aA;

/**
 * LogFactory that prefixes each message with the calling method and line.
 */
public class LogFactoryImpl implements LogFactory {
    
    static LogFactory instance = null;

    private LogFactoryImpl(final Context context) {
    	Log.context = context; 	
    }
    
    /**
     * Returns the shared instance.
     * 
     * @return LogFactory
     */
    public static LogFactory getInstance(final Context context) {
        // The first caller's context is the one kept; contexts passed later are ignored.
        if(instance == null){
            instance = new LogFactoryImpl(context);
        }
        return instance;
    }
  

    /** Stack element of the code that called the logging method */
    private static StackTraceElement callerElement() {
        // The fixed index 4 counts frames from the top of the current stack, which includes the
        // stack walk itself, this method and the public logging method. Adding or removing a call
        // level on that path shifts which frame is reported, and going through the LogUtils
        // wrappers adds one level.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatLocation(final StackTraceElement element) {
        return String.format(aA.a(82), element.getMethodName(), element.getLineNumber());
    }

    @Override
    public void d(final String tag) {
    	Log.d(tag, formatLocation(callerElement()));
    }
    
    @Override
    public void d(final String tag, final String message) {
    	Log.d(tag, formatLocation(callerElement()) + aA.a(83) + message);
    }
    
    @Override
    public void d(final String tag, final String message, final Throwable t) {
    	Log.d(tag, formatLocation(callerElement()) + aA.a(84) + message, t);
    }
    
    @Override
    public void e(final String tag, final String message) {
    	Log.e(tag, formatLocation(callerElement()) + aA.a(85) + message);
    }
    
    @Override
    public void e(final String tag, final String message, final Throwable t) {
    	Log.e(tag, formatLocation(callerElement()) + aA.a(86) + message, t);
    }
    
    @Override
    public void i(final String tag, final String message) {
    	Log.i(tag, formatLocation(callerElement()) + aA.a(87) + message);
    }
    
    @Override
    public void i(final String tag, final String message, final Throwable t) {
    	Log.i(tag, formatLocation(callerElement()) + aA.a(88) + message, t);
    }
    
    @Override
    public void setLogLevel(final int level) {
    	// Android priorities map to the log4j levels of the same name; VERBOSE, ASSERT and any
    	// other value fall back to DEBUG.
    	switch (level) {
		case android.util.Log.DEBUG:
			LogConfig.setLevel(Level.DEBUG);
			break;
		case android.util.Log.INFO:
			LogConfig.setLevel(Level.INFO);
			break;
		case android.util.Log.ERROR:
			LogConfig.setLevel(Level.ERROR);
			break;
		case android.util.Log.WARN:
			LogConfig.setLevel(Level.WARN);
			break;
		default:
			LogConfig.setLevel(Level.DEBUG);
			break;
		}
    	
    }
    
    @Override
    public void w(final String tag, final String message) {
    	Log.w(tag, formatLocation(callerElement()) + aA.a(89) + message);
    }
    
    @Override
    public void w(final String tag, final String message, final Throwable t) {
    	Log.w(tag, formatLocation(callerElement()) + aA.a(90) + message, t);
    }
	
	}
