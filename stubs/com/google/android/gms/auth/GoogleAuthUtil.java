package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

/**
 * Stand-in for Google Play services' token fetch: asks the device's AccountManager for the token.
 */
public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		// Runs on any thread, where Play services throws IllegalStateException when getToken is
		// called on the main thread.
		try {
			// Fails with AuthenticatorException when the account's authenticator does not answer.
			String token = AccountManager.get(context).getAuthToken(new Account(accountName, GoogleApiClient.ACCOUNT_TYPE),
					scope, null, false, null, null).getResult().getString(AccountManager.KEY_AUTHTOKEN);
			if (token == null)
				throw new UserRecoverableAuthException("NeedPermission",
						new Intent(Settings.ACTION_SYNC_SETTINGS).putExtra(Settings.EXTRA_ACCOUNT_TYPES,
								new String[] { GoogleApiClient.ACCOUNT_TYPE }));
			return token;
		} catch (OperationCanceledException | AuthenticatorException e) {
			throw new GoogleAuthException(e.toString());
		}
	}
}
