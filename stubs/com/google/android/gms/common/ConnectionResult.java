package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services: why a connection failed, with the screen that resolves it.
 */
public class ConnectionResult {
	private final Intent mResolution;

	public ConnectionResult(Intent resolution) {
		mResolution = resolution;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// Starts the intent directly; Play services sends a PendingIntent.
		activity.startActivityForResult(mResolution, requestCode);
	}
}
