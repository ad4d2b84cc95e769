package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import android.content.Context;
import android.net.Uri;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Video times: a file's duration, and the "time=" stamps of FFmpeg's progress lines.
 */
public class VideoControl {

    /** The video's duration in ms, 0 when it can't be read. */
    public static long getDuration(Context context, Uri uri) {
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        retriever.setDataSource(uri.toString());
        String duration = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /**
     * "hh:mm:ss.xx" in ms, e.g. "00:01:02.50" gives 62500. FFmpeg writes other text there before
     * it has a time ("N/A", negative stamps): that gives 0.
     */
    public static long progressDurationInMs(String time) {
        String[] parts = time.trim().split(":");
        try {
            if (parts.length == 3 && !parts[0].startsWith("-")) {
                return Long.parseLong(parts[0]) * 3600000L + Long.parseLong(parts[1]) * 60000L
                        + Math.round(Double.parseDouble(parts[2]) * 1000);
            }
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }
}
