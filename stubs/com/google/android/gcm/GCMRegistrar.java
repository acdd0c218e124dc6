package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for the GCM client library. Google's push service can't be had here: register makes
 * and keeps a registration id of its own for the sender, as the service's answer would be kept.
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm", REGISTRATION_ID = "regId";

	/** Push needs Android 2.2 (API level 8) or later. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device does not support push messages");
	}

	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.permissions != null)
				for (PermissionInfo declared : info.permissions)
					if (declared.name.equals(permission))
						return;
		} catch (PackageManager.NameNotFoundException e) {
		}
		throw new IllegalStateException("Application does not declare permission " + permission);
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		// Stores an id at once, built from the first sender id and a random UUID; the GCM library
		// asks Google's service instead, and the id arrives later by broadcast.
		preferences(context).edit().putString(REGISTRATION_ID, senderIds[0] + ":" + UUID.randomUUID()).commit();
	}

	public static void unregister(Context context) {
		preferences(context).edit().remove(REGISTRATION_ID).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
