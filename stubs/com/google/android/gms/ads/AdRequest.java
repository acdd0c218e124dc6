package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: a request for an ad, which the stand-in fetches nowhere.
 */
public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
