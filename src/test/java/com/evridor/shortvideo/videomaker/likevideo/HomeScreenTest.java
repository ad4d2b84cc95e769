/*
 * Checks the home screen's three launcher entries under Robolectric. For each entry it reads the
 * label from the entry's second child, clicks the entry, and expects the given screen to start.
 * HomeFlow.follow builds that screen, and it must not be finishing. The stub server starts first,
 * before home is launched.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.DownloadedVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;
import com.evridor.shortvideo.videomaker.likevideo.activity.StartActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The launcher's three entries open their screens (the ads never fill). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void entriesOpenTheirScreens() {
        // Serves the files in stubs/server-data on port 8787 to the screens opened below.
        new StubServer(8787, new File("stubs/server-data")).start();
        MainActivity home = HomeFlow.launchHome();
        open(home, R.id.lin_create_video, "Create video", CreateMainActivity.class);
        open(home, R.id.lin_start, "Start", StartActivity.class);
        open(home, R.id.lin_creation, "Creation", DownloadedVideoActivity.class);
    }

    /**
     * follow takes the next started activity, so the entries are checked one at a time, in the
     * order called.
     */
    private static void open(MainActivity home, int entry, String text, Class<? extends Activity> screen) {
        ViewGroup view = home.findViewById(entry);
        assertEquals(text, ((TextView) view.getChildAt(1)).getText().toString());
        view.performClick();
        assertFalse(HomeFlow.follow(home, screen).isFinishing());
    }
}
