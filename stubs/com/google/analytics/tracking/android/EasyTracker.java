package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics' tracker. The analytics service can't be had here: a hit goes to
 * the log.
 */
public class EasyTracker {
	private static EasyTracker mInstance;
	private final String mPackageName;

	private EasyTracker(Context context) {
		mPackageName = context.getPackageName();
	}

	public static EasyTracker getInstance(Context context) {
		if (mInstance == null)
			mInstance = new EasyTracker(context);
		return mInstance;
	}

	public void activityStart(Activity activity) {
		// Only writes a log line; the library's tracker sends the hit.
		Log.i("Analytics", "hit " + mPackageName + " start " + activity.getClass().getSimpleName());
	}
}
