/*
 * Robolectric tests of the generator screen, MainActivity, reached from the dashboard's tile
 * through Host. The generated image is read back from the ImageView and decoded with zxing, so a
 * test passes only when the shown code holds the typed text in the expected format. The save tests
 * inspect the BarCodeGenerator folder on external storage, and their file counts rely on that
 * folder starting empty in each test. They also check /proc/self/fd to confirm that the written
 * file was closed.
 */
package com.syderix.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syderix.scanner.generator.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * The generator, opened from the dashboard's tile: generate, save, share and back.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {
    /**
     * This is the same folder that MyCodesActivity lists.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "BarCodeGenerator");

    @Test
    public void generatesABarCodeOrAQrCodeOfTheText() throws Exception {
        MainActivity main = generator();
        // Tapping Generate with no text gives a toast and leaves the image area hidden.
        tap(main, R.id.button1);
        assertEquals("Kindly Enter the data to Encode !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.barcodimg).getVisibility());

        generate(main, "Hello 128");
        Result bar = decode(shown(main));
        // Without touching the radio buttons the result is CODE_128; tapping radiobtn2 switches it
        // to QR_CODE.
        assertEquals(BarcodeFormat.CODE_128, bar.getBarcodeFormat());
        assertEquals("Hello 128", bar.getText());

        tap(main, R.id.radiobtn2);
        generate(main, "Hello QR");
        Result qr = decode(shown(main));
        assertEquals(BarcodeFormat.QR_CODE, qr.getBarcodeFormat());
        assertEquals("Hello QR", qr.getText());
    }

    @Test
    public void textThatTheFormatCannotHoldToastsAndShowsNoImage() throws Exception {
        MainActivity main = generator();
        // Text with é and € in the default CODE_128 format must end in the error toast, with no
        // image shown.
        generate(main, "caf\u00e9 \u20ac");
        assertEquals("Oops Something went Wrong !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.barcodimg).getVisibility());
    }

    @Test
    public void savesUnderTheNameThenANewNameThenAUuid() throws Exception {
        MainActivity main = generator();
        generate(main, "saved data");
        EditText name = main.findViewById(R.id.txtfilename);

        name.setText("mycode");
        tap(main, R.id.flsave);
        assertEquals("Saved Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals("saved data", decode(BitmapFactory.decodeFile(new File(dir, "mycode.png").getPath())).getText());
        // The file is no longer open in this process, which shows the save closed its output
        // stream.
        assertFalse(heldOpen(new File(dir, "mycode.png")));

        // A second save under the same name does not overwrite the first; it gives a toast and
        // makes a new file.
        tap(main, R.id.flsave);
        assertEquals("File name already exists Creating in different name..", ShadowToast.getTextOfLatestToast());
        // With the name field empty, the file is named by a UUID alone.
        name.setText("");
        tap(main, R.id.flsave);

        String[] files = dir.list();
        Arrays.sort(files);
        // The three files are mycode.png, mycode plus a 36-character UUID, and a bare UUID. Hex
        // digits and letters sort before 'm', and '.' sorts before any of them, so the name with
        // the UUID suffix is always last.
        assertEquals(3, files.length);
        assertTrue(files[2].matches("mycode[0-9a-f-]{36}\\.png"));
        assertTrue(files[0].matches("[0-9a-f-]{36}\\.png") || files[1].matches("[0-9a-f-]{36}\\.png"));

        MainActivity nothingGenerated = generator();
        // On a fresh screen with nothing generated, saving with the name field focused gives the
        // error toast.
        shadowOf(nothingGenerated).setCurrentFocus(nothingGenerated.findViewById(R.id.txtfilename));
        tap(nothingGenerated, R.id.flsave);
        assertEquals("Oops Something went Wrong !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThePngThroughAChooser() throws Exception {
        MainActivity main = generator();
        generate(main, "shared data");
        tap(main, R.id.flshare);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing writes exactly one file to the folder.
        assertEquals(1, dir.list().length);
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        MainActivity main = generator();
        tap(main, R.id.imgback);
        assertTrue(main.isFinishing());
    }

    private static MainActivity generator() throws Exception {
        // Each call runs from the splash to the dashboard again and then taps the generator tile.
        return Host.open(Host.dashboard(), R.id.linegenerator);
    }

    /** Types the text, as a user does with the field focused, and taps Generate. */
    private static void generate(MainActivity main, String text) {
        EditText input = main.findViewById(R.id.txtinput);
        // Robolectric keeps the focus of its own: the field gets it as typing in it would.
        shadowOf(main).setCurrentFocus(input);
        input.setText(text);
        tap(main, R.id.button1);
    }

    private static void tap(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
    }

    private static Bitmap shown(MainActivity main) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.barcodimg).getVisibility());
        // This reads the Bitmap out of the ImageView's BitmapDrawable, so any other kind of
        // drawable fails with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    /** Whether this process still has the file open, as /proc/self/fd lists it. */
    private static boolean heldOpen(File file) throws Exception {
        Path target = file.getCanonicalFile().toPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    // Each entry under /proc/self/fd is a symbolic link to an open file; comparing
                    // against the canonical path means a relative or linked path still matches.
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (IOException e) {
                    // An entry that closes between the listing and the read counts as not
                    // matching.
                    return false;
                }
            });
        }
    }

    private static Result decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Decodes in any format and returns the Result whose format and text the tests check; it
        // throws NotFoundException when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
    }
}
