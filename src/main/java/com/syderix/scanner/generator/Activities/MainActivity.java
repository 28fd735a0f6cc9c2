/*
 * Generates a barcode or QR code from typed text and lets the user save or share it as a PNG.
 * Generate reads the checked radio button, builds a QRCodeEncoder sized to three quarters of the
 * screen's shorter side, and keeps the result in the bitmap field, which save and share both read.
 * Save writes into a BarCodeGenerator folder in external storage. Share also inserts the image
 * into MediaStore and opens a send chooser. Leaving, by the system back key or the back arrow,
 * finishes the screen and loads an interstitial. The banner ad is built the same way as on the
 * dashboard but with its own unit id.
 */
package com.syderix.scanner.generator.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syderix.scanner.generator.R;
import com.syderix.scanner.generator.Util.QRCodeEncoder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions; DashboardActivity and ScannerActivity use it too.
     */
    public static final int REQUEST_GROUP_PERMISSION = 666;
    private EditText txtinput, txtfilename;
    private String LOG_TAG = "GenerateQRCode";
    private LinearLayout rootview, barcodimg;
    private RadioGroup radiogroup;
    private RadioButton radiobtn;
    /**
     * Last generated image, set only by a successful generate and read by save and share.
     */
    private Bitmap bitmap;
    /**
     * Set by the radio listener, then overwritten with the checked button's own text on each
     * generate; compared ignoring case with "Bar Code" and "QR Code".
     */
    private String codetype = "";
    private FloatingActionButton flsave, flshare;
    private ImageView imgback, imgrbutton, imgright;
    private AdView adMobAdView;
    private FrameLayout adMobAdContainerView;
    InterstitialAd interstitalAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtinput = findViewById(R.id.txtinput);
        txtfilename = findViewById(R.id.txtfilename);
        rootview = findViewById(R.id.rootview);
        barcodimg = findViewById(R.id.barcodimg);
        // Stays hidden until a code is generated, and is hidden again if encoding throws.
        barcodimg.setVisibility(View.GONE);

        Button generate = findViewById(R.id.button1);
        generate.setOnClickListener(this);

        radiogroup = findViewById(R.id.radiogroup);
        flsave = findViewById(R.id.flsave);
        flshare = findViewById(R.id.flshare);
        flsave.setOnClickListener(this);
        flshare.setOnClickListener(this);

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(this);

        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Requests storage and internet together whenever either storage permission is denied.
            requestAllPermissions();
        }

        initAdMobBannerAd();
        ArrayList<String> spinnerarray = new ArrayList<String>();
        spinnerarray.add("Bar Code");
        spinnerarray.add("Qr Code");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, spinnerarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // radiobtn1 maps to "Bar Code" and any other checked id maps to "QR Code".
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn1) {
                    codetype = "Bar Code";
                } else {
                    codetype = "QR Code";
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adMobAdView != null) {
            adMobAdView.pause();
        }
    }

    @Override
public void onResume() {
super.onResume();
if (adMobAdView != null) {
        adMobAdView.resume();
        }
        }

    /**
     * Builds a new interstitial on each call; it is shown as soon as it loads, and closing it
     * calls finish.
     */
    public void loadad() {
        interstitalAd = new InterstitialAd(this);
        interstitalAd.setAdUnitId(getString(R.string.interstitalAd));
        AdRequest request = new AdRequest.Builder().build();
        interstitalAd.loadAd(request);
        interstitalAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    private void showInterstitial() {
        // isLoaded guards show in case the ad is not ready when the listener runs.
        if (interstitalAd.isLoaded()) {
            interstitalAd.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adMobAdView != null) {
            adMobAdView.destroy();
        }
    }

    // Desc: event handler for buttons
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flsave) {
            // The default name is a random UUID, used when the filename box is empty; typing
            // "shop" gives shop.png instead.
            String nameOfFile = UUID.randomUUID().toString();
            String filename = txtfilename.getText().toString();
            if ((!filename.equalsIgnoreCase("")) && filename.length() > 0) {
                nameOfFile = filename;
            }

            InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the toast appears.
            inputmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Saving in sd card
            FileOutputStream outputStream = null;
            try {
                File path = Environment.getExternalStorageDirectory();
                File dir = new File(path, "BarCodeGenerator");
                // mkdirs creates the folder and any missing parents on the first save.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, nameOfFile + ".png");
                // A fresh name is written directly.
                if (!file.exists()) {
                    outputStream = new FileOutputStream(file);
                    // Quality 100 is passed, but PNG is lossless and ignores it.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    Toast.makeText(MainActivity.this, "Saved Successfully..", Toast.LENGTH_LONG).show();
                } else {
                    // An existing name gets a UUID appended with no separator, e.g. "shop" becomes
                    // "shop" followed by 36 UUID characters and ".png", so the existing file is
                    // kept.
                    File file1 = new File(dir, nameOfFile + UUID.randomUUID().toString() + ".png");
                    outputStream = new FileOutputStream(file1);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    Toast.makeText(MainActivity.this, "File name already exists Creating in different name..", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Oops Something went Wrong !", Toast.LENGTH_LONG).show();
            } finally {
                // Runs after both success and failure; an exception from close is swallowed.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // a failed close is ignored
                    }
                }
            }
        } else if (v.getId() == R.id.flshare) {
            String nameOfFile = UUID.randomUUID().toString();
            String filename = txtfilename.getText().toString();
            if ((!filename.equalsIgnoreCase("")) && filename.length() > 0) {
                nameOfFile = filename;
            }
            InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Saving in sd card
            FileOutputStream outputStream = null;
            try {
                File path = Environment.getExternalStorageDirectory();
                File dir = new File(path, "BarCodeGenerator");// creating folder in phone
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, nameOfFile + ".png");// creating file into the folder
                // The PNG is written only when no file of that name exists; an existing file is
                // left untouched and the share still goes ahead.
                if (!file.exists()) {
                    outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
                // Send Intent
                String savedImageURL = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                Uri imageUri = Uri.parse(savedImageURL);
                Intent sendInt = new Intent();
                sendInt.setAction(Intent.ACTION_SEND);
                sendInt.putExtra(Intent.EXTRA_STREAM, imageUri);
                sendInt.setType("image/png");
                // createChooser lets the user pick the receiving app each time, under the send_to
                // string as the title.
                startActivity(Intent.createChooser(sendInt, getResources().getText(R.string.send_to)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Oops Something went Wrong !", Toast.LENGTH_LONG).show();
            }finally {
                if(outputStream != null){
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // a failed close is ignored
                    }
                }
            }
        } else if (v.getId() == R.id.button1) {
            InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the root view's window token to hide the keyboard, since hiding needs a window
            // token rather than the focused view.
            inputmanager.hideSoftInputFromWindow(rootview.getWindowToken(), 0);

            String inputValue = txtinput.getText().toString();

            QRCodeEncoder qrCodeEncoder = null;

            if (v.getId() == R.id.button1) {
                if (!inputValue.equalsIgnoreCase("") && !inputValue.equalsIgnoreCase(null)) {
                    // codetype comes from the checked button's label text, so a label that matches
                    // neither "Bar Code" nor "QR Code" leaves qrCodeEncoder null.
                    int selectedId = radiogroup.getCheckedRadioButtonId();
                    radiobtn = findViewById(selectedId);
                    codetype = radiobtn.getText().toString();
                    WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    // Takes the shorter screen side and keeps three quarters of it; a 1080 by 2160
                    // screen gives 1080, then 1080 * 3 / 4 = 810 pixels. Multiplying before
                    // dividing keeps the integer result exact here.
                    int smallerDimension = width < height ? width : height;
                    smallerDimension = smallerDimension * 3 / 4;
                    try {
                        if (codetype.equalsIgnoreCase("Bar Code")) {
                            // CODE_128 gives a linear barcode; the QR branch below differs only in
                            // format.
                            qrCodeEncoder = new QRCodeEncoder(inputValue,
                                    null,
                                    "TEXT_TYPE",
                                    BarcodeFormat.CODE_128.toString(),
                                    smallerDimension);
                        } else if (codetype.equalsIgnoreCase("QR Code")) {
                            qrCodeEncoder = new QRCodeEncoder(inputValue,
                                    null,
                                    "TEXT_TYPE",
                                    BarcodeFormat.QR_CODE.toString(),
                                    smallerDimension);
                        }

                        barcodimg.setVisibility(View.VISIBLE);
                        // Stored in the field so save and share use the image now on screen.
                        bitmap = qrCodeEncoder.encodeAsBitmap();
                        ImageView img = findViewById(R.id.imageView1);
                        img.setImageBitmap(bitmap);
                    } catch (Exception ex) {
                        // On any failure the image area is hidden and the bitmap field keeps
                        // whatever it held before.
                        ex.printStackTrace();
                        barcodimg.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Oops Something went Wrong !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Shown when the input box is empty.
                    Toast.makeText(MainActivity.this, "Kindly Enter the data to Encode !", Toast.LENGTH_LONG).show();
                }
            }
        }else if(v.getId() == R.id.imgback){
            // Routes the arrow through onBackPressed so it behaves exactly like the system back
            // key.
            onBackPressed();
        }
    }

    public void onBackPressed() {
        // The default handling finishes the activity first; the interstitial is then loaded after
        // it.
        super.onBackPressed();
        loadad();
    }

    // Desc: Checks & request all permission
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

    // group request permission
    private void requestGroupPermission(ArrayList<String> notgranted) {
        // Copies the list into an array of exactly its size for requestPermissions, tagged with
        // REQUEST_GROUP_PERMISSION.
        int permissionCount = notgranted.size();
        String[] permission = new String[permissionCount];
        notgranted.toArray(permission);
        ActivityCompat.requestPermissions(
                this, permission,
                REQUEST_GROUP_PERMISSION);
    }

    private void initAdMobBannerAd() {
        adMobAdContainerView = findViewById(R.id.ad_view_container);
        // post defers loadBanner until the container has been laid out, so getAdSize can usually
        // read its width.
        adMobAdContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

    }

    private void loadBanner() {
        adMobAdView = new AdView(this);
        // Uses the bannerAd_2 unit, unlike the dashboard's bannerAd.
        adMobAdView.setAdUnitId(getString(R.string.bannerAd_2));
        // Clears the container so it holds only the new ad view.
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
        // A width of 0 means the container is not measured yet, and the screen width is used
        // instead.
        float adWidthPixels = adMobAdContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels divided by density give dp; e.g. 1440 px at density 3.5 gives 411.43, truncated
        // to 411.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                MainActivity.this, adWidth);
    }

}
