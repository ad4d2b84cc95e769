// Stand-in for FFmpegAndroid's FFmpeg (com.github.hiteshsondhi88.libffmpeg). Instead of the Android
// binary it runs the host's `ffmpeg` (Debian package ffmpeg, found on the PATH) with the given
// arguments on a background thread. The handler gets onStart, each output line through onProgress,
// onSuccess or onFailure with the whole output by exit status, then onFinish, all on the main
// thread. One command runs at a time; killRunningProcesses ends it and drops its later callbacks.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final String BINARY = "ffmpeg";
    private static FFmpeg instance;

    private Command running;

    private FFmpeg() {
    }

    /**
     * The context is ignored in this stub, while the library keeps it to find its binary among the
     * app's own files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Reports onSuccess when ffmpeg is on the PATH, else onFailure; then onFinish. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The library sets up its bundled binary for the device's CPU and throws
        // FFmpegNotSupportedException when that CPU is not supported, while this stub only looks
        // for ffmpeg on the PATH and never throws.
        final boolean found = isOnPath();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
            handler.onFinish();
        });
    }

    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running != null) {
            throw new FFmpegCommandAlreadyRunningException("An FFmpeg command is already running");
        }
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        running = new Command(command, handler);
        running.deliver(handler::onStart);
        running.start();
    }

    /** Ends the running command, if any; its handler gets no further callbacks. */
    public synchronized void killRunningProcesses() {
        if (running != null) {
            running.kill();
            running = null;
        }
    }

    private static boolean isOnPath() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (new File(dir, BINARY).canExecute()) {
                    return true;
                }
            }
        }
        return false;
    }

    private final class Command extends Thread {

        private final List<String> command;
        private final ExecuteBinaryResponseHandler handler;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Process process;
        private boolean killed;

        Command(List<String> command, ExecuteBinaryResponseHandler handler) {
            super("FFmpeg-command");
            this.command = command;
            this.handler = handler;
        }

        @Override
        public void run() {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                Process started;
                synchronized (this) {
                    if (killed) {
                        return;
                    }
                    process = new ProcessBuilder(command).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    started = process;
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        deliver(() -> handler.onProgress(progress));
                    }
                }
                success = started.waitFor() == 0;
            } catch (IOException e) {
                output.append(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synchronized (FFmpeg.this) {
                if (running == this) {
                    running = null;
                }
            }
            final String result = output.toString();
            if (success) {
                deliver(() -> handler.onSuccess(result));
            } else {
                deliver(() -> handler.onFailure(result));
            }
            deliver(handler::onFinish);
        }

        synchronized void kill() {
            killed = true;
            if (process != null) {
                process.destroy();
            }
        }

        private synchronized boolean isKilled() {
            return killed;
        }

        void deliver(final Runnable callback) {
            mainHandler.post(() -> {
                if (!isKilled()) {
                    callback.run();
                }
            });
        }
    }
}
