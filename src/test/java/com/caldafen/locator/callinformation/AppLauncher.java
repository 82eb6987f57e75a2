/*
 * Shared by the tests in this package: launchIntent feeds start, and search works on the activity
 * that start's controller returns.
 */
package com.caldafen.locator.callinformation;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.callername.callblocker.caldafen.gps.locator.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does: the activity that the manifest names, set up and resumed;
 * and searches a number on it as a user does.
 */
class AppLauncher {

    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the intent the home screen would fire, or null if the manifest names no launcher
        // activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static ActivityController<CallInformationActivity> start(Intent launch) {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(CallInformationActivity.class, launch).setup();
    }

    static void search(CallInformationActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(number);
        // The click runs the button's listener at once, on the test thread.
        activity.findViewById(R.id.search).performClick();
    }
}
