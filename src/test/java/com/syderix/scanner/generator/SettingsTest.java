/*
 * One Robolectric test: it opens Settings from the dashboard's menu through Host, checks the title
 * and the version line, and checks that the back arrow finishes the activity.
 */
package com.syderix.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.syderix.scanner.generator.Activities.DashboardActivity;
import com.syderix.scanner.generator.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings, opened from the dashboard's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void showsTheVersionAndBackLeaves() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.settings);
        SettingsActivity settings = Host.next(dashboard);

        assertEquals("Settings", ((TextView) settings.findViewById(R.id.txttitle)).getText().toString());
        // This string comes from app_name, the version format and the build's VERSION_NAME, so a
        // change to any of the three changes what is expected here.
        assertEquals("Barcode Scanner Generator version 9.0",
                ((TextView) settings.findViewById(R.id.txtversion)).getText().toString());
        settings.findViewById(R.id.imgback).performClick();
        assertTrue(settings.isFinishing());
    }
}
