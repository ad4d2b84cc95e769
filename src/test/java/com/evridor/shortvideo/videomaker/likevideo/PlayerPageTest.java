package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evridor.shortvideo.videomaker.likevideo.activity.Open_Video_view;
import com.evridor.shortvideo.videomaker.likevideo.fragment.PlayerFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A player page shows its thumbnail and name, plays, pauses, and stops when swiped away. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

    @Test
    public void playsTogglesAndStopsWhenSwipedAway() {
        Open_Video_view pager = HomeFlow.openPager(0);
        final PlayerFragment first = HomeFlow.page(pager, 0);
        final PlayerFragment second = HomeFlow.page(pager, 1);
        assertEquals("Sunset", text(first, R.id.video_name));
        assertEquals("Ocean Waves", text(second, R.id.video_name));
        // The next page waits, showing its thumbnail.
        HomeFlow.waitFor(() -> ((ImageView) second.getView().findViewById(R.id.image_view)).getDrawable() != null);
        assertEquals(View.VISIBLE, second.getView().findViewById(R.id.image_view).getVisibility());

        // The opening page plays on its own: the video replaces the thumbnail once ready.
        HomeFlow.waitFor(() -> first.playing);
        final PlayerView video = first.getView().findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, first.getView().findViewById(R.id.image_view).getVisibility());
        Player playing = video.getPlayer();
        assertEquals(Player.STATE_READY, playing.getPlaybackState());
        assertTrue(playing.getPlayWhenReady());

        // A tap pauses (the player is released and the play icon shows); another plays again.
        View toggle = first.getView().findViewById(R.id.lin_play_pause);
        View playIcon = first.getView().findViewById(R.id.img_play_video);
        toggle.performClick();
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        assertEquals(Player.STATE_IDLE, playing.getPlaybackState());
        toggle.performClick();
        assertEquals(View.GONE, playIcon.getVisibility());
        final Player resumed = video.getPlayer();
        assertNotSame(playing, resumed);
        HomeFlow.waitFor(() -> resumed.getPlaybackState() == Player.STATE_READY);
        toggle.performClick();

        // Swiping to the next page stops this one and starts that one.
        ViewPager pages = pager.findViewById(R.id.pagerview);
        pages.setCurrentItem(1);
        HomeFlow.waitFor(() -> second.playing);
        assertFalse(first.playing);
        assertEquals(Player.STATE_IDLE, resumed.getPlaybackState());
        PlayerView nextVideo = second.getView().findViewById(R.id.video_view);
        assertEquals(Player.STATE_READY, nextVideo.getPlayer().getPlaybackState());

        // Paused, swiped away and back: it plays with the icon hidden, and a tap pauses that one player.
        pages.setCurrentItem(0);
        HomeFlow.waitFor(() -> first.playing);
        assertEquals(View.GONE, playIcon.getVisibility());
        Player back = video.getPlayer();
        toggle.performClick();
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        assertEquals(Player.STATE_IDLE, back.getPlaybackState());
        assertSame(back, video.getPlayer());
    }

    /** Paused before its clip is ready, the page is not restarted on resume: a tap then starts it. */
    @Test
    public void pausedBeforeReadyATapStartsIt() {
        ActivityController<Open_Video_view> screen = HomeFlow.pagerOf("http://127.0.0.1:9/7.mp4"); // never ready
        PlayerFragment page = HomeFlow.page(screen.get(), 0);
        PlayerView video = page.getView().findViewById(R.id.video_view);
        Player released = video.getPlayer();
        screen.pause().resume();
        page.getView().findViewById(R.id.lin_play_pause).performClick();
        assertNotSame(released, video.getPlayer());
        assertTrue(video.getPlayer().getPlayWhenReady());
    }

    private static String text(PlayerFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
