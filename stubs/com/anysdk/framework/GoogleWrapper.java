// Plain stand-in for the billing service, which is not rebuilt: nobody pays here, so every
// purchase fails, unless a test has called setPaying(true).
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class GoogleWrapper {
    private static final String TAG = "GoogleWrapper";
    private static final Set<String> bought = new HashSet<>();
    private static onPayListener listener;
    private static boolean paying;

    public static void initPaySDK(Context context) {
        Log.i(TAG, "billing ready for " + context.getPackageName());
    }

    public static void setPayLisenter(onPayListener payListener) {
        listener = payListener;
    }

    /** For tests alone. */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    public static void purchaseProductWithIndentifier(String productId) throws JSONException {
        // A product stays bought until it is consumed.
        if (paying && bought.add(productId)) {
            listener.onPaySuccess(productId);
        } else {
            listener.onPayFailed(productId);
        }
    }

    public static void consumePurchase(String orderId, String packageName) {
        Log.i(TAG, "consume " + orderId + ": " + bought.remove(orderId));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
