package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evridor.shortvideo.videomaker.likevideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and file names of the video module. One creation's scratch lives in root_directory
 * (external storage / the root_directory string), which the screens wipe on entry and exit: the
 * data folder a template unpacks into, the download folder and the crop folder. Every
 * get...DirectoryPath ends with a separator and makes its folder.
 */
public class Utils {

    /** The folder a template zip unpacks to inside the data folder. */
    public static final String TEMPLATE_FOLDER = "template";

    /** Set again from the root_directory string each time a folder is asked for. */
    public static File root_directory = new File(Environment.getExternalStorageDirectory(), "VideoMakerTemp");
    public static File download_directory = new File(root_directory, "download");

    private static String folder(Context context, String name) {
        root_directory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.root_directory));
        download_directory = new File(root_directory, "download");
        File dir = new File(root_directory, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDataDirectoryPath(Context context) {
        return folder(context, "data");
    }

    public static String getDownloadDirectoryPath(Context context) {
        return folder(context, "download");
    }

    public static String getCacheDirectoryPath(Context context) {
        return folder(context, "cache");
    }

    /** FFmpeg's output before the watermark: outside root_directory, which is wiped before it is read. */
    public static String getOutputFileName(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "video_" + getDateString() + ".mp4";
    }

    /** Makes (if missing) and returns a folder on external storage. */
    public static String makeAppFolder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The gallery folder where saved videos go: Movies/app name. */
    public static String getSavedVideoDirectoryPath(Context context) {
        return makeAppFolder(Environment.DIRECTORY_MOVIES + File.separator + context.getString(R.string.app_name)) + File.separator;
    }

    public static String getExternalOutputFileName(Context context) {
        return getSavedVideoDirectoryPath(context) + "VID_" + getDateString() + ".mp4";
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static void copyFile(String sourcePath, String destinationPath) throws IOException {
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(destinationPath)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    /** Asks the media scanner to add the file, so the gallery lists it. */
    public static void broadcastForFileSave(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
