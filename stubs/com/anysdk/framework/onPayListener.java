// Part of the plain stand-in for the billing service, which is not rebuilt.
package com.anysdk.framework;

public interface onPayListener {
    void onPaySuccess(String strIdentifier);

    void onPayFailed(String strIdentifier);
}
