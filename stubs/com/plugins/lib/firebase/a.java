// Small working replacement of the Firebase plugin (no registry serves it): it hands on to the
// real Firebase, with the settings in res/values.
package com.plugins.lib.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class a {
    public static void a(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
