/*
 * Tests the saved-videos list, DownloadedVideoActivity, and its player, VideoPlayActivity. Each
 * test copies the sample into the saved folder and opens the list from the home screen's Creation
 * entry. It then drives rows: share, open in the device's player, open the in-app player, and
 * delete. openPlayer stores the for-result intent in playerIntent, and deleteInPlayer needs that
 * intent to hand the player's result back to the list, so openPlayer must run first. The second
 * test loads the template list before opening the saved videos.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.DownloadedVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.VideoPlayActivity;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The saved videos (Creation) and their player. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HomeFlow.resetFileProvider();
    }
    /**
     * Set by openPlayer and read by deleteInPlayer. It is the intent the list used to start the
     * player for a result.
     */
    private Intent playerIntent;

    @Test
    public void listsOpensSharesAndDeletesSavedVideosWithoutTheTemplateList() throws Exception {
        // Both the later date in its name and the later copy make the second file the newer one.
        // The list must show it first.
        String older = MakerFlow.copySample(Utils.getSavedVideoDirectoryPath(app) + "VID_20240101_000000_000.mp4");
        String newer = MakerFlow.copySample(Utils.getSavedVideoDirectoryPath(app) + "VID_20250101_000000_000.mp4");
        // Emptying the template list's static VideoList shows that the saved list fills without
        // any templates loaded.
        CreateMainActivity.VideoList.clear();
        final DownloadedVideoActivity saved = openCreation();
        final ListView list = saved.findViewById(R.id.lv_videos);
        HomeFlow.waitFor(() -> list.getChildCount() == 2);
        assertEquals(newer, list.getItemAtPosition(0));
        // videoErrorView is static. It stays GONE while rows exist and becomes VISIBLE once the
        // last video is deleted, as the end of this test checks.
        assertEquals(View.GONE, DownloadedVideoActivity.videoErrorView.getVisibility());

        list.getChildAt(0).findViewById(R.id.iv_share).performClick();
        MakerFlow.assertSharesFile(new File(newer), MakerFlow.nextStarted(saved).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM));

        // a tap on the picture opens the video in the device's player, through the FileProvider
        list.getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        // The device player gets the file as a FileProvider content URI with read permission
        // granted, not as a raw path.
        Intent view = MakerFlow.nextStarted(saved);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        MakerFlow.assertSharesFile(new File(newer), view.getData());

        // The in-app player pauses on bt_full_player. Deleting there removes the file, and after
        // the result reaches the list, the list must drop to the older row.
        VideoPlayActivity player = openPlayer(saved, list, 0);
        player.findViewById(R.id.bt_full_player).performClick();
        assertFalse(((PlayerView) player.findViewById(R.id.pv_video_player)).getPlayer().getPlayWhenReady());
        deleteInPlayer(saved, player, newer);
        HomeFlow.waitFor(() -> list.getChildCount() == 1);
        assertEquals(older, list.getItemAtPosition(0));

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog and keeps the file. idle() runs the main
        // looper so the dismissal is processed before the checks.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(new File(older).exists());
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The positive button deletes the file, and with the list now empty the error view shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(older).exists());
        assertEquals(View.VISIBLE, DownloadedVideoActivity.videoErrorView.getVisibility());
    }

    /** The player keeps the video it was opened with, and its download dialog's cancel works. */
    @Test
    public void playerKeepsTheChosenVideoAfterTheTemplateListAndCancelsItsDownload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String video = MakerFlow.copySample(Utils.getSavedVideoDirectoryPath(app) + "VID_20250101_000000_000.mp4");
        // Loads the template list first, which can fill CreateMainActivity.VideoList. The player
        // must still keep the saved video it was opened with.
        MakerFlow.openTemplates();
        final DownloadedVideoActivity saved = openCreation();
        final ListView list = saved.findViewById(R.id.lv_videos);
        HomeFlow.waitFor(() -> list.getChildCount() == 1);
        VideoPlayActivity player = openPlayer(saved, list, 0);

        // create_button shows a download dialog, and its cancel button must close that dialog.
        player.findViewById(R.id.create_button).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        download.findViewById(R.id.bt_cancel).performClick();
        assertFalse(download.isShowing());

        player.findViewById(R.id.cv_share).performClick();
        MakerFlow.assertSharesFile(new File(video), MakerFlow.nextStarted(player).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM));
        // Waits 1.5 s of wall-clock time, then checks that the player started nothing else after
        // the share.
        long end = System.currentTimeMillis() + 1500;
        HomeFlow.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(player).getNextStartedActivity());
        deleteInPlayer(saved, player, video);
    }

    /**
     * Builds a fresh home screen and follows its Creation entry to the saved list.
     */
    private static DownloadedVideoActivity openCreation() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lin_creation).performClick();
        return HomeFlow.follow(home, DownloadedVideoActivity.class);
    }

    /** A tap on a row opens the player for a result; it plays the row's video. */
    private VideoPlayActivity openPlayer(DownloadedVideoActivity saved, ListView list, int row) {
        // The row index is passed as both the position and the id.
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowActivity.IntentForResult open = shadowOf(saved).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity.class.getName(), open.intent.getComponent().getClassName());
        // The player must be started for a result under DELETED_VIDEO, carrying the row's path in
        // SAVED_FILE_PATH_Final.
        assertEquals(DownloadedVideoActivity.DELETED_VIDEO, open.requestCode);
        assertEquals(list.getItemAtPosition(row), open.intent.getStringExtra(StringUtils.SAVED_FILE_PATH_Final));
        // The same intent is also taken off the plain started queue, so a later nextStarted on the
        // list sees only newer starts.
        assertEquals(open.intent, shadowOf(saved).getNextStartedActivity());
        playerIntent = open.intent;
        // Robolectric doesn't launch started activities, so the player is built here from the
        // captured intent.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open.intent).setup().get();
        final Player exoPlayer = ((PlayerView) player.findViewById(R.id.pv_video_player)).getPlayer();
        HomeFlow.waitFor(() -> exoPlayer.getPlaybackState() == Player.STATE_READY);
        return player;
    }

    /** Delete in the player removes the file and hands RESULT_OK back to the list. */
    private void deleteInPlayer(DownloadedVideoActivity saved, VideoPlayActivity player, String video) {
        player.findViewById(R.id.cv_delete).performClick();
        assertFalse(new File(video).exists());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Robolectric doesn't deliver results on its own. receiveResult passes the player's code
        // and data to the list, as the system would when the player closes.
        shadowOf(saved).receiveResult(playerIntent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
    }
}
