/*
 * Stores the SimpleFacebook helper and the activity handed to Init, replacing any earlier pair
 * when Init runs again.
 */
package com.gallevex.Facebook;

import android.app.Activity;

import com.sromku.simple.fb.SimpleFacebook;

/**
 * Keeps the Facebook helper and the activity for the game's Facebook calls.
 */
public class FacebookService {
	private SimpleFacebook mSimpleFacebook;
	private Activity mActivity;

	public void Init(SimpleFacebook simpleFacebook, Activity activity) {
		mSimpleFacebook = simpleFacebook;
		mActivity = activity;
	}
}
