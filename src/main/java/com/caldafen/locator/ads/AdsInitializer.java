/*
 * Holds a context from construction and passes it to the ads SDK's start-up call when initialize
 * runs.
 */
package com.caldafen.locator.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Initializes the ads SDK.
 */
public class AdsInitializer {

    private final Context context;

    public AdsInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        MobileAds.initialize(context);
    }
}
