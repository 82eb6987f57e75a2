/*
 * Each test starts the launcher activity and searches "9820123456#" so the popup shows, then
 * clicks a popup button or presses back and inspects the started intent, the confirm dialog, the
 * blocked-number table or whether the activity is finishing. Started intents are read from the
 * Robolectric shadow, and work posted to the main looper only runs when a test idles it.
 */
package com.caldafen.locator.callinformation;

import static com.caldafen.locator.callinformation.AppLauncher.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;

import com.callername.callblocker.caldafen.gps.locator.R;
import com.caldafen.locator.Activity.NumberLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The popup's call, SMS, block and add-contact actions, and leaving the screen. */
@RunWith(RobolectricTestRunner.class)
public class PopupActionsTest {

    private ActivityController<CallInformationActivity> controller;
    private CallInformationActivity activity;

    @Before
    public void startAndSearch() {
        controller = AppLauncher.start(AppLauncher.launchIntent());
        activity = controller.get();
        // The trailing # gives the call test a character that has to be URI-encoded.
        search(activity, "9820123456#");
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns the next intent the activity started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void block(String number, int button) {
        search(activity, number);
        activity.findViewById(R.id.pop_block).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to block the contact?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs whatever the dialog button's click queued on the main looper, so the caller can
        // check the table or toast right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> blockedNumbers() {
        List<String> numbers = new ArrayList<>();
        // Opens its own helper and queries the table with raw SQL, returning the numbers in the
        // order the cursor yields them.
        Cursor cursor = new BlockedContactsHelper(activity).getReadableDatabase().rawQuery(
                "select " + BlockedContactsHelper.COLUMN_PHONE + " from " + BlockedContactsHelper.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    @Test
    public void callDialsTheEncodedNumberInANewTask() {
        Intent dial = click(R.id.pop_call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The # is sent as %23, so the dialer receives the whole number rather than a URI
        // fragment.
        assertEquals("tel:9820123456%23", dial.getDataString());
        // Masks out the other flags, so the test only needs NEW_TASK to be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void smsOpensTheComposerWithAnEmptyBody() {
        // Searched again without the #, so the sms URI holds plain digits.
        search(activity, "9820123456");
        Intent sms = click(R.id.pop_sms);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:9820123456", sms.getDataString());
        // An empty body, not a missing one, which would give null here.
        assertEquals("", sms.getStringExtra("sms_body"));
    }

    @Test
    public void blockStoresTheNumberOnlyOnYes() {
        block("9811000001", DialogInterface.BUTTON_NEGATIVE);
        // The dialog's negative button leaves the table empty.
        assertTrue(blockedNumbers().isEmpty());

        block("9811000001", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Contact has been blocked successfully", ShadowToast.getTextOfLatestToast());
        block("9840000002", DialogInterface.BUTTON_POSITIVE);
        // Each Yes adds one row; comparing lists also fixes the order the rows come back in.
        assertEquals(List.of("9811000001", "9840000002"), blockedNumbers());
    }

    @Test
    public void addContactOpensTheInsertScreenWithTheNumber() {
        // The spaces around the typed number are trimmed before it reaches the insert screen.
        search(activity, " 9820123456 ");
        activity.findViewById(R.id.pop_add).performClick();
        ShadowActivity.IntentForResult insert = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intents.Insert.ACTION, insert.intent.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, insert.intent.getType());
        assertEquals("9820123456", insert.intent.getStringExtra(Intents.Insert.PHONE));
        assertEquals("", insert.intent.getStringExtra(Intents.Insert.NAME));
        // Started for a result with request code 1.
        assertEquals(1, insert.requestCode);
    }

    @Test
    public void backWithALoadedAdLeavesOnlyWhenTheAdClosesAndResumeLoadsAnother() {
        // The stub's ad is already loaded, so back shows it instead of leaving.
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Idling delivers the stub's onAdClosed, and only then is NumberLocation started and the
        // activity finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NumberLocation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The shown ad is used up; coming back loads another, so the next back waits for it again.
        controller.pause().resume();
        activity.onBackPressed();
        // Nothing starts yet, so the resume loaded a fresh ad that this back showed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NumberLocation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithoutANetworkLeavesAtOnce() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network AppUtils.canShowAds gives false.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        activity.onBackPressed();
        // Checked without idling the looper, so the activity leaves within the back press itself.
        assertEquals(NumberLocation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
