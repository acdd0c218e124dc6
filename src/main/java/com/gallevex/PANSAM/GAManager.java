/*
 * Init fetches the shared EasyTracker for the activity and reports that activity's start to it.
 */
package com.gallevex.PANSAM;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Reports the game's start to Google Analytics.
 */
public class GAManager {
	public void Init(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}
}
