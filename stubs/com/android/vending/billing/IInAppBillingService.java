package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's in-app billing service interface, with only the calls that
 * GMActivity makes. The Play Store is not on this device: nothing answers its bind, so every
 * purchase fails. A service that implements Stub and is bound in its place answers instead.
 */
public interface IInAppBillingService extends IInterface {
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public Stub() {
			attachInterface(this, IInAppBillingService.class.getName());
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			// A binder from another process gives null here, where the AIDL-generated stub would
			// wrap it in a proxy.
			return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.class.getName());
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
