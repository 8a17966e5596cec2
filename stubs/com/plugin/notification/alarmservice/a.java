// Small working replacement of the local push plugin (no registry serves it): each push's switch
// is saved in SharedPreferences, a push switched on gets an alarm from AlarmManager, and this
// class, the alarm's receiver in the manifest, shows the push as a notification unless the game
// is in front. Tapping it opens the app's launch activity with the int extra "tag" = the push id.
package com.plugin.notification.alarmservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class a extends BroadcastReceiver {
    private static final String TAG = "LocalPush";
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
    private static final Map<Integer, Long> times = new HashMap<>();
    private static final Map<Integer, Boolean> switches = new HashMap<>();
    private static Context context;
    private static boolean front;

    /** Starts the plugin. */
    public static void a(Context c) {
        context = c;
        a();
    }

    /** Starts a new change of the pushes, applied by b(Context). */
    public static void a() {
        times.clear();
        switches.clear();
    }

    public static void a(Context c, int id, int delaySeconds) {
        times.put(id, System.currentTimeMillis() + delaySeconds * 1000L);
    }

    public static void a(Context c, int id, boolean on) {
        switches.put(id, on);
    }

    public static void b(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        AlarmManager alarms = c.getSystemService(AlarmManager.class);
        for (Map.Entry<Integer, Boolean> e : switches.entrySet()) {
            int id = e.getKey();
            prefs.edit().putBoolean("on" + id, e.getValue()).apply();
            PendingIntent alarm = PendingIntent.getBroadcast(c, id, new Intent(c, a.class).putExtra("id", id), FLAGS);
            if (e.getValue()) {
                alarms.set(AlarmManager.RTC_WAKEUP, times.get(id), alarm);
                Log.i(TAG, "alarm " + id + " set for " + new Date(times.get(id)));
            } else {
                alarms.cancel(alarm);
                Log.i(TAG, "alarm " + id + " cancelled");
            }
        }
    }

    public static boolean a(int id) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean("on" + id, false);
    }

    /** The game is in front. */
    public static void b() {
        front = true;
    }

    /** The game is in the background. */
    public static void c() {
        front = false;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        if (front) {
            Log.i(TAG, "push " + id + " due in game: not shown");
            return;
        }
        NotificationManager manager = c.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()).putExtra("tag", id);
        ApplicationInfo app = c.getApplicationInfo();
        manager.notify(id, new Notification.Builder(c, TAG).setSmallIcon(app.icon).setAutoCancel(true)
                .setContentTitle(app.loadLabel(c.getPackageManager()))
                .setContentIntent(PendingIntent.getActivity(c, id, open, FLAGS)).build());
        Log.i(TAG, "push " + id + " shown");
    }
}
