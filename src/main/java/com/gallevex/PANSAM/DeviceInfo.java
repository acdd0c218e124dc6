/*
 * A lazily made single instance: the first getInstance call takes the model and release from Build
 * and the screen width and height in pixels from that context's display metrics, then logs them.
 */
package com.gallevex.PANSAM;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The one shared description of the device: model, Android version and screen size.
 */
public class DeviceInfo {
	private static DeviceInfo mInstance;

	private final String mModel = Build.MODEL;
	private final String mVersion = Build.VERSION.RELEASE;
	private final int mScreenWidth;
	private final int mScreenHeight;

	private DeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		Debug.Log("DeviceInfo : " + mModel + " Android " + mVersion + " " + mScreenWidth + "x" + mScreenHeight);
	}

	public static DeviceInfo getInstance(Context context) {
		// Later calls ignore their context and return the first instance, so the size is what the
		// first caller's display reported.
		if (mInstance == null)
			mInstance = new DeviceInfo(context);
		return mInstance;
	}
}
