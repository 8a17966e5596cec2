/*
 * Hosts the Unity player in an Android activity and serves as the bridge Unity calls into for ads,
 * Google Play purchases, analytics events, the notification plugin and store or mail intents.
 * onCreate builds the Unity view, lays a full-screen RelativeLayout over it for ads, and starts
 * Flurry, ThinkingData and Bugly. InitGameSDK must run after onCreate, because it passes that
 * layout and mUnityPlayer's context to the ad and pay SDKs. Callbacks from those SDKs return to
 * Unity through UnitySendMessage, aimed at the object named in mUnityReceiveObj. The fields
 * result, LaunchType and mSDKInited are shared between onCreate, onNewIntent and InitGameSDK.
 */
package com.norrivex.games.letsjump.flip;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adControler.AdControler;
import com.adListener.BannerAdListener;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;
import com.anysdk.framework.GoogleWrapper;
import com.anysdk.framework.onPayListener;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.util.Json;
import com.plugin.notification.alarmservice.a;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class UnityPlayerActivity extends Activity implements BannerAdListener,  ConfigConstantListener, RewardedVideoListener,  onPayListener, FlurryAgentListener{
	protected UnityPlayer mUnityPlayer;
	public static final String mLogTag = "UnitySDK--->";
	/**
	 * Name of the Unity GameObject that gets every UnitySendMessage here, so it must match the
	 * scene object's name exactly.
	 */
	private String mUnityReceiveObj = "(singleton)SDKManager";
	private final String KEY_TENCENT_BUGLY ="YOUR_BUGLY_APP_ID";
	private final String KEY_FLURRY = "YOUR_FLURRY_API_KEY";
	private final String KEY_THINKINGDATA = "YOUR_THINKINGDATA_APP_ID";
	/**
	 * Also compared with the "tag" int extra of incoming intents in onCreate and onNewIntent,
	 * where a match marks a launch from the push.
	 */
	private final int PUSH_MESSAGE_ID = 10086;//推送message id
	/**
	 * Evaluates to 86400, passed as the delay argument to a.a in OnPush and onCreate.
	 */
	private final int PUSH_DELAY_TIME = 3600*24;//推送message 延迟时间
	private RelativeLayout mSDKRelativeLayout;
	private FirebaseAnalytics mFirebaseAnalytics;
	private String UserID = "";
	/**
	 * Reads the first line of /proc/<pid>/cmdline, e.g. "/proc/1234/cmdline" for pid 1234, and
	 * trims it, which also strips the trailing NUL. Any failure, including a missing file, prints
	 * the trace and returns null; the reader is closed in finally either way.
	 */
	static private String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
	
	//关闭本地推送
	public void ClosePush(){
		a.a();
		a.a(getApplicationContext(), PUSH_MESSAGE_ID, false);
		a.b(getApplicationContext());
		Log.i(mLogTag, "Close push");
	}
	
	//消耗已购买物品
	public void DoOrder(String strOrderID){
		GoogleWrapper.consumePurchase(strOrderID, getPackageName());
	}
	
	//获取APP 版本号
	public String GetAppVersion(){
		// Returns a fixed string and does not read the installed package's version.
		return "1.0.0";
	}
	
	//获取当前设备系统版本
	public String GetOSVersion(){
		return Build.VERSION.RELEASE;
	}
	
	//获取本地推送开关状态
	public boolean GetPushState(){
		return a.a(PUSH_MESSAGE_ID);
	}
	
	//隐藏所有广告
	public void HiddenAllAds(){
		AdControler.hiddenAllAds();
	}
	
	
	//隐藏底部bannar
	public void HiddenBottomADBannar(){
		AdControler.hiddenBottomADBannar();
	}
	
	//隐藏原生广告
	public void HiddenNativeADBannar(){
		AdControler.hiddenNativeADBannar();
	}

	// Init Bugly SDK
	public void InitBugly() {
		Context context = getApplicationContext();
		String packageName = context.getPackageName();
		String processName = getProcessName(android.os.Process.myPid());
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash upload is enabled when the process name equals the package name, i.e. the app's
		// main process, and also when the name could not be read (null).
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		CrashReport.initCrashReport(getApplicationContext(), KEY_TENCENT_BUGLY, false, strategy);		
		Log.i(mLogTag, "Bugly 初始化完成: ");
	}
	
	//初始化广告和支付 sdk
	public String InitGameSDK(){
		Log.i(mLogTag, "InitGameSDK: ");
		//初始化google admob sdk 和广告
		try {
			AdControler.init(this,mSDKRelativeLayout,true,this);
			AdControler.start();
			AdControler.setRewardedAdListener(this);
			AdControler.setConfigConstantListener(this);
			result += "2";
		} catch (Exception ex) {
			result += "-2";
			Log.i(mLogTag, "init ad error: " + ex.toString());
		}
		result += ",";
		//初始化google pay sdk
		try {
			// Uses mUnityPlayer, so this throws if called before onCreate has created it; the
			// catch then records "-3".
			GoogleWrapper.initPaySDK(mUnityPlayer.getContext());
			GoogleWrapper.setPayLisenter(this);
			result += "3";
		} catch (Exception ex) {
			result += "-3";
			Log.i(mLogTag, "init google pay error: " + ex.toString());
		}
		result += ",";
		//facebook sdk 初始化结果
		try {
			result += "4";
		} catch (Exception ex) {
			result += "-4";
			Log.i(mLogTag, "init facebook error: " + ex.toString());
		}
		result += ",";
		Log.i(mLogTag, "init sdk result: " + result);
		// LaunchType is 0 only after a launch intent tagged PUSH_MESSAGE_ID, and Unity hears of it
		// here once. mSDKInited, set just after, lets onNewIntent send the message directly from
		// then on.
		if (LaunchType == 0) {
			UnityPlayer.UnitySendMessage(mUnityReceiveObj,"SendReturnGameByPullMsg", "");
		}
		mSDKInited = true;
		return result;
	}
	
	
	public boolean IsBannerSuc(){
		return AdControler.isBannerReady();
	}
	
	public boolean IsInterstitialADSuc(){
		return AdControler.isInterstitialReady();
	}
	
	
	public boolean IsNativeBannerSuc(){
		return AdControler.isNativeBannerReady();
	}
	
	public boolean IsRewardVideoSuc(){
		return AdControler.isRewardVideoReady();
	}
	
	//打开本地推送
	public void OpenPush(){
		a.a();
		a.a(getApplicationContext(), PUSH_MESSAGE_ID,PUSH_DELAY_TIME);
		a.a(getApplicationContext(), PUSH_MESSAGE_ID, true);
		a.b(getApplicationContext());
		Log.i(mLogTag, "Open push");
	}
	//购买物品
	public void PurchaseProductWithIndentifier(String strPPID) throws JSONException{
		GoogleWrapper.purchaseProductWithIndentifier(strPPID);
		Log.i(mLogTag, "Pay msg: " + strPPID);
	}
	
	//跳转到邮箱发送
	public void SendAndroidEMail(String UserMail, String strSubject, String strContent){
		// The mailto URI carries the recipient, and the chooser lets the user pick a mail app. The
		// log line runs once the chooser is started, not when mail is actually sent.
		Uri uri = Uri.parse("mailto:" + UserMail);
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, strContent);
        startActivity(Intent.createChooser(emailIntent, "Please select a mail type"));
		Log.i(mLogTag, "Send E-Mail Suc! " + "content: " + strContent);
	}
	
	//事件统计
	public void SendFlurryEvent(String eventId, String keyValuePoint){
		// keyValuePoint is JSON object text such as {"level":"3"}. If it does not parse, the
		// Flurry event is dropped but the raw string still goes to com.plugin.a.a.a below.
		FlurryAgent.setUserId(UserID);
		try {
			FlurryAgent.logEvent(eventId, Json.jsonStringToMap(keyValuePoint), true);
		} catch (JSONException | ClassCastException e) {
			// Json.jsonStringToMap throws ClassCastException for text that parses as a plain value.
			Log.i(mLogTag, "FlurryEvent args error: " + e.toString());
		}
		com.plugin.a.a.b(this, UserID);
		com.plugin.a.a.a(eventId,keyValuePoint);
		Log.i(mLogTag, "Event: " + keyValuePoint);
	}
	public void SendUserProperty(String strEvent,String strKey,int intType){
		// intType selects one of three calls, and any other value does nothing.
		if (intType == 0){
			com.plugin.a.a.a( this,strEvent, strKey);
			Log.i(mLogTag, "SendSetUserProperty:" + strKey);
		}else if (intType == 1){
			// strKey must be numeric text, e.g. "5" becomes 5. Integer.valueOf throws
			// NumberFormatException otherwise, and nothing here catches it.
			com.plugin.a.a.a(this,strEvent,  Integer.valueOf(strKey));
			Log.i(mLogTag, "SendSetAddedProperty:" + strEvent + "value:"+strKey);
		}else if (intType == 2){
			com.plugin.a.a.b(this,strEvent, strKey);
			Log.i(mLogTag, "SendSetOnceProperty:" + strEvent + "value:"+strKey);
		}
	}
	
	//显示底部Bottom
	public void ShowBottomADBannar(String sPosition){
		AdControler.showBottomADBannar(sPosition);
		Log.i(mLogTag, "Show Banner!");
	}
	
	//显示插页广告
	public void ShowInterstitialAD(){
		AdControler.showInterstitialAD();
		Log.i(mLogTag, "Show InterstitialAD!");
	}
	
	//显示原生banner广告
	public void ShowNativeADBannar(String sPosition){
		AdControler.showNativeADBannar(sPosition);
		Log.i(mLogTag, "Show NativeBanner!");
	}
	//显示激励视频的广告
	public void ShowRewardVideo(){
		AdControler.showRewardVideo();
		Log.i(mLogTag, "Show RewardVideo!");
	}

	//跳转去评价
	public void TurnToRate(){
		String strPackageName = getPackageName();
		try {
			// Tries the Play Store app first. If no activity handles market: URIs, it falls back
			// to the web page for the same package.
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + strPackageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName)));
		}
		Log.i(mLogTag, "Turn to: " + strPackageName);
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {     
		// Only ACTION_MULTIPLE key events go straight to Unity. Down and up events take normal
		// dispatch and reach onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)         
			return mUnityPlayer.injectEvent(event);     
		return super.dispatchKeyEvent(event); 
	}
	
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState) {	
		Log.i(mLogTag, "UnityPlayerActivity onCreate: ");
		// ANDROID_ID becomes the user id for Flurry and for com.plugin.a.a.
		UserID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);	
		// Must precede super.onCreate and setContentView, because Android only accepts window
		// features before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888); 
		Map<String,String> logMap = new HashMap<String, String>();
		try
		{
			// On success the "Launch" event records "Suc" and result gets "1,"; on failure it
			// records "Failed" and result gets "-1,". The event is logged in both cases.
			new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true)
			.withContinueSessionMillis(10).withLogLevel(1).withListener(this)
			.build(this, KEY_FLURRY);
			logMap.put("Launch Game", "Suc");
			result+="1";
			Log.i(mLogTag, "init flurry suc~");
		}
		catch(Exception ex)
		{
			result+="-1";
			logMap.put("Launch Game", "Failed");
			Log.i(mLogTag, "init flurry error: " + ex.toString());
		}
		FlurryAgent.setUserId(UserID);
		FlurryAgent.logEvent("Launch",logMap, true);
		result+=",";
		
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// The overlay is created on the Unity player's context and added above it at full size;
		// AdControler.init later receives it to place ads.
		mSDKRelativeLayout =new RelativeLayout(mUnityPlayer.getContext());
		RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.addContentView(mSDKRelativeLayout, adsParams);
		// A 10x10 launcher icon is pinned to the bottom-right corner at alpha 0.004.
		FrameLayout.LayoutParams   layoutParams=new FrameLayout.LayoutParams(10,10);
		layoutParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;
		 final ImageView imageView =new ImageView(this);
		imageView.setImageResource(R.drawable.ic_launcher);
		imageView.setAlpha(mCurrentAlpha);
		this.addContentView(imageView ,layoutParams);
        
		// The Handler is built on the UI thread here, so the Timer thread can update the ImageView
		// only by posting to it.
		handler =new Handler();
		final Runnable runnableUi=new  Runnable() {
			public void run() {
				// Toggles between 0.004 and 0 on each tick. The exact float comparison holds
				// because only these two literals are ever assigned.
				mCurrentAlpha=(mCurrentAlpha==0.004f)?0:0.004f;
				imageView.setAlpha(mCurrentAlpha);
			}
		};
		
		  TimerTask task = new TimerTask() {
		         public void run () {   
		        	if(!mPause) {
			            handler.post(runnableUi);
		        	}
		   }};
		
		// Runs every 100 ms after a 100 ms delay. mPause starts true, so nothing is posted until
		// onResume clears it.
		mTimer.schedule(task, 100, 100);
		com.plugin.a.a.a(this, KEY_THINKINGDATA);
		//Bugly 崩溃报告初始化
		InitBugly();
		try {
			a.a(getApplicationContext());
			a.a(getApplicationContext(), PUSH_MESSAGE_ID,PUSH_DELAY_TIME);
			a.a(getApplicationContext(), PUSH_MESSAGE_ID, true);
            a.b(getApplicationContext());
		} catch (Exception ex) {
			Log.i(mLogTag, "init ad error: " + ex.toString());
		}
		Intent intent = getIntent();
        if (intent != null) {
            int tag = intent.getIntExtra("tag", -1);
            // When the app is opened from the push, this sets LaunchType to 0 so that InitGameSDK
            // later tells Unity.
            if (tag == PUSH_MESSAGE_ID) {
            	LaunchType = 0;
            	Log.i(mLogTag, "1 recive tag " + tag);
            }
        }
	}
	/**
	 * These initializers run at construction, before onCreate, even though the fields are declared
	 * after it.
	 */
	private boolean mPause = true;
	private Timer mTimer = new Timer();
	private float mCurrentAlpha = 0.004f;
	private Handler handler = null;
	// Quit Unity
	@Override protected void onDestroy () {
		mUnityPlayer.quit();
		// Cancelling stops the alpha task. Nulling mTimer means a later use of it would throw.
		mTimer.cancel();
		mTimer =null;
		com.plugin.a.a.c();
		super.onDestroy();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to GoogleWrapper so it can finish the purchase flow it
		// started.
		GoogleWrapper.onActivityResult(requestCode, resultCode, data);
		Log.i(mLogTag, "Init Pay");
	}
	// Pause Unity
	@Override protected void onPause() {
		super.onPause();
		// Stops the timer from posting alpha updates while the activity is paused.
		mPause = true;
		mUnityPlayer.pause();
		a.c();
		com.plugin.a.a.a();
		Log.i(mLogTag, "pause unity");
	}
	
	@Override
	public void onPaySuccess(String strIdentifier) {
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "PaySuc", strIdentifier);
		Log.i(mLogTag, "Pay suc: " + strIdentifier);
	}

	@Override
	public void onPayFailed(String strIdentifier) {
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "PayFailed", strIdentifier);
		Log.i(mLogTag, "Pay failed: " + strIdentifier);
	}
	
	@Override   protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The default of -1 never equals PUSH_MESSAGE_ID, so intents without the extra are
		// ignored.
		int tag = intent.getIntExtra("tag", -1);
       if (tag == PUSH_MESSAGE_ID) {
    	   LaunchType = 0;
    	   Log.i(mLogTag, "2 recive tag " + tag);
    	   // InitGameSDK reads LaunchType only once, so after it Unity hears of the reopen here.
    	   if (mSDKInited) {
    		   UnityPlayer.UnitySendMessage(mUnityReceiveObj,"SendReturnGameByPullMsg", "");
    	   }
       }
	}
	
	// Resume Unity
	@Override protected void onResume() {
		super.onResume();
		mPause = false;
		mUnityPlayer.resume();
		a.b();
		com.plugin.a.a.b();
		Log.i(mLogTag, "resume unity");	
	}
	
	@Override
	public void onSessionStarted() {
		Log.i(mLogTag, "Flurry Seesion Start");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch, generic motion and key down/up events all go to Unity, and its return value
		// reports whether they were handled.
		return mUnityPlayer.injectEvent(event);
	}
	public boolean onGenericMotionEvent(MotionEvent event) {
	    return mUnityPlayer.injectEvent(event);    
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    return mUnityPlayer.injectEvent(event);
	}
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    mUnityPlayer.configurationChanged(newConfig);
	}
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    mUnityPlayer.windowFocusChanged(hasFocus);
	}
	//接收广告数据处理
	//激励视频加载完
	@Override
	public void rewaredVideoReady() {
		// Unity receives "OnRewaredVideoCompleted" when a video is ready. These method-name
		// strings must match the receiving script exactly.
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "OnRewaredVideoCompleted", "");
		Log.i(mLogTag, "load rewared video suc");
	}
	//激励视频播放失败
	@Override
	public void rewardVideoFailed() {
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "onVideoFailed", "");
	}
	//激励视频播放完成
	@Override
	public void rewaredVideoCompleted() {
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "onVideoComplete", "");
		Log.i(mLogTag, "play rewared video complete");
	}
	@Override
	public void adLoadFailed() {
	}
	@Override
	public void adLoadSuccess() {
	}
	@Override
	public void onConfigConstantReceived() {
		String sConfig = AdControler.getConfigConstant();
		// The config is forwarded only when non-empty.
		if (!sConfig.isEmpty())
		{
			UnityPlayer.UnitySendMessage(mUnityReceiveObj, "GetAdServerConfig", sConfig);
			Log.i(mLogTag, "Have server config!"+sConfig);
		}
	}
	/**
	 * 1 is an ordinary launch; 0 means the app was opened through an intent tagged
	 * PUSH_MESSAGE_ID.
	 */
	private int LaunchType = 1;
	private boolean mSDKInited = false;
	/**
	 * Comma-separated status codes, with a negative code for a failed step. onCreate writes the
	 * Flurry code, InitGameSDK adds the ad, pay and Facebook codes and returns the string.
	 */
	private String result = "";
	public void AdLifeCycle(int iLifeType)
	{
		// Codes 1 to 5 map to start, stop, pause, resume and destroy; any other value is ignored.
		switch(iLifeType)
		{
		case 1:
			AdControler.onStart();
			break;
		case 2:
			AdControler.onStop();
			break;
		case 3:
			AdControler.onPause();
			break;
		case 4:
			AdControler.onResume();
			break;
		case 5:
			AdControler.onDestroy();
			break;
		}
	}
}
