// Stand-in for FFmpegAndroid's FFmpegNotSupportedException
// (com.github.hiteshsondhi88.libffmpeg.exceptions): declared by FFmpeg.loadBinary. The stand-in
// reports a missing ffmpeg through onFailure instead, so it never throws it.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
