/*
 * Robolectric tests that build UnityPlayerActivity fresh for each test and judge it by what
 * reaches the Android log, the views and Robolectric's shadows. Engine calls appear in the log
 * under "Unity", analytics events as JSON lines under "ThinkingData", and started intents, alarms
 * and notifications are read from shadows. Work posted to the main looper, such as AdControler's
 * ad loads and reloads or a delivered alarm broadcast, runs only when a test calls idle(), so many
 * assertions are placed deliberately before or after an idle(). Tests that change static state in
 * AdControler or GoogleWrapper put it back in a finally block.
 */
package com.norrivex.games.letsjump.flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adControler.AdControler;
import com.anysdk.framework.GoogleWrapper;
import com.google.firebase.FirebaseApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Drives the activity's lifecycle; tests pause, resume, stop or destroy through it so the
     * matching callbacks run.
     */
    private ActivityController<UnityPlayerActivity> app;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        // Set before the activity is built, so any read of ANDROID_ID by the activity gives
        // "player-1", the #account_id that eventsGoToFlurryAndAnalyticsUnderTheAccount expects.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "player-1");
        // setup() runs create, start, postCreate, resume and visible, so every test begins with
        // the activity resumed.
        app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = app.get();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(entry -> entry.msg).collect(Collectors.toList());
    }

    /** How often the game heard the method with the message. */
    private static long heard(String methodAndMessage) {
        // Counts exact matches of the line UnityPlayer.UnitySendMessage logs for the game object
        // "(singleton)SDKManager". The message is part of the match, and an empty message still
        // leaves a trailing space after the method, hence keys such as "onVideoComplete ".
        return log("Unity").stream().filter(("UnitySendMessage (singleton)SDKManager " + methodAndMessage)::equals).count();
    }

    private static void idle() {
        // Runs everything queued on the main looper; without it, posted callbacks such as
        // AdControler.start's load never fire in a test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String initGameSDK() {
        String result = activity.InitGameSDK();
        // Idles so the work started by initialisation, such as the ad loads later tests rely on,
        // has run before the result is returned.
        idle();
        return result;
    }

    private static JSONObject lastSent() throws Exception {
        List<String> sent = log("ThinkingData");
        // Parses the last ThinkingData line as JSON, so it throws on an empty log or when the last
        // line is a "user properties" line rather than an event.
        return new JSONObject(sent.get(sent.size() - 1));
    }

    @Test
    public void launchShowsTheGameWithOverlayAndBlinkingIcon() throws Exception {
        // The content view must hold the engine view, the ad overlay and the icon, in that order.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        ImageView icon = (ImageView) content.getChildAt(2);
        assertEquals(10, icon.getLayoutParams().width);
        Set<Float> alphas = new HashSet<>();
        // Polls the alpha up to 20 times, 60 ms apart, stopping once two distinct values are seen;
        // each round idles so updates posted to the main thread are applied.
        for (int i = 0; i < 20 && alphas.size() < 2; i++) {
            Thread.sleep(60);
            idle();
            alphas.add(icon.getAlpha());
        }
        // Only the pair 0 and 0.004 passes; seeing a single value, or a different one, fails.
        assertEquals(Set.of(0f, 0.004f), alphas);
        app.pause();
        Thread.sleep(150);
        idle();
        // After pause the blinking must stop: the alpha read 150 ms after pausing must still hold
        // 250 ms later.
        float paused = icon.getAlpha();
        Thread.sleep(250);
        idle();
        assertEquals(paused, icon.getAlpha(), 0);
        assertFalse(FirebaseApp.getApps(activity).isEmpty());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // Push is expected on after a first launch, without any call to OpenPush.
        assertTrue(activity.GetPushState());
        // Compared as the exact string, trailing comma included.
        assertEquals("1,2,3,4,", initGameSDK());
        // This launch has no "tag" extra, so the return-by-push message must not be sent;
        // duePushShowsInTheBackgroundAndBringsThePlayerBack checks the opposite case.
        assertEquals(0, heard("SendReturnGameByPullMsg "));
    }

    @Test
    public void versions() throws Exception {
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, activity.GetAppVersion());
        assertEquals(Build.VERSION.RELEASE, activity.GetOSVersion());
    }

    @Test
    public void mailOpensAChooserOfMailApps() {
        activity.SendAndroidEMail("player@example.com", "Hello", "Level 3");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT, with the address as a
        // mailto: URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:player@example.com"), mail.getData());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Level 3", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        String pkg = activity.getPackageName();
        activity.TurnToRate();
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(activity).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Only the web intent now resolves, and checkActivities(true) makes startActivity throw
        // ActivityNotFoundException for intents that resolve to nothing, so the activity must fall
        // back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.TurnToRate();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void inputAndLifecycleReachTheEngine() {
        // This KeyEvent constructor builds an ACTION_MULTIPLE event carrying characters, the first
        // of the five events the engine must receive.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration());
        // This sequence must produce the engine's pause, resume and quit calls checked below.
        app.pause().resume().pause().stop().destroy();
        List<String> engine = log("Unity");
        List<String> events = engine.stream().filter(call -> call.startsWith("injectEvent")).collect(Collectors.toList());
        // Three key events, one touch and one hover, in the order dispatched.
        assertEquals(5, events.size());
        assertTrue(events.get(0).contains("ACTION_MULTIPLE"));
        assertTrue(events.get(1).contains("ACTION_DOWN") && events.get(2).contains("ACTION_UP"));
        assertTrue(engine.containsAll(List.of("windowFocusChanged false", "pause", "resume", "quit")));
        assertTrue(engine.stream().anyMatch(call -> call.startsWith("configurationChanged")));
        // The first analytics line must be ta_app_end, the session-end event the analytics class's
        // a() sends, so nothing else may reach that log earlier in this test.
        assertTrue(log("ThinkingData").get(0).contains("ta_app_end"));
    }

    @Test
    public void bannersAndInterstitialsShowOnceLoaded() {
        initGameSDK();
        // Child 1 is the overlay where AdControler adds its banner views.
        RelativeLayout overlay = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(activity.IsBannerSuc() && activity.IsNativeBannerSuc());
        activity.ShowBottomADBannar("bottom");
        activity.ShowNativeADBannar("center");
        // One view per shown banner; AdControler ignores a repeat show while that banner's view is
        // present.
        assertEquals(2, overlay.getChildCount());
        activity.HiddenNativeADBannar();
        assertEquals(1, overlay.getChildCount());
        activity.HiddenBottomADBannar();
        // The native banner is shown again so that HiddenAllAds has a view to remove.
        activity.ShowNativeADBannar("center");
        activity.HiddenAllAds();
        assertEquals(0, overlay.getChildCount());
        assertTrue(activity.IsInterstitialADSuc());
        activity.ShowInterstitialAD();
        // Showing clears the ready flag at once; the reload AdControler posts sets it again only
        // when the looper idles.
        assertFalse(activity.IsInterstitialADSuc());
        idle();
        assertTrue(activity.IsInterstitialADSuc());
    }

    @Test
    public void rewardedVideoPlaysUntilTheAdsAreDestroyed() {
        initGameSDK();
        // One OnRewaredVideoCompleted message must already have reached the game after
        // initialisation alone.
        assertEquals(1, heard("OnRewaredVideoCompleted "));
        assertTrue(activity.IsRewardVideoSuc());
        activity.ShowRewardVideo();
        // The video completes synchronously, so its message is heard before any idle.
        assertEquals(1, heard("onVideoComplete "));
        idle();
        activity.AdLifeCycle(9);
        // The idle ran the posted reload; AdLifeCycle(9) must leave the video ready.
        assertTrue(activity.IsRewardVideoSuc());
        activity.AdLifeCycle(5);
        activity.ShowRewardVideo();
        // After AdLifeCycle(5) the video is no longer ready, so showing it must report exactly one
        // onVideoFailed.
        assertEquals(1, heard("onVideoFailed "));
    }

    @Test
    public void onlyANonEmptyAdServerConfigReachesTheGame() {
        initGameSDK();
        // The config constant starts empty, so initialisation must forward no GetAdServerConfig
        // message.
        assertTrue(log("Unity").stream().noneMatch(call -> call.contains("GetAdServerConfig")));
        AdControler.setConfigConstant("{\"interval\":30}");
        try {
            AdControler.start();
            idle();
        } finally {
            // The config is static and would otherwise stay set for later tests.
            AdControler.setConfigConstant("");
        }
        // start() calls onConfigConstantReceived inside its posted task, and the game must get the
        // config text unchanged.
        assertEquals(1, heard("GetAdServerConfig {\"interval\":30}"));
    }

    @Test
    public void purchasesFailUnlessPaidAndStayBoughtUntilConsumed() throws Exception {
        initGameSDK();
        activity.PurchaseProductWithIndentifier("gems");
        // GoogleWrapper does not pay by default, so the first purchase fails.
        assertEquals(1, heard("PayFailed gems"));
        GoogleWrapper.setPaying(true);
        try {
            activity.PurchaseProductWithIndentifier("gems");
            activity.PurchaseProductWithIndentifier("gems");
            // The first paid purchase succeeds and the second fails, since GoogleWrapper keeps
            // "gems" bought until consumed; PayFailed rises from 1 to 2.
            assertEquals(2, heard("PayFailed gems"));
            activity.DoOrder("gems");
            activity.PurchaseProductWithIndentifier("gems");
            // DoOrder must consume "gems", so the purchase after it succeeds too, for two PaySuc
            // in total.
            assertEquals(2, heard("PaySuc gems"));
        } finally {
            GoogleWrapper.setPaying(false);
            // Paying is switched off and "gems" consumed so GoogleWrapper's static state does not
            // carry into later tests.
            activity.DoOrder("gems");
        }
    }

    @Test
    public void dailyPushSwitchesOnAndOff() {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertTrue(activity.GetPushState());
        // Launch must schedule an alarm about one day ahead; the 60 s tolerance covers the time
        // between scheduling and this check.
        assertEquals(System.currentTimeMillis() + 86400_000L, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 60_000);
        activity.ClosePush();
        assertFalse(activity.GetPushState());
        assertNull(alarms.peekNextScheduledAlarm());
        activity.OpenPush();
        assertTrue(activity.GetPushState());
        // Opening again must leave exactly one scheduled alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void duePushShowsInTheBackgroundAndBringsThePlayerBack() throws Exception {
        // The push alarm's PendingIntent, sent by hand to deliver its broadcast without waiting a
        // day.
        PendingIntent alarm = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        alarm.send();
        idle();
        // While the activity is resumed, the due push must not become a notification.
        assertEquals(0, shadowOf(notifications).size());
        app.pause();
        alarm.send();
        idle();
        // The notification's contentIntent is unwrapped to the intent it would open, which carries
        // the push id as the "tag" extra.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Delivering it through onNewIntent must be enough for the next InitGameSDK to send
        // SendReturnGameByPullMsg.
        app.newIntent(open).resume();
        initGameSDK();
        assertEquals(1, heard("SendReturnGameByPullMsg "));
        // A fresh activity launched with the same intent must send it as well, bringing the count
        // to 2.
        Robolectric.buildActivity(UnityPlayerActivity.class, open).setup().get().InitGameSDK();
        assertEquals(2, heard("SendReturnGameByPullMsg "));
    }

    @Test
    public void eventsGoToFlurryAndAnalyticsUnderTheAccount() throws Exception {
        activity.SendFlurryEvent("level_end", "{\"level\":\"3\",\"score\":\"120\"}");
        JSONObject event = lastSent();
        // The account id comes from the ANDROID_ID set in launch(), and the properties object must
        // arrive unchanged.
        assertEquals("player-1", event.getString("#account_id"));
        assertEquals("level_end", event.getString("#event_name"));
        assertEquals("{\"level\":\"3\",\"score\":\"120\"}", event.getJSONObject("properties").toString());
        // Invalid JSON must be logged as an args error, yet the event is still sent, with empty
        // properties.
        activity.SendFlurryEvent("level_end", "not json");
        assertTrue(log("UnitySDK--->").stream().anyMatch(line -> line.startsWith("FlurryEvent args error")));
        assertEquals("level_end", lastSent().getString("#event_name"));
        assertEquals(0, lastSent().getJSONObject("properties").length());
    }

    @Test
    public void userPropertiesSetAddOrSetOnce() {
        // Traced through the kept object: name is set to Ann, then Bo; coins are added, 50 + 25 =
        // 75; first_level is set once to "3" and the "9" is ignored.
        activity.SendUserProperty("name", "Ann", 0);
        activity.SendUserProperty("name", "Bo", 0);
        activity.SendUserProperty("coins", "50", 1);
        activity.SendUserProperty("coins", "25", 1);
        activity.SendUserProperty("first_level", "3", 2);
        activity.SendUserProperty("first_level", "9", 2);
        // A non-numeric amount must throw NumberFormatException out of SendUserProperty.
        assertThrows(NumberFormatException.class, () -> activity.SendUserProperty("coins", "abc", 1));
        // Kind 5 is not one of the three used above; the final line shows it changed nothing.
        activity.SendUserProperty("coins", "1", 5);
        List<String> sent = log("ThinkingData");
        // The last line is the kept object, logged with keys in insertion order.
        assertEquals("user properties {\"name\":\"Bo\",\"coins\":75,\"first_level\":\"3\"}", sent.get(sent.size() - 1));
    }
}
