package com.evridor.shortvideo.videomaker.likevideo.utils;

public class Constants {

    /**
     * URL of the template preview that VideoPlayerAct set up last.
     */
    public static String SelVideoUrl;
}
