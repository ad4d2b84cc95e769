/*
 * Checks the template screen under Robolectric, from opening it to the preview it starts. Opening
 * it through MakerFlow asks for storage, loads the catalogue into the static VideoList and
 * ZipList, and fills the grid by position. A tap on a cell starts VideoPlayerAct for that cell.
 * The test then reads HomeVideoListAdapter.click_pos, the shared index that the preview reads in
 * turn, and checks the side drawer's rows.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.HomeVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The template list from the catalogue server, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListTest {

    /**
     * Base of every catalogue URL expected below; the lists hold it followed by each relative
     * path, so a change to the test server's host or port must be made here too.
     */
    private static final String SERVER = "http://127.0.0.1:8787/";

    @Test
    public void catalogueFillsTheGridAndATapOpensThatPreview() {
        CreateMainActivity templates = MakerFlow.openTemplates();
        // a new user is asked for storage at once, which Create needs later
        assertArrayEquals(MakerFlow.STORAGE, shadowOf(templates).getLastRequestedPermission().requestedPermissions);

        // The two lists run in parallel: entry i of VideoList is the preview of the template whose
        // zip is entry i of ZipList, in catalogue order, frame-duo before zoom-trio.
        assertEquals(Arrays.asList(SERVER + "media/templates/frame-duo/preview.mp4", SERVER + "media/templates/zoom-trio/preview.mp4"),
                CreateMainActivity.VideoList);
        assertEquals(Arrays.asList(SERVER + "zip/frame-duo.zip", SERVER + "zip/zoom-trio.zip"), CreateMainActivity.ZipList);
        GridView grid = templates.findViewById(R.id.gv_templates);
        // The second cell's name label shows entry 1 of VideoList as its text, which shows the
        // grid binds cells to the list by index.
        assertEquals(CreateMainActivity.VideoList.get(1),
                ((TextView) grid.getChildAt(1).findViewById(R.id.tv_theme_name)).getText().toString());

        // The click goes to the cell's image view, not to the cell, because the image is what
        // reacts to a tap.
        grid.getChildAt(1).findViewById(R.id.iv_theme_image).performClick();
        Intent preview = shadowOf(templates).getNextStartedActivity();
        assertEquals(VideoPlayerAct.class.getName(), preview.getComponent().getClassName());
        // click_pos keeps the tapped index (1), and the started intent carries that entry's URL
        // under SAVED_FILE_PATH.
        assertEquals(1, HomeVideoListAdapter.click_pos);
        assertEquals(CreateMainActivity.VideoList.get(1), preview.getStringExtra(StringUtils.SAVED_FILE_PATH));

        RecyclerView drawer = templates.findViewById(R.id.rv_drawer);
        // The drawer has five rows; the first reads "Create video" in white.
        assertEquals(5, drawer.getAdapter().getItemCount());
        TextView firstRow = drawer.getChildAt(0).findViewById(R.id.name);
        assertEquals("Create video", firstRow.getText().toString());
        assertEquals(Color.WHITE, firstRow.getCurrentTextColor());
    }
}
