/*
 * Application subclass that, at process start, runs the multidex base setup, logs one line, then
 * starts two library initializers in turn.
 */
package com.norrivex.games.letsjump.flip;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.plugins.lib.firebase.a;

public class MultiCenter extends MultiDexApplication {
    public static final String mLogTag = "UnitySDK--->";
    private final int PUSH_DELAY_TIME = 86400;
    private final int PUSH_MESSAGE_ID = 10086;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        Log.i(mLogTag, "Application onCreate");
        // Gets the application context, while the next call is handed this Application instance
        // itself.
        a.a(getApplicationContext());
        com.plugin.a.a.a(this);
    }
}
