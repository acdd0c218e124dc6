/*
 * Init reads the package name from the context, asks the package manager for that package's
 * version name, and writes both to the Debug log.
 */
package com.gallevex.PANSAM;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's package name and version, read once.
 */
public class AppInfo {
	private String mPackageName;
	private String mVersionName;

	public void Init(Context context) {
		mPackageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(mPackageName, 0);
			mVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On this path the version name stays null, and the log line below prints null for it.
			Debug.Log(e.toString());
		}
		Debug.Log("AppInfo : " + mPackageName + " " + mVersionName);
	}
}
