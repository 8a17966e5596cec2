// Part of the plain stand-in for the ad service, which is not rebuilt.
package com.adListener;

public interface BannerAdListener {
    void adLoadSuccess();

    void adLoadFailed();
}
