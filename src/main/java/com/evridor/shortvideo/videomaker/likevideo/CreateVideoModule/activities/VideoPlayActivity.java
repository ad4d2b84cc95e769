/*
 * Plays one saved video in a looping ExoPlayer, lets the user share or delete it, and, on the
 * create tap, fetches and unpacks a template zip before calling checkAndOpenSelectImageActivity.
 * onCreate wires the views, reads the starting path from the intent and builds the download dialog
 * once. Unless isOpeningNextActivity is set, each onResume runs GetDataFromLocal, which may swap
 * videoUrl for an unpacked output.mp4 and then builds the player, and creates a fresh
 * DownloadManager. onPause pauses, dismisses the dialog and releases both the download manager and
 * the player, so each qualifying resume rebuilds them. Leaving through back deletes the app's root
 * folder tree before finishing.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.ZipFileManager;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.HomeVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

// Description: Class contains appropriate function for showing video and operate possible activites on video for like share and delete
public class VideoPlayActivity extends BaseActivity {
    /**
     * Nothing is posted to this handler in the code here; its queue is cleared in onDestroy.
     */
    Handler adHandler = new Handler();
    ProgressBar loaderView;
    SimpleExoPlayer simpleExoPlayer;
    CardView deleteVideoCardView, createVideoBtn, shareVideoCardView;
    PlayerView playerView;
    Button bt_full_player;
    ImageView ib_icon_back, playBtn, pauseBtn;
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    FrameLayout playerFrame;
    /**
     * currentWindow stays 0 and is the window index passed to seekTo when playback ends;
     * fileDownloadingId keeps the id returned by downloadManager.add so the cancel paths can
     * cancel that request.
     */
    int currentWindow = 0, fileDownloadingId;
    /**
     * Cleared together with adHandler in onDestroy.
     */
    Handler downloadHandler = new Handler();
    DownloadManager downloadManager;

    Dialog downloadDialog;
    RoundedHorizontalProgressBar downloadProgress;
    /**
     * isPlayerIsPlaying starts true because setExoPlayer begins with playWhenReady true.
     * isShowDownloadDialog is set when the dialog opens and cleared by the cancel paths, and
     * onPause reads it. isVideoStarted limits the reveal of the create button to the first
     * STATE_READY.
     */
    boolean isPlayerIsPlaying = true, isShowDownloadDialog = false,
            isVideoStarted = false;
    LinearLayout videoActionLayout;
    TrackSelector trackSelector;


    /**
     * The previous download percentage, used as the start of the next progress animation: if it is
     * 40 and the next callback reports 55, the bar animates from 40 to 55.
     */
    int lastPercentage = 0;
    long playbackPosition = 0;
    /**
     * Starts as the path from the intent and may be replaced by GetDataFromLocal; share, delete
     * and setExoPlayer all read the current value.
     */
    String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        playBtn = findViewById(R.id.iv_play);
        pauseBtn = findViewById(R.id.iv_pause);
        loaderView = findViewById(R.id.pb_loader);
        playerFrame = findViewById(R.id.fm_video_frame);

        createVideoBtn = findViewById(R.id.create_button);

        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartButtonTap();
            }
        });

        videoActionLayout = findViewById(R.id.ll_video_action);
        shareVideoCardView = findViewById(R.id.cv_share);
        shareVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareButtonClicked();
            }
        });
        deleteVideoCardView = findViewById(R.id.cv_delete);
        deleteVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteButtonClicked();
            }
        });

        playerView = findViewById(R.id.pv_video_player);
        bt_full_player = findViewById(R.id.bt_full_player);
        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayer();
            }
        });

        ib_icon_back = findViewById(R.id.ib_icon_back);
        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonPressed();
            }
        });
        // For playing only downloaded video or not from storage
        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH_Final);

        // The dialog is built once here and reused by every downloadFile call, so its cancel
        // listener is attached only once.
        setDownloadDialog();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause releases the player and the download manager, both are rebuilt here
        // whenever the inherited isOpeningNextActivity flag is false; the action layout is hidden
        // on each such resume.
        if (!isOpeningNextActivity) {
            videoActionLayout.setVisibility(View.GONE);
            new GetDataFromLocal().execute();
            // Uses a pool of three download threads. downloadFile relies on this instance, which
            // is null between onPause and the next qualifying onResume.
            downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                    .threadPoolSize(3).build();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing runs first so the play and pause icons are updated while simpleExoPlayer still
        // exists; pauseVideoPlaying does nothing once it is null.
        pauseVideoPlaying();
        if (isShowDownloadDialog && downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }
        // Stopping before release ends playback, and nulling the field lets setExoPlayer build a
        // new player on the next resume.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }

    }

    /**
     * Returns true only when both the read and the write storage permissions are granted.
     */
    private boolean checkStoragePermission() {
        // WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are in the same permission
        // group, need to check both
        return ContextCompat.checkSelfPermission(
                VideoPlayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                        VideoPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public void onStartButtonTap() {
        // The cache is cleaned and the download started only when both permissions are present;
        // otherwise only a toast is shown.
        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            // Downloads the assets zip file and shows the progress.
            downloadFile();
        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles between pausing and playing based on the flag, not on the player's real state.
     */
    public void onClickVideoPlayer() {
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        // The flag flips even when simpleExoPlayer is null, because both play and pause return
        // silently in that case.
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    /*On Back press of the VideoActivity screen*/
    public void onBackButtonPressed() {
        goBackToActivity();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }
    /**
     * Builds the external-storage path from root_directory, deletes that tree, then deletes
     * Utils.root_directory and Utils.download_directory. Any exception is swallowed so that
     * pausing and finish still run.
     */
    public void goBackToActivity() {

            try {
                String root = Environment.getExternalStorageDirectory().toString();
                String folder = getString(R.string.root_directory);
                final File videoDirectory = new File(root + "/" + folder + "/");
                deleteDirectory(videoDirectory, getString(R.string.root_directory));

                // File.delete removes a directory only when it is empty, so these calls succeed
                // only if the folders were already emptied.
                Utils.root_directory.delete();
                Utils.download_directory.delete();

            }catch (Exception e){

            }


        pauseVideoPlaying();
        finish();
    }

    /**
     * Walks the children from last to first, recursing into subdirectories and deleting files,
     * then removes dir itself once it is empty. When listFiles returns null (dir is not a
     * directory or cannot be read), only "Empty Folder" is printed and nothing is deleted.
     */
    private void deleteDirectory(File dir, String folder) {
        File[] listFile = dir.listFiles();
        if (listFile != null) {
            for (int i = listFile.length - 1; i >= 0; i--) {


                String tempPath = listFile[i].toString();
                final File image = new File(tempPath);

                if (image.isDirectory()) {

                    deleteDirectory(image, image.getName());
                } else {
                    if (image.exists()) {
                        image.delete();
                    }
                }
                System.out.println(tempPath);
            }
            // Runs after the loop so the directory is already empty when its delete is attempted.
            if (dir.exists()) {
                dir.delete();
            }


        } else {
            System.out.println("Empty Folder");
        }


    }

    /*On the Share button tap */
    public void onShareButtonClicked() {
        shareVideoWIthShareIntent(videoUrl);
    }

    /*On the Delete button tap*/
    public void onDeleteButtonClicked() {
        // videoUrl may point to the unpacked output.mp4 if GetDataFromLocal replaced the intent
        // path, so that file is the one removed. RESULT_OK is returned to the caller even when no
        // file existed.
        File file = new File(videoUrl);
        if (file.exists()) {
            file.delete();
        }
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void playVideoPlaying() {
        if (simpleExoPlayer != null) {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);
            // The pause icon appears for one second and is then hidden, so the video stays
            // unobstructed while it plays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            }, 1000);

        }
    }

    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            // This mirrors playVideoPlaying: the play icon shows for one second after a pause and
            // is then hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);

        }
    }

    /**
     * Does the folder lookup off the main thread and builds the player in onPostExecute on the
     * main thread, so the player only starts once videoUrl has its final value.
     */
    private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public Void doInBackground(Void... strings) {


            // Looks in the unpacked assets folder for this zipUrl; the first file named output.mp4
            // replaces videoUrl, otherwise the path it was opened with stays.
            File file = new File(Utils.getDataDirectoryPath(VideoPlayActivity.this) + VideoPlayerAct.zipUrl);

            // If the folder does not exist or holds no output.mp4, videoUrl keeps the path from
            // the intent.
            if (file.exists()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    if (f.getName().equals("output.mp4")) {
                        videoUrl = f.getAbsolutePath();
                        break;
                    }
                }

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            setExoPlayer();

        }
    }

    /**
     * Acts only when the inherited isPlayExoPlayer flag is true and no player exists. A file that
     * exists locally is read through DefaultDataSourceFactory; any other path is treated as a
     * remote URL and read through the HTTP data source. The source is then prepared with
     * resetPosition true and resetState false, set to repeat, and started.
     */
    public void setExoPlayer() {

        if (isPlayExoPlayer) {
            if (simpleExoPlayer == null) {


                try {
                    // The bandwidth meter given to adaptive selection reports a bitrate estimate
                    // of 0, has no transfer listener, and ignores listener registration.
                    trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                        @Override
                        public TransferListener getTransferListener() {
                            return null;
                        }

                        @Override
                        public void addEventListener(Handler eventHandler, EventListener eventListener) {

                        }

                        @Override
                        public void removeEventListener(EventListener eventListener) {

                        }

                        @Override
                        public long getBitrateEstimate() {
                            return 0;
                        }
                    }));
                    simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(VideoPlayActivity.this, trackSelector);

                } catch (Exception e) {

                    // A failure while creating the track selector or the player is only logged.
                    Log.e("videoActivity", "exp_player" + e.toString());
                }


                dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                extractorsFactory = new DefaultExtractorsFactory();
                Uri uri = Uri.parse(videoUrl);
                // The check works on the raw string: a local path such as one ending in output.mp4
                // exists as a File, while an http URL does not, so it falls through to the HTTP
                // source.
                File output = new File(uri.toString());
                if (output.exists()) {
                    mediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
                } else {
                    mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

                }


                playerView.setPlayer(simpleExoPlayer);
                simpleExoPlayer.prepare(mediaSource, true, false);
                // REPEAT_MODE_ALL loops the single item; the STATE_ENDED branch in the listener
                // also seeks back to the start.
                simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

                simpleExoPlayer.setPlayWhenReady(true);
                setExoPlayerListeners();
            }

        }
    }

    /**
     * Most callbacks only log under the PlayerABC tag; onPlayerStateChanged drives the loading
     * spinner, the create button and the restart.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (simpleExoPlayer != null) {
                        // The spinner shows while buffering.
                        if (playbackState == Player.STATE_BUFFERING) {
                            loaderView.setVisibility(View.VISIBLE);
                        } else if (playbackState == Player.STATE_READY) {
                            // The create button is revealed the first time the player becomes
                            // ready. isVideoStarted is never reset, so a player rebuilt on a later
                            // resume does not repeat this step.
                            if (!isVideoStarted) {
                                isVideoStarted = true;
                                createVideoBtn.setVisibility(View.VISIBLE);
                            }
                            loaderView.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_ENDED) {
                            if (simpleExoPlayer != null) {
                                // Restart from the beginning when playback ends
                                playbackPosition = 0;
                                // Seeks to position 0 of window currentWindow (0) and resumes, so
                                // the video restarts even if the repeat mode is not in effect.
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }


            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError: " + error.toString());
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }
        });
    }


    /**
     * Skips the network when the unpacked folder for VideoPlayerAct.zipUrl already exists.
     * Otherwise it shows the dialog and queues a download whose callbacks update progress, unzip
     * the archive, delete it, and open the image step, or hide the dialog on failure.
     */
    public void downloadFile() {
        try {
            if (simpleExoPlayer != null) {
                // Playback is paused directly here, so the play and pause icons are left
                // unchanged.
                simpleExoPlayer.setPlayWhenReady(false);
            }
            // An existing data folder for this zipUrl means the assets were already unpacked, so the
            // download and its dialog are skipped.
            if (new File(Utils.getDataDirectoryPath(this) + VideoPlayerAct.zipUrl).exists()) {
                // Goes straight to the image step with the assets already in place, without
                // showing the dialog.
                checkAndOpenSelectImageActivity(false);
                return;
            }

            downloadDialog.show();
            isShowDownloadDialog = true;
            // The URL is the ZipList entry at HomeVideoListAdapter.click_pos. The request retries
            // up to 5 times at 2-second intervals, reports progress every second, runs at high
            // priority, and passes allowedNetworkTypes a value of 1.
            DownloadRequest.Builder builder = new DownloadRequest.Builder().
                    url(CreateMainActivity.ZipList.get(HomeVideoListAdapter.click_pos)).
                    retryTime(5).retryInterval(2L, TimeUnit.SECONDS).
                    progressInterval(1L, TimeUnit.SECONDS)
                    .priority(Priority.HIGH).
                            allowedNetworkTypes(1);



            StringBuilder stringBuilder = new StringBuilder();
            // The download path and zipUrl are joined with no separator added, the same way the
            // data-folder path is built for the existence checks.
            stringBuilder.append(Utils.getDownloadDirectoryPath(this)).append(VideoPlayerAct.zipUrl);

            Log.e("stringBuilder2", ":=====" + stringBuilder);
            DownloadRequest request = builder.destinationFilePath(stringBuilder.toString()).
                    downloadCallback(new DownloadCallback() {
                        @Override
                        public void onStart(int downloadId, long totalBytes) {
                            Log.e("onStart: ", "");

                        }

                        @Override
                        public void onRetry(int downloadId) {
                            Log.e("onRetry: ", "");
                        }

                        @Override
                        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                            // Multiplies before dividing to keep integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25.
                            long progress = (bytesWritten * 100) / totalBytes;
                            Log.d("DOWNLOAD_PROGRESS", " " + progress);
                            downloadProgress.animateProgress(0, lastPercentage, (int) progress);
                            // Stored so the next callback animates from this value instead of from
                            // 0.
                            lastPercentage = (int) progress;

                        }

                        @Override
                        public void onSuccess(int downloadId, final String filePath) {
                            Log.e("onSuccess: ", "");
                            try {
                                Toast.makeText(VideoPlayActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                                // The zip was saved under the download directory plus zipUrl and is
                                // unpacked into the data directory plus zipUrl, the same folder that
                                // downloadFile and GetDataFromLocal check for.
                                boolean unzipped = ZipFileManager.unZipDirectory(filePath, Utils.getDataDirectoryPath(VideoPlayActivity.this) + VideoPlayerAct.zipUrl + File.separator);
                                File file = new File(filePath);
                                Log.d("DELETED ", " " + file.delete());
                                // Without the template's files the picker can't go on.
                                if (!unzipped) {
                                    hideDownloadDialog();
                                    Toast.makeText(VideoPlayActivity.this, "Failed to unpack the template", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The video is paused with its icons updated before the image step
                                // opens, and the dialog is hidden afterwards.
                                pauseVideoPlaying();

                                checkAndOpenSelectImageActivity(false);
                                hideDownloadDialog();

                            } catch (Error e) {
                                // Only Error is caught here, so an Exception thrown in this
                                // callback is not handled by this block.
                                Log.e("IOEXCEPTION: ", e.toString());

                            }
                        }

                        @Override
                        public void onFailure(int downloadId, int statusCode, String errMsg) {
                            Log.e("Failed Download: ", errMsg);
                            // A failed download hides the dialog and shows a toast; lastPercentage
                            // keeps its last value.
                            hideDownloadDialog();
                            Toast.makeText(VideoPlayActivity.this, "Download failed.", Toast.LENGTH_SHORT).show();
                        }
                    }).build();

            // The returned id is kept so either cancel path can stop this request. Any exception
            // raised while building or adding the request is logged by the outer catch.
            fileDownloadingId = downloadManager.add(request);

        } catch (Exception e) {
            Log.e("ERROR: ", e.toString());
        }
    }

    /**
     * The dialog can't be closed by the back key or by an outside touch, so the cancel button or
     * code must dismiss it. The cancel button clears the flag, cancels the request by
     * fileDownloadingId if a manager exists, and hides the dialog.
     */
    public void setDownloadDialog() {
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
        ImageView cancel_btn = downloadDialog.findViewById(R.id.bt_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDownloadDialog = false;
                if (downloadManager != null) {
                    downloadManager.cancel(fileDownloadingId);
                }
                hideDownloadDialog();
            }
        });
    }

    /**
     * Takes a View parameter and is not wired in the code here. It runs the same cancel steps as
     * the dialog button, then opens a store page through an ACTION_VIEW intent.
     */
    public void cancelDownloadAndOpenStore(View view) {
        isShowDownloadDialog = false;
        if (downloadManager != null) {
            downloadManager.cancel(fileDownloadingId);
        }
        hideDownloadDialog();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
    }


    /**
     * Dismisses only when the dialog exists and is showing, so calling it again after the dialog
     * is hidden does nothing.
     */
    public void hideDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }
}
