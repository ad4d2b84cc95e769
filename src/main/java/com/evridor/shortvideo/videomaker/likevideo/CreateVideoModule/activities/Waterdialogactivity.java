/*
 * Watermarks a saved video with the app logo using FFmpeg, then hands the result to
 * SaveVideoActivity. onCreate first empties the app's root folder on external storage. It then
 * reads the video path from the intent, measures the video's duration, sets up a non-cancelable
 * progress dialog and asks FFmpeg to load its binary before calling watermarksave. That method
 * writes the logo to the cache folder, builds an overlay command and runs it.
 * WatermarkResponseHandler turns FFmpeg's time= output into a percentage of the measured duration
 * and closes the dialog on success or failure.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.VideoControl;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Waterdialogactivity extends BaseActivity {

    private static final String TAG = Waterdialogactivity.class.getSimpleName();

    /**
     * Static, so the handler's onSuccess reads the same path that watermarksave set; each run
     * overwrites it with a new timestamped name.
     */
    public static String output_path;
    private String command = "null";
    Bitmap bitmap;
    public ProgressDialog progressDialog;
    String videoUrl = "";
    /**
     * Length of the input video, measured once in onCreate and used as the denominator of the
     * progress percentage.
     */
    public long durationInMs;
    FFmpeg ffmpeg;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watermark_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Builds <external storage>/<root_directory>/ and deletes it with all its contents before
        // any work starts; the file held in Utils.root_directory is then deleted as well.
        String rootpath = Environment.getExternalStorageDirectory().toString();
        String filenames = getString(R.string.root_directory);
        String directoryPath = rootpath + "/" + filenames + "/";
        File file = new File(directoryPath);
        deleteDirectory(file, getString(R.string.root_directory));
        Utils.root_directory.delete();

        // The same string is parsed as a Uri to measure the duration and is also placed raw into
        // the FFmpeg command as the input file.
        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        durationInMs = VideoControl.getDuration(this, Uri.parse(videoUrl));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.apply_loader));
        this.progressDialog.setCancelable(false);
        // loadFFMpegBinary is called before watermarksave, so the binary load is requested before
        // any execute call.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        watermarksave();
    }

    /**
     * Deletes depth-first: each subfolder is emptied by a recursive call before the folder itself
     * is deleted, with children taken in reverse list order. If listFiles gives null, as for a
     * path that is not a folder, nothing is deleted and only a message is printed. An empty folder
     * gives an empty array instead, so the loop is skipped and the folder itself is deleted.
     */
    private void deleteDirectory(File directory, String directory_name) {
        File[] fList = directory.listFiles();
        if (fList != null) {
            for (int i = fList.length - 1; i >= 0; i--) {
                String path = fList[i].toString();
                File child = new File(path);
                if (child.isDirectory()) {
                    deleteDirectory(child, child.getName());
                } else if (child.exists()) {
                    child.delete();
                }
                System.out.println(path);
            }
            if (directory.exists()) {
                directory.delete();
            }
        } else System.out.println("Empty Folder");
    }

    /**
     * A load failure or an unsupported device is only logged; onCreate still goes on to
     * watermarksave.
     */
    public void loadFFMpegBinary() {
        try {
            this.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    public void  watermarksave()
    {
        progressDialog.show();
        // Output goes to the LIKEVideoStatus app folder, named VID_ followed by
        // System.currentTimeMillis() and .mp4, so each run gets a new file.
        output_path = Utils.makeAppFolder("LIKEVideoStatus") + "/VID_" + System.currentTimeMillis() + ".mp4";
        // The logo must be on disk before FFmpeg runs, since the command reads it from the cache
        // folder.
        getlogo();

        // -y overwrites any existing output, and overlay=5:5 draws the logo with its top-left
        // corner 5 pixels in from the video's top-left. -c:a copy keeps the audio stream as it is,
        // while the video is re-encoded with the veryfast preset.
        String command = "-y -i "+videoUrl+" -i "+ getCacheDir() + File.separator + "logo.png"+" -filter_complex overlay=5:5 -preset veryfast -c:a copy "+ output_path;
        // FFmpeg takes an argument array, so the command is split on single spaces into one entry
        // per option and value.
        String[] cmd = command.split(" ");
        if (cmd.length != 0)
        {
            execFFmpegBinary(cmd);
            return;
        } this.progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "null command", Toast.LENGTH_LONG).show();
    }

    /** Writes the app's logo as logo.png in the cache folder, where the overlay command reads it. */
    public void getlogo() {
        // PNG is lossless, so the quality value 100 does not change the output; try-with-resources
        // closes the stream even when the write fails.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(), "logo.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "logo: " + e);
        }
    }

    /**
     * Each run gets its own handler, which keeps the command for logging.
     */
    private void execFFmpegBinary(final String[] command) {
        try
        {
            this.ffmpeg.execute(command, new WatermarkResponseHandler(command));
            return;
        }
        catch (FFmpegCommandAlreadyRunningException e) {
            // Nothing runs for this video: the dialog closes and says so, as a failed command does.
            this.progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    class WatermarkResponseHandler extends ExecuteBinaryResponseHandler
    {
        /**
         * Kept only to print the full command in onStart and onFinish.
         */
        final  String[] commandArgs;
        WatermarkResponseHandler(String[] command)
        {
            this.commandArgs = command;
        }

        @Override
        public void onFailure(String s)
        {
            Log.e(TAG, "Failure command : ffmpeg " + s);
            // The dialog is closed on failure as well, since it is not cancelable and would
            // otherwise stay on screen.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Failed to save Video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String s)
        {
            Log.e(TAG, "Succes " + s);
            progressDialog.dismiss();
            // Records in shared static state that this save came from the watermark step, before
            // SaveVideoActivity starts. finish() then removes this screen, so Back does not return
            // to it.
            StringUtils.identify_save_act = "Watermarkactivity";
            Intent intent = new Intent(getApplicationContext(), SaveVideoActivity.class);
            intent.putExtra(StringUtils.SAVED_FILE_PATH_Final, output_path);
            startActivity(intent);
            finish();
        }

        @Override
        public void onProgress(String s)
        {
            Log.e(TAG, "Progress command : ffmpeg " + s);
            // Only lines containing time= carry a position. The 11 characters after the last
            // time=, such as 00:00:05.00, go through VideoControl.progressDurationInMs, are
            // divided by durationInMs and are scaled to a whole percent: 5000 over 20000 shows
            // 25%.
            if (s.contains("time="))
            {
                progressDialog.setMessage("Please wait. " + ((int) ((VideoControl.progressDurationInMs(s.substring(s.lastIndexOf("time=") + 5 , s.lastIndexOf("time=") + 16)) / (double) durationInMs) * 100.0d)) + "%             ");
            }
        }

        @Override
        public void onStart()
        {
            Log.d(TAG, "Started command : ffmpeg " + TextUtils.join(" ", this.commandArgs));
        }

        @Override
        public void onFinish()
        {
            Log.d(TAG, "Finished command : ffmpeg " + TextUtils.join(" ", this.commandArgs));
        }

    }
}
