package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;
import com.evridor.shortvideo.videomaker.likevideo.activity.Open_Video_view;
import com.evridor.shortvideo.videomaker.likevideo.activity.StartActivity;
import com.evridor.shortvideo.videomaker.likevideo.fragment.PlayerFragment;
import com.evridor.shortvideo.videomaker.likevideo.pojo.VideoListResponse;
import com.google.gson.Gson;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The home part as a user walks it: launcher, Start, a tap on the feed; and the waits all tests share. */
public final class HomeFlow {

    public static MainActivity launchHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts the activity that {@code from} asked for, checking it is {@code type}. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Home, Start, and the feed listed from the stand-in server. */
    static StartActivity openFeed() {
        new StubServer(8787, new File("stubs/server-data")).start();
        MainActivity home = launchHome();
        home.findViewById(R.id.lin_start).performClick();
        final StartActivity feed = follow(home, StartActivity.class);
        final RecyclerView list = feed.findViewById(R.id.rv_videos);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return feed;
    }

    /** The pager as a tap on feed row {@code position} opens it. */
    static Open_Video_view openPager(int position) {
        StartActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_videos);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(feed, Open_Video_view.class);
    }

    /** The pager as the feed opens it on a list of one video at {@code videoUrl}; the controller drives its life. */
    static ActivityController<Open_Video_view> pagerOf(String videoUrl) {
        VideoListResponse feed = new Gson().fromJson("{\"videolist\":[{\"id\":\"7\",\"name\":\"Gone\",\"thum\":\""
                + videoUrl + "\",\"video\":\"" + videoUrl + "\"}]}", VideoListResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Open_Video_view.class)
                .putParcelableArrayListExtra("arraytransfer", new ArrayList<>(feed.getVideolist()));
        return Robolectric.buildActivity(Open_Video_view.class, intent).setup();
    }

    /** Page {@code index} of the pager, once its view is made. */
    static PlayerFragment page(Open_Video_view pager, int index) {
        final PlayerFragment page = (PlayerFragment) pager.mFragmentList.get(index);
        waitFor(() -> page.getView() != null);
        return page;
    }

    /**
     * androidx's FileProvider keeps each authority's roots in a static cache, while each test gets
     * a new storage folder: drop the cache before a test shares.
     */
    public static void resetFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper and its clock run until the condition holds (background threads work meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
