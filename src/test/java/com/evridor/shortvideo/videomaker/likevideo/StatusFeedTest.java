/*
 * Opens the feed, checks that the first three rows carry the served names in order, and waits
 * until each row's thumbnail has loaded. A tap on the second row must start the pager at position
 * 1, passing the whole feed under "arraytransfer", with each video's URL pointing at the stub
 * server.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.activity.Open_Video_view;
import com.evridor.shortvideo.videomaker.likevideo.activity.StartActivity;
import com.evridor.shortvideo.videomaker.likevideo.pojo.VideoListResponse;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start lists the feed server's videos with thumbnails; a tap opens the pager at that video. */
@RunWith(RobolectricTestRunner.class)
public class StatusFeedTest {

    @Test
    public void listsFeedAndOpensTappedVideo() {
        StartActivity feed = HomeFlow.openFeed();
        final RecyclerView list = feed.findViewById(R.id.rv_videos);
        String[] names = {"Sunset", "Ocean Waves", "Test Card"};
        for (int i = 0; i < names.length; i++) {
            // Returns null for a row that is not laid out, so all three rows must be bound on
            // screen at this point.
            final RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
            // Thumbnails load asynchronously, so the test polls until each image has a drawable.
            HomeFlow.waitFor(() -> ((ImageView) row.itemView.findViewById(R.id.img_thumb)).getDrawable() != null);
        }

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(Open_Video_view.class.getName(), open.getComponent().getClassName());
        // The default of -1 keeps a missing extra apart from a real position 0.
        assertEquals(1, open.getIntExtra("position", -1));
        ArrayList<VideoListResponse.Videolist> videos = open.getParcelableArrayListExtra("arraytransfer");
        // The whole list travels with the intent, not just the tapped item; the start comes from
        // position.
        assertEquals(3, videos.size());
        assertEquals("Ocean Waves", videos.get(1).getName());
        assertEquals("http://127.0.0.1:8787/media/feed/2.mp4", videos.get(1).getVideo());
    }
}
