/*
 * Drives the lookup both through the UI and through getOperatorKey and getState directly, checking
 * the popup's texts, the logo resource and the visibility of popup and logo. A number put in the
 * "phone_no" extra takes over the popup after each typed search, and with location permission that
 * lookup also copies the last GPS fix into the activity's latitude and longitude.
 */
package com.caldafen.locator.callinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.caldafen.locator.callinformation.AppLauncher.search;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callername.callblocker.caldafen.gps.locator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Looks numbers up in the bundled prefix database, typed and handed in with "phone_no". */
@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {

    private static CallInformationActivity start(String handedInNumber) {
        Intent launch = AppLauncher.launchIntent();
        // Without a number the plain launch intent is used, so the activity sees no "phone_no"
        // extra at all.
        if (handedInNumber != null) {
            launch.putExtra("phone_no", handedInNumber);
        }
        return AppLauncher.start(launch).get();
    }

    private static String text(CallInformationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int logo(CallInformationActivity activity) {
        ImageView imgLogo = activity.findViewById(R.id.imgLogo);
        // Robolectric records which resource a drawable was loaded from, so the logo is compared
        // by R.drawable id rather than by pixels.
        return shadowOf(imgLogo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typedNumberWithFourDigitPrefixShowsItsRow() {
        CallInformationActivity activity = start(null);
        // A row without a logo hides it; the next row with one shows it again.
        search(activity, "9876543210");
        // INVISIBLE rather than GONE, so the logo keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgLogo).getVisibility());
        search(activity, "9820123456");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.popupid).getVisibility());
        assertEquals("Maharashtra", text(activity, R.id.Stateid));
        // The shown number is the typed digits with "+91 " in front.
        assertEquals("+91 9820123456", text(activity, R.id.Callernumber));
        // The spaces inside the operator name are compared exactly, so any change to the shown
        // text breaks this.
        assertEquals("Vodafone       India", text(activity, R.id.Networkid));
        assertEquals(R.drawable.vodafoneindia, logo(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgLogo).getVisibility());
    }

    @Test
    public void typedNumberWithThreeDigitPrefixShowsItsRow() {
        CallInformationActivity activity = start(null);
        // The row is keyed by the three digits 310, as getOperatorKey("310") in the last test also
        // shows.
        search(activity, "3101234567");

        assertEquals("Punjab", text(activity, R.id.Stateid));
        assertEquals("Zong", text(activity, R.id.Networkid));
        assertEquals(R.drawable.zong, logo(activity));
    }

    @Test
    public void shortOrUnknownNumberIsNotFound() {
        CallInformationActivity activity = start(null);
        for (String number : new String[]{"98", "1234567890"}) {
            // Cleared each pass so that the toast checked comes from this search, not from the
            // previous one.
            ShadowToast.reset();
            search(activity, number);
            assertEquals("Number Not Found", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.popupid).getVisibility());
        }
    }

    @Test
    public void handedInNumberReplacesThePopupAfterASearch() {
        CallInformationActivity activity = start("7000123456");
        // The typed number's row, Maharashtra and Vodafone, is replaced by the handed-in number's
        // row.
        search(activity, "9820123456");
        assertEquals("Madhya Pradesh", text(activity, R.id.Stateid));
        assertEquals("RelianceJio", text(activity, R.id.Networkid));
        assertEquals(R.drawable.reliancejio, logo(activity));
        search(activity, "9876543210");
        // The number whose row hid the logo in the typed-only test now leaves the handed-in logo
        // shown.
        assertEquals(R.drawable.reliancejio, logo(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgLogo).getVisibility());

        // A row whose operator has no logo falls back to "invalid".
        activity = start("9876543210");
        search(activity, "9820123456");
        // The popup shows the handed-in number, even though 9820123456 was the last one typed.
        assertEquals("+91 9876543210", text(activity, R.id.Callernumber));
        assertEquals("Aircel", text(activity, R.id.Networkid));
        assertEquals(R.drawable.invalid, logo(activity));
    }

    @Test
    public void handedInLookupReadsTheLastKnownLocationOnlyWithPermission() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // A fake GPS fix with the provider enabled, so a read of the last known location has
        // something to return.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.08);
        fix.setLongitude(72.88);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<CallInformationActivity> controller =
                AppLauncher.start(AppLauncher.launchIntent().putExtra("phone_no", "9820123456"));
        CallInformationActivity activity = controller.get();
        search(activity, "9820123456");
        // Without ACCESS_FINE_LOCATION the fields keep their default 0; a delta of 0 demands
        // exactly zero.
        assertEquals(0, activity.latitude, 0);
        assertEquals(0, activity.longitude, 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        search(activity, "9820123456");
        // With the permission granted, the same search copies the fix, 19.08 and 72.88, into the
        // fields.
        assertEquals(19.08, activity.latitude, 1e-9);
        assertEquals(72.88, activity.longitude, 1e-9);

        // Each search re-requests updates for the one listener, which is removed when the screen
        // is destroyed.
        search(activity, "9820123456");
        // Three searches but one registration, since requesting updates again with the same
        // listener replaces the earlier request instead of adding one.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        controller.destroy();
        // After destroy() the GPS provider has no listener left.
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void operatorKeyAndStateForKnownShortAndUnknownNumbers() {
        CallInformationActivity activity = start(null);
        assertEquals("vodafoneindia", activity.getOperatorKey("9820123456"));
        assertEquals("Maharashtra", activity.getState("9820123456"));
        // A three-character input is enough to match the three-digit prefix 310.
        assertEquals("zong", activity.getOperatorKey("310"));
        assertEquals("Punjab", activity.getState("310"));
        for (String number : new String[]{"98", "1234567890"}) {
            // Misses give the key "invalid", the same key whose drawable serves as the logo
            // fallback, while getState gives null.
            assertEquals("invalid", activity.getOperatorKey(number));
            assertNull(activity.getState(number));
        }
    }
}
