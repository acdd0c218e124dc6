package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client. No sign-in service is reached: connect signs in with
 * the device's Google account, or fails with the account picker as the resolution when it has none.
 */
public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListener = listener;
			return this;
		}

		/** The stand-in signs in the same way for every API and scope. */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mFailedListener;
	private boolean mConnecting;
	private Account mAccount;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	public void connect() {
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting)
					return;
				mConnecting = false;
				// Signs in as the device's first Google account without asking, and with none
				// fails with the system account picker as the resolution, where Play services uses
				// its own sign-in and account screens.
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length > 0) {
					mAccount = accounts[0];
					mCallbacks.onConnected(null);
				} else {
					mFailedListener.onConnectionFailed(new ConnectionResult(AccountManager.newChooseAccountIntent(
							null, null, new String[] { ACCOUNT_TYPE }, null, null, null, null)));
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mAccount = null;
	}

	public boolean isConnected() {
		return mAccount != null;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	/** The connected account's name, or null when not connected. */
	public String getAccountName() {
		return mAccount == null ? null : mAccount.name;
	}
}
