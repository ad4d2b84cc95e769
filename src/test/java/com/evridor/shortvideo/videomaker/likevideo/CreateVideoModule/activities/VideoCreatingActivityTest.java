/*
 * Exercises the video editor: template preview, reordering and replacing strip images, choosing
 * music, the back dialog and encoding with FFmpeg. Each test installs the frame-duo template and
 * two 90x160 images in setUp, then starts the editor on them. FFmpeg work is checked through
 * messages the code logs under two tags, read back from ShadowLog, and through a probe of the
 * output file. createVideo taps Next and returns the encoded file's path from the intent that
 * starts the watermark step. FFmpeg processes are killed before and after each test, so no command
 * from another test writes to the log.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import static com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.MakerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AudioClass;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The editor's preview, strip, image replacement, music and back dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop screen loads images in full only in native graphics
public class VideoCreatingActivityTest {

    /**
     * The original image paths in order, which the editor's list is compared against.
     */
    ArrayList<String> images = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A command left running would keep logging, and could start an activity that the waits
        // below mistake for this test's.
        FFmpeg.getInstance(context()).killRunningProcesses();
        installTemplate("frame-duo");
        for (String name : new String[] {"first.png", "second.png"}) {
            // 90x160 keeps the images at 9:16, the player's ratio.
            images.add(png(new File(Environment.getExternalStorageDirectory(), "Pictures/" + name), 90, 160).getPath());
        }
    }

    @After // no command of this test outlives it
    public void tearDown() {
        FFmpeg.getInstance(context()).killRunningProcesses();
    }

    @Test
    public void previewsReordersReplacesTakesMusicAndAsksBeforeGoingBack() throws Exception {
        // A copy is passed so that images keeps the original order for the assertions after the
        // editor reorders its list.
        ArrayList<String> chosen = new ArrayList<>(images);
        VideoCreatingActivity activity = startEditor(chosen);
        ShadowActivity shadow = shadowOf(activity);

        // preview: READY showed Next; the full-player button toggles play and pause
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_player_parent).getVisibility());
        assertTrue(activity.simpleExoPlayer.getPlayWhenReady());
        activity.findViewById(R.id.bt_full_player).performClick();
        assertFalse(activity.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_video_preview).getVisibility());
        activity.findViewById(R.id.bt_full_player).performClick();
        assertTrue(activity.simpleExoPlayer.getPlayWhenReady());

        // dragging the first image's handle past the second swaps them in the list createVideo reads
        RecyclerView strip = activity.findViewById(R.id.rv_image_selection);
        // Both strip cells must be laid out before they can be dragged.
        HomeFlow.waitFor(() -> strip.getChildCount() == 2);
        View first = strip.getChildAt(0);
        View handle = first.findViewById(R.id.iv_drag);
        // The touch starts 2 px inside the drag handle and moves 1.6 cell widths, far enough to
        // pass the second cell.
        drag(strip, first.getLeft() + handle.getLeft() + 2, first.getTop() + handle.getTop() + 2, first.getWidth() * 1.6f);
        assertEquals(Arrays.asList(images.get(1), images.get(0)), activity.imageArray);

        // a tap on an image picks its replacement at that slot's aspect
        HomeFlow.waitFor(() -> !strip.isLayoutRequested());
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra(StringUtils.SELECTING_ONE_IMAGE, false));
        // The aspect belongs to the slot, not the image: position 1 is frame-duo's 1:1 slot, even
        // though it now holds the first image.
        assertEquals(1, pick.intent.getIntExtra("ASPECT_X", 0));
        assertEquals(1, pick.intent.getIntExtra("ASPECT_Y", 0));
        // A fresh media store with one image, so the picker grid has exactly one cell to wait for.
        setUpMediaStore();
        deviceImage("Camera", "new.png", 1000);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_image_list);
        HomeFlow.waitFor(() -> grid.getChildCount() == 1);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        String crop = answerCrop(shadowOf(picker), shadowOf(picker).getNextStartedActivityForResult());
        assertCroppedAt(crop, 1, 1);
        // Hands the picker's result back to the editor as the answer to its pick request.
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only position 1 changes; position 0 keeps the second image that the drag moved there.
        assertEquals(Arrays.asList(images.get(1), crop), activity.imageArray);

        // music: the list gets the video's length; the cut sheet's start time comes back
        activity.findViewById(R.id.imgmusic).performClick();
        ShadowActivity.IntentForResult music = shadow.getNextStartedActivityForResult();
        assertEquals(AudioListActivity.class.getName(), music.intent.getComponent().getClassName());
        // The list gets the length in seconds: two images give a 3 s video here, as the encode
        // test also finds.
        assertEquals(3, music.intent.getIntExtra("DURATION", 0));
        shadow.receiveResult(music.intent, Activity.RESULT_OK, new Intent().putExtra(VideoCreatingActivity.START_TIME, "2"));
        assertEquals("2", activity.startTime);

        // back asks first: cancel resumes the preview, yes closes the editor and frees the player
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog pauses the preview.
        assertFalse(activity.simpleExoPlayer.getPlayWhenReady());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.simpleExoPlayer.getPlayWhenReady());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog.findViewById(R.id.bt_yes).performClick();
        assertTrue(activity.isFinishing());
        // Confirming also deletes the working root directory.
        assertFalse(Utils.root_directory.exists());
    }

    /** Runs Next and waits for the watermark step, which gets the encoded file. */
    private String createVideo(VideoCreatingActivity activity) throws Exception {
        // Clearing the logs and pending activities keeps the output, the progress values and the
        // wait below limited to this run of Next.
        ShadowLog.clear();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.cv_next).performClick();
        assertTrue(activity.processDialog.isShowing());
        // Encoding runs off the main thread; peeking leaves the intent in place for the next line
        // to take.
        HomeFlow.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent watermark = shadowOf(activity).getNextStartedActivity();
        assertEquals(Waterdialogactivity.class.getName(), watermark.getComponent().getClassName());
        assertFalse(activity.processDialog.isShowing());
        return watermark.getStringExtra(StringUtils.SAVED_FILE_PATH);
    }

    private static String ffmpegOutput() {
        // Joins every message logged under this tag, which carries FFmpeg's output lines, such as
        // "Input #1, png_pipe, from ...".
        return ShadowLog.getLogsForTag(" FFMPEG onProgress :").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static List<Float> progress() {
        return ShadowLog.getLogsForTag("FFMPEG_PROGRESS: ").stream()
                .map(l -> Float.parseFloat(l.msg.substring(l.msg.lastIndexOf(' ') + 1))).collect(Collectors.toList());
    }

    @Test
    public void nextEncodesTheTemplateWithTheImagesInPercentsThenStartsTheWatermarkStep() throws Exception {
        VideoCreatingActivity activity = startEditor(new ArrayList<>(images));
        // Back in the picker opened from a strip image (the key, then its own back) only closes it
        VideoPlayerAct.simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context(), new DefaultTrackSelector(null));
        RecyclerView strip = activity.findViewById(R.id.rv_image_selection);
        HomeFlow.waitFor(() -> strip.getChildCount() == 2 && !strip.isLayoutRequested());
        // Pass 0 closes the picker with the system back, and pass 1 with its own back button.
        for (int back = 0; back < 2; back++) {
            strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, pick).setup().get();
            if (back == 0) {
                picker.onBackPressed();
            } else {
                picker.findViewById(R.id.ib_icon_back).performClick();
            }
            assertTrue(picker.isFinishing());
        }
        assertFalse(VideoPlayerAct.simpleExoPlayer.getPlayWhenReady()); // the template preview stays paused
        // Back, then Cancel: the template and images stay for Next
        activity.findViewById(R.id.ib_icon_back).performClick();
        // Cancel leaves the editor open, so Next still has its template and images.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        String video = createVideo(activity);

        // inputs in the template's order: its own frame, then each image in the strip's order
        String output = ffmpegOutput();
        // Input #0 is the template's frame, so the images are inputs 1 and 2, in strip order.
        assertTrue(output, output.contains("Input #1, png_pipe, from '" + images.get(0) + "'"));
        assertTrue(output, output.contains("Input #2, png_pipe, from '" + images.get(1) + "'"));
        // The probe splits into stream kinds followed by the duration in seconds.
        String[] probe = probe(video).split(" ");
        assertEquals("video", probe[0]);
        assertEquals(2, probe.length); // no audio stream without music ("c": -an)
        // About 3 s, with 0.2 s of slack.
        assertEquals(3.0, Double.parseDouble(probe[1]), 0.2);
        List<Float> percents = progress();
        assertFalse(percents.isEmpty());
        // Each percentage is at least the one before it.
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.toString(), percents.get(i) >= percents.get(i - 1));
        }
        // The last line reports the end of the video, within half a percent of 100.
        assertEquals(100f, percents.get(percents.size() - 1), 0.5f);

        // destroyed behind the next screens, the editor frees its preview player
        Player preview = activity.simpleExoPlayer;
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        // STATE_IDLE means the player was stopped or released by onDestroy.
        assertEquals(Player.STATE_IDLE, preview.getPlaybackState());
    }

    /** A template whose images carry no aspect: a strip image is replaced at the player's 9:16. */
    @Test
    public void replacingAnImageOfATemplateWithoutAspectsTakesThePlayersRatio() throws Exception {
        File json = new File(Utils.getDataDirectoryPath(context()) + Utils.TEMPLATE_FOLDER, "system_log.json");
        // The regex strips every ", "aspect": {...}" member from the installed template, leaving
        // image entries with no aspect.
        Files.write(json.toPath(), new String(Files.readAllBytes(json.toPath())).replaceAll(", \"aspect\": \\{[^}]*\\}", "").getBytes());
        VideoCreatingActivity activity = startEditor(new ArrayList<>(images));
        RecyclerView strip = activity.findViewById(R.id.rv_image_selection);
        HomeFlow.waitFor(() -> strip.getChildCount() == 2 && !strip.isLayoutRequested());
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With no slot aspect, the pick falls back to 9:16.
        assertEquals(9, pick.getIntExtra("ASPECT_X", 0));
        assertEquals(16, pick.getIntExtra("ASPECT_Y", 0));
    }

    @Test
    public void withMusicTheTrackIsTheInputAfterTheImagesFromItsStartTime() throws Exception {
        // A 4 s mp3, long enough that a start time of 2 s still leaves some music.
        File tone = toneMp3("tone.mp3", 4);
        VideoCreatingActivity activity = startEditor(new ArrayList<>(images));
        // The track travels through this static selection; the result delivered below carries only
        // the start time.
        AudioListActivity.selectedAudioClass = new AudioClass("Tone", "Tones", null, tone.getPath(), 4000);
        activity.findViewById(R.id.imgmusic).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(VideoCreatingActivity.START_TIME, "2"));
        String video = createVideo(activity);

        // Input #3 comes after the template's frame and the two images.
        assertTrue(ffmpegOutput().contains("Input #3, mp3, from '" + tone.getPath() + "'"));
        String[] probe = probe(video).split(" ");
        // Two stream kinds come first, so the duration is probe[2].
        assertEquals(Arrays.asList("video", "audio"), Arrays.asList(probe[0], probe[1]));
        // 4 s of music from second 2 lasts 2 s, and "-shortest" ends the video there
        assertEquals(2.0, Double.parseDouble(probe[2]), 0.3);

        // the next video in the same run starts with no music
        assertEquals(2, probe(createVideo(startEditor(new ArrayList<>(images)))).split(" ").length);
    }

    @Test
    public void placeholdersExpandWhereverTheyOccur() {
        // The activity is only constructed, never created, because mkString needs no lifecycle.
        VideoCreatingActivity activity = Robolectric.buildActivity(VideoCreatingActivity.class).get();
        // Each placeholder maps to one token. {scancode} appears twice, and both copies are
        // replaced, including where text follows it directly.
        assertEquals("-filter_complex alphamerge setsar zoompan fade concat overlay -map fade=t=in,[0:v]",
                activity.mkString("{system} {systembeta} {sarlog} {alphaversion} {scancode} {syscon} {logdash} {dashcode}"
                        + " {scancode}=t=in,[0:v]"));
    }

    /** FFmpeg's "time=01:02:03.00" is 3723 s: half of 7446 s, and capped at 100 past 3000 s; "time=-00:00:01.96" is skipped. */
    @Test
    public void progressIsEachLinesTimeOverTheVideoLengthCappedAt100() throws Exception {
        VideoCreatingActivity activity = startEditor(new ArrayList<>(images));
        // Each pair is a video length and the expected final percent: 3723 s over 7446 s is 50,
        // and over 3000 s it would be 124, so it is capped at 100.
        for (int[] lengthAndPercent : new int[][] {{7446, 50}, {3000, 100}}) {
            ShadowLog.clear();
            // The percent is computed against videoDuration, set here directly to each length.
            activity.videoDuration = lengthAndPercent[0];
            // A single frame held for 3723 s, so FFmpeg's last time= line reports 01:02:03.00,
            // while the null muxer writes no file.
            activity.execFFmpegBinary(new String[] {"-f", "lavfi", "-i", "color=size=16x16:rate=1/3723:duration=3723",
                    "-f", "null", "-"});
            // Each finished run starts an activity. Taking it here clears the way for the next
            // run's wait.
            HomeFlow.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
            List<Float> percents = progress();
            assertEquals(lengthAndPercent[1], percents.get(percents.size() - 1), 0.01f);
        }
        ShadowLog.clear();
        // setpts moves every timestamp 2 s earlier, so the 1 s source only reports negative times
        // and no progress is logged.
        activity.execFFmpegBinary(new String[] {"-f", "lavfi", "-i", "testsrc=d=1", "-vf", "setpts=PTS-2/TB", "-f", "null", "-"});
        HomeFlow.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertTrue(progress().isEmpty());
    }
}
