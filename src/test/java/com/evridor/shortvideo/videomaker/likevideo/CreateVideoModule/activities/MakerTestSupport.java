/*
 * Shared setup for the video-maker activity tests. MediaStoreProvider answers the media store's
 * authority from two static row lists that tests fill through row, deviceImage and the audio test.
 * setUpMediaStore must run before rows are added, because it clears both lists. The helpers write
 * real files: PNGs drawn with AWT, and tones made by running the host's ffmpeg through run, which
 * probe reuses with ffprobe. Other helpers answer UCrop requests with the real crop screen, open
 * the editor with the static state the preview leaves behind, and send touch drags while advancing
 * the main looper.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;


import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.HomeVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Shared setup of the video-maker tests: the device's media store, files made for the run, waits. */
final class MakerTestSupport {

    /** Answers MediaStore's authority from the rows a test adds, in the projection the app asks for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row maps column names to values; the lists are static, so rows stay until the next
         * setUpMediaStore.
         */
        static final List<Map<String, Object>> images = new ArrayList<>();
        static final List<Map<String, Object>> audio = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are the projection the caller asks for; a column missing from a
            // row gives null, and selection, arguments and sort order are not applied, so rows
            // come back in the order they were added.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI whose path contains /audio/ reads the audio rows; every other URI reads the
            // image rows.
            for (Map<String, Object> row : uri.getPath().contains("/audio/") ? audio : images) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Besides query, the provider only needs to exist: creation succeeds and writes do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void setUpMediaStore() {
        MediaStoreProvider.images.clear();
        MediaStoreProvider.audio.clear();
        // Registers the provider under MediaStore's authority, so the app's queries reach these
        // rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds a row from alternating name and value, as in row("a", 1, "b", 2); an odd count runs
     * past the array, a name that is not a String fails the cast, and a repeated name keeps its
     * last value.
     */
    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** A real PNG in album folder {@code album} of the device, listed by the media store. */
    static File deviceImage(String album, String name, long addDate) throws Exception {
        // The file goes to DCIM/<album>/<name> on external storage, 160×120, and its row carries
        // the real byte size as SIZE.
        File file = png(new File(Environment.getExternalStorageDirectory(), "DCIM/" + album + "/" + name), 160, 120);
        MediaStoreProvider.images.add(row(MediaStore.Images.Media.DATA, file.getPath(),
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album, MediaStore.Images.Media.MIME_TYPE, "image/png",
                MediaStore.Images.Media.DATE_ADDED, addDate, MediaStore.Images.Media.SIZE, file.length()));
        return file;
    }

    static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        // The fill colour comes from the file name's hash masked to 24 bits, so one name always
        // gives the same colour and different names usually give different ones.
        g.setColor(new Color(file.getName().hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Unpacks the stand-in server's template folder where a downloaded template zip goes. */
    static File installTemplate(String name) throws Exception {
        // The target is the same folder the preview's unpack writes to; every file but preview.mp4
        // is copied into it.
        File target = new File(Utils.getDataDirectoryPath(context()) + Utils.TEMPLATE_FOLDER);
        target.mkdirs();
        for (File f : new File("stubs/server-data/templates/" + name).listFiles()) {
            // Files.copy without a replace option throws if the file already exists, so a folder
            // left from an earlier install makes this fail.
            if (!f.getName().equals("preview.mp4")) Files.copy(f.toPath(), new File(target, f.getName()).toPath());
        }
        return target;
    }

    /** An audio file made by ffmpeg: a tone of the given seconds. */
    static File toneMp3(String name, int seconds) throws Exception {
        // The tone is a 440 Hz sine of the given seconds under Music/ on external storage; -y
        // overwrites a file made by an earlier run.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    static String run(String... command) throws Exception {
        // stderr is merged into stdout and read in full before waitFor, so the process cannot
        // stall on a full pipe; a non-zero exit raises an AssertionError carrying the command and
        // its output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new AssertionError(String.join(" ", command) + "\n" + out);
        }
        return out.trim();
    }

    /** The output's stream types and duration in seconds, from ffprobe. */
    static String probe(String path) throws Exception {
        // ffprobe prints stream codec types and then the container duration, one per line;
        // newlines become spaces, so the result can be compared as one string.
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", path).replace('\n', ' ');
    }

    /** Answers an open UCrop request with the real crop screen: taps its crop item and hands its result back. */
    static String answerCrop(ShadowActivity activity, ShadowActivity.IntentForResult request) {
        // Builds the crop screen from the intent the activity asked to start, waits until its
        // image has faded in, presses crop, and waits until the screen finishes.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
        HomeFlow.waitFor(() -> crop.findViewById(com.yalantis.ucrop.R.id.ucrop).getAlpha() == 1); // image shown
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        HomeFlow.waitFor(crop::isFinishing);
        // The crop result is delivered back as the answer to the original request, and the output
        // path comes from the request's own UCrop extras.
        activity.receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return UCrop.getOutput(request.intent).getPath();
    }

    /** Checks that the cropped file's pixels are x:y wide to high, to a pixel. */
    static void assertCroppedAt(String crop, int x, int y) throws Exception {
        BufferedImage image = ImageIO.read(new File(crop));
        // Expected width is height × x / y with a tolerance of 1 pixel; for example, a 4:3 crop
        // 120 high must be 159 to 161 wide.
        org.junit.Assert.assertEquals(image.getHeight() * x / (double) y, image.getWidth(), 1);
    }

    /** Opens the editor as the picker does, for the installed template and a preview video. */
    static VideoCreatingActivity startEditor(ArrayList<String> images) throws Exception {
        // Sets the static state the preview would leave: entry 0 is the frame-duo preview file,
        // click_pos is 0 and duration is 3 seconds.
        CreateMainActivity.VideoList.clear();
        CreateMainActivity.VideoList.add(new File("stubs/server-data/templates/frame-duo/preview.mp4").getAbsolutePath());
        HomeVideoListAdapter.click_pos = 0;
        VideoPlayerAct.duration = 3;
        Intent intent = new Intent(context(), VideoCreatingActivity.class)
                .putExtra(StringUtils.IMAGE_ARRAY, Parcels.wrap(images));
        VideoCreatingActivity activity = Robolectric.buildActivity(VideoCreatingActivity.class, intent).setup().get();
        // The editor is taken as ready once its next button is visible.
        HomeFlow.waitFor(() -> activity.nextButtonCardView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** A touch gesture from (x, y) moved by dx in steps, on the view as the screen delivers it. */
    static void drag(View view, float x, float y, float dx) throws InterruptedException {
        // Sends DOWN at (x, y), then ten MOVEs, each 20 ms later and dx/10 further, idling the
        // main looper 20 ms after each; for dx of 50 the moves reach x+5, x+10, … x+50, then UP at
        // x+dx and a 100 ms idle.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private MakerTestSupport() {
    }
}
