/*
 * Shows one saved code image, whose File arrives in the launching intent under "fileObj", as a
 * decoded bitmap beside its name cut at the first dot, with buttons to share or delete it. Sharing
 * copies the bitmap into the device image store and hands the resulting URI to a chooser. Deleting
 * removes the file and reopens the dashboard. A Facebook banner loads first, and only its error
 * callback swaps in an AdMob adaptive banner, sized after its container has been laid out.
 * onDestroy releases whichever banners were created.
 */
package com.syderix.scanner.generator.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syderix.scanner.generator.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class ViewCodeActivity extends AppCompatActivity {


    private FrameLayout adMobAdContainerView;
    private TextView title;

    private ImageView imgback, imgCode;
    private TextView txtFileName;

    private Bitmap bitmap;

    private File file;

    LinearLayout fbAdContainer;
    private com.facebook.ads.AdView fBBannerAdView;
    private AdView adMobAdView;

    private FloatingActionButton flshare, fldelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_code);

        title = findViewById(R.id.txttitle);
        title.setText("My Code");

        imgCode = findViewById(R.id.imgCode);
        // The launching intent must carry extras holding a File under "fileObj"; without extras
        // getExtras() returns null and this line throws before anything is shown.
        file = (File) getIntent().getExtras().get("fileObj");
        // If the file cannot be decoded, bitmap stays null, the image view shows nothing and
        // shareCode does nothing.
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        imgCode.setImageBitmap(bitmap);

        txtFileName = findViewById(R.id.txtFileName);
        // Keeps text before the first dot, so "code.v2.png" shows "code"; a name without a dot
        // makes indexOf return -1 and substring throw.
        String filename = file.getName().substring(0, file.getName().indexOf('.'));
        txtFileName.setText(filename);

        flshare = findViewById(R.id.flshare);
        fldelete = findViewById(R.id.fldelete);

        flshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCode();

            }
        });

        fldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCode();
            }
        });

        imgback = findViewById(R.id.imgback);
        imgback.setVisibility(View.VISIBLE);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        fBBannerAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_1), AdSize.BANNER_HEIGHT_50);
        fbAdContainer = findViewById(R.id.banner_container);
        fbAdContainer.addView(fBBannerAdView);
        fbAdContainer.setVisibility(View.VISIBLE);

        loadfbadListener();


    }

    @Override
    protected void onResume() {
        super.onResume();
        title.setText("My Code");
    }

    @Override
    protected void onDestroy() {
        // Both checks are needed because adMobAdView exists only after the Facebook banner has
        // failed, and fBBannerAdView only once onCreate has got this far.
        if (fBBannerAdView != null) {
            fBBannerAdView.destroy();
        }
        if (adMobAdView != null) {
            adMobAdView.destroy();
        }
        super.onDestroy();
    }

    private void removeCode() {

        // A file that is already missing produces no toast and leaves the screen open.
        if (file.exists()) {
            if (file.delete()) {
                Toast.makeText(this, "Code removed Successfully !", Toast.LENGTH_SHORT).show();
                // A fresh dashboard is started and this screen finished, so Back cannot return to
                // a code whose file is gone.
                startActivity(new Intent(ViewCodeActivity.this, DashboardActivity.class));
                finish();
            } else {
                Toast.makeText(this, "Unable to remove the Code !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareCode() {

        if (bitmap != null) {
            // Each share adds another copy of the bitmap to the shared image store under the title
            // "Title", and the returned URI string is what gets sent.
            String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitmap, "Title", null);
            Uri uri = Uri.parse(pathofBmp);

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The type is always PNG, whatever format the decoded file had.
            sharingIntent.setType("image/png");
            startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.send_to)));
        }

    }

    private void loadfbadListener() {
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner when the Facebook banner fails
                initAdMobBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The listener is attached before loadAd so a load error reaches onError and triggers the
        // AdMob fallback.
        fBBannerAdView.setAdListener(adListener);
        fBBannerAdView.loadAd();
    }

    private void initAdMobBannerAd() {

        // The Facebook container is hidden so its empty slot does not stay on screen beside the
        // AdMob banner.
        fbAdContainer.setVisibility(View.GONE);

        adMobAdContainerView = findViewById(R.id.ad_view_container);

        // Posting defers loadBanner until after the pending layout pass, so getAdSize can usually
        // read a real container width.
        adMobAdContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
    }

    private void loadBanner() {
        adMobAdView = new AdView(this);
        adMobAdView.setAdUnitId(getString(R.string.bannerAd_4));
        // Clearing first keeps a single AdMob banner in the container if the fallback runs more
        // than once.
        adMobAdContainerView.removeAllViews();
        adMobAdContainerView.addView(adMobAdView);

        com.google.android.gms.ads.AdSize adSize = getAdSize();
        adMobAdView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        adMobAdView.loadAd(adRequest);
    }

    /**
     * Converts the available width from pixels to density-independent units for the adaptive size;
     * e.g. 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adMobAdContainerView.getWidth();

        // Use the screen width while the container has not been laid out yet
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
