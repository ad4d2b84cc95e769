// Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler (com.github.hiteshsondhi88.libffmpeg):
// what FFmpeg.execute reports to, on the main thread. Each method does nothing unless overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (stdout and stderr). */
    public void onProgress(String message) {
    }

    /** The whole output, when ffmpeg exited with status 0. */
    public void onSuccess(String message) {
    }

    /** The whole output, when ffmpeg failed or could not be started. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
