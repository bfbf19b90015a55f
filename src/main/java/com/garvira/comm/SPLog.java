/*
 * Prints tagged, optionally printf-formatted log lines at trace, debug, info, warn and error
 * severity. Every call builds a line from a severity label, a fixed marker, the instance prefix
 * and the message, then always passes it with a time stamp and any exception text to
 * LibSecurePortal.nativeLogWrite. Only afterwards does the static level decide whether the shorter
 * body also goes to Android Log under the instance tag. Instances hold only a tag and a prefix.
 * The threshold is shared by all of them and can be set by name.
 */
package com.garvira.comm;

import android.text.TextUtils;
import android.util.Log;

import com.garvira.comm.utils.SPStringUtil;
import com.garvira.sportal.jni.LibSecurePortal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

public class SPLog {
	/**
	 * 0 lies below Log.VERBOSE, so every severity passes the Logcat check.
	 */
	public static final int LEVEL_ALL = 0;  // log all types
    public static final int LEVEL_VERBOSE = Log.VERBOSE;
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LEVEL_WARN = Log.WARN;
    public static final int LEVEL_ERROR = Log.ERROR;
    /**
     * Above every severity, so nothing reaches Logcat, though the native write still happens.
     */
    public static final int LEVEL_OFF = LEVEL_ERROR + 2;
    
    /**
     * Static and shared by all instances, so changing it affects every logger at once.
     */
    public static int level = LEVEL_ALL;

	protected static final String TAG = "vpnclient";

    private static final SimpleDateFormat LOG_TIME_FMT = new SimpleDateFormat("[HH:mm:ss]", Locale.getDefault());

    protected String _tag;
    protected String _prefix;
    
    public static SPLog getLog(String tag) {
    	return new SPLog(tag);
    }
    
    /**
     * Uses the default tag and wraps the prefix in brackets.
     */
    public static SPLog getLogp(String prefix) {
    	return new SPLog(TAG).prefix(prefix);
    }
    
    /**
     * Unknown names, including "off", leave level unchanged, so LEVEL_OFF can only be set by
     * assigning the field.
     */
    public static void setLevelByName(String levelName) {
    	String ln = SPStringUtil.opt(levelName).trim().toLowerCase(Locale.ENGLISH);
    	if (("all".equals(ln) || "trace".equals(ln) || "verbose".equals(ln))) {
    		level = LEVEL_VERBOSE;
    	} else if ("debug".equals(ln)) {
    		level = LEVEL_DEBUG;
    	} else if ("info".equals(ln)) {
    		level = LEVEL_INFO;
    	} else if ("warn".equals(ln)) {
    		level = LEVEL_WARN;
    	} else if ("error".equals(ln)) {
    		level = LEVEL_ERROR;
    	}
    }

    protected SPLog(String tag) {
    	// Null or empty tags fall back to TAG.
    	_tag = TextUtils.isEmpty(tag) ? TAG : tag;
    	_prefix = "";
    }
    
	public SPLog prefix(String prefix) {
		_prefix = prefix;
		if (!TextUtils.isEmpty(_prefix)) {
			// Bracketing an already-bracketed prefix yields doubled brackets, which are collapsed:
			// "[net]" becomes "[[net]]", then "[net]", then "[net] " with the trailing space.
			_prefix = ("[" + _prefix.trim() + "]").replaceAll(Pattern.quote("[["), "[");
			_prefix = _prefix.replaceAll(Pattern.quote("]]"), "]").trim() + " ";
		} else {
			_prefix = "";
		}
		return this;
	}

	private static String format(String fmt, Object[] args) {
        if (fmt == null) {
            return "";
        }
        if (args == null || args.length == 0) {
        	return fmt;
        }
        // Reserves room for the pattern plus about ten characters per argument.
        int bufferSize = fmt.length() + (args == null ? 0 : args.length * 10);
        StringBuilder builder = new StringBuilder(bufferSize);
        // A fixed English locale keeps number and date formatting the same whatever the device
        // locale is.
        Locale locale = Locale.ENGLISH;
        Formatter f = new Formatter(builder, locale);
        String msg = f.format(fmt, args).toString();
        f.close();
        return msg;
    }

    /**
     * Returns only severity, marker, prefix and message; the native copy also gets the time stamp
     * in front and ": " plus the exception text at the end.
     */
    private String writeLog(String level, String msg, Object[] args, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append(level);
        sb.append("[vpncli]");
        sb.append(_prefix);
        if (!TextUtils.isEmpty(msg)) {
            if (args != null && args.length > 0)
                sb.append(format(msg, args));
            else
                sb.append(msg);
        }
        // Captured before the exception text is appended, since Logcat calls that pass the
        // Throwable print it themselves.
        String body = sb.toString();
        if (ex != null)
        {
            sb.append(": ");
            sb.append(ex.toString());
        }
        // The time stamp goes in front only after the body has been taken, so Logcat lines carry
        // none.
        sb.insert(0, LOG_TIME_FMT.format(new Date()));

        byte[] log = sb.toString().getBytes();
        LibSecurePortal.nativeLogWrite(log, log.length);

        return body;
    }

    /* --[Verbose/Trace Log]---- */
    public void v(String msg, Object... args) {
    	// Trace lines go to Logcat at info priority, as do debug lines.
    	String mbody = writeLog("[trace]", msg, args, null);
    	if (level <= LEVEL_VERBOSE) {
    		Log.i(_tag, mbody);
    	}
    }
    public void v(Throwable tr) {
    	// With no message the body is just the severity label, marker and prefix.
    	String mbody = writeLog("[trace]", null, null, tr);
    	if (level <= LEVEL_VERBOSE) {
    		Log.i(_tag, mbody, tr);
    	}
    }
    public void v(String msg, Throwable tr) {
    	// No arguments are passed, so the message is used as is, and any % in it is left
    	// unformatted.
    	String mbody = writeLog("[trace]", msg, null, tr);
    	if (level <= LEVEL_VERBOSE) {
    		Log.i(_tag, mbody, tr);
    	}
    }

    /* --[Debug Log]---- */
    public void d(String msg, Object... args) {
    	String mbody = writeLog("[debug]", msg, args, null);
    	if (level <= LEVEL_DEBUG) {
			Log.i(_tag, mbody);
    	}
    }
    public void d(Throwable tr) {
    	String mbody = writeLog("[debug]", null, null, tr);
    	if (level <= LEVEL_DEBUG) {
			Log.i(_tag, mbody, tr);
    	}
    }
    public void d(String msg, Throwable tr) {
    	String mbody = writeLog("[debug]", msg, null, tr);
    	if (level <= LEVEL_DEBUG) {
    		Log.i(_tag, mbody, tr);
    	}
    }

    /* --[Information Log]---- */
    public void i(String msg, Object... args) {
    	String mbody = writeLog("[info ]", msg, args, null);
    	if (level <= LEVEL_INFO) {
    		Log.i(_tag, mbody);
    	}
    }
    public void i(Throwable tr) {
    	String mbody = writeLog("[info ]", null, null, tr);
    	if (level <= LEVEL_INFO) {
       		Log.i(_tag, mbody, tr);
    	}
    }
    public void i(String msg, Throwable tr) {
    	String mbody = writeLog("[info ]", msg, null, tr);
    	if (level <= LEVEL_INFO) {
       		Log.i(_tag, mbody, tr);
    	}
    }

    /* --[Warning Log]---- */
    public void w(String msg, Object... args) {
    	String mbody = writeLog("[warn ]", msg, args, null);
    	if (level <= LEVEL_WARN) {
    		Log.w(_tag, mbody);
    	}
    }
    public void w(Throwable tr) {
    	String mbody = writeLog("[warn ]", null, null, tr);
    	if (level <= LEVEL_WARN) {
       		Log.w(_tag, mbody, tr);
    	}
    }
    public void w(String msg, Throwable tr) {
    	String mbody = writeLog("[warn ]", msg, null, tr);
    	if (level <= LEVEL_WARN) {
       		Log.w(_tag, mbody, tr);
    	}
    }
    
    /* --[Error Log]---- */
    public void e(String msg, Object... args) {
    	String mbody = writeLog("[error]", msg, args, null);
    	if (level <= LEVEL_ERROR) {
       		Log.e(_tag, mbody);
    	}
    }
    public void e(Throwable tr) {
    	String mbody = writeLog("[error]", null, null, tr);
    	if (level <= LEVEL_ERROR) {
       		Log.e(_tag, mbody, tr);
    	}
    }
    public void e(String msg, Throwable tr) {
    	String mbody = writeLog("[error]", msg, null, tr);
    	if (level <= LEVEL_ERROR) {
       		Log.e(_tag, mbody, tr);
    	}
    }
}
