/*
 * Shows a full-screen splash, initialises the ad and Firebase SDKs, then moves on to the
 * dashboard. After one second it loads an interstitial. If the ad loads it is shown, and closing
 * it opens DashboardActivity. If loading fails, the dashboard opens after a further screentTimeOut
 * delay. In both cases the splash finishes, so back from the dashboard does not return here.
 */
package com.syderix.scanner.generator.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syderix.scanner.generator.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

public class LaunchScreenActivity extends AppCompatActivity
{
    private InterstitialAd adMobInterstitalAd;
    TextView txttitle, txtsubtitle;
    private String TAG = "LaunchScreee";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_screen);

        txttitle = findViewById(R.id.txttitle);
        txtsubtitle = findViewById(R.id.txtsubtitle);

        // Hides the status and navigation bars; onResume applies the same flags again.
        setFullscreen();
        // The ad SDKs are initialised before the first ad request, which is made at the earliest
        // one second later.
        MobileAds.initialize(this, getString(R.string.appid));
        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);

        Typeface sourceSansPro = Typeface.createFromAsset(getAssets(), "SourceSansPro-Regular.otf");
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"Artifika-Regular.ttf");
        txttitle.setTypeface(sourceSansPro);
        txtsubtitle.setTypeface(typeFace);

        // Kicks off the timed sequence that ends with the dashboard.
        loadAppLaunch();
    }

    private void loadAppLaunch() {
        // Waits 1000 ms on the main thread before requesting the interstitial.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdMobIntersitialAd();
            }
        }, 1000);
    }

    /**
     * Used only when the interstitial fails to load; it adds screentTimeOut on top of the earlier
     * one-second wait and the failed load time.
     */
    private void loadHomeScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent obj = new Intent(LaunchScreenActivity.this, DashboardActivity.class);
                startActivity(obj);
                finish();
            }
        }, screentTimeOut);
    }

    /**
     * Delay in milliseconds before the dashboard opens after an ad load failure.
     */
    private static int screentTimeOut = 2000;

    private void setFullscreen() {
        final View decorView = getWindow().getDecorView();
        int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume so the bars are hidden again whenever the activity returns to
        // the foreground.
        setFullscreen();
    }
    public void loadAdMobIntersitialAd() {
        adMobInterstitalAd = new InterstitialAd(this);
        adMobInterstitalAd.setAdUnitId(getString(R.string.interstitalAd_2));
        AdRequest adRequestMobInt = new AdRequest.Builder().build();
        adMobInterstitalAd.loadAd(adRequestMobInt);
        adMobInterstitalAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Shown as soon as it loads, so the splash ends only when the user closes the ad.
                adMobInterstitalAd.show();
            }
            public void onAdClosed() {
                // Closing the ad is the only path that opens the dashboard without the extra
                // delay.
                Intent obj = new Intent(LaunchScreenActivity.this, DashboardActivity.class);
                startActivity(obj);
                finish();
            }
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Falls back to the delayed dashboard launch so the user is not left on the
                // splash.
                loadHomeScreen();
            }
        });
    }
}
