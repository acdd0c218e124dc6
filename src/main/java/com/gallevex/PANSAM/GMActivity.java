/*
 * Abstract activity that talks to Google Play's in-app billing service over a bound binder.
 * InitPurchase binds, and only after onServiceConnected stores the binder do BuyProduct,
 * RequestPurchaseInfo and ConfirmPurchase reach the store; before that, or after a disconnect,
 * they fail or return at once. A purchase started by BuyProduct finishes in onActivityResult, and
 * a stored purchase is looked up by its token with RequestPurchaseInfo; both report through the
 * subclass's PurchaseSuccessCallback or PurchaseFailCallback. ConfirmPurchase consumes a purchase
 * and reports nothing back.
 */
package com.gallevex.PANSAM;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Purchases through Google Play's in-app billing service, and the store page.
 */
public abstract class GMActivity extends Activity {
	/**
	 * Billing API version sent on every call, and the response code the service uses for success.
	 */
	private static final int BILLING_API = 3, BILLING_OK = 0;
	private static final String ITEM_TYPE = "inapp";
	/**
	 * Request code that marks the purchase screen's result, so onActivityResult can tell it from
	 * other results.
	 */
	private static final int REQUEST_PURCHASE = 10002;

	/**
	 * Null until the bind completes and again after a disconnect; every billing call checks it
	 * first.
	 */
	private IInAppBillingService mService;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public Context getContext() {
		return this;
	}

	protected void InitPurchase() {
		// The intent names the Play Store package, so only that app's billing service can answer
		// the bind; the binder arrives later through onServiceConnected.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Either launches the purchase screen, whose answer comes back in onActivityResult, or calls
	 * PurchaseFailCallback at once: no service, a non-zero response, a missing intent or a thrown
	 * error all take the fail path.
	 */
	protected void BuyProduct(String productID, String productCode) {
		if (mService != null) {
			try {
				// productCode goes to the store as the purchase's developer payload.
				Bundle buy = mService.getBuyIntent(BILLING_API, getPackageName(), productID, ITEM_TYPE, productCode);
				PendingIntent pending = buy.getParcelable("BUY_INTENT");
				if (buy.getInt("RESPONSE_CODE") == BILLING_OK && pending != null) {
					startIntentSenderForResult(pending.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
					return;
				}
			} catch (RemoteException | IntentSender.SendIntentException e) {
				Debug.Log("GM : BuyProduct " + e);
			}
		}
		PurchaseFailCallback();
	}

	protected void RequestPurchaseInfo(int startID, String purchaseToken) {
		// Reads the first page of owned in-app purchases (no continuation token) and reports the
		// one whose purchaseToken matches, with the caller's startID and its signature. A null
		// list, no match or an error all end in PurchaseFailCallback.
		if (mService != null) {
			try {
				Bundle owned = mService.getPurchases(BILLING_API, getPackageName(), ITEM_TYPE, null);
				ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int i = 0; purchases != null && i < purchases.size(); i++) {
					JSONObject purchase = new JSONObject(purchases.get(i));
					if (purchase.getString("purchaseToken").equals(purchaseToken)) {
						// The signature is taken at the same index as the purchase data, so the
						// two lists must line up.
						PurchaseSuccessCallback(purchase.getString("productId"), purchase.getString("orderId"),
								purchases.get(i), startID, signatures.get(i));
						return;
					}
				}
			} catch (RemoteException | JSONException e) {
				Debug.Log("GM : RequestPurchaseInfo " + e);
			}
		}
		PurchaseFailCallback();
	}

	protected void ConfirmPurchase(int startID, String purchaseToken) {
		// With no service bound this returns silently, and in every case no callback follows; the
		// service's response code only goes to the log.
		if (mService == null)
			return;
		try {
			int response = mService.consumePurchase(BILLING_API, getPackageName(), purchaseToken);
			Debug.Log("GM : ConfirmPurchase " + startID + " response " + response);
		} catch (RemoteException e) {
			Debug.Log("GM : ConfirmPurchase " + e);
		}
	}

	protected void ShowMarketProductView(int market, String referrerAddress) {
		// market is only logged; referrerAddress is opened by whatever app handles a VIEW of that
		// address.
		Debug.Log("GM : ShowMarketProductView market " + market);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(referrerAddress)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are left to the superclass.
		if (requestCode != REQUEST_PURCHASE)
			return;
		// A cancelled screen or a result without purchase data skips the block below and ends in
		// PurchaseFailCallback.
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == RESULT_OK && purchaseData != null) {
			try {
				JSONObject purchase = new JSONObject(purchaseData);
				// A purchase started here has no startID, so 0 is passed: data with orderId
				// order-7 and productId gem_100 gives PurchaseSuccessCallback(gem_100, order-7,
				// data, 0, signature).
				PurchaseSuccessCallback(purchase.getString("productId"), purchase.getString("orderId"),
						purchaseData, 0, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				return;
			} catch (JSONException e) {
				Debug.Log("GM : purchase result " + e);
			}
		}
		PurchaseFailCallback();
	}

	/**
	 * Implemented by the subclass; called on the main thread from onActivityResult, or on
	 * whichever thread calls RequestPurchaseInfo.
	 */
	protected abstract void PurchaseSuccessCallback(String productID, String orderID, String purchaseInformation, int startID, String signature);

	protected abstract void PurchaseFailCallback();
}
