/*
 * Builds an ad view on demand, places it in the caller's layout and requests an ad for it under
 * the shared unit id from AppUtils; resume is forwarded to that same view.
 */
package com.caldafen.locator.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.caldafen.locator.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows an ad view in the given container. The listener may be null.
 */
public class NativeAdManager {

    private final Context context;
    private final LinearLayout container;
    private final AdListener listener;
    private AdView adView;

    public NativeAdManager(Context context, LinearLayout container, AdListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        // Each call makes and adds a new view, so calling loadAd twice leaves two ad views in the
        // container.
        adView = new AdView(context);
        adView.setAdUnitId(AppUtils.nativeAdId);
        adView.setAdListener(listener);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Needs loadAd to have run first, since adView is only assigned there.
     */
    public void resume() {
        adView.resume();
    }
}
