package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

/**
 * Intent extra and preference keys of the video module, and the texts it shares.
 */
public class StringUtils {

    public static final String IMAGE_ARRAY = "image_array";
    public static final String SELECTING_ONE_IMAGE = "selecting_one_image";
    public static final String SAVED_FILE_PATH = "saved_file_path";
    public static final String SAVED_FILE_PATH_Final = "saved_file_path_final";

    public static final String FULLSCREEN_AD_DISPAY_TIME = "fullscreen_ad_display_time";
    public static final String LATEST_RELEASE_CHECKED_TIME = "latest_release_checked_time";
    public static final String ONESIGNAL_ID = "onesignal_id";

    public static final String SHARE_TEXT = "Made with my video status maker. Get it here:";
    public static final String PLAY_STORE_URL =
            "https://play.google.com/store/apps/details?id=com.evridor.shortvideo.videomaker.likevideo";

    /**
     * Names the screen that opened SaveVideoActivity ("Watermarkactivity", "DownloaddeActivity");
     * compared with equals, so it is never null.
     */
    public static String identify_save_act = "";
}
