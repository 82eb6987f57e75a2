// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ad events, ignored unless
// overridden.
package com.google.android.gms.ads;

/**
 * Only two no-op callbacks, fewer than the SDK's listener has.
 */
public class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad failed to load, with an error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
