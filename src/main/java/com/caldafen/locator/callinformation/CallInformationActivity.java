/*
 * Looks up the operator and state for a typed phone number prefix in a bundled read-only SQLite
 * database, then shows them in a popup with an operator logo and buttons to dial, text, block or
 * add the number. onCreate binds the views, starts the ads and opens one database handle for the
 * search click. The click resolves the prefix with CallerNumberDatabase.findNumber, then getState
 * and getOperatorKey run the same lookup again, and show_operator_logo can redraw the popup from
 * the launch intent's "phone_no" extra. Blocked numbers go into BlockedContactsHelper's table, and
 * going back always leads to NumberLocation.
 */
package com.caldafen.locator.callinformation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.callername.callblocker.caldafen.gps.locator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hbb20.CountryCodePicker;
import com.caldafen.locator.AppUtils;
import com.caldafen.locator.Activity.NumberLocation;
import com.caldafen.locator.ads.AdsInitializer;
import com.caldafen.locator.ads.NativeAdManager;

import java.util.List;

public class CallInformationActivity extends AppCompatActivity {
    Intent launchIntent;
    EditText etPhone;
    TextView txtstate, txtcallernumber, txtnetwork;
    ImageView imgLogo;
    BlockedContactsHelper blockedContactsHelper;
    /**
     * The activity itself, kept so the anonymous block-button listener can build its AlertDialog
     * with an activity context.
     */
    final Context context = this;
    AppCompatImageView imgsearch;
    /**
     * These stay 0 until find_Location gets a last known fix, and each provider with a fix
     * overwrites them, so the last such provider in the list wins.
     */
    double latitude = 0, longitude = 0;
    LinearLayout pop_call, pop_sms, pop_block, pop_add;
    RelativeLayout popup;
    /**
     * Supplies only the country code shown in front of the number; the database lookup never uses
     * it.
     */
    CountryCodePicker ccp;
    /**
     * Created by load_ads during onCreate and reloaded in onResume, and onBackPressed shows it
     * only once it is loaded.
     */
    private InterstitialAd interstitialAd;
    private NativeAdManager nativeAdManager;
    private LinearLayout adContainer;
    /**
     * Read-only handle opened in onCreate, used by every search click and closed in onDestroy.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Hides the soft keyboard of the given activity.
     *
     */

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This method obtains the key from through the phone number prefix
     * if operator is invalid then it returns "invalid"
     *
     */

    public String getOperatorKey(String number) {
        // The prefix is the whole number when it has exactly three characters and the first four
        // when it is longer, while shorter input skips the query and yields "invalid". For "98765"
        // the prefix is "9876", and findNumber then accepts rows for 987 or 9876.
        String key;
        // Each call opens and closes its own database handle. The asset copy only happens on the
        // first open, when the file does not exist yet.
        CallerNumberDatabase numberDatabase = new CallerNumberDatabase(this);
        SQLiteDatabase database = numberDatabase.openDatabase();
        String prefix;
        NumberInfo numberInfo;
        if (number.length() == 3) {
            prefix = number.substring(0, 3);
            numberInfo = numberDatabase.findNumber(database, prefix);
        } else {
            if (number.length() > 3) {
                prefix = number.substring(0, 4);
                numberInfo = numberDatabase.findNumber(database, prefix);
            } else {
                numberInfo = null;
            }
        }
        // The handle can close before the row is read because NumberInfo already holds plain
        // values taken from the cursor.
        database.close();
        if (numberInfo == null) {
            key = "invalid";
        } else {
            // Lower-cased so the key can be compared with the logo names and used as a drawable
            // name in the search click, e.g. "Telenor" becomes "telenor".
            key = numberInfo.getOperator().toLowerCase();
        }
        return key;
    }


    /**
     * This method obtains the State info from through the phone number prefix
     * if state info is not found, then it returns null
     *
     */
    public String getState(String number) {
        // Uses the same prefix rules as getOperatorKey, and returns null for fewer than three
        // characters or when no row matches.
        String state;
        CallerNumberDatabase numberDatabase = new CallerNumberDatabase(this);
        SQLiteDatabase database = numberDatabase.openDatabase();
        String prefix;
        NumberInfo numberInfo;
        if (number.length() == 3) {
            prefix = number.substring(0, 3);
            numberInfo = numberDatabase.findNumber(database, prefix);
        } else {
            if (number.length() > 3) {
                prefix = number.substring(0, 4);
                numberInfo = numberDatabase.findNumber(database, prefix);
            } else {
                numberInfo = null;
            }
        }
        database.close();
        if (numberInfo != null) {
            state = numberInfo.getState();
        } else {
            state = null;
        }
        return state;
    }

    // Registered again on each search, which replaces its earlier request; removed in onDestroy.
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Obtains the user's last known location when a location permission is granted.
     *
     */
    public void find_Location(Context context)
    {
        Log.d("Find Location","in find_location");
        LocationManager mLocationManager  = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only providers that are currently enabled, so an empty list
        // leaves both coordinates unchanged.
        List<String> providers = mLocationManager.getProviders(true);

        for (String provider : providers) {
            // The check sits inside the loop, so with neither location permission granted the
            // method returns before it registers or reads anything; one granted permission is
            // enough to go on.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Requests updates no more than every 1000 ms with no minimum distance, but the
            // listener ignores them, and the fields are filled only from getLastKnownLocation,
            // which can return null.
            mLocationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l != null){
                latitude = l.getLatitude();
                longitude = l.getLongitude();
            }
        }
    }

    //loading ads
    public void load_ads() {
        // The ad unit id comes from AppUtils. onResume loads this same instance again when
        // interstitialAd.isLoaded() is false.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppUtils.interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * This method sets the image in popup screen
     *
     */
    public void show_operator_logo() {
        // The location lookup runs only on API 23 and above, where the checkSelfPermission calls
        // in find_Location are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            find_Location(this);
        }
        NumberInfo numberInfo;


        // Opened here and closed at the end, even when the extra is missing.
        CallerNumberDatabase numberDatabase = new CallerNumberDatabase(this);
        SQLiteDatabase database = numberDatabase.openDatabase();


        // Works only on the "phone_no" extra, never on the typed number. Without the extra, the
        // method does nothing beyond the location lookup and opening and closing the database.
        launchIntent = getIntent();
        String number = launchIntent.getStringExtra("phone_no");

        if (number != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state, so right after the search click
            // hid it, this call can bring it back.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            // numberInfo stays null when the extra has fewer than three characters, and the popup
            // then shows only the number line, while the other fields keep what the search click
            // set.
            numberInfo = null;
            popup.setVisibility(View.VISIBLE);
            String prefix;

            if (number.length() == 3) {
                prefix = number.substring(0, 3);

                numberInfo = numberDatabase.findNumber(database, prefix);
            } else {
                if (number.length() > 3) {
                    prefix = number.substring(0, 4);
                    numberInfo = numberDatabase.findNumber(database, prefix);
                }

            }

            // Written before the null check so the number shows even with no match; the match
            // branch writes the same text again.
            txtcallernumber.setText("+"+ccp.getSelectedCountryCode()+" "+number);
            if (numberInfo != null) {
                txtstate.setText(getState(number));
                txtcallernumber.setText("+"+ccp.getSelectedCountryCode()+" "+number);
                // The operator value "vodafoneindia" gets a spaced display label, and any other
                // operator is shown exactly as stored.
                if (numberInfo.getOperator().toLowerCase().equals("vodafoneindia")) {
                    txtnetwork.setText("Vodafone       India");
                } else {
                    txtnetwork.setText(numberInfo.getOperator());
                }
                // getOperatorKey repeats the lookup on its own handle, so key is this row's
                // operator in lower case and the toLowerCase calls below don't change it.
                String key = getOperatorKey(number);
                imgLogo.setVisibility(View.VISIBLE);

                // Each known operator key maps to the drawable of the same name, e.g. "ufone"
                // stops the chain at R.drawable.ufone, and any key not listed falls through to
                // R.drawable.invalid.
                if (key.toLowerCase().equals("vodafoneindia")) {
                    imgLogo.setImageResource(R.drawable.vodafoneindia);
                } else {
                    if (key.toLowerCase().equals("bsnlmobile")) {
                        imgLogo.setImageResource(R.drawable.bsnlmobile);
                    } else {
                        if (key.toLowerCase().equals("idea")) {
                            imgLogo.setImageResource(R.drawable.idea);
                        } else {
                            if (key.toLowerCase().equals("tatadocomo")) {
                                imgLogo.setImageResource(R.drawable.tatadocomo);
                            } else {
                                if (key.toLowerCase().equals("zong")) {
                                    imgLogo.setImageResource(R.drawable.zong);
                                } else {
                                    if (key.toLowerCase().equals("uninor")) {
                                        imgLogo.setImageResource(R.drawable.uninor);
                                    } else {
                                        if (key.toLowerCase().equals("bsnlcdma")) {
                                            imgLogo.setImageResource(R.drawable.bsnlcdma);
                                        } else {
                                            if (key.toLowerCase().equals("bsnlgsm")) {
                                                imgLogo.setImageResource(R.drawable.bsnlgsm);
                                            } else {
                                                if (key.toLowerCase().equals("vodafone")) {
                                                    imgLogo.setImageResource(R.drawable.vodafone);
                                                } else {
                                                    if (key.toLowerCase().equals("videoconmobile")) {
                                                        imgLogo.setImageResource(R.drawable.videoconmobile);
                                                    } else {
                                                        if (key.toLowerCase().equals("virginmobilecdma")) {
                                                            imgLogo.setImageResource(R.drawable.virginmobilecdma);
                                                        } else {
                                                            if (key.toLowerCase().equals("virginmobilegsm")) {
                                                                imgLogo.setImageResource(R.drawable.virginmobilegsm);
                                                            } else {
                                                                if (key.toLowerCase().equals("ufone")) {
                                                                    imgLogo.setImageResource(R.drawable.ufone);
                                                                } else {
                                                                    if (key.toLowerCase().equals("telenor")) {
                                                                        imgLogo.setImageResource(R.drawable.telenor);
                                                                    } else {
                                                                        if (key.toLowerCase().equals("tataindicom")) {
                                                                            imgLogo.setImageResource(R.drawable.tataindicom);
                                                                        } else {
                                                                            if (key.toLowerCase().equals("reliancemobilecdma")) {
                                                                                imgLogo.setImageResource(R.drawable.reliancemobilecdma);
                                                                            } else {
                                                                                if (key.toLowerCase().equals("reliancemobilegsm")) {
                                                                                    imgLogo.setImageResource(R.drawable.reliancemobilegsm);
                                                                                } else {
                                                                                    if (key.toLowerCase().equals("reliancejio")) {
                                                                                        imgLogo.setImageResource(R.drawable.reliancejio);
                                                                                    } else {
                                                                                        if (key.toLowerCase().equals("telenorindia")) {
                                                                                            imgLogo.setImageResource(R.drawable.telenorindia);
                                                                                        } else {
                                                                                            if (key.toLowerCase().equals("airtelindia")) {
                                                                                                imgLogo.setImageResource(R.drawable.airtelindia);
                                                                                            } else {
                                                                                                imgLogo.setImageResource(R.drawable.invalid);
                                                                                            } }}}}}}}}}}}}}}}}}}}
            }
        }
        database.close();
    }

    @Override
    public void onBackPressed() {
        // Every path opens NumberLocation and finishes this activity. When ads may be shown and
        // interstitialAd.isLoaded() is true, that only happens inside the listener's onAdClosed
        // callback, not right away.
        if (AppUtils.canShowAds(getApplicationContext())) {
            // isLoaded is false while a request from load_ads or onResume is still pending or
            // after it failed, and the user then leaves without seeing an ad.
            if (interstitialAd != null && interstitialAd.isLoaded()){
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }

                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), NumberLocation.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else{
                Intent intent = new Intent(getApplicationContext(), NumberLocation.class);
                startActivity(intent);
                finish();
            }
        }
        else {
            Intent intent = new Intent(getApplicationContext(), NumberLocation.class);
            startActivity(intent);
            finish();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, because requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        // The fullscreen flag hides the status bar, along with the title and action bar removed
        // above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_call_information);
        // The ads are initialized before the native and interstitial requests below are made.
        new AdsInitializer(this).initialize();

        // adContainer is looked up first because the NativeAdManager built next is given it to
        // hold the native ad.
        adContainer = findViewById(R.id.linearAdsNative);
        nativeAdManager = new NativeAdManager(this, adContainer,null);
        nativeAdManager.loadAd();
        load_ads();
        ccp = findViewById(R.id.ccp);
        imgsearch = findViewById(R.id.search);
        etPhone = findViewById(R.id.et_phone);
        txtstate = findViewById(R.id.Stateid);
        txtcallernumber = findViewById(R.id.Callernumber);
        txtnetwork = findViewById(R.id.Networkid);
        popup = findViewById(R.id.popupid);


        pop_call = findViewById(R.id.pop_call);
        pop_sms = findViewById(R.id.pop_sms);
        pop_block = findViewById(R.id.pop_block);
        pop_add = findViewById(R.id.pop_add);

        imgLogo = findViewById(R.id.imgLogo);

        // Building the helper opens a writable database, so the blocked table exists before the
        // block button is first used.
        blockedContactsHelper = new BlockedContactsHelper(this);

        // This one handle is reused by every search click and closed in onDestroy, while getState
        // and getOperatorKey still open their own.
        final CallerNumberDatabase numberDatabase = new CallerNumberDatabase(this);
        sqLiteDatabase = numberDatabase.openDatabase();

        imgsearch.setOnClickListener(new View.OnClickListener() {
            // Overwritten only when a search matches, and read only within that same click.
            String key;

            public void onClick(View v) {
                hideKeyboard(CallInformationActivity.this);
                // The typed text is used as it is, without the country code: exactly three
                // characters are used whole, longer input uses the first four, and shorter input
                // runs no query and ends in the toast.
                String number = etPhone.getText().toString();
                NumberInfo numberInfo = null;

                if (number.length() == 3) {
                    String prefix = number.substring(0, 3);

                    numberInfo = numberDatabase.findNumber(sqLiteDatabase, prefix);
                } else {
                    if (number.length() > 3) {
                        String prefix = number.substring(0, 4);
                        numberInfo = numberDatabase.findNumber(sqLiteDatabase, prefix);
                    }
                }

                if (numberInfo != null) {
                    popup.setVisibility(View.VISIBLE);
                    txtstate.setText(getState(number));
                    txtcallernumber.setText("+" + ccp.getSelectedCountryCode() + " " + number);
                    if (numberInfo.getOperator().toLowerCase().equals("vodafoneindia")) {
                        txtnetwork.setText("Vodafone       India");
                    } else {
                        txtnetwork.setText(numberInfo.getOperator());
                    }
                    // key is the matched operator in lower case, which the next step looks up as a
                    // drawable name.
                    key = getOperatorKey(number);

                    // getIdentifier returns 0 when no resource by that name exists, and the logo
                    // is then hidden until a later search finds one.
                    int id = getResources().getIdentifier(getPackageName() + ":drawable/" + key, null, null);
                    Log.e("id", "" + id);
                    if (id == 0) {
                        imgLogo.setVisibility(View.INVISIBLE);
                    } else {
                        imgLogo.setImageResource(id);
                        imgLogo.setVisibility(View.VISIBLE);
                    }
                    // show_operator_logo reads the launch intent rather than etPhone, so when the
                    // activity was started with a "phone_no" extra it redraws the popup and logo
                    // for that number after every matching search.
                    show_operator_logo();
                } else {
                    // Also shown for input under three characters, since no query runs for it.
                    Toast.makeText(getApplicationContext(), "Number Not Found", Toast.LENGTH_LONG).show();
                }

            }

        });

        pop_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // Uri.encode escapes characters such as '#' that would otherwise end the tel: URI
                // early.
                i.setData(Uri.parse("tel:" + Uri.encode(etPhone.getText().toString().trim())));

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        pop_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("sms:" + etPhone.getText().toString().trim()));
                // The empty sms_body opens the composer with no message text, addressed to the
                // trimmed typed number.
                sendIntent.putExtra("sms_body", "");

                startActivity(sendIntent);
            }
        });
        pop_block.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure want to block the contact?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the phone column is filled, so id and name stay null, and
                                // the same number can be stored more than once because the table
                                // has no unique constraint.
                                ContentValues cv = new ContentValues();
                                cv.put(BlockedContactsHelper.COLUMN_PHONE, etPhone.getText().toString().trim());
                                // getWritableDatabase hands back the helper's cached open
                                // database, so calling it on each confirmation does not reopen the
                                // file.
                                blockedContactsHelper.getWritableDatabase().insert(BlockedContactsHelper.TABLE_NAME, null, cv);
                                Toast.makeText(getApplicationContext(), "Contact has been blocked successfully", Toast.LENGTH_LONG).show();
                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        pop_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the system insert-contact screen with an empty name and the trimmed typed
                // number, passing request code 1.
                Intent intent = new Intent(Intents.Insert.ACTION);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(Intents.Insert.NAME, "")
                        .putExtra(Intents.Insert.PHONE, etPhone.getText().toString().trim());
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAdManager.resume();
        // Reloads only when no ad is ready, so an ad that has already loaded is kept for the back
        // press.
        if(interstitialAd != null) {
            if (!interstitialAd.isLoaded()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle the search click shares, while getState and getOperatorKey close their
        // own right after each query.
        sqLiteDatabase.close();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        super.onDestroy();
    }
}
