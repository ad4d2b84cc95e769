/*
 * Walks the home screen's exit dialog under Robolectric. Each back press must show the dialog
 * without finishing home, and then one button is pressed. Close and Continue only dismiss it, Rate
 * opens the store page and leaves the dialog up, and the last button closes the dialog and
 * finishes home.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back on the home screen opens the exit dialog, and each button does its job. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void backOpensExitDialog() {
        MainActivity home = HomeFlow.launchHome();

        Dialog dialog = back(home);
        dialog.findViewById(R.id.closedialog).performClick();
        assertFalse(dialog.isShowing());

        dialog = back(home);
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        dialog = back(home);
        // Rate targets the Play Store app by its package, with the listing for this app's own
        // package id.
        dialog.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), rate.getDataString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.closeapp).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    /**
     * Each call opens the dialog again and returns the latest one, so buttons are always pressed
     * on a showing dialog.
     */
    private static Dialog back(MainActivity home) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        return dialog;
    }
}
