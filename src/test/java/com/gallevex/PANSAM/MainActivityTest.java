package com.gallevex.PANSAM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The token type the tests store and look up; it must match the activity's request exactly,
	 * trailing space included, or AccountManager finds no token.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login ";
	private static final Account ACCOUNT = new Account("player@example.com", "com.google");

	@Before
	public void runTasksInline() {
		// Makes each AsyncTask's background work run at once on the calling thread, so a token
		// fetch finishes inside the call or idle() that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetTasks() {
		// Undoes the executor override so it does not carry into other tests.
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Messages logged under the tag game, in order; each test checks the game's calls through this
	 * list.
	 */
	private static List<String> game() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game"))
			calls.add(item.msg);
		return calls;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity launch() {
		// setup() takes the activity through create, start and resume before the test acts on it.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The game reaches the private methods through JNI; the test through reflection. */
	private static void call(MainActivity activity, String name, String... args) throws Exception {
		// Every argument is a String, so this finds only methods whose parameters are all String;
		// with no arguments it finds the no-argument method.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = MainActivity.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		method.invoke(activity, (Object[]) args);
	}

	private static AdView banner(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner's container is the content view's last child and the AdView its first child;
		// if the activity adds views in another order, every banner check breaks.
		return (AdView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
	}

	private static void signInAccount(boolean withToken) {
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(accounts).addAccount(ACCOUNT);
		shadowOf(accounts).addAuthenticator(ACCOUNT.type);
		if (withToken)
			accounts.setAuthToken(ACCOUNT, SCOPE, "token-1");
	}

	@Test
	public void launchPutsBannerAndWebLayerInWindowAndInitsTheGame() {
		// Content child 0 is the LinearLayout that the web view test later fills; the banner's
		// container sits after it.
		MainActivity activity = launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
		assertTrue(banner(activity).isAttachedToWindow());
		assertTrue(game().contains("nativeGoogleServiceInit"));
		assertTrue(game().contains("nativePurchaseInit"));
		assertEquals(activity, MainActivity.getJavaActivity());
	}

	@Test
	public void gameInfoComesFromManifestAndGame() {
		MainActivity activity = launch();
		assertEquals("1.0", activity.GetVersionName(activity));
		assertEquals(1, activity.GetGameNO());
		assertEquals("PANSAM", activity.GetGameID());
	}

	@Test
	public void debugLogsOnlyInDebuggableBuild() {
		// The first launch is not debuggable, so nothing is logged under PANSAM; setting
		// FLAG_DEBUGGABLE and launching again turns logging on.
		launch();
		assertTrue(ShadowLog.getLogsForTag("PANSAM").isEmpty());
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		launch();
		assertFalse(ShadowLog.getLogsForTag("PANSAM").isEmpty());
	}

	@Test
	public void exitPromptAsksAndNoDismisses() {
		MainActivity activity = launch();
		// isDestroy puts up the exit prompt; its positive button carries the msg_no label and only
		// closes the dialog.
		activity.isDestroy();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.msg_exit), shadowOf(dialog).getMessage());
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertEquals(activity.getString(R.string.msg_no), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dismissal is posted, so the looper must run before isShowing turns false.
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webViewIsPlacedLoadsOpensLinksOutsideAndClosesOnBack() {
		// A 1920 by 1080 screen at density 1 makes pixels equal dp. Against the 960 by 540 base
		// the factor is 2, so x 100, y 50, width 200 and height 100 become margins 200 and 100 and
		// a 400 by 200 view.
		RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-mdpi");
		MainActivity activity = launch();
		activity.displayWebView(100, 50, 200, 100, 960, 540, true);
		ViewGroup layer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) layer.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(200, params.leftMargin);
		assertEquals(100, params.topMargin);
		assertEquals(400, params.width);
		assertEquals(200, params.height);

		activity.updateURL("https://example.com/event");
		assertEquals("https://example.com/event", shadowOf(web).getLastLoadedUrl());
		// The client keeps every link from loading in the page and hands it to another app through
		// a VIEW intent instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/link"));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.com/link", link.getDataString());

		// Back counts as closing the web view only while the web view has focus.
		shadowOf(activity).setCurrentFocus(web);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game().contains("nativeCloseWebView"));

		activity.removeWebView();
		assertEquals(0, layer.getChildCount());
		// A second removal with nothing left must not throw.
		activity.removeWebView();
	}

	@Test
	public void openURLStartsBrowser() {
		MainActivity activity = launch();
		// openURL is static and starts the browser from the launched activity.
		MainActivity.openURL("https://example.com/");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/", intent.getDataString());
	}

	@Test
	public void googleLoginFetchesToken() {
		// With an account and a stored token, connect (run by idle) succeeds and the token fetch
		// finishes inline, so the login ends without a failure.
		signInAccount(true);
		MainActivity activity = launch();
		activity.SetGoogleLogin();
		idle();
		assertEquals("token-1", activity.GetGoogleAccessToken());
		assertTrue(game().contains("nativeSetLoginProcessEnd"));
		assertFalse(game().contains("nativeSetLoginProcessFail"));
	}

	@Test
	public void googleLoginWithoutTokenAsksForAccessAndEndsWhenGranted() {
		signInAccount(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.SetGoogleLogin();
		idle();
		ShadowActivity.IntentForResult recover = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_AUTHORIZATION, recover.requestCode);
		assertEquals("", activity.GetGoogleAccessToken());
		assertTrue(game().contains("nativeSetLoginProcessFail"));

		// Stops the activity as leaving for the grant screen would, then stores the token and
		// answers the screen with RESULT_OK, after which the retried login ends with the token.
		controller.pause().stop();
		AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(ACCOUNT, SCOPE, "token-1");
		shadowOf(activity).receiveResult(recover.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(game().contains("nativeSetLoginProcessEnd"));
		assertEquals("token-1", activity.GetGoogleAccessToken());
	}

	@Test
	public void googleLoginFailureWithoutRecoveryTellsGame() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(ACCOUNT);
		MainActivity activity = launch();
		activity.SetGoogleLogin();
		idle();
		assertEquals(1, Collections.frequency(game(), "nativeSetLoginProcessFail"));

		// The private failure listener is called with a result that has no resolution, which adds
		// a second failure.
		Field listener = MainActivity.class.getDeclaredField("connectionFailedListener");
		listener.setAccessible(true);
		((GoogleApiClient.OnConnectionFailedListener) listener.get(activity)).onConnectionFailed(new ConnectionResult(null));
		assertEquals(2, Collections.frequency(game(), "nativeSetLoginProcessFail"));
	}

	@Test
	public void googleLoginWithoutAccountStartsPickerOnceAcrossRecreate() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.SetGoogleLogin();
		idle();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.getComponent().getClassName());
		// Cancelling the picker counts as one login failure.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertEquals(1, Collections.frequency(game(), "nativeSetLoginProcessFail"));

		activity.SetGoogleLogin();
		idle();
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
		// The second picker was started and not answered; after recreate the new activity's login
		// starts no further picker, so that state outlives the recreation.
		MainActivity recreated = controller.recreate().get();
		recreated.SetGoogleLogin();
		idle();
		assertNull(shadowOf(recreated).getNextStartedActivityForResult());
		assertEquals(2, Collections.frequency(game(), "nativeSetLoginProcessFail"));
	}

	@Test
	public void playGamesAchievementsConnectFirstAndSignOutTellsGame() throws Exception {
		signInAccount(true);
		MainActivity activity = launch();
		// The private method first connects, which the game sees as a Play Games login, then
		// starts the achievements screen for a result.
		call(activity, "ShowGoogleAchievement");
		idle();
		assertTrue(game().contains("nativeSetGooglePlayServiceLogin"));
		Intent achievements = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertNotNull(achievements);

		call(activity, "UnLockGoogleAchievement", "first_win");
		// An unlock while connected writes the achievement id under the Games tag.
		assertTrue(ShadowLog.getLogsForTag("Games").get(0).msg.contains("first_win"));

		// Answering the achievements screen with result code 10001 signs out: the game is told,
		// and a later unlock logs nothing.
		shadowOf(activity).receiveResult(achievements, 10001, null);
		assertTrue(game().contains("nativeSetGooglePlayServiceLogout"));
		call(activity, "UnLockGoogleAchievement", "second_win");
		assertEquals(1, ShadowLog.getLogsForTag("Games").size());
	}

	@Test
	public void launchRegistersForPushAndRelaunchRegistersAgain() {
		launch();
		String first = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertTrue(first.startsWith(MainActivity.PROJECT_ID));
		launch();
		String second = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertTrue(second.startsWith(MainActivity.PROJECT_ID));
		assertNotEquals(first, second);
	}

	@Test
	public void purchaseWithoutStoreFails() {
		// Nothing answers the billing bind here, so the service stays null and BuyProduct fails at
		// once.
		MainActivity activity = launch();
		activity.InitGooglePurchase();
		idle();
		activity.BuyProduct("gem_100", "code");
		assertEquals("nativePurchaseCallbackFailure", game().get(game().size() - 1));
	}

	/** The test's own billing service, with one product that it sells and consumes. */
	private static class PaidStore extends IInAppBillingService.Stub {
		/**
		 * One purchase as JSON: order order-7 for gem_100 with token tok-7.
		 */
		static final String PURCHASE = "{\"orderId\":\"order-7\",\"productId\":\"gem_100\",\"purchaseToken\":\"tok-7\"}";
		final List<String> owned = new ArrayList<>();

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			// No RESPONSE_CODE is put in the bundle; getInt gives 0 for a missing key, which the
			// activity reads as success.
			Bundle buy = new Bundle();
			buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			// The purchase counts as owned from the moment the buy screen is asked for.
			owned.add(PURCHASE);
			return buy;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle purchases = new Bundle();
			purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
			// One signature per owned purchase keeps the two lists the same length.
			purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(owned.size(), "sig")));
			return purchases;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// Removes every owned purchase whose JSON contains the token.
			owned.removeIf(purchase -> purchase.contains(purchaseToken));
			return 0;
		}
	}

	@Test
	public void paidPurchaseReachesGameAndIsConsumed() {
		PaidStore store = new PaidStore();
		// Hands the store to the activity's bind, so onServiceConnected receives it when the
		// looper runs.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "Billing"), store);
		MainActivity activity = launch();
		activity.InitGooglePurchase();
		idle();
		activity.BuyProduct("gem_100", "code");
		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", PaidStore.PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "sig");
		// The buy screen never answers by itself, so its result is delivered by hand with the
		// request code the activity launched it with.
		shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, result);
		// The success message joins product, order, purchase data, startID 0 and signature.
		assertTrue(game().contains("nativePurchaseCallbackSuccess gem_100 order-7 " + PaidStore.PURCHASE + " 0 sig"));

		// Looking up tok-7 reports the same purchase with startID 7; after it is consumed the
		// store owns nothing, and a lookup with startID 8 fails.
		activity.RequestPurchaseInfo(7, "tok-7");
		assertTrue(game().contains("nativePurchaseCallbackSuccess gem_100 order-7 " + PaidStore.PURCHASE + " 7 sig"));
		activity.ConfirmPurchase(7, "tok-7");
		assertTrue(store.owned.isEmpty());
		activity.RequestPurchaseInfo(8, "tok-7");
		assertEquals("nativePurchaseCallbackFailure", game().get(game().size() - 1));
	}

	@Test
	public void storePageOpensProductAddress() {
		MainActivity activity = launch();
		// The three-argument overload on MainActivity opens the given address with a VIEW intent.
		activity.ShowMarketProductView(0, "market://details?id=com.gallevex.PANSAM", false);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.gallevex.PANSAM", intent.getDataString());
	}

	@Test
	public void bannerReadyOnceAndHidesAndShows() {
		MainActivity activity = launch();
		banner(activity).loadAd(new AdRequest.Builder().build());
		idle();
		assertEquals(1, Collections.frequency(game(), "nativeAdmobReady"));

		// hideAd and showAd are static and act on the launched activity's banner, changing both
		// visibility and enabled state.
		MainActivity.hideAd();
		assertEquals(View.INVISIBLE, banner(activity).getVisibility());
		assertFalse(banner(activity).isEnabled());
		MainActivity.showAd();
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
		assertTrue(banner(activity).isEnabled());
	}
}
