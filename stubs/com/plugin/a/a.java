// Small working replacement of the ThinkingData analytics plugin (its SDK is not served and its
// server can't be had): it does the client's work and writes each event to the log as the line
// of JSON that it would post. The user's properties are kept in SharedPreferences.
package com.plugin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private static final String TAG = "ThinkingData";
    private static Context context;
    private static String appId;
    private static String accountId;
    private static long resumed;

    /** Starts the plugin with the application. */
    public static void a(Context application) {
        context = application;
    }

    /** Starts tracking for the app id. */
    public static void a(Context activity, String id) {
        appId = id;
    }

    /** Sets the account that events are sent under. */
    public static void b(Context activity, String id) {
        accountId = id;
    }

    public static void a(String eventName, String json) {
        JSONObject properties;
        try {
            properties = new JSONObject(json);
        } catch (JSONException e) {
            Log.i(TAG, "event " + eventName + " goes without properties: " + e);
            properties = new JSONObject();
        }
        send("track", eventName, properties);
    }

    /** Sets a user property. */
    public static void a(Context activity, String name, String value) {
        user("user_set", name, value);
    }

    /** Adds to a numeric user property. */
    public static void a(Context activity, String name, Integer amount) {
        user("user_add", name, amount);
    }

    /** Sets a user property only if it has no value yet. */
    public static void b(Context activity, String name, String value) {
        user("user_setOnce", name, value);
    }

    private static void user(String type, String name, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        try {
            JSONObject kept = new JSONObject(prefs.getString("user", "{}"));
            if (type.equals("user_setOnce") && kept.has(name)) return;
            kept.put(name, type.equals("user_add") ? kept.optLong(name) + (Integer) value : value);
            prefs.edit().putString("user", kept.toString()).apply();
            send(type, null, new JSONObject(Collections.singletonMap(name, value)));
            Log.i(TAG, "user properties " + kept);
        } catch (JSONException e) {
            Log.i(TAG, "user properties unreadable: " + e);
        }
    }

    /** The player is back in the game. */
    public static void b() {
        resumed = SystemClock.elapsedRealtime();
    }

    /** The player left the game: sends the seconds played since b(). */
    public static void a() {
        long seconds = (SystemClock.elapsedRealtime() - resumed) / 1000;
        send("track", "ta_app_end", new JSONObject(Collections.singletonMap("#duration", seconds)));
    }

    /** Ends tracking until it is started again. */
    public static void c() {
        appId = null;
    }

    private static void send(String type, String eventName, JSONObject properties) {
        if (appId == null) return;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("#app_id", appId);
        data.put("#type", type);
        data.put("#time", System.currentTimeMillis());
        data.put("#account_id", accountId);
        if (eventName != null) data.put("#event_name", eventName);
        data.put("properties", properties);
        Log.i(TAG, new JSONObject(data).toString());
    }
}
