package com.norrivex.games.letsjump.flip;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: Android (Robolectric) launches the app from its manifest, then this plays
 * the game's C# scripts, calling the activity's methods by name from the file named by -Dcalls,
 * one call a line: the method's name, then its arguments, separated by '|'. -Dtag=N puts the
 * int extra "tag" on the launch intent, as a tapped push notification does.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("tag") != null) {
            launch.putExtra("tag", Integer.parseInt(System.getProperty("tag")));
        }
        ActivityController<UnityPlayerActivity> app = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) continue;
            String[] call = line.split("\\|", -1);
            System.out.println("> " + line);
            try {
                System.out.println("< " + call(app.get(), call));
            } catch (InvocationTargetException e) {
                System.out.println("< " + e.getCause());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        app.pause().stop().destroy();
    }

    private static Object call(UnityPlayerActivity activity, String[] call) throws Exception {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(call[0]) && types.length == call.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = types[i] == int.class ? Integer.parseInt(call[i + 1]) : call[i + 1];
                }
                return method.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(call[0]);
    }
}
