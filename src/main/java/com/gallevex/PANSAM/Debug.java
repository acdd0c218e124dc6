/*
 * A process-wide static switch, off until SetUseLog(true), decides whether Log writes a message to
 * Android's debug log under the PANSAM tag; while it is off, messages are dropped.
 */
package com.gallevex.PANSAM;

/**
 * The game's log: writes under one tag while logging is switched on, nothing while it is off.
 */
public class Debug {
	private static final String TAG = "PANSAM";
	private static boolean mUseLog = false;

	public static void SetUseLog(boolean useLog) {
		mUseLog = useLog;
	}

	public static void Log(String message) {
		if (mUseLog)
			android.util.Log.d(TAG, message);
	}
}
