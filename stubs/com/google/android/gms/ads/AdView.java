// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad view that stays
// blank, since no ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Methods do nothing; no ad-size check, unlike the SDK.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }
}
