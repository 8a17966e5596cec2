// Plain stand-in for the ad service, which is not rebuilt: it "loads" one placeholder ad of each
// kind, answering on the main thread as a network would, and shows banners as solid coloured
// views in the activity's overlay. There is no ad server, so the server config stays empty.
package com.adControler;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adListener.BannerAdListener;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;

public class AdControler {
    private static final String TAG = "AdControler";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Activity activity;
    private static RelativeLayout overlay;
    private static BannerAdListener bannerListener;
    private static RewardedVideoListener rewardedListener;
    private static ConfigConstantListener configListener;
    private static boolean banner, nativeBanner, interstitial, rewardVideo;
    private static View bannerView, nativeView;
    private static String configConstant = "";

    public static void init(Activity act, RelativeLayout layout, boolean debug, BannerAdListener listener) {
        activity = act;
        overlay = layout;
        bannerListener = listener;
    }

    public static void start() {
        handler.post(() -> {
            if (activity == null) return;
            banner = nativeBanner = interstitial = rewardVideo = true;
            bannerListener.adLoadSuccess();
            if (rewardedListener != null) rewardedListener.rewaredVideoReady();
            if (configListener != null) configListener.onConfigConstantReceived();
        });
    }

    public static void setRewardedAdListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setConfigConstantListener(ConfigConstantListener listener) {
        configListener = listener;
    }

    public static String getConfigConstant() {
        return configConstant;
    }

    /** For tests alone: the config that an ad server would send. */
    public static void setConfigConstant(String config) {
        configConstant = config;
    }

    public static boolean isBannerReady() {
        return banner;
    }

    public static boolean isNativeBannerReady() {
        return nativeBanner;
    }

    public static boolean isInterstitialReady() {
        return interstitial;
    }

    public static boolean isRewardVideoReady() {
        return rewardVideo;
    }

    public static void showBottomADBannar(String position) {
        if (banner && bannerView == null) {
            bannerView = show("Ad banner", Color.rgb(0, 60, 160), RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    public static void showNativeADBannar(String position) {
        if (nativeBanner && nativeView == null) {
            nativeView = show("Native ad", Color.rgb(0, 110, 50), RelativeLayout.CENTER_IN_PARENT);
        }
    }

    private static View show(String word, int color, int rule) {
        TextView view = new TextView(activity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);
        params.addRule(rule);
        overlay.addView(view, params);
        Log.i(TAG, "show " + word);
        return view;
    }

    public static void hiddenBottomADBannar() {
        if (bannerView != null) overlay.removeView(bannerView);
        bannerView = null;
    }

    public static void hiddenNativeADBannar() {
        if (nativeView != null) overlay.removeView(nativeView);
        nativeView = null;
    }

    public static void hiddenAllAds() {
        hiddenBottomADBannar();
        hiddenNativeADBannar();
    }

    public static void showInterstitialAD() {
        if (!interstitial) return;
        interstitial = false;
        Log.i(TAG, "show interstitial");
        handler.post(() -> interstitial = activity != null);
    }

    public static void showRewardVideo() {
        if (!rewardVideo) {
            rewardedListener.rewardVideoFailed();
            return;
        }
        rewardVideo = false;
        rewardedListener.rewaredVideoCompleted();
        handler.post(() -> {
            if (activity == null) return;
            rewardVideo = true;
            rewardedListener.rewaredVideoReady();
        });
    }

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy() {
        hiddenAllAds();
        banner = nativeBanner = interstitial = rewardVideo = false;
        activity = null;
        Log.i(TAG, "onDestroy");
    }
}
