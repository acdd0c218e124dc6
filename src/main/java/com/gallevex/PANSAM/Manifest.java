/*
 * Holds the app's custom permission name for cloud-to-device push messages.
 */
package com.gallevex.PANSAM;

public final class Manifest {	
	public static final class permission {
		public static final String C2D_MESSAGE = "com.gallevex.PANSAM.permission.C2D_MESSAGE";
	}
}
