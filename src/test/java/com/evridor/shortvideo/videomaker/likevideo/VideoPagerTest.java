/*
 * Checks which pages the pager builds and how the swipe hint behaves. The first test opens at the
 * second video, skips the hint, leaves with back, then opens again at the first video and finds
 * the hint gone. The second test builds a ten-video feed from JSON with Gson, starts the pager at
 * index 2 directly, and checks where ad pages fall. Both read the pages through the helper, which
 * maps the activity's fragment list to video names or "ad".
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evridor.shortvideo.videomaker.likevideo.activity.Open_Video_view;
import com.evridor.shortvideo.videomaker.likevideo.fragment.AdsFragment;
import com.evridor.shortvideo.videomaker.likevideo.pojo.VideoListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vertical pager opened from the feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest {

    @Test
    public void pagesFromTappedVideoWithHintOnce() {
        Open_Video_view pager = HomeFlow.openPager(1);
        // The pages begin at the tapped video; earlier videos get no page.
        assertEquals("[Ocean Waves, Test Card]", pages(pager));
        View hint = pager.findViewById(R.id.swipe_up);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Waits until the pager itself is shown before tapping skip.
        HomeFlow.waitFor(() -> pager.findViewById(R.id.pagerview).getVisibility() == View.VISIBLE);
        pager.findViewById(R.id.skip).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        pager.onBackPressed();
        assertTrue(pager.isFinishing());

        Open_Video_view again = HomeFlow.openPager(0);
        assertEquals("[Sunset, Ocean Waves, Test Card]", pages(again));
        // A second pager opened in the same test shows no hint, so the skip from the first pager
        // outlived that activity.
        assertEquals(View.GONE, again.findViewById(R.id.swipe_up).getVisibility());
    }

    /** Every later video gets a page, the last one too, with an ad page after each index divisible by 4. */
    @Test
    public void adPageAfterEachFourthIndexAndLastVideoPaged() {
        // Every URL uses port 9, so no media loads; only the order of the pages matters.
        StringBuilder json = new StringBuilder("{\"videolist\":[");
        for (int i = 0; i < 10; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"name\":\"v").append(i)
                    .append("\",\"thum\":\"http://127.0.0.1:9/").append(i).append(".jpg\",\"video\":\"http://127.0.0.1:9/")
                    .append(i).append(".mp4\"}");
        }
        VideoListResponse feed = new Gson().fromJson(json.append("]}").toString(), VideoListResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Open_Video_view.class)
                .putParcelableArrayListExtra("arraytransfer", new ArrayList<>(feed.getVideolist()))
                .putExtra("position", 2);
        Open_Video_view pager = Robolectric.buildActivity(Open_Video_view.class, intent).setup().get();
        // Starting at index 2 gives v2, v3, v4; 4 is divisible by 4, so an ad follows; then v5 to
        // v8 and an ad after 8; v9 is last and gets a page but no ad.
        assertEquals("[v2, v3, v4, ad, v5, v6, v7, v8, ad, v9]", pages(pager));
    }

    private static String pages(Open_Video_view pager) {
        ArrayList<String> names = new ArrayList<>();
        for (Fragment page : pager.mFragmentList) {
            // Ad pages are told apart by type; video pages carry their name in their arguments
            // under "name".
            names.add(page instanceof AdsFragment ? "ad" : page.getArguments().getString("name"));
        }
        return names.toString();
    }
}
