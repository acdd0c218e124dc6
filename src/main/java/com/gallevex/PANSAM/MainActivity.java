/*
 * Runs a game whose logic lives in a native library, and bridges that library to Android services.
 * onCreate calls initGame once. initGame sets up sound, app info, Facebook, a Google Plus/Games
 * client, push registration, the purchase bridge and analytics. onCreate then adds a full-screen
 * overlay for web views and a bottom AdMob banner. Native code drives the activity through public
 * and static methods: login, achievements, web views, ads and purchases. Results come back through
 * the native* methods. Static fields set in onCreate let static helpers reach the live activity.
 * The mGoogleLogin and mResolvingError flags decide which native callback each Google connection
 * outcome triggers.
 */
package com.gallevex.PANSAM;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.gallevex.Facebook.FacebookService;
import com.gallevex.library.Sound;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainActivity extends GMActivity {
	/**
	 * Joined after "oauth2:" in onConnected to form the token scope string, so the trailing space
	 * ends up in that string.
	 */
	private static final String SCOPES = "https://www.googleapis.com/auth/plus.login " ;
	static { 
		// Loaded in the static initializer so every native method is bound before any instance
		// code can call it.
		System.loadLibrary("game"); 	
	}	
	
	

	public final static int ANDROID_BUILD_GINGERBEAD = Build.VERSION_CODES.GINGERBREAD;
	private DeviceInfo mDeviceInfo;
	private AppInfo mAppInfo;
	private Sound mSound;
	private FacebookService mFacebookService;
	private GAManager mGAManager;

	
	// Constant
	public static final int REQUEST_AUTHORIZATION = 2;
	
	private WebView m_webView;
	private LinearLayout m_webLayout;
	/**
	 * _appActivity, actInstance and webActivity are all set to this in onCreate. The static
	 * helpers hideAd, showAd, openURL and getJavaActivity read them, so they may be called only
	 * after onCreate.
	 */
	private static MainActivity _appActivity;
	public static Activity actInstance = null;
	
	private static Activity webActivity = null;
	
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	
	/**
	 * Guards initGame so it runs at most once per activity instance.
	 */
	private boolean initGameComplete= false;
	/**
	 * Recomputed in onCreate from the debuggable flag before it is used.
	 */
	private boolean releaseBuild= true;

	/**
	 * GOOGLE_PLAY_ACTIVITY is the request code for the achievements screen. GOOGLE_PLAY_LOGOUT is
	 * a result code compared against it in onActivityResult.
	 */
	private static final int GOOGLE_PLAY_ACTIVITY = 5001, GOOGLE_PLAY_LOGOUT = 10001;
	
	private static final int RC_UNUSED = 5001;
	
    private GoogleApiClient mGoogleApiClient;
    private Bundle mSavedInstanceState;
    
 // Request code to use when launching the resolution activity
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private SimpleFacebook mSimpleFacebook;
    
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    /**
     * True while a resolution screen is running, or after a failure that has no resolution. It is
     * saved in onSaveInstanceState and restored in GooglePlusInit. Only a REQUEST_RESOLVE_ERROR
     * result clears it.
     */
    private boolean mResolvingError = false;
	/**
	 * Stays empty until onConnected obtains a token. GetGoogleAccessToken treats empty as a failed
	 * login.
	 */
	private String mGoogleAccessToken = "";
	/**
	 * True after SetGoogleLogin and false after SetGooglePlayServiceLogin. It picks the native
	 * callback onConnected fires, and decides whether failures are reported to native code at all.
	 */
	private boolean mGoogleLogin = false;
	
	public static String PROJECT_ID ="YOUR_GCM_PROJECT_ID";
	/**
	 * Set when achievements were requested while disconnected, so onConnected can open them once
	 * connected.
	 */
	private boolean mIsShowGoogleAchievement = false;
    
    /**
     * Order matters here. mSimpleFacebook must exist before FacebookService.Init receives it.
     * GooglePlusInit creates mGoogleApiClient, which onStop and the login methods later
     * dereference.
     */
    private void initGame()
    {
    	initGameComplete = true;
    	
     	mSound = new Sound();
    	mSound.Init(this);
    	
    	mAppInfo = new AppInfo();
    	mAppInfo.Init(this);
    	
    	mDeviceInfo = DeviceInfo.getInstance(this);
    	mSimpleFacebook = SimpleFacebook.getInstance(this);
    	mFacebookService = new FacebookService();
		mFacebookService.Init(mSimpleFacebook, this);
		
		// Reads mSavedInstanceState, which onCreate assigns just before calling initGame.
		GooglePlusInit(this.mSavedInstanceState);
		
		registerGCM();
	    
		nativePurchaseInit();
		
		mGAManager = new GAManager();
		mGAManager.Init(this);
    }
    
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a recreated activity from launching a second resolution screen while one is still
        // showing.
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }
    
	 @Override
	    protected void onStop() {
	    	mGoogleApiClient.disconnect();
	        super.onStop();
	    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// 화면 방향 고정
		if(Build.VERSION.SDK_INT>= ANDROID_BUILD_GINGERBEAD)
		{
			// Sensor-driven landscape is accepted only from API level 9, hence the version check.
			this.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		// Logging is switched on only for debuggable builds.
		releaseBuild = (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
		Debug.SetUseLog(!releaseBuild);
		
		mSavedInstanceState = savedInstanceState;
		if(!initGameComplete)
			initGame();
		
		actInstance = this;
	   	webActivity = this;
		
		// Full-screen overlay, added above the content view, that holds every WebView created by
		// displayWebView.
		m_webLayout = new LinearLayout(this);
		actInstance.addContentView(m_webLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		_appActivity = this;

		// Keeps the display on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// ADMOB START
		Point size= getDisplaySize(getWindowManager().getDefaultDisplay());
		int width = size.x;
		
		adView = new AdView(this);

		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		//Set central
		LinearLayout Banner_Admob_Center = new LinearLayout(this);
		// The container fills the whole window. Bottom gravity on the banner's own layout params
		// places it along the bottom edge.
		FrameLayout.LayoutParams frame_params =
	    	new FrameLayout.LayoutParams(
	    			FrameLayout.LayoutParams.MATCH_PARENT,
	    			FrameLayout.LayoutParams.MATCH_PARENT);
		frame_params.gravity = Gravity.BOTTOM;
		addContentView(Banner_Admob_Center, frame_params);
			
		LinearLayout.LayoutParams content_child_params =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		content_child_params.gravity = Gravity.BOTTOM;
		Banner_Admob_Center.addView(adView, content_child_params);
		
		
		adView.setAdListener(new AdListener() {
		      @Override
		      public void onAdLoaded() {
		        // Code to be executed when an ad finishes loading.
		        Debug.Log("admob >> onAdLoaded");
		        // Native code is told only about the first successful load. Later ad refreshes
		        // only log.
		        if(!admob_is_ready)
				{
		        	admob_is_ready = true;
		        	_appActivity.nativeAdmobReady();
				}
		      }

		      @Override
		      public void onAdOpened() {
		        // Code to be executed when an ad opens an overlay.
		    	  Debug.Log("admob >> onAdOpened");
		      }

		      @Override
		      public void onAdClosed() {
		        // Code to be executed when the ad overlay is closed.
		    	  Debug.Log("admob >> onAdClosed");
		      }

		      @Override
		      public void onAdFailedToLoad(int error) {
		        // Code to be executed when an ad request fails.
		    	  Debug.Log("admob >> onAdFailedToLoad"+error);
		      }


		      @Override
		      public void onAdLeftApplication() {
		        // Code to be executed when the user has left the app.
		    	  Debug.Log("admob >> onAdLeftApplication");
		      }
		});
		adView.setBackgroundColor(Color.BLACK);
		// The second call replaces the first, so the banner background ends up transparent.
		adView.setBackgroundColor(Color.TRANSPARENT);
		
		adView.loadAd(adRequest);
		
	}

	/**
	 * Typed as Object for callers that only need the activity reference. It is null until onCreate
	 * has run.
	 */
	public static Object getJavaActivity() {		
		return actInstance ;
	}
	
	public void GooglePlusInit(Bundle savedInstanceState)
	{
		// Create the Google Api Client with access to Plus
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(connectionCallbacks)
            .addOnConnectionFailedListener(connectionFailedListener)
            .addApi(Plus.API)
            .addScope(Plus.SCOPE_PLUS_LOGIN)
            .addApi(Games.API)
            .addScope(Games.SCOPE_GAMES)
            .build();
        
        // False on a fresh start. After recreation it carries the saved flag, so
        // onConnectionFailed does not start a new resolution.
        mResolvingError = savedInstanceState != null
        	          && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
        // Native code is notified after the client is built but before any connect call.
        nativeGoogleServiceInit();
	}
	
	/**
	 * When the client is already connected, native code is told the login ended and no new token
	 * is fetched. Otherwise connect leads to onConnected, which fetches a token and reports the
	 * end or the failure.
	 */
	public void SetGoogleLogin()
	{
		mGoogleLogin = true;
		
		if( !isGoogleSignedIn() )
			 mGoogleApiClient.connect();
		else
		{
			nativeSetLoginProcessEnd();
		}
	}
	
	/**
	 * Each call also fires a native callback. An empty token (no successful fetch yet) reports
	 * failure; anything else reports the login as ended.
	 */
	public String GetGoogleAccessToken()
	{
		if(mGoogleAccessToken.equals(""))
		{
			Debug.Log("Google Access Token is Null");
			nativeSetLoginProcessFail();
		}
		else
			nativeSetLoginProcessEnd();
		
		return mGoogleAccessToken;
	}
	
	/**
	 * With mGoogleLogin false, a successful connection ends in nativeSetGooglePlayServiceLogin,
	 * and failures are only logged.
	 */
	private void SetGooglePlayServiceLogin()
	{
		mGoogleLogin = false;
		
		mGoogleApiClient.connect();
		
	}
	
	private boolean isGoogleSignedIn()
    {
    	return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }
    
    /**
     * When disconnected, the request is remembered and a connection is started. onConnected then
     * clears the flag and calls this method again, but only on its non-login branch.
     */
    private void ShowGoogleAchievement()
    {
    	if( !isGoogleSignedIn() ){
    		mIsShowGoogleAchievement = true;
    		mGoogleApiClient.connect();
    	}
    	else {
    		// The result code comes back in onActivityResult, where GOOGLE_PLAY_LOGOUT triggers a
    		// disconnect.
    		startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), GOOGLE_PLAY_ACTIVITY);
    	}
    }
    
    private void UnLockGoogleAchievement(String achievementId)
    {
    	// When signed out, the unlock is dropped rather than queued.
    	if( !isGoogleSignedIn() ){
    	}
    	else {
    		Games.Achievements.unlock(mGoogleApiClient, achievementId);
    	}
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{		
		// Only the first ACTION_DOWN of a press is examined. Key-up events and auto-repeats skip
		// default dispatch and return false.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
		{
			// Check if there is a focused view, webview is active
			if(this.getCurrentFocus() == m_webView&& _bOpenWebview)
			{
				Debug.Log("ACTION_DOWN , close webview");
				_bOpenWebview = false;
				nativeCloseWebView();
				Debug.Log("dispatchKeyEvent 1");
			}
			else
			{
				Debug.Log("dispatchKeyEvent 2");
				
				// Else, handle normally
				Debug.Log("dispatchKeyEvent 4");				
				return super.dispatchKeyEvent(event);
			}
				
		}
		else
		{
			Debug.Log("dispatchKeyEvent 3");
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		if (adView != null) {
		 adView.pause();
		}
		super.onPause();
		
		// mSound is created in initGame, which onCreate runs before the activity can pause.
		mSound.Pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		mSound.Resume();
		
		// Re-fetches the SimpleFacebook instance bound to this activity on every resume.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		if (adView != null) {
			adView.resume();
		}
			
		Debug.Log("resume");
	}

	
	/**
	 * Builds an exit-confirmation dialog. The msg_no text sits on the positive button, which only
	 * dismisses. The msg_yes text sits on the negative button, which ends the process with
	 * System.exit(0).
	 */
	public void isDestroy(){			
		final String title = getResources().getString(R.string.app_name);
		final String message = getResources().getString(R.string.msg_exit);
		final String button1 = getResources().getString(R.string.msg_no);
		final String button2 = getResources().getString(R.string.msg_yes);

		AlertDialog.Builder alert =  new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setIcon(R.drawable.icon);
		alert.setCancelable(true);
		alert.setPositiveButton(button1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
            { dialog.dismiss();}
		});
		alert.setNegativeButton(button2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				java.lang.System.exit(0);
			}
		});
		alert.show();
	}
	

	
	/**
	 * True from displayWebView until removeWebView runs or dispatchKeyEvent closes the view.
	 */
	private boolean _bOpenWebview = false;
	/**
	 * Coordinates are in a game window of winWidth by winHeight and are scaled to the screen.
	 * Example: screen width 1920 with winWidth 960 gives a ratio of 2.0, so x 100 becomes
	 * leftMargin 200 and width 300 becomes 600. Each call adds a new WebView, and m_webView points
	 * to the newest one.
	 */
	@SuppressLint("NewApi")
	public void displayWebView(final int x, final int y, final int width, final int height,
			final int winWidth,  final int winHeight,  final boolean bEditable ){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				_bOpenWebview = true;
				m_webView = new WebView( MainActivity.actInstance );
				m_webLayout.addView(m_webView);
				
				float widthRatio = (float) getWindowManager().getDefaultDisplay().getWidth() / winWidth;
				float heightRatio = (float) getWindowManager().getDefaultDisplay().getHeight() / winHeight;
				System.out.println("showWebView Input => (x: "+x+", y: "+y+
									")/ (screenWidth: "+getWindowManager().getDefaultDisplay().getWidth()+", screenHeight: "+getWindowManager().getDefaultDisplay().getHeight()+")"+
									"/ (winWidth "+winWidth+", winHeight: "+winHeight+")");
				System.out.println("showWebView Rect => (x: "+x*widthRatio+", y: "+y*heightRatio+")/ (width: "+width*widthRatio+", height: "+height*heightRatio+") ");
				// The cast holds because addView on the LinearLayout gave the view
				// LinearLayout.LayoutParams, the imported LayoutParams type.
				LayoutParams params = (LayoutParams) m_webView.getLayoutParams();
				params.leftMargin = (int) (x*widthRatio );
				params.topMargin = (int) (y*heightRatio);
				params.width = (int)(width * widthRatio);
				params.height =(int)(height * heightRatio) ;
				m_webView.setLayoutParams(params);
				 
				m_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				 
				// The top (alpha) byte is zero, so the background is fully transparent whatever
				// the RGB bytes are.
				m_webView.setBackgroundColor(0x00806060);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false);
				m_webView.getSettings().setUseWideViewPort(true);
				m_webView.getSettings().setLoadWithOverviewMode(true);
				m_webView.setVerticalScrollBarEnabled(true);
				m_webView.setInitialScale(1);
				m_webView.clearCache( false );
				// A non-focusable view can never be the current focus, so the key handler cannot
				// close it.
				if(!bEditable){
					Debug.Log("webview enable focus");
					m_webView.setFocusable(false);
				}
				else{
					m_webView.setFocusable(true);
					Debug.Log("webview disable focus");
				}
				// Set WebView client,
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) 
					{
						// Every link followed inside the view opens in an external app through
						// ACTION_VIEW. Returning true stops the WebView from loading it itself.
						// Only updateURL loads pages in place.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return true;
					}
				});
			}
		});
	};
	
	/**
	 * Needs displayWebView first, since m_webView is set inside its runnable. Both post to the UI
	 * thread, so a call made afterwards from the same thread runs after the view exists.
	 */
	public void updateURL( final String url){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				m_webView.loadUrl(url);
			}
		});
	}
	
	public void removeWebView(){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				// Does nothing when no web view is open.
				if(m_webView != null)
				{
					// remove view from Activity
					m_webView.stopLoading();
					m_webLayout.removeView(m_webView);
					
					// Empties the whole overlay, including web views from earlier displayWebView
					// calls, and destroys those once detached.
					View[] earlier = new View[m_webLayout.getChildCount()];
					for(int i = 0; i < earlier.length; i++)
						earlier[i] = m_webLayout.getChildAt(i);
					m_webLayout.removeAllViews();
					for(View view : earlier)
						((WebView) view).destroy();
					// m_webView was detached before the snapshot, so the loop did not include it.
					// It is cleaned up and destroyed separately here.
					m_webView.clearCache(false);
					m_webView.clearView();
					m_webView.clearFocus();
					m_webView.clearHistory();
					m_webView.destroy();
					m_webView = null;
					_bOpenWebview = false;
				}
			}
		});
	}
	
	
	// 웹브라우저를 실행시키기위한 함수
	public static void openURL(String url)
	{
		// Static so callers need no instance. It launches through webActivity, which onCreate
		// sets.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		webActivity.startActivity(i);
	}
	
	/**
	 * An existing registration ID is unregistered and then registered again, so every start
	 * requests a new registration. An empty ID leads straight to register.
	 */
	public void registerGCM() {
        Debug.Log("푸쉬 메시지를 받습니다.");
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        String regId = GCMRegistrar.getRegistrationId(this);
        Debug.Log(regId);
        if (regId.equals("")) {
                GCMRegistrar.register(this, PROJECT_ID);
        } else {
                GCMRegistrar.unregister(this);
                GCMRegistrar.register(this, PROJECT_ID);
        }
  }
	

	////////////////////////////////////////////////////////////////////
	//			결제 Section ↓
	////////////////////////////////////////////////////////////////////
	
	
	public void InitGooglePurchase()
	{
		// Delegates to the inherited InitPurchase, then logs.
		InitPurchase();
		Debug.Log("Main : InitGooglePurchase");
	}
	public void BuyProduct(String productID, String productCode)
    {
    	super.BuyProduct(productID, productCode);
    	Debug.Log("Main : BuyProduct");
    }
    
    public void RequestPurchaseInfo(int startID, String purchaseToken)
    {
    	super.RequestPurchaseInfo(startID, purchaseToken);
    	Debug.Log("Main : RequestPurchaseInfo");
    }
    
    public void ConfirmPurchase(int startID, String purchaseToken)
    {
    	super.ConfirmPurchase(startID, purchaseToken);
    	Debug.Log("Main : ConfirmPurchase");
    }
    
    /**
     * Adds an optional process exit after the inherited two-argument overload opens the market
     * view.
     */
    protected void ShowMarketProductView(int market, String referrerAddress, boolean isExit)
    {
    	ShowMarketProductView(market, referrerAddress);
    	Debug.Log("Main : ShowMarketProductView address : "+referrerAddress);
    	if(isExit)
    	{
    		Debug.Log("Main : ShowMarketProductView : exit");
    		System.exit(0);
    	}
    }    
    
    private native boolean nativeIsServiceVersion();
    
	/**
	 * onConnected fetches the token in an AsyncTask because GoogleAuthUtil.getToken blocks and may
	 * not run on the main thread. As a result, the native callbacks and ShowGoogleAchievement
	 * inside it run on a background thread.
	 */
	private GoogleApiClient.ConnectionCallbacks connectionCallbacks = 
			new GoogleApiClient.ConnectionCallbacks() {
				@Override
				public void onConnectionSuspended(int cause) {
				}

				@Override
				public void onConnected(Bundle connectionHint) {
					AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
						@Override
						protected String doInBackground(Void... params) {
			                String token = null;
			                try {
			                    token = GoogleAuthUtil.getToken(MainActivity.this,
			                    Plus.AccountApi.getAccountName(mGoogleApiClient),
			                    "oauth2:" + SCOPES);
			                    mGoogleAccessToken = token;
			                    
			                    // The explicit-login path only reports the end. The Play Services
			                    // path first opens any pending achievements, then notifies native
			                    // code.
			                    if( mGoogleLogin == true )
			                    	nativeSetLoginProcessEnd();
			                    else{
			                    	if(mIsShowGoogleAchievement){
			                    		mIsShowGoogleAchievement = false;
			                    		ShowGoogleAchievement();
			                    	}
			                    	nativeSetGooglePlayServiceLogin();
			                    	
			                    }
			                } catch (IOException transientEx) {
			                    /* Network or server error */
			                    Debug.Log( transientEx.toString());
			                    // IOException and GoogleAuthException are reported to native code
			                    // only for an explicit login. On the Play Services path they are
			                    // only logged.
			                    if( mGoogleLogin == true )
			                    	nativeSetLoginProcessFail();
			                } catch (UserRecoverableAuthException e) {
			                    /* The user has to grant access, so start the recovery intent */
			                    Debug.Log(e.toString());
			                    Intent recover = e.getIntent();
			                    // onActivityResult reconnects when access is granted, so the token is
			                    // fetched again.
			                    startActivityForResult(recover, REQUEST_AUTHORIZATION);
			                } catch (GoogleAuthException authEx) {
			                	Debug.Log( authEx.toString());
			                	if( mGoogleLogin == true )
			                		nativeSetLoginProcessFail();
			                }
			                // Null on any exception. mGoogleAccessToken then keeps whatever value
			                // it had before.
			                return token;
						}
						
						@Override
						protected void onPostExecute(String accessToken)
						{
							Debug.Log("Access token retrieved:" + (accessToken != null));
						}
					};
					task.execute();
				}
			};
	
	/**
	 * Handles three cases. A resolution already in progress reports failure for explicit logins. A
	 * resolvable error launches the resolution, whose result arrives in onActivityResult with
	 * REQUEST_RESOLVE_ERROR. Any other error shows a toast and reports failure.
	 */
	private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
        	if (mResolvingError) {
        	    // Already attempting to resolve an error.
        	 if(mGoogleLogin == true)
        	 {
        		 Debug.Log("GoogleApiClient onConnectionFailed : "+ mResolvingError);
        		 nativeSetLoginProcessFail();
        	 }
        	} else if (result.hasResolution()) {
        	    try {
        	        mResolvingError = true;
        	        result.startResolutionForResult(MainActivity.this, REQUEST_RESOLVE_ERROR);
        	    } catch (IntentSender.SendIntentException e) {
        	        // There was an error with the resolution intent. Try again.
        	        mGoogleApiClient.connect();
        	    }
        	}else
        	{
        		if(getContext() != null)
        		{
        			Toast.makeText(MainActivity.this, "Failed", Toast.LENGTH_SHORT).show();
        			// The flag is not cleared here, so later failures take the first branch until
        			// a REQUEST_RESOLVE_ERROR result resets it.
        			mResolvingError = true;
        		}
        		if( mGoogleLogin == true )
        			nativeSetLoginProcessFail();
        	}
        }
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // The flag is cleared whatever the outcome, so the next failure may start a new
        // resolution.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() &&
                        !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }else {
            	if( mGoogleLogin == true )
                {
            		Debug.Log("GoogleApiClient onActivityResult Failed : "+"requestCode("+REQUEST_RESOLVE_ERROR+") resultCode("+resultCode+")");
            		nativeSetLoginProcessFail();
                }
            	 
            }
        }else if(requestCode == GOOGLE_PLAY_ACTIVITY){
        	if(resultCode == GOOGLE_PLAY_LOGOUT){
        		mGoogleApiClient.disconnect();
        		nativeSetGooglePlayServiceLogout();
        	}
        }else if(requestCode == REQUEST_AUTHORIZATION){
        	// Access granted on the recovery screen: reconnecting makes onConnected fetch the
        	// token again.
        	if(resultCode == RESULT_OK){
        		// Disconnecting first forces a fresh onConnected, which retries the token fetch.
        		mGoogleApiClient.disconnect();
        		mGoogleApiClient.connect();
        	}else if( mGoogleLogin == true )
        		nativeSetLoginProcessFail();
        }
        
        // Every request code, including the Google ones handled above, is also passed to
        // SimpleFacebook and then to the superclass.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }	
	////////////////////////////////////////////////////////////////////
	//			결제 Section ↑
	////////////////////////////////////////////////////////////////////
	
	@Override
	protected void PurchaseSuccessCallback(String productID, String orderID, String purchaseInformation, int startID, String signature)
	{
		// The signature argument reaches native code as its receipt parameter.
		nativePurchaseCallbackSuccess(productID, orderID, purchaseInformation, startID, signature);
	}

	@Override
	protected void PurchaseFailCallback() {
		nativePurchaseCallbackFailure();
	}
	
	@Override
	protected void onDestroy() {
		// adView is created in onCreate, so it exists by the time the activity is destroyed.
		adView.destroy();

		super.onDestroy();
	}
	
	
	private native void nativePurchaseInit();
	
	private native void nativePurchaseCallbackSuccess(String productId,
			 String transactionId,  String purchaseInformation, int startID, String receipt);
	
	private native void nativePurchaseCallbackFailure();	
	
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private AdView adView;

    FrameLayout Banner_Admob_Center = null;
    /**
     * Set once on the first successful ad load and never reset, so nativeAdmobReady fires at most
     * once per instance.
     */
    private boolean admob_is_ready = false;
    private native void nativeAdmobReady();
    
    @SuppressWarnings("unused")
	private Point getDisplaySize(final Display d) {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		return getDisplaySizeGE11(d);
    	}
    	return getDisplaySizeLT11(d);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySizeGE11(final Display d) {
        Point p = new Point(0, 0);
        d.getSize(p);
    	return p;
    }
    
    /**
     * Calls Display.getWidth and getHeight by reflection. Each failure kind returns its own
     * negative pair: -1 for a missing method, -2 for a bad argument, -3 for no access, -4 for an
     * exception inside the call. This keeps failures distinct from real sizes.
     */
    @SuppressWarnings("unused")
	private Point getDisplaySizeLT11(final Display d) {
		try {
		  final Method getWidth;
		  final Method getHeight;
			getWidth = Display.class.getMethod("getWidth");
			getHeight = Display.class.getMethod("getHeight");
			return new Point(((Integer) getWidth.invoke(d)).intValue(),((Integer) getHeight.invoke(d)).intValue());
		} catch (NoSuchMethodException e) {
			return new Point(-1, -1);
		} catch (IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}
    
    /**
     * Requires onCreate to have run, since _appActivity is set there. INVISIBLE keeps the banner's
     * layout space.
     */
    public static void hideAd() {
        // The view changes are posted to the UI thread, so this may be called from any thread.
        // Each change is applied only if the state differs.
        _appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_appActivity.adView.isEnabled() )
                {
                	_appActivity.adView.setEnabled(false);
                }
                
                if (_appActivity.adView.getVisibility() != View.INVISIBLE) {
                	_appActivity.adView.setVisibility(View.INVISIBLE);
                }
                
            }
        });
    }
    
    /**
     * Reverses hideAd. Only an INVISIBLE banner is made VISIBLE; a GONE one stays as it is.
     */
    public static void showAd() {
        _appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!_appActivity.adView.isEnabled() )
                {
                	_appActivity.adView.setEnabled(true);
                }
                
                if (_appActivity.adView.getVisibility() == View.INVISIBLE) {
                	_appActivity.adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * Returns null if the package lookup throws, because every exception is swallowed.
     */
    public String GetVersionName(Context context)
    {
    	String version = null;
    	try {
    	PackageInfo i = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
    	    version = i.versionName;
    	} catch ( Exception e ) {
    	}
    	return version;
    }
    
    /**
     * Thin wrappers that expose native game values to Java callers.
     */
    public int GetGameNO()
    {
    	return nativeGetGameNO();
    }
    
    public String GetGameID()
    {
    	return nativeGetGameID();
    }

	/**
	 * Implemented in the library loaded by the static block. Callbacks made from onConnected
	 * arrive on a background thread.
	 */
	private native int nativeGetGameNO();
	private native String nativeGetGameID();
	private native void nativeGoogleServiceInit();
	private native void nativeSetLoginProcessEnd();
	private native void nativeSetLoginProcessFail();
	private native int nativeGetMarketCode();
	private native void nativeSetGooglePlayServiceLogin();
	private native void nativeSetGooglePlayServiceLogout();

	private native void nativeCloseWebView();
	
	
    
}
