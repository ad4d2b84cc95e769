package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.GridView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The video maker as a user walks it, from the home screen's Create video. */
final class MakerFlow {

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final File SAMPLE = new File("stubs/server-data/templates/frame-duo/preview.mp4");

    /** Home, Create video, and the template grid filled from the stand-in server. */
    static CreateMainActivity openTemplates() {
        new StubServer(8787, new File("stubs/server-data")).start();
        MainActivity home = HomeFlow.launchHome();
        home.findViewById(R.id.lin_create_video).performClick();
        CreateMainActivity templates = HomeFlow.follow(home, CreateMainActivity.class);
        shadowOf(templates).clearNextStartedActivities(); // the storage request's screen, left unanswered
        final GridView grid = templates.findViewById(R.id.gv_templates);
        HomeFlow.waitFor(() -> grid.getChildCount() == 2);
        return templates;
    }

    /** The preview that a tap on template {@code index} opens. */
    static VideoPlayerAct openPreview(int index) {
        CreateMainActivity templates = openTemplates();
        GridView grid = templates.findViewById(R.id.gv_templates);
        grid.getChildAt(index).findViewById(R.id.iv_theme_image).performClick();
        return HomeFlow.follow(templates, VideoPlayerAct.class);
    }

    /** Waits, running the main looper, until {@code from} starts an activity; returns its intent. */
    static Intent nextStarted(final Activity from) {
        HomeFlow.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A copy of the sample video at {@code path}. */
    static String copySample(String path) throws IOException {
        new File(path).getParentFile().mkdirs();
        Files.copy(SAMPLE.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return path;
    }

    /** The content URI names the file through the app's FileProvider. */
    static void assertSharesFile(File file, Uri uri) {
        assertEquals("com.evridor.shortvideo.videomaker.likevideo.provider", uri.getAuthority());
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
