/*
 * Tests SaveVideoActivity as the watermark step opens it. openResult copies the sample video into
 * the app folder and sets the static Waterdialogactivity.output_path and
 * StringUtils.identify_save_act. It then starts the activity with that path. The tests click
 * through the screen and check the files on disk, the toasts, the dialogs and the intents that get
 * started. These statics outlive a test, so every test sets them before opening the screen, and
 * setUp calls HomeFlow.resetFileProvider first.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.SaveVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.Waterdialogactivity;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The result screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HomeFlow.resetFileProvider();
    }

    @Test
    public void playsSavesToTheGallerySharesAndGoesHome() throws Exception {
        // Keeps the watermarked path so the test can later prove that saving removed this file.
        final SaveVideoActivity result = openResult("VID_1.mp4");
        String watermarked = Waterdialogactivity.output_path;
        final Player player = ((PlayerView) result.findViewById(R.id.pv_video_player)).getPlayer();
        // The player prepares asynchronously. The test waits for STATE_READY so the play toggles
        // below act on a loaded video.
        HomeFlow.waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        // bt_full_player toggles playback: the first click pauses and shows iv_play, and the
        // second click resumes.
        result.findViewById(R.id.bt_full_player).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_play).getVisibility());
        result.findViewById(R.id.bt_full_player).performClick();
        assertTrue(player.getPlayWhenReady());

        // The two arrays pair by index. No share app is installed under Robolectric, so each tap
        // shows its target's own toast text.
        int[] apps = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_twitter};
        String[] toasts = {"install whatsapp", "install facebok", "install instgram", "install twitter"};
        for (int i = 0; i < apps.length; i++) {
            result.findViewById(apps[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        // cv_next opens the save-or-discard dialog. bt_save must copy the video into the saved
        // folder and delete the watermarked file.
        result.findViewById(R.id.cv_next).performClick();
        Dialog saveOrDiscard = ShadowDialog.getLatestDialog();
        assertTrue(saveOrDiscard.isShowing());
        saveOrDiscard.findViewById(R.id.bt_save).performClick();
        assertFalse(new File(watermarked).exists());
        File[] saved = new File(Utils.getSavedVideoDirectoryPath(app)).listFiles();
        // Exactly one file is saved, and it is byte-identical to the sample, so the content
        // arrives unchanged.
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(MakerFlow.SAMPLE.toPath()), Files.readAllBytes(saved[0].toPath()));
        Intent back = MakerFlow.nextStarted(result);
        assertEquals(CreateMainActivity.class.getName(), back.getComponent().getClassName());
        // The flags are compared exactly, so adding any other flag to the return to the template
        // list fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does. Its
        // stream must name the saved copy, because the watermarked file no longer exists.
        result.findViewById(R.id.iv_more_app).performClick();
        Intent share = MakerFlow.nextStarted(result).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        MakerFlow.assertSharesFile(saved[0], stream);

        result.findViewById(R.id.imghome).performClick();
        Intent home = MakerFlow.nextStarted(result);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home must start a new, cleared task and finish this screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(result.isFinishing());
    }

    @Test
    public void discardDeletesTheUnsavedVideo() throws Exception {
        SaveVideoActivity result = openResult("VID_2.mp4");
        // Back opens the same save-or-discard dialog. bt_cancel discards, which deletes the
        // unsaved video, leaves the saved folder empty and still returns to the template list.
        result.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertFalse(new File(Waterdialogactivity.output_path).exists());
        assertEquals(0, new File(Utils.getSavedVideoDirectoryPath(app)).listFiles().length);
        assertEquals(CreateMainActivity.class.getName(), MakerFlow.nextStarted(result).getComponent().getClassName());
    }

    /** A copy to the gallery that fails (its folder can't be made, as on a full storage) is not taken as saved. */
    @Test
    public void aFailedSaveKeepsTheVideoAndTheScreen() throws Exception {
        // A plain file is created where the gallery folder would go, so creating that folder fails
        // and the copy can't be made.
        File gallery = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES + "/" + app.getString(R.string.app_name));
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile());
        SaveVideoActivity result = openResult("VID_3.mp4");
        result.findViewById(R.id.cv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();
        assertEquals("Failed to save Video", ShadowToast.getTextOfLatestToast());
        // After the failure the unsaved video is kept, no screen is started, and sharing does
        // nothing because there is no saved copy.
        assertTrue(new File(Waterdialogactivity.output_path).exists());
        assertNull(shadowOf(result).getNextStartedActivity());
        result.findViewById(R.id.iv_more_app).performClick(); // nothing saved, nothing shared
        assertNull(shadowOf(result).getNextStartedActivity());
        result.findViewById(R.id.cv_next).performClick(); // still unsaved: asks again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opened from the saved videos, the share sheet gets that video; the editor's last output is left alone. */
    @Test
    public void fromTheSavedVideosTheShareSheetSharesThatVideo() throws Exception {
        // A saved video and an unrelated editor output both exist. identify_save_act set to
        // DownloaddeActivity, together with the videopath extra, opens the screen as the saved
        // list does.
        File saved = new File(MakerFlow.copySample(Utils.getSavedVideoDirectoryPath(app) + "VID_1.mp4"));
        Waterdialogactivity.output_path = MakerFlow.copySample(Utils.makeAppFolder("LIKEVideoStatus") + "/VID_4.mp4");
        StringUtils.identify_save_act = "DownloaddeActivity";
        Intent intent = new Intent(app, SaveVideoActivity.class).putExtra("videopath", saved.getPath());
        SaveVideoActivity result = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
        result.findViewById(R.id.iv_more_app).performClick();
        Intent share = MakerFlow.nextStarted(result).getParcelableExtra(Intent.EXTRA_INTENT);
        MakerFlow.assertSharesFile(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The editor's output survives, and the saved folder still holds only the one file.
        assertTrue(new File(Waterdialogactivity.output_path).exists());
        assertEquals(1, new File(Utils.getSavedVideoDirectoryPath(app)).listFiles().length);
    }

    /** The result screen as the watermark step opens it. */
    private SaveVideoActivity openResult(String name) throws Exception {
        // The sample is copied as the watermark step's output, and the statics the activity reads
        // are set before it starts. setup() drives the activity through create, start and resume.
        Waterdialogactivity.output_path = MakerFlow.copySample(Utils.makeAppFolder("LIKEVideoStatus") + "/" + name);
        StringUtils.identify_save_act = "Watermarkactivity";
        Intent intent = new Intent(app, SaveVideoActivity.class)
                .putExtra(StringUtils.SAVED_FILE_PATH_Final, Waterdialogactivity.output_path);
        return Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
    }
}
