/*
 * Checks the watermark step that follows video creation. Waterdialogactivity is started on a
 * sample placed where creation writes its FFmpeg output. It must end at SaveVideoActivity with a
 * file in LIKEVideoStatus whose first frame carries the logo's red at a point where the sample has
 * another colour. A second test holds the shared FFmpeg instance busy with a command that never
 * ends, and checks that the activity reports the failure instead of waiting. Pixels are read by
 * running ffmpeg on the host, so ffmpeg must be on the PATH.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.SaveVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.Waterdialogactivity;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The logo burnt onto the created video, then the result screen. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    @Test
    public void overlaysTheLogoIntoLikeVideoStatusAndOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As VideoCreatingActivity leaves it: FFmpeg's output, and the scratch of the creation.
        String created = MakerFlow.copySample(Utils.getOutputFileName(app));
        // The scratch folder is created first; once setup is done, Utils.root_directory no longer
        // exists.
        File scratch = new File(Utils.getDataDirectoryPath(app) + Utils.TEMPLATE_FOLDER);
        scratch.mkdirs();

        Intent intent = new Intent(app, Waterdialogactivity.class).putExtra(StringUtils.SAVED_FILE_PATH, created);
        Waterdialogactivity watermark = Robolectric.buildActivity(Waterdialogactivity.class, intent).setup().get();
        assertFalse(Utils.root_directory.exists());

        // nextStarted waits until the activity starts the result screen; the activity finishes
        // itself and sets identify_save_act to mark which screen saved.
        Intent result = MakerFlow.nextStarted(watermark);
        assertEquals(SaveVideoActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(watermark.isFinishing());
        assertEquals("Watermarkactivity", StringUtils.identify_save_act);
        // output_path is static and names the written file, the same path the result intent passes
        // under SAVED_FILE_PATH_Final.
        File output = new File(Waterdialogactivity.output_path);
        assertEquals(output.getPath(), result.getStringExtra(StringUtils.SAVED_FILE_PATH_Final));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "LIKEVideoStatus"), output.getParentFile());
        // The file name must be VID_ followed by exactly 13 digits and .mp4.
        assertTrue(output.getName().matches("VID_\\d{13}\\.mp4"));

        // The placeholder logo (#E53935) now covers the frame from 5:5; the sample is another colour there.
        assertTrue(isLogoRed(pixel(output, 15, 25)));
        assertFalse(isLogoRed(pixel(new File(created), 15, 25)));
    }

    /** While another command still runs, the watermark can't start: the dialog closes and says so. */
    @Test
    public void aCommandStillRunningIsToldNotWaitedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FFmpeg ffmpeg = FFmpeg.getInstance(app);
        // anullsrc is an endless silent source written to the null muxer, so this command keeps
        // the FFmpeg instance busy until it is killed.
        ffmpeg.execute(new String[] {"-f", "lavfi", "-i", "anullsrc", "-f", "null", "-"}, new ExecuteBinaryResponseHandler()); // endless
        try {
            Intent intent = new Intent(app, Waterdialogactivity.class)
                    .putExtra(StringUtils.SAVED_FILE_PATH, MakerFlow.copySample(Utils.getOutputFileName(app)));
            Waterdialogactivity watermark = Robolectric.buildActivity(Waterdialogactivity.class, intent).setup().get();
            assertFalse(watermark.progressDialog.isShowing());
            assertEquals("Failed to save Video", ShadowToast.getTextOfLatestToast());
        } finally {
            // Kill the endless command even if an assertion fails, so later tests find FFmpeg
            // free.
            ffmpeg.killRunningProcesses();
        }
    }

    /**
     * Lossy encoding shifts colours, so each channel may differ from E5, 39, 35 by less than 40;
     * for example (210, 70, 60) differs by 19, 13 and 7 and counts as red.
     */
    private static boolean isLogoRed(int[] rgb) {
        return Math.abs(rgb[0] - 0xE5) < 40 && Math.abs(rgb[1] - 0x39) < 40 && Math.abs(rgb[2] - 0x35) < 40;
    }

    /** The RGB of one pixel of the first frame, read by ffmpeg. */
    private static int[] pixel(File video, int x, int y) throws Exception {
        // The filter crops a 2×2 block at (x, y) from the first frame and writes it as raw rgb24,
        // 12 bytes in all; the first three bytes are the top-left pixel.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vframes", "1",
                "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb;
        try (InputStream in = ffmpeg.getInputStream()) {
            rgb = in.readAllBytes();
        }
        // A zero exit is required, so a missing file or an out-of-frame crop fails the test here.
        assertEquals(0, ffmpeg.waitFor());
        // Java bytes are signed, so each channel is masked with 0xff: 0xE5 is read as -27 and
        // becomes 229.
        return new int[] {rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }
}
