/*
 * Checks the audio picker against media-store rows that the test adds. Each track is a real tone
 * file made by ffmpeg, with its length registered with Robolectric's media player. The activity
 * lists the rows, plays and pauses a row on tap, marks the playing row with a Use button, and
 * opens AudioCutBottomFragment. The fragment's window has the length of the video passed as
 * DURATION. Dragging the range bar moves the start, and Trim returns the whole second of the start
 * and records the chosen track in the static selectedAudioClass.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import static com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.MakerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.fragment.AudioCutBottomFragment;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The device's audio, preview play and pause, the cut sheet and the start time handed back. */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    /**
     * Makes a tone file of the given seconds, lists it under album "Tones" with its length in
     * milliseconds (6 s gives 6000), and tells the shadow media player the same length so playback
     * and seeking work without decoding.
     */
    private static File track(String title, int seconds) throws Exception {
        File file = toneMp3(title + ".mp3", seconds);
        MediaStoreProvider.audio.add(row(MediaStore.Audio.Media.TITLE, title, MediaStore.Audio.Media.ALBUM, "Tones",
                MediaStore.Audio.Media.ALBUM_ID, 7L, MediaStore.Audio.Media.DATA, file.getPath(),
                MediaStore.Audio.Media.DURATION, seconds * 1000));
        // the device's player knows the file's length; it decodes nothing here
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /**
     * Reads the text of a TextView found by id inside a list row or sheet.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDevicesAudioPlaysPausesCutsAndHandsBackTheStartTime() throws Exception {
        // Rows are cleared and the provider registered before tracks are added, and before the
        // activity queries on setup.
        setUpMediaStore();
        track("Alpha", 4);
        File beta = track("Beta", 6);
        // DURATION is the video's length in seconds, 3 here, which sets the width of the cut
        // window.
        Intent intent = new Intent(context(), AudioListActivity.class).putExtra("DURATION", 3);
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_audio_list);
        // The list fills asynchronously; the provider returns rows in the order they were added,
        // so Alpha is row 0 and Beta row 1.
        HomeFlow.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Alpha", text(list.getChildAt(0), R.id.tv_audio_name));
        assertEquals("Tones", text(list.getChildAt(0), R.id.tv_audio_album));

        // a tap plays the row's track and marks it; a second tap pauses; a tap on another row switches
        View row = list.getChildAt(1);
        row.performClick();
        // The adapter redraws rows after a tap, so each check waits for layout to settle before it
        // reads row views again.
        HomeFlow.waitFor(() -> !list.isLayoutRequested());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ic_action_pause).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cv_use).getVisibility());
        list.getChildAt(1).performClick();
        HomeFlow.waitFor(() -> !list.isLayoutRequested());
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ic_action_play).getVisibility());
        // Tapping Alpha and then Beta again switches playback back to Beta, and Alpha's row loses
        // its Use button.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        HomeFlow.waitFor(() -> !list.isLayoutRequested());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.cv_use).getVisibility());

        // Use opens the cut sheet: the track's 6 s with a 3 s window (the video's length)
        list.getChildAt(1).findViewById(R.id.cv_use).performClick();
        HomeFlow.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AudioCutBottomFragment") != null);
        AudioCutBottomFragment sheet = (AudioCutBottomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AudioCutBottomFragment");
        View view = sheet.getView();
        // The end label shows the track's full 6 s and the cut end shows the 3 s window starting
        // at 0.
        assertEquals("00:06", text(view, R.id.tv_audio_end));
        assertEquals("00:03", text(view, R.id.tv_cut_end));

        // dragging the window to start at second 2.5 moves the preview there
        View bar = view.findViewById(R.id.rangeSeekbar);
        HomeFlow.waitFor(() -> bar.getWidth() > 0);
        // The thumbs have a radius of half the bar's height, so the usable track is the width
        // minus two radii; moving by that length times 2.5/6 puts the start at 2.5 s.
        float radius = bar.getHeight() / 2f;
        drag(bar, radius, radius, (bar.getWidth() - 2 * radius) * 2.5f / 6);
        // Labels drop the fraction, so the start at 2.5 s shows 00:02 and the end at 5.5 s shows
        // 00:05, and the player has moved to 2500 ms, which divides to 2.
        assertEquals("00:02", text(view, R.id.tv_cut_start));
        assertEquals("00:05", text(view, R.id.tv_cut_end));
        assertEquals(2, activity.mediaPlayer.getCurrentPosition() / 1000);

        view.findViewById(R.id.bt_trim).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Trim finishes with RESULT_OK and returns the start second as the string "2", while the
        // static selectedAudioClass keeps Beta's path.
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra(VideoCreatingActivity.START_TIME));
        assertEquals(beta.getPath(), AudioListActivity.selectedAudioClass.getAudioPath());
    }
}
