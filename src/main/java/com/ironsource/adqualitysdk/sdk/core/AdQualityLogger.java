/*
 * Routes the SDK's log messages to Android's Log at verbose, info, debug or error priority. Each
 * public method funnels into logVerbose, logInfo, debugLog or logError. When AdapterRegistry
 * reports debug mode, every message prints under the debug tag. Otherwise it prints only if the
 * call allows level filtering (byLevel) and the configured ISAdQualityLogLevel admits that
 * severity. Every printed tag gets a prefix built by decode from the shared character table.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;

public final class AdQualityLogger
{
	/**
	 * Subtracted from every table entry that decode reads, so it shifts each output character down
	 * by this amount.
	 */
	private static int offset = 75;
	private static boolean useChars = true;
	/**
	 * decode checks this before useChars, so while it is true the charData and codes arguments are
	 * ignored.
	 */
	private static boolean useBytes = true;
	private static int counter;
	private static int state = 1;
	/**
	 * Lookup table for decode; each input value adjusted by the shift must index inside it, or
	 * decode throws.
	 */
	private static char[] charTable = {};

	/**
	 * Outside debug mode there is no byLevel flag here, so verbose output depends only on the
	 * configured level admitting VERBOSE.
	 */
	private static void logVerbose(String debugTag, String tag, String message) {
		if(isLogEnabled()) {
			counter = (state + 111) % 128;
			Log.v(getTag(debugTag), message);
		} else if(getLogLevel().shouldPrintLog(ISAdQualityLogLevel.VERBOSE)) {
			Log.v(getTag(tag), message);
		}
	}

	private static void logObject(String debugTag, String tag, String message, Object extra) {
		state = (counter + 39) % 128;
		debugLog(debugTag, tag, message, extra,true);
		counter = (state + 57) % 128;
	}

	/**
	 * In debug mode the message always prints under debugTag. Otherwise it prints under tag only
	 * when byLevel is true and the level admits ERROR; in every other case nothing is logged.
	 */
	private static void logError(String debugTag, String tag, String message, Throwable throwable, boolean byLevel) {
		if (isLogEnabled()) {
			Log.e(getTag(debugTag), message, throwable);
		} else if (!byLevel || !getLogLevel().shouldPrintLog(ISAdQualityLogLevel.ERROR)) {
		} else {
			counter = (state + 41) % 128;
			Log.e(getTag(tag), message, throwable);
			counter = (state + 3) % 128;
		}
	}

	/**
	 * Read on every call rather than cached, so a level change in AdapterRegistry applies from the
	 * next log call.
	 */
	private static ISAdQualityLogLevel getLogLevel() {
		counter = (state + 85) % 128;
		return AdapterRegistry.getInstance().getLogLevel();
	}

	/**
	 * Rebuilds the decoded prefix on each call and interns it, then appends the caller's tag
	 * unchanged.
	 */
	private static String getTag(String tag) {
		state = (counter + 51) % 128;
		return new StringBuilder().append(decode(null, null, 127 - TextUtils.indexOf("", ""), "").intern()).append(tag).toString();
	}

	// Maps the input, read back to front, through the character table
	private static String decode(final int[] codes, String charData, final int shift, String byteData) {
		try {
			// The loop index and length live in the shared DecodeState3 fields, so the lock keeps
			// concurrent decodes from overwriting each other's position.
			synchronized (DecodeState3.LOCK) {
				char[] result;
				final char[] charTable = AdQualityLogger.charTable;
				final int offset = AdQualityLogger.offset;
				final char[] chars;
				final byte[] bytes;
				if (useBytes) {
					if (byteData != null) {
						// ISO-8859-1 turns each character into exactly one byte, but Java bytes
						// are signed, so characters above 127 become negative before the shift is
						// added.
						bytes = byteData.getBytes("ISO-8859-1");
					} else {
						bytes = null;
					}
					result = new char[DecodeState3.length =bytes.length];
					for (DecodeState3.index = 0; DecodeState3.index < DecodeState3.length; DecodeState3.index =DecodeState3.index+1) {
						// The byte path adds the shift to the table index, while the char and int
						// paths below subtract it.
						result[DecodeState3.index] = (char) (charTable[bytes[(DecodeState3.length -1) - DecodeState3.index] +shift] -offset);
					}
					return new String(result);
				}
				if (useChars) {
					if (charData != null) {
						chars = charData.toCharArray();
					} else {
						chars = null;
					}
					result = new char[DecodeState3.length =chars.length];
					for (DecodeState3.index = 0; DecodeState3.index < DecodeState3.length; DecodeState3.index =DecodeState3.index+1) {
						result[DecodeState3.index] = (char) (charTable[chars[(DecodeState3.length -1) - DecodeState3.index] -shift] - offset);
					}
					return new String(result);
				}
				result = new char[DecodeState3.length =codes.length];
				for (DecodeState3.index = 0; DecodeState3.index < DecodeState3.length; DecodeState3.index =DecodeState3.index+1) {
					result[DecodeState3.index] = (char) (charTable[codes[(DecodeState3.length -1) - DecodeState3.index] -shift] - offset);
				}
				return new String(result);
			}
		} catch (Throwable th) {
			// Rethrows the original throwable unwrapped, including the checked encoding exception,
			// without declaring it.
			throw sneakyThrow(th);
		}
	}

	/**
	 * Debug mode takes priority over the configured level in every logging path.
	 */
	private static boolean isLogEnabled() {
		state = (counter + 101) % 128;
		return AdapterRegistry.getInstance().isDebugMode();
	}

	/**
	 * Outside debug mode, nothing prints unless byLevel is true and the configured level admits
	 * INFO.
	 */
	private static void logInfo(String debugTag, String tag, String message, boolean byLevel) {
		if(isLogEnabled()) {
			counter = (state + 107) % 128;
			Log.i(getTag(debugTag), message);
		} else {
			if (byLevel) {
				state = (counter + 71) % 128;
				if (getLogLevel().shouldPrintLog(ISAdQualityLogLevel.INFO)) {
					Log.i(getTag(tag), message);
					state = (counter + 41) % 128;
				}
			}
			counter = (state + 113) % 128;
		}
	}

	public static void debug(String tag, String message) {
		state = (counter + 63) % 128;
		debugObject(tag, message, null);
	}

	public static void verbose(String tag, String message) {
		state = (counter + 59) % 128;
		logVerbose(tag, tag, message);
		counter = (state + 95) % 128;
	}

	public static void error(String tag, String message) {
		state = (counter + 47) % 128;
		errorThrowable(tag, message, null);
		counter = (state + 73) % 128;
	}

	public static void exception(String tag, String message) {
		state = (counter + 95) % 128;
		errorForced(tag, message, null);
		counter = (state + 49) % 128;
	}

	/**
	 * Passes byLevel false, so this prints only in debug mode.
	 */
	public static void info(String tag, String message) {
		state = (counter + 83) % 128;
		logInfo(tag, tag, message, false);
		state = (counter + 13) % 128;
	}

	/**
	 * Logs through Log.i at INFO severity rather than a warning priority. Because byLevel is true,
	 * it also prints outside debug mode when the level admits INFO.
	 */
	public static void warn(String tag, String message) {
		state = (counter + 97) % 128;
		logInfo(tag, tag, message, true);
		state = (counter + 43) % 128;
	}

	/**
	 * With byLevel false, output appears only in debug mode, whatever the configured level.
	 */
	public static void debugLog(String debugTag, String tag, String message, Object extra, boolean byLevel) {
		if(extra != null) {
			// A non-null extra is appended through toString after a decoded separator. A null
			// extra leaves the message as given.
			message = new StringBuilder().append(message).append(decode(null, null, 128 + MotionEvent.axisFromString(""), "").intern()).append(extra.toString()).toString();
		}
		if(isLogEnabled()) {
			Log.d(getTag(debugTag), message);
		} else {
			if (byLevel && getLogLevel().shouldPrintLog(ISAdQualityLogLevel.DEBUG)) {
				counter = (state + 95) % 128;
				Log.d(getTag(tag), message);
			}
			state = (counter + 121) % 128;
		}
	}

	/**
	 * Passes byLevel false, so the message prints only in debug mode.
	 */
	public static void debugObject(String tag, String message, Object extra) {
		counter = (state + 97) % 128;
		debugLog(tag, tag, message, extra,false);
		state = (counter + 41) % 128;
	}

	public static void errorMessage(String debugTag, String tag, String message, boolean byLevel) {
		counter = (state + 75) % 128;
		logError(debugTag, tag, message, null,byLevel);
		state = (counter + 79) % 128;
	}

	public static void errorThrowable(String tag, String message, Throwable throwable) {
		state = (counter + 77) % 128;
		logError(tag, tag, message, throwable,false);
		state = (counter + 9) % 128;
	}

	public static void errorWithFlag(String tag, String message, Throwable throwable, boolean byLevel) {
		state = (counter + 93) % 128;
		logError(tag, tag, message, throwable,byLevel);
		counter = (state + 91) % 128;
	}

	public static void errorFlag(String tag, String message, boolean byLevel) {
		state = (counter + 9) % 128;
		errorMessage(tag, tag, message, byLevel);
		state = (counter + 61) % 128;
	}

	/**
	 * Logs at debug priority through logObject with byLevel true, despite its name.
	 */
	public static void infoObject(String tag, String message, Object extra) {
		state = (counter + 43) % 128;
		logObject(tag, tag, message, extra);
	}

	/**
	 * Passes byLevel true, so the error also prints outside debug mode when the level admits
	 * ERROR.
	 */
	public static void errorForced(String tag, String message, Throwable throwable) {
		state = (counter + 119) % 128;
		logError(tag, tag, message, throwable,true);
		state = (counter + 105) % 128;
	}

	/**
	 * Passes byLevel true with no extra, so it also prints outside debug mode when the level
	 * admits DEBUG.
	 */
	public static void debugForced(String tag, String message) {
		counter = (state + 61) % 128;
		logObject(tag, tag, message, null);
		state = (counter + 81) % 128;
	}

	/**
	 * The cast to T is unchecked and erased, so the original throwable is thrown as is. The
	 * RuntimeException return type lets callers write "throw sneakyThrow(th)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
		throw (T) th;
	}
}
