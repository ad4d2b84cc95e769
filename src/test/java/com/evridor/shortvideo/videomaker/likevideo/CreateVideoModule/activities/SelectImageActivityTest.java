/*
 * Drives the image picker under Robolectric against three images in a test media store: two in a
 * "Camera" album and one in "Screenshots". Each test launches the activity, waits for the grid to
 * fill, taps cells and answers the crop requests they start. The tap helper checks that each
 * request goes to UCrop for the tapped file. The template installed or written before launch
 * decides how many images are wanted and at which aspect each one is cropped. The last crop either
 * opens the editor or, in single-image mode, returns the cropped path to the caller.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import static com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.MakerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evridor.shortvideo.videomaker.likevideo.HomeFlow;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The image picker, over the device's media store and the template's aspect slots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop screen loads images in full only in native graphics
public class SelectImageActivityTest {

    /**
     * The three device images, kept so that each tap can be checked against the file its grid cell
     * holds.
     */
    File older, newer, other;

    @Before
    public void setUp() throws Exception {
        setUpMediaStore();
        // The third argument sets the order "All images" sorts by, newest first: newer (3000) is
        // cell 0, other (2000) is cell 1 and older (1000) is cell 2, which the taps below rely on.
        older = deviceImage("Camera", "older.png", 1000);
        newer = deviceImage("Camera", "newer.png", 3000);
        other = deviceImage("Screenshots", "other.png", 2000);
    }

    private SelectImageActivity start(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume. The grid then fills its
        // cells asynchronously, hence the wait for all three children.
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_image_list);
        HomeFlow.waitFor(() -> grid.getChildCount() == 3);
        return activity;
    }

    /** Taps the grid's cell and returns the crop request it opened, checking it crops that file. */
    private ShadowActivity.IntentForResult tap(SelectImageActivity activity, int index, File expected) {
        RecyclerView grid = activity.findViewById(R.id.rv_image_list);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out yet, so
        // callers tap only after start has seen every cell.
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Taking the request also removes it, so a later call sees only activities started after
        // this tap.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(expected), request.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        return request;
    }

    private static String aspect(ShadowActivity.IntentForResult request) {
        // Missing extras read as 0, so an absent ratio shows as "0.0:0.0", while a 9:16 request
        // reads "9.0:16.0".
        return request.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) + ":"
                + request.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
    }

    private static String count(Activity activity) {
        // The label text, for example "Selected images : (1/2)" after one of two slots is cropped.
        return ((android.widget.TextView) activity.findViewById(R.id.tv_selected_image_count)).getText().toString();
    }

    @Test
    public void listsAlbumsCropsEachSlotCountsAndOpensTheEditor() throws Exception {
        installTemplate("frame-duo"); // slots 9:16 then 1:1
        SelectImageActivity activity = start(new Intent(context(), SelectImageActivity.class));
        // The label shows 0/2 only once the template's two slots are read, so the test waits
        // instead of asserting at once.
        HomeFlow.waitFor(() -> count(activity).equals("Selected images : (0/2)"));

        SpinnerAdapter albums = ((android.widget.Spinner) activity.findViewById(R.id.sp_album_name)).getAdapter();
        // "All images" comes first, then one entry per folder that holds images.
        assertEquals(3, albums.getCount());
        assertEquals("All images", albums.getItem(0));
        // Compared as sets because the order of the two folders is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Screenshots")),
                new HashSet<>(Arrays.asList(albums.getItem(1), albums.getItem(2))));

        // "All images" shows the newest first; a second tap while the crop screen is open starts none
        ShadowActivity.IntentForResult first = tap(activity, 0, newer);
        // The first slot of frame-duo is 9:16, so the first crop asks for that ratio.
        assertEquals("9.0:16.0", aspect(first));
        ((RecyclerView) activity.findViewById(R.id.rv_image_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // null means the tap made while the crop request was open started nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The returned path is the cropped file the picker now holds, checked below for its ratio.
        String crop1 = answerCrop(shadowOf(activity), first);
        assertCroppedAt(crop1, 9, 16);
        assertEquals("Selected images : (1/2)", count(activity));
        // One crop adds one image to the selection strip.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_image_selection)).getAdapter().getItemCount());

        // Done with one of two slots filled is refused with a toast naming the required count.
        activity.findViewById(R.id.cv_done).performClick();
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());

        // Cell 2 is the oldest image, and this crop fills the second, 1:1 slot.
        ShadowActivity.IntentForResult second = tap(activity, 2, older);
        assertEquals("1.0:1.0", aspect(second));
        String crop2 = answerCrop(shadowOf(activity), second);
        assertCroppedAt(crop2, 1, 1);

        // No Done tap is needed: filling the last slot starts the editor for a result on its own.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoCreatingActivity.class.getName(), editor.getComponent().getClassName());
        List<String> images = Parcels.unwrap(editor.getParcelableExtra(StringUtils.IMAGE_ARRAY));
        // The editor receives the cropped paths, not the originals, in slot order.
        assertEquals(Arrays.asList(crop1, crop2), images);
        assertTrue(new File(crop2).length() > 0);
    }

    @Test
    public void singleImageModeCropsAtTheGivenAspectAndReturnsThePath() throws Exception {
        Intent intent = new Intent(context(), SelectImageActivity.class)
                .putExtra(StringUtils.SELECTING_ONE_IMAGE, true)
                .putExtra("ASPECT_X", 4).putExtra("ASPECT_Y", 5).putExtra("tapped_index", 1);
        SelectImageActivity activity = start(intent);
        // The selection bar is hidden in this mode.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_select_images).getVisibility());

        // Cell 1 holds other, by the order set in setUp.
        ShadowActivity.IntentForResult request = tap(activity, 1, other);
        assertEquals("4.0:5.0", aspect(request));
        String crop = answerCrop(shadowOf(activity), request);
        assertCroppedAt(crop, 4, 5);

        // One crop ends the picker with RESULT_OK and puts the cropped path in SINGLE_IMAGE_PATH.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(crop, shadowOf(activity).getResultIntent().getStringExtra(VideoCreatingActivity.SINGLE_IMAGE_PATH));
    }

    /** Only image entries with an "aspect" are slots, a missing side keeps 9:16's, and full slots stop the cropper. */
    @Test
    public void aspectSlotsComeFromTheTemplateEntriesThatCarryOne() throws Exception {
        // The template is written by hand instead of installed, into the folder the picker reads
        // its slots from.
        File template = new File(Utils.getDataDirectoryPath(context()) + Utils.TEMPLATE_FOLDER);
        template.mkdirs();
        try (FileWriter writer = new FileWriter(new File(template, "system_log.json"))) {
            // There are three entries: 4:5, one with no aspect, and one with only x. The picker
            // counts two slots, and the second is 3:16 because its missing y falls back to 16.
            writer.write("{\"images\":[{\"aspect\":{\"x\":4,\"y\":5}},{},{\"aspect\":{\"x\":3}}]}");
        }
        SelectImageActivity activity = start(new Intent(context(), SelectImageActivity.class));
        HomeFlow.waitFor(() -> count(activity).equals("Selected images : (0/2)"));

        ShadowActivity.IntentForResult first = tap(activity, 0, newer);
        assertEquals("4.0:5.0", aspect(first));
        answerCrop(shadowOf(activity), first);
        ShadowActivity.IntentForResult second = tap(activity, 1, other);
        assertEquals("3.0:16.0", aspect(second));
        answerCrop(shadowOf(activity), second);
        // With both slots filled, the editor starts.
        assertEquals(VideoCreatingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ((RecyclerView) activity.findViewById(R.id.rv_image_list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
