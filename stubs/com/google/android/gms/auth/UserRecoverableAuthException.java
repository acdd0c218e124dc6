package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google Play services: a token that the user can grant through the intent.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
	private final Intent mIntent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}
}
