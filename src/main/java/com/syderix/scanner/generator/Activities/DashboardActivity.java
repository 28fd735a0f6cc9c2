/*
 * Serves as the home screen reached from the launch screen. Two tiles open the code generator
 * (MainActivity) or the scanner, and the toolbar menu opens saved codes or settings. onCreate
 * wires the views and listeners, queues the banner ad, tags analytics with the device's ANDROID_ID
 * and asks for storage permissions. The banner AdView is only created later by a posted runnable,
 * so each lifecycle hook checks it for null before forwarding pause, resume or destroy. Back does
 * not leave at once; it asks for confirmation first.
 */
package com.syderix.scanner.generator.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syderix.scanner.generator.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

public class DashboardActivity  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Labels on the two tiles, both given the Artifika typeface in onCreate.
     */
    private TextView txtgenerator, txtscanner;
    /**
     * Tappable tiles; both report to this activity's onClick, which tells them apart by view id.
     */
    private LinearLayout linegenerator,linescanner;
    private ImageView imgback;
    String firebaseDBuserId;
    int usageCount = 0;
    private static final String TAG = "AnonymousAuth";
    private DatabaseReference mDatabase;
    private FirebaseAnalytics usrAnalytics;
    private FirebaseAuth usrAuth;
    FirebaseUser curentUsr;
    String user_Id;
    /**
     * Stays null until loadBanner runs from the runnable posted on the container, which happens
     * after onCreate returns.
     */
    private AdView adMobAdView;
    /**
     * Holder for the banner; its measured width sets the adaptive ad width.
     */
    private FrameLayout adMobAdContainerView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Installed as the support action bar so the menu inflated in onCreateOptionsMenu appears
        // on it.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtgenerator = findViewById(R.id.txtgenerator);
        txtscanner = findViewById(R.id.txtscanner);
        imgback = findViewById(R.id.imgback);
        // The back arrow is never shown on this screen.
        imgback.setVisibility(View.GONE);

        // createFromAsset throws if the named font is not in the APK assets, which would stop
        // onCreate.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"Artifika-Regular.ttf");
        txtgenerator.setTypeface(typeFace);
        txtscanner.setTypeface(typeFace);

        linegenerator = findViewById(R.id.linegenerator);
        linescanner = findViewById(R.id.linescanner);
        linegenerator.setOnClickListener(this);
        linescanner.setOnClickListener(this);

        // Only queues the banner; the AdView is built once the container has been laid out.
        initAdMobBannerAd();

        usrAnalytics = FirebaseAnalytics.getInstance(DashboardActivity.this);
        // ANDROID_ID is a per-device string, so analytics groups events by device rather than by
        // signed-in account.
        user_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        usrAnalytics.setUserId(user_Id);

        // The request is made when either storage permission is missing.
        if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // All three permissions are requested together even when only one storage permission
            // is missing.
            requestAllPermissions();
        }
    }

    public boolean onCreateOptionsMenu( Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled item starts its screen and returns true to consume the event.
        int id = item.getItemId();
        switch(id) {
            case R.id.myCodes:
                Intent obj = new Intent(DashboardActivity.this, MyCodesActivity.class);
                startActivity(obj);
                return true;
            case R.id.settings:
                Intent obj1 = new Intent(DashboardActivity.this, SettingsActivity.class);
                startActivity(obj1);
                return true;
        }
        // Ids not matched above, such as the home button, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The dashboard stays on the back stack below the started screen, so back from there
        // returns here.
        if (v.getId() == R.id.linescanner) {
            Intent obj = new Intent(DashboardActivity.this, ScannerActivity.class);
            startActivity(obj);
        } else if (v.getId() == R.id.linegenerator) {
            Intent obj = new Intent(DashboardActivity.this, MainActivity.class);
            startActivity(obj);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards the window before the posted loadBanner has created the ad view.
        if (adMobAdView != null) {
            adMobAdView.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hidden again on every return to the foreground, not just in onCreate.
        imgback.setVisibility(View.GONE);
        if (adMobAdView != null) {
            adMobAdView.resume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adMobAdView != null) {
            adMobAdView.destroy();
        }
    }

    /**
     * Overrides back entirely: the activity closes only through the dialog's Yes button.
     */
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // finish closes the dashboard; nothing else is run before leaving.
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // No just dismisses the dialog and leaves the dashboard as it was.
                        dialog.cancel();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        builder.setMessage("You want to Leave ?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }


    private void initAdMobBannerAd() {
        adMobAdContainerView = findViewById(R.id.ad_view_container);
        // post defers loadBanner until the container has gone through layout, so getAdSize can
        // usually read a real width.
        adMobAdContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    private void loadBanner() {
        // A fresh AdView is built on each call, and removeAllViews below keeps the container
        // holding only this one.
        adMobAdView = new AdView(this);
        adMobAdView.setAdUnitId(getString(R.string.bannerAd));
        adMobAdContainerView.removeAllViews();
        adMobAdContainerView.addView(adMobAdView);
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adMobAdView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Start loading the ad in the background.
        adMobAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // getWidth is 0 if the container has not been measured yet.
        float adWidthPixels = adMobAdContainerView.getWidth();
        if (adWidthPixels == 0) {
            // Falls back to the full screen width in pixels.
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, since the adaptive size takes a width in dp; e.g. 1080 px at
        // density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                DashboardActivity.this, adWidth);
    }

    /**
     * Builds the list of read storage, write storage and internet, then hands it to
     * requestGroupPermission.
     */
    public void requestAllPermissions() {
        ArrayList<String> permission = new ArrayList<>();
        ArrayList<String> Notgranted = new ArrayList<>();
        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.add(Manifest.permission.INTERNET);

        for (String pm : Notgranted) {
            if (ContextCompat.checkSelfPermission(this, pm) != PackageManager.PERMISSION_GRANTED) {
                permission.add(pm);
            }
        }
        requestGroupPermission(permission);
    }

    /**
     * Copies the list into an array of exactly its size for requestPermissions, tagging the
     * request with MainActivity's shared request code.
     */
    private void requestGroupPermission(ArrayList<String> notgranted) {
        int permissionCount = notgranted.size();
        String[] permission = new String[permissionCount];
        notgranted.toArray(permission);
        ActivityCompat.requestPermissions(
                this, permission,
                MainActivity.REQUEST_GROUP_PERMISSION);
    }
}
