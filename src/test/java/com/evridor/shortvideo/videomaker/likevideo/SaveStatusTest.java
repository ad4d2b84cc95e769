/*
 * Drives the download button of the first pager page through its confirmation dialog and checks
 * what the page, the toasts and the disk show afterwards. The first test answers the storage
 * request first with a denial, then with a grant, and compares the saved file byte for byte with
 * the video the feed serves. The second test points the pager at an address that refuses
 * connections and checks that a failed download changes nothing. Both tests use download, which
 * taps the button and confirms in the newest dialog; answer then replays the permission request
 * into the activity.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evridor.shortvideo.videomaker.likevideo.activity.Open_Video_view;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving a status video through the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class SaveStatusTest {

    /**
     * The pair the screen must request, in this order; answer compares it against the request, and
     * the granted case grants both so any later permission check by the app agrees with the
     * answer.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void downloadAsksPermissionThenSavesWithProgress() throws Exception {
        Open_Video_view pager = HomeFlow.openPager(0);
        final View page = HomeFlow.page(pager, 0).getView();

        // Denied: a toast, and nothing is saved.
        answer(pager, page, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Required! Goto setting and allow it.", ShadowToast.getTextOfLatestToast());
        // The download button still shows, so the denial did not mark the video as saved.
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_image).getVisibility());

        // Granted: the download starts with no second tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(pager, page, PackageManager.PERMISSION_GRANTED);
        // The download finishes off the main thread, so this polls until the downloaded icon
        // appears instead of asserting at once.
        HomeFlow.waitFor(() -> page.findViewById(R.id.downloaded_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.download_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.download_progress).getVisibility());
        // The bar ends at 100 and the label shows the same number in the form "Downloading N %".
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.progress_bar_activity_video)).getProgress());
        assertEquals("Downloading 100 %", ((TextView) page.findViewById(R.id.text_view_progress_activity_video)).getText().toString());
        assertEquals("Status saved to your device.", ShadowToast.getTextOfLatestToast());

        // The expected location is the public Downloads folder, inside a folder named by the
        // app_name string.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/Sunset_1..mp4");
        // The source is read relative to the working directory, so the test must run from the
        // project root, where stubs/server-data holds the served videos.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/feed/1.mp4").toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** A download that fails is not marked saved: the button stays and nothing is shared. */
    @Test
    public void failedDownloadIsNotSaved() {
        // With storage granted up front, confirming the dialog starts the download with no
        // permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Port 9 on the loopback address is expected to refuse the connection, so the download
        // fails quickly.
        Open_Video_view pager = HomeFlow.pagerOf("http://127.0.0.1:9/7.mp4").get(); // nothing listens there
        final View page = HomeFlow.page(pager, 0).getView();
        download(page);
        // Waits for the failure toast, because the failure is reported asynchronously.
        HomeFlow.waitFor(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.downloaded_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.download_progress).getVisibility());
        // No activity was started, so a failed download leads to no share or other screen.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    /** Download asks for storage; the user's answer goes back as the system hands it to the screen. */
    private static void answer(Open_Video_view pager, View page, int result) {
        download(page);
        // The request raised by the tap in download; its code and permissions go back unchanged
        // below.
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The result array has one entry per requested permission, and both carry the same answer.
        pager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result, result});
    }

    private static void download(View page) {
        page.findViewById(R.id.download_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_download).performClick();
        // Confirming must close the dialog; a dialog left open would fail here.
        assertFalse(dialog.isShowing());
    }
}
