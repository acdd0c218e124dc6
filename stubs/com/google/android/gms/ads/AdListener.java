package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: what an ad view tells its listener.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}
}
