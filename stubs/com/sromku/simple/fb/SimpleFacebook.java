package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Simple Facebook sign-in library. Facebook can't be reached here: it holds the
 * current activity, and no session waits for an activity result.
 */
public class SimpleFacebook {
	private static final SimpleFacebook mInstance = new SimpleFacebook();
	private Activity mActivity;

	public static SimpleFacebook getInstance(Activity activity) {
		mInstance.mActivity = activity;
		return mInstance;
	}

	/**
	 * Always false; the library hands the result to its Facebook session.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
