/*
 * Keeps the ad unit ids that the ad classes read, and decides from the device's active network
 * whether an ad may be requested.
 */
package com.caldafen.locator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad unit ids and the check whether ads may be shown.
 */
public class AppUtils {

    // The ads SDK's published sample units, which serve test ads.
    public static String interstitialAdId = "ca-app-pub-3940256099942544/1033173712";
    public static String nativeAdId = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Ads are shown only while the device has a connected network, since an ad needs one.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null test must come
        // first; a known but unconnected network also yields false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
