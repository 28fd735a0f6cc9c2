/*
 * Robolectric tests of the app's entry path: launching as the launcher does, the splash's timing
 * and fonts, and the dashboard's tiles, menu and exit dialog. Each test starts through Host, which
 * reads the manifest's launcher intent and moves time forward with Host.idle on the main looper.
 * Waits are therefore simulated and take no real time.
 */
package com.syderix.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

import com.syderix.scanner.generator.Activities.DashboardActivity;
import com.syderix.scanner.generator.Activities.LaunchScreenActivity;
import com.syderix.scanner.generator.Activities.MainActivity;
import com.syderix.scanner.generator.Activities.MyCodesActivity;
import com.syderix.scanner.generator.Activities.ScannerActivity;
import com.syderix.scanner.generator.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The splash and the dashboard, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void splashOpensTheDashboardTwoSecondsAfterTheAdFails() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof LaunchScreenActivity);
        Typeface title = ((TextView) splash.findViewById(R.id.txttitle)).getTypeface();
        Typeface subtitle = ((TextView) splash.findViewById(R.id.txtsubtitle)).getTypeface();
        // The splash's title and subtitle must be drawn in different typefaces.
        assertNotEquals(title, subtitle);

        // The ad is asked for after one second and fails at once; two seconds later the
        // dashboard opens.
        Host.idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(200);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dashboardOpensEachScreenAndAsksBeforeLeaving() throws Exception {
        DashboardActivity dashboard = Host.dashboard();

        dashboard.findViewById(R.id.linegenerator).performClick();
        assertStarted(dashboard, MainActivity.class);
        dashboard.findViewById(R.id.linescanner).performClick();
        assertStarted(dashboard, ScannerActivity.class);
        // The shadow calls the menu item handler directly, without opening the options menu.
        shadowOf(dashboard).clickMenuItem(R.id.myCodes);
        assertStarted(dashboard, MyCodesActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.settings);
        // Each getNextStartedActivity call takes one intent off the queue, so every assertStarted
        // checks the intent from the click just before it.
        assertStarted(dashboard, SettingsActivity.class);

        dashboard.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You want to Leave ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal run on the looper before isShowing is checked.
        Host.idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertTrue(dashboard.isFinishing());
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
