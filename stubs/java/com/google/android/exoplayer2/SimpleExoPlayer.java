// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (com.google.android.exoplayer2). A renderer can't run
// here: this player decodes and shows nothing. prepare() reports STATE_BUFFERING, opens the media
// source on a background thread, then reports STATE_READY if it could be read, else STATE_IDLE and
// onPlayerError. Play-when-ready, repeat mode, position, stop and release are kept as state. Every
// event is posted to the main looper, and none is delivered after release().
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private long positionMs;
    /** Counts prepare and stop calls, so the result of an outdated source check is dropped. */
    private int preparations;
    private boolean released;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        if (resetPosition) {
            positionMs = 0;
        }
        final int preparation = ++preparations;
        setPlaybackState(STATE_BUFFERING);
        new Thread(() -> {
            Exception error = null;
            try {
                mediaSource.load();
            } catch (Exception e) {
                error = e;
            }
            final Exception result = error;
            mainHandler.post(() -> {
                if (released || preparation != preparations) {
                    return;
                }
                if (result == null) {
                    setPlaybackState(STATE_READY);
                } else {
                    setPlaybackState(STATE_IDLE);
                    final ExoPlaybackException exception = new ExoPlaybackException(result);
                    notifyListeners(listener -> listener.onPlayerError(exception));
                }
            });
        }, "SimpleExoPlayer-prepare").start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            final int state = playbackState;
            notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, state));
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            notifyListeners(listener -> listener.onRepeatModeChanged(repeatMode));
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
        notifyListeners(EventListener::onSeekProcessed);
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public void stop() {
        preparations++;
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        preparations++;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState != playbackState) {
            this.playbackState = playbackState;
            final boolean ready = playWhenReady;
            notifyListeners(listener -> listener.onPlayerStateChanged(ready, playbackState));
        }
    }

    /** Posts the event to the main looper; it reaches the listeners registered by then. */
    private void notifyListeners(final Consumer<EventListener> event) {
        mainHandler.post(() -> {
            if (!released) {
                for (EventListener listener : listeners) {
                    event.accept(listener);
                }
            }
        });
    }
}
