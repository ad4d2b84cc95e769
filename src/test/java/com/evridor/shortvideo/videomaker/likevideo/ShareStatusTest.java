/*
 * Shares the first pager video in two ways. A WhatsApp tap with no app able to take the intent
 * must end in a toast. A share tap must start a send intent with no fixed package, a read grant
 * and a content URI from the app's FileProvider. That URI must name the file saved in the public
 * Downloads folder, and the file must have the full length of the source video. Storage is granted
 * and the public folder is placed inside external storage before the pager opens, so the save and
 * the URI lookup can both succeed.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evridor.shortvideo.videomaker.likevideo.activity.Open_Video_view;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a status video to WhatsApp (absent here) or through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareStatusTest {

    @Test
    public void whatsAppAbsentToastsAndShareSheetGetsContentUri() throws ReflectiveOperationException {
        HomeFlow.resetFileProvider();
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public folders lie inside external storage, which the FileProvider's paths cover.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Open_Video_view pager = HomeFlow.openPager(0);
        final View page = HomeFlow.page(pager, 0).getView();

        // As on a device, starting an intent nothing can take throws.
        shadowOf(app).checkActivities(true);
        page.findViewById(R.id.whatsapp_image).performClick();
        HomeFlow.waitFor(() -> "There are no whatsapp applications installed.".equals(ShadowToast.getTextOfLatestToast()));

        // With the check off, started intents are only recorded, so the share intent can be read
        // back even though no activity handles it.
        shadowOf(app).checkActivities(false);
        page.findViewById(R.id.share_image).performClick();
        // The share intent is started asynchronously, so the test polls until one is recorded.
        HomeFlow.waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // No package is set, so any app that takes ACTION_SEND may receive the video.
        assertNull(share.getPackage());
        // The read grant lets the receiving app open the content URI.
        assertNotEquals(0, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.evridor.shortvideo.videomaker.likevideo.provider", uri.getAuthority());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name) + "/Sunset_1..mp4");
        // Matching getUriForFile proves the URI names exactly the saved file under the provider's
        // paths.
        assertEquals(FileProvider.getUriForFile(app, uri.getAuthority(), saved), uri);
        // Equal length with the source shows the whole video was saved before it was shared.
        assertEquals(new File("stubs/server-data/feed/1.mp4").length(), saved.length());
    }
}
