/*
 * A single test resolves the launch intent through AppLauncher, starts the activity it names and
 * inspects the screen before any search is made.
 */
package com.caldafen.locator.callinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import com.callername.callblocker.caldafen.gps.locator.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityStartsWithBarHiddenPopupHiddenAndNativeAdShown() {
        Intent launch = AppLauncher.launchIntent();
        // Fails if the manifest's launcher entry points at another activity, which every other
        // test here relies on.
        assertEquals(CallInformationActivity.class.getName(), launch.getComponent().getClassName());

        CallInformationActivity activity = AppLauncher.start(launch).get();

        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        assertFalse(activity.getSupportActionBar().isShowing());
        // GONE rather than INVISIBLE, so the popup takes no space until a search finds a row.
        assertEquals(View.GONE, activity.findViewById(R.id.popupid).getVisibility());
        LinearLayout ads = activity.findViewById(R.id.linearAdsNative);
        // Exactly one child, so the ad view is added once and nothing else shares the container.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
