/*
 * Base class for the video maker's screens. It loads the shared AccountProvider on create and
 * offers helpers that launch the image picker, video creation, the saved-video dialog, the player
 * and a share chooser, passing image lists and file paths as intent extras. Launch helpers set the
 * nextOpenActivityType and flag fields, and several post a 500 ms reset of isOpeningNextActivity
 * and isPlayExoPlayer. The static savedVideoPath is shared by every instance, so the saved-video
 * and player screens open whichever path was stored last. It also has a 20-second time gate and a
 * cache-folder cleanup.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.DownloadedVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.SelectImageActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.VideoCreatingActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.VideoPlayActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.Waterdialogactivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.provider.AccountProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

public class BaseActivity extends AppCompatActivity {

  /**
   * Written by checkAndOpenSavedVideoActivity and read by both openSavedVideoActivity and
   * openVideoPlayerActivity. Because it is static, a later store from any activity replaces it.
   */
  public static String savedVideoPath;
  /**
   * Only cleared in onStop; the 500 ms resets below use their own new Handler, so onStop does not
   * cancel them.
   */
  Handler fullScreenHandler = new Handler();
  public AccountProvider accountProvider;
  /**
   * Set true by checkAndOpenSelectImageActivity and set false again either at once (single-image
   * mode) or 500 ms after a launch.
   */
  public boolean isOpeningNextActivity = false;
  /**
   * Cleared while the create-video screen is being opened and restored 500 ms after its launch.
   */
  public boolean isPlayExoPlayer = true;
  public boolean isSelectingOneImage = false;

  public enum NextOpenActivityType {
    CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE, SELECT_IMAGE, SELECT_SINGLE_IMAGE;
  }

  /**
   * Image paths handed to VideoCreatingActivity; checkAndOpenCreateVideoActivity stores the
   * caller's list reference rather than a copy.
   */
  private ArrayList<String> imageArray = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before openNextActivity and checkTimeValidation, which read accountProvider.
    accountProvider = AccountProvider.sharedClass(this);
    // Only the CREATE_VIDEO type launches anything here; with the default NONE, or any other type,
    // this does nothing.
    openNextActivity();
  }


  @Override
  public void onStop() {
    super.onStop();
    fullScreenHandler.removeCallbacksAndMessages(null);
  }

  // Returns true (and stores the current time) when no time is stored yet
  // or more than 20 seconds have passed since the stored time.
  public boolean checkTimeValidation() {
    try {
      final Calendar c = Calendar.getInstance();
      final SimpleDateFormat simpleDateFormat =
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String datetime = simpleDateFormat.format(c.getTime());

      if ("".equals(accountProvider.getTime())) {
        accountProvider.setTime(datetime);
        return true;
      } else {
        // Formatting and then parsing back at whole-second precision drops milliseconds, so the
        // difference is in whole seconds. For example, stored 10:00:00 and now 10:00:21 gives 21,
        // which passes. Now 10:00:20 gives exactly 20, which fails.
        Date date1 = simpleDateFormat.parse(datetime);
        Date date2 = simpleDateFormat.parse(accountProvider.getTime());
        long difference = date1.getTime() - date2.getTime();
        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
        if (diffSeconds > 20) {
          accountProvider.setTime(datetime);
          return true;
        } else
          return false;
      }
    } catch (Exception ex) {
      // Any failure, such as a stored time in another format, is logged and counts as not valid,
      // and the stored time is left unchanged.
      Log.e("Exception Date ", ex + "");
      return false;
    }

  }

  public void cleanAppCacheDirectory() {
    File cacheDir = new File(Utils.getCacheDirectoryPath(this));
    if (cacheDir.exists()) {
      File[] files = cacheDir.listFiles();
      // Deletes only the direct entries; a failed delete, such as a non-empty subfolder, is just
      // logged as false.
      for (File file : files) {
        boolean isDeleted = file.delete();
        Log.d("Deleted", "" + isDeleted);
      }
    }


  }

  /**
   * Runs on a background thread and reports whether a process whose name equals this app's package
   * currently has foreground importance.
   */
  private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    public Boolean doInBackground(Context... params) {
      // Uses the application context so that the check does not depend on the calling activity.
      final Context context = params[0].getApplicationContext();
      return isAppOnForeground(context);
    }

    private boolean isAppOnForeground(Context context) {
      ActivityManager activityManager =
          (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<RunningAppProcessInfo> appProcesses =
          activityManager.getRunningAppProcesses();
      if (appProcesses == null) {
        // A null process list is treated as not in the foreground.
        return false;
      }
      final String packageName = context.getPackageName();
      for (RunningAppProcessInfo appProcess : appProcesses) {
        if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            && appProcess.processName.equals(packageName)) {
          return true;
        }
      }
      return false;
    }
  }


  public void checkAndOpenCreateVideoActivity(ArrayList<String> array) {
    nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
    imageArray = array;
    isPlayExoPlayer = false;
    openCreateVideoActivity();
  }

  public void openCreateVideoActivity() {

    Intent intent = new Intent(this, VideoCreatingActivity.class);
    // The list is wrapped with Parceler so it can travel as a Parcelable extra.
    intent.putExtra(StringUtils.IMAGE_ARRAY, Parcels.wrap(imageArray));
    startActivity(intent);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        isOpeningNextActivity = false;
        isPlayExoPlayer = true;
      }
    }, 500);

  }

  public void openSelectImageActivity() {

    // In single-image mode, no new screen is started here. The flag clears at once and the
    // selection is delegated only when this is a VideoCreatingActivity.
    if (isSelectingOneImage) {
      isOpeningNextActivity = false;
      if (this instanceof VideoCreatingActivity) {
        ((VideoCreatingActivity) this).openSelectImageActivityForSingleImage();
      }
    } else {
      Intent intent = new Intent(this, SelectImageActivity.class);
      // In this branch isSelectingOneImage is always false.
      intent.putExtra(StringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
      startActivity(intent);
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          isOpeningNextActivity = false;
          isPlayExoPlayer = true;
        }
      }, 500);
    }


  }

  public void checkAndOpenSavedVideoActivity(String playPath) {
    savedVideoPath = playPath;
    nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
    openSavedVideoActivity();
  }

  public void checkAndOpenSelectImageActivity(boolean isSelectingOneImage) {
    // Marked before opening; openSelectImageActivity is what clears it again.
    isOpeningNextActivity = true;
    this.isSelectingOneImage = isSelectingOneImage;
    nextOpenActivityType = NextOpenActivityType.SELECT_IMAGE;
    openSelectImageActivity();
  }

  public void openSavedVideoActivity() {
    // Marks the current video as no longer freshly created before the saved-file dialog is opened.
    if (this instanceof VideoCreatingActivity) {
      ((VideoCreatingActivity) this).isVideoCreated = false;
    }
    Intent intent = new Intent(this, Waterdialogactivity.class);
    intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);

    startActivity(intent);
  }

  public void openVideoPlayerActivity() {
    Intent intent = new Intent(this, VideoPlayActivity.class);
    intent.putExtra(StringUtils.SAVED_FILE_PATH_Final, savedVideoPath);
    // From DownloadedVideoActivity the player is started for a result with the DELETED_VIDEO
    // request code, so that screen hears back when the player closes.
    if (this instanceof DownloadedVideoActivity) {
      startActivityForResult(intent, DownloadedVideoActivity.DELETED_VIDEO);
    } else {
      startActivity(intent);
    }

  }


  /**
   * Defaults to NONE, so openNextActivity launches nothing unless CREATE_VIDEO was set first.
   */
  NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;

  public void openMusicListActivity() {
    nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;
    ((VideoCreatingActivity) this).openAudioListActivity();
  }

  public void openNextActivity() {
    switch (nextOpenActivityType) {
      case CREATE_VIDEO:
        openCreateVideoActivity();
        break;
    }
  }

  public void shareVideoWIthShareIntent(String filePath) {

    // The authority is the package name plus ".provider" and must match a FileProvider declared by
    // the app; otherwise getUriForFile throws IllegalArgumentException.
    Uri uri = FileProvider.getUriForFile(
        getApplicationContext(),
        getApplicationContext().getPackageName() + ".provider",
        new File(filePath));

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.setType("video/*");
    // setFlags replaces all flags on the intent with NEW_TASK alone.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
    intent.putExtra(Intent.EXTRA_TEXT,
        StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
    startActivity(Intent.createChooser(intent, "Share File Using!"));

  }
}
