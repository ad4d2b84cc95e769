/*
 * Drives one template preview through the whole Create path. First it checks playback: the player
 * is prepared, and after a pause and resume the play button builds a new player and frees the old
 * one. A tap on the video stops playback. Create first needs storage permission. Once permission
 * is granted, Create downloads the zip in a dialog, unpacks it into the template folder, deletes
 * the zip and opens SelectImageActivity. The later steps reuse the same preview and its dialog to
 * check Cancel, a failed unpack and the release of the player on destroy, so their order matters.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ProgressBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.SelectImageActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The template preview, and Create: permission, zip download, unzip, the image picker. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {

    @Test
    public void previewPlaysThenCreateDownloadsUnpacksAndOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final VideoPlayerAct preview = MakerFlow.openPreview(0);
        // waitFor polls until the static player is prepared; only then has duration been set to
        // the sample's length in seconds, 3.
        HomeFlow.waitFor(() -> VideoPlayerAct.simpleExoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals(3, VideoPlayerAct.duration);
        // back from a pause, the play button starts a new player and frees the old one
        Player paused = VideoPlayerAct.simpleExoPlayer;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        preview.findViewById(R.id.img_play_pause).performClick();
        // The old player reports idle, which means it was released when the new one was made.
        assertEquals(Player.STATE_IDLE, paused.getPlaybackState());
        HomeFlow.waitFor(() -> VideoPlayerAct.simpleExoPlayer.getPlaybackState() == Player.STATE_READY);
        // A tap on the video area pauses, so playWhenReady turns false.
        preview.findViewById(R.id.rl_video_preview).performClick();
        assertFalse(VideoPlayerAct.simpleExoPlayer.getPlayWhenReady());

        // Without storage permission, Create only shows the no-permission toast and opens no
        // download dialog.
        preview.findViewById(R.id.btn_create).performClick();
        assertEquals(app.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(MakerFlow.STORAGE);
        preview.findViewById(R.id.btn_create).performClick();
        // The download dialog is shown while the zip is fetched; nextStarted waits until the
        // picker starts, and by then the dialog has closed with its bar at 100.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertEquals(SelectImageActivity.class.getName(), MakerFlow.nextStarted(preview).getComponent().getClassName());
        assertFalse(download.isShowing());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.rh_progress_bar)).getProgress());
        // The template folder is the data directory path followed by TEMPLATE_FOLDER; the unpacked
        // files land there, and the zip in Downloads is removed afterwards.
        File template = new File(Utils.getDataDirectoryPath(app) + Utils.TEMPLATE_FOLDER);
        assertTrue(new File(template, "system_log.json").isFile());
        assertTrue(new File(template, "frame.png").isFile());
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "frame-duo.zip").exists());

        // Cancel stops the next download: no second picker opens.
        preview.findViewById(R.id.btn_create).performClick();
        assertTrue(download.isShowing());
        download.findViewById(R.id.bt_cancel).performClick();
        assertFalse(download.isShowing());
        // Waiting 1.5 s of wall-clock time gives a download that survived Cancel time to finish
        // and start a picker, which the null check below would then catch.
        long end = System.currentTimeMillis() + 1500;
        HomeFlow.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(preview).getNextStartedActivity());

        // A zip that can't be unpacked (a file stands where its folder goes, as on a full storage) opens no picker.
        for (File file : template.listFiles()) {
            file.delete();
        }
        // A plain file now sits at the folder's path, so the unpack can create no entries beneath
        // it.
        assertTrue(template.delete() && template.createNewFile());
        preview.findViewById(R.id.btn_create).performClick();
        // The dialog also closes on failure, after which the toast reports the unpack error and no
        // activity is started.
        HomeFlow.waitFor(() -> !download.isShowing());
        assertEquals("Failed to unpack the template", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());

        // Closing the screen frees the preview player.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(preview);
        // After onDestroy the static player is idle, which means it was released.
        assertEquals(Player.STATE_IDLE, VideoPlayerAct.simpleExoPlayer.getPlaybackState());
    }
}
