/*
 * Robolectric tests of the My Codes list and the View Code screen, both reached through the
 * dashboard's menu. Each test writes its own 8x8 PNG files into BarCodeGenerator with save before
 * opening any screen, because MyCodesActivity reads the folder only in onCreate. viewCode always
 * opens the first row, so the tests that use it save a single file.
 */
package com.syderix.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scanner.generator.Activities.DashboardActivity;
import com.syderix.scanner.generator.Activities.MyCodesActivity;
import com.syderix.scanner.generator.Activities.ViewCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * My Codes, opened from the dashboard's menu, and View Code, opened from one of its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCodesTest {
    /**
     * This is the folder that MyCodesActivity lists.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "BarCodeGenerator");

    @Test
    public void listsTheSavedCodesAndATapOpensOne() throws Exception {
        save("first.png");
        // The row label drops everything from the first dot, so "second.v2.png" must show as
        // "second".
        File second = save("second.v2.png");
        MyCodesActivity myCodes = myCodes();
        RecyclerView list = myCodes.findViewById(R.id.recyclerview);

        // The rows follow sorted name order, so "first" comes before "second".
        assertEquals(2, list.getChildCount());
        assertEquals("first", ((TextView) list.getChildAt(0).findViewById(R.id.txtfilename)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.txtfilename)).getText().toString());
        assertNotNull(shown(list.getChildAt(1).findViewById(R.id.imgcode)));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(myCodes).getNextStartedActivity();
        assertEquals(ViewCodeActivity.class.getName(), opened.getComponent().getClassName());
        // The File extra must equal the saved File, and File equality compares paths.
        assertEquals(second, opened.getSerializableExtra("fileObj"));
    }

    @Test
    public void withNothingSavedTheListIsEmpty() throws Exception {
        RecyclerView list = myCodes().findViewById(R.id.recyclerview);
        // The adapter's count is checked rather than the child views, since an empty list has no
        // rows to look at.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void viewCodeShowsAndSharesTheCodeAndBackLeaves() throws Exception {
        save("shop.png");
        ViewCodeActivity view = viewCode();
        assertEquals("shop", ((TextView) view.findViewById(R.id.txtFileName)).getText().toString());
        assertNotNull(shown(view.findViewById(R.id.imgCode)));

        view.findViewById(R.id.flshare).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        view.findViewById(R.id.imgback).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void deleteRemovesTheFileAndOpensTheDashboard() throws Exception {
        File file = save("old.png");
        ViewCodeActivity view = viewCode();
        view.findViewById(R.id.fldelete).performClick();

        // Deleting removes the file, shows a toast, starts the dashboard and finishes the screen.
        assertFalse(file.exists());
        assertEquals("Code removed Successfully !", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }

    private static MyCodesActivity myCodes() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.myCodes);
        MyCodesActivity myCodes = Host.next(dashboard);
        // Idling lets queued main-looper work run before the tests read the list's rows.
        Host.idle(0);
        return myCodes;
    }

    /** Opens the first saved code from My Codes. */
    private static ViewCodeActivity viewCode() throws Exception {
        MyCodesActivity myCodes = myCodes();
        ((RecyclerView) myCodes.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        return Host.next(myCodes);
    }

    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private File save(String name) throws Exception {
        // The folder may not exist yet; mkdirs does nothing when it already does.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8x8 PNG is enough for the screens to show a drawable; its content is not
            // checked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
