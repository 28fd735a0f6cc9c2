/*
 * Shows the settings screen's title bar and back arrow, and fills txtversion from the
 * R.string.version format with the app name and BuildConfig.VERSION_NAME; it keeps no other state.
 */
package com.syderix.scanner.generator.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syderix.scanner.generator.BuildConfig;
import com.syderix.scanner.generator.R;

/**
 * Settings screen: shows the app's name and version.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        TextView title = findViewById(R.id.txttitle);
        title.setText("Settings");

        ImageView imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView txtversion = findViewById(R.id.txtversion);
        // The app name fills the format's first argument and the version its second; SettingsTest
        // expects the result "Barcode Scanner Generator version 9.0".
        txtversion.setText(getString(R.string.version, getString(R.string.app_name), BuildConfig.VERSION_NAME));
    }
}
