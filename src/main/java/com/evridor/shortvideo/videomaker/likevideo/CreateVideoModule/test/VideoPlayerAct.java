/*
 * Previews one template video picked from a list shared with the list screen, and downloads that
 * template's zip when the user taps create. onCreate takes the video URL at the adapter's clicked
 * position, builds an ExoPlayer that loops it, reads the clip's length into the static duration,
 * and clears the app's working folder on external storage. The static simpleExoPlayer is replaced
 * on each setExoPlayer call and released in onDestroy, while taps on the preview overlay pause and
 * resume it through isPlayerIsPlaying. Tapping create checks storage permissions, queues the zip
 * download behind a progress dialog, and on success unzips it into the data directory before going
 * on to image selection. A native banner ad loads alongside and fills its container once loaded.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.ZipFileManager;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.HomeVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.utils.Constants;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoPlayerAct extends BaseActivity {


    /**
     * Static, so it outlives a single activity instance; setExoPlayer releases the previous player
     * before putting a new one here, and onDestroy releases the last one.
     */
    public static SimpleExoPlayer simpleExoPlayer;
    /**
     * Set by downloadFile from ZipList at the same clicked position used for the video URL.
     */
    public static String zipUrl;
    /**
     * Clip length in whole seconds, truncated: a duration of 15480 ms becomes 15480 / 1000 = 15.
     */
    public static int duration;
    public ProgressDialog adProgressDialog;
    PlayerView playerView;
    RelativeLayout btn_create;
    String videoUrl;
    RelativeLayout videoPreviewLayout;
    ImageView img_play_pause;

    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;
    int currentWindow = 0;
    private boolean pause = true;
    /**
     * Reset to 0 when playback ends so the seek in the STATE_ENDED branch goes back to the start.
     */
    long playbackPosition = 0;
    /**
     * Starts true because onCreate starts playback; onClickVideoPlayer flips it after every tap so
     * it always describes the state just entered.
     */
    boolean isPlayerIsPlaying = true;

    DownloadManager downloadManager;
    RoundedHorizontalProgressBar downloadProgress;
    Dialog downloadDialog;
    /**
     * Set to true on the first STATE_READY report from the player.
     */
    boolean isVideoStarted;
    /**
     * True from the moment downloadFile shows the dialog until the user cancels.
     */
    boolean isShowDownloadDialog = false;
    /**
     * Id returned by downloadManager.add, kept so onClickCancelDownload can cancel that exact
     * request.
     */
    int fileDownloadingId;
    /**
     * Previous progress percentage, used as the start point of the next progress animation.
     */
    int lastPercentage = 0;
    LinearLayout adsLayout;

    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;


    private static final String TAG = "VideoPlayerAct";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // The placement id comes from a string resource; the listener below hands a successful
        // load to inflateAd and only logs the other events.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_baner_videoplayer));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Only the ad object this activity holds is inflated; a callback for any other ad,
                // or one arriving after the field is cleared, is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }


            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Loading only starts here; inflateAd runs later from onAdLoaded.
        nativeBannerAd.loadAd();


        // setDownloadDialog, called further down in onCreate, assigns a new configured Dialog to
        // this field before any download can show it.
        downloadDialog = new Dialog(this);
        btn_create = findViewById(R.id.btn_create);

        playerView = findViewById(R.id.pv_video_player);

        videoPreviewLayout = findViewById(R.id.rl_video_preview);
        // Tapping the preview overlay toggles between paused and playing.
        videoPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayer();
            }
        });

        img_play_pause = findViewById(R.id.img_play_pause);
        // The play button rebuilds the player through setExoPlayer, which releases the old one, so
        // playback starts again from the beginning after onPause showed this button.
        img_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExoPlayer();
                img_play_pause.setVisibility(View.GONE);
            }
        });

        // Relies on VideoList already holding an entry at click_pos; the same index is read again
        // below for the duration and in downloadFile for the zip URL.
        videoUrl = CreateMainActivity.VideoList.get(HomeVideoListAdapter.click_pos);
        isVideoStarted = false;
        // Also records the URL in Constants.SelVideoUrl and starts looping playback.
        setExoPlayer();

        // Downloads run on up to three worker threads over an OkHttp client with default settings.
        downloadManager = new DownloadManager.Builder().context(this)
                .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                .threadPoolSize(3)
                .build();

        // The duration metadata is read as a numeric string in milliseconds and parsed straight to
        // a long.
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        retriever.setDataSource(CreateMainActivity.VideoList.get(HomeVideoListAdapter.click_pos));
        long time = Long.parseLong(retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
        retriever.release();
        duration = (int) (time / 1000);

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartButtonTap();
            }
        });

        // Must run before any download so that downloadProgress and the cancel button exist when
        // the callbacks and the user reach them.
        setDownloadDialog();

        simpleExoPlayer.setPlayWhenReady(true);

        // Removes the folder named by root_directory under external storage, then the two Utils
        // directories; any exception is swallowed so the screen still opens.
        try {
            String root_sd = Environment.getExternalStorageDirectory().toString();
            String folder_main_name = getString(R.string.root_directory);
            deleteDirectory(new File(root_sd + "/" + folder_main_name + "/"), getString(R.string.root_directory));
            Utils.root_directory.delete();
            Utils.download_directory.delete();
        } catch (Exception ignored) {
        }

    }

    /**
     * unregisterView detaches the ad from views bound by an earlier call before the new layout is
     * bound; each call adds one more inflated layout to the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is placed first in its container after any earlier children are
        // removed.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);
    }

    /**
     * The action is chosen from the current flag, and the flag is flipped only afterwards: a first
     * tap pauses and sets it to false, the next tap plays and sets it back to true.
     */
    public void onClickVideoPlayer() {
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    /**
     * Hiding the overlay leaves the video visible while it plays.
     */
    public void playVideoPlaying() {
        videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Showing the overlay while paused gives the user the surface to tap to resume.
     */
    public void pauseVideoPlaying() {

        if (simpleExoPlayer != null) {
            videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Runs the same external-storage cleanup as onCreate and pauses playback before super finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            String root_sd = Environment.getExternalStorageDirectory().toString();
            String folder_main_name = getString(R.string.root_directory);
            deleteDirectory(new File(root_sd + "/" + folder_main_name + "/"), getString(R.string.root_directory));
            Utils.root_directory.delete();
            Utils.download_directory.delete();
        } catch (Exception ignored) {
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        super.onBackPressed();
    }

    /**
     * Depth-first: each child directory is emptied by the recursive call before the parent is
     * deleted, since File.delete does not remove a non-empty directory. When listFiles returns
     * null (the path is missing or not a directory) nothing is deleted, including the path itself.
     */
    private void deleteDirectory(File file, String name) {
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File child = new File(path);
                if (child.isDirectory()) {
                    deleteDirectory(child, child.getName());
                } else if (child.exists()) {
                    child.delete();
                }
                // Prints each child's path after it has been handled.
                System.out.println(path);
            }
            if (file.exists()) {
                file.delete();
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Stops playback and shows the play button, whose tap rebuilds the player; releaseAllVideos
     * then releases players of the JCVideoPlayer library.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            img_play_pause.setVisibility(View.VISIBLE);
        }
        JCVideoPlayer.releaseAllVideos();

    }

    /**
     * Needs both storage permissions; without them only a toast is shown and no permission is
     * requested. With them, the preview pauses after the download has been queued.
     */
    public void onStartButtonTap() {

        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            downloadFile();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when both read and write external storage are granted; either one missing
     * gives false.
     */
    private boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * The dialog is shown before the request is queued, so it is already on screen when the first
     * progress callback arrives.
     */
    public void downloadFile() {

        zipUrl = CreateMainActivity.ZipList.get(HomeVideoListAdapter.click_pos);

        downloadDialog.show();
        isShowDownloadDialog = true;

        // Keep the id so the cancel button can stop this download
        fileDownloadingId = downloadManager.add(new DownloadRequest.Builder()
                .url(zipUrl)
                .downloadCallback(new Callback())
                .retryTime(3)
                .retryInterval(3, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .allowedNetworkTypes(2)
                .build());
    }

    /**
     * The isShowing check lets the cancel, success and failure paths all call this without
     * tracking whether the dialog is still up.
     */
    public void hideDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so only the cancel button or a
     * download callback dismisses it.
     */
    public void setDownloadDialog() {
        downloadDialog = new Dialog(this);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Kept in a field because Callback.onProgress animates it.
        downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);

        ImageView cancel = downloadDialog.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancelDownload(v);
            }
        });
    }

    /**
     * Cancels the request by the id saved in downloadFile, then closes the dialog.
     */
    public void onClickCancelDownload(View v) {
        isShowDownloadDialog = false;
        if (downloadManager != null) {
            downloadManager.cancel(fileDownloadingId);
        }
        hideDownloadDialog();
    }

    public void setExoPlayer() {
        // The player made before (by the play button after a pause, or by an earlier preview) is
        // freed before a new one takes the static field.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }

        try {
            // This meter always reports a bitrate estimate of 0, has no transfer listener and
            // ignores event listeners, so the adaptive selection gets no bandwidth data from it.
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Nullable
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
            });
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            String ex = "exp_player" + e.toString();
        }

        // Records the URL now being previewed in Constants.SelVideoUrl.
        Constants.SelVideoUrl = videoUrl;

        Log.e(TAG, "setExoPlayer: " + videoUrl);

        // The media is fetched over HTTP with "exoplayer_video" as the user agent.
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        // The null handler and listener mean no load events are reported for this source.
        mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);

        playerView.setPlayer(simpleExoPlayer);

        // resetPosition true starts from the default position, and REPEAT_MODE_ALL loops the
        // single clip.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);

        // Each new player gets its own listener; the one on the released player goes away with it.
        setExoPlayerListeners();
    }

    /**
     * Most callbacks only log; playback state changes are the only ones acted on.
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
                        switch (playbackState) {
                            case ExoPlayer.STATE_IDLE:
                                break;
                            case ExoPlayer.STATE_BUFFERING:
                                break;
                            case ExoPlayer.STATE_READY:
                                // The first READY report marks the video as started; later ones
                                // leave the flag unchanged.
                                if (!isVideoStarted) {
                                    isVideoStarted = true;
                                }
                                break;
                            // On end, seeks window currentWindow (0 unless changed) to position 0
                            // and resumes playback.
                            case ExoPlayer.STATE_ENDED:
                                if (simpleExoPlayer != null) {
                                    playbackPosition = 0;
                                    simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                    simpleExoPlayer.setPlayWhenReady(true);
                                }
                                break;
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage().toString());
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
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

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
     * Pauses and releases the static player and destroys the ad before handing over to super.
     */
    @Override
    public void onDestroy() {
        if (VideoPlayerAct.simpleExoPlayer != null) {
            VideoPlayerAct.simpleExoPlayer.setPlayWhenReady(false);
            VideoPlayerAct.simpleExoPlayer.release();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Receives the download manager's events for requests queued by downloadFile and drives the
     * dialog from them.
     */
    private class Callback extends DownloadCallback {
        @Override
        public void onStart(int downloadId, long totalBytes) {

            Log.e("onStart: ", "");
        }

        @Override
        public void onRetry(int downloadId) {
            Log.d(TAG, "retry downloadId: " + downloadId);
        }

        @Override
        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

            // Whole percent, rounded down by integer division: 2,500,000 of 10,000,000 bytes gives
            // 25.
            long progress = bytesWritten * 100 / totalBytes;
            Log.d("DOWNLOAD_PROGRESS", " " + progress);

            int mprogress = (int) progress;

            // Animates from the last reported value to the new one, then stores the new value as
            // the next start point.
            downloadProgress.animateProgress(0, lastPercentage, mprogress);
            lastPercentage = mprogress;
        }

        /**
         * Unzips the downloaded file into the data directory, deletes the zip, pauses the preview,
         * moves on to image selection and closes the dialog.
         */
        @Override
        public void onSuccess(int downloadId, String filePath) {

            Utils.getDataDirectoryPath(VideoPlayerAct.this);

            Toast.makeText(VideoPlayerAct.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();

            try {
                // Extraction target is the app's data directory from Utils.getDataDirectoryPath.
                ZipFileManager.unzip(new File(filePath), new File(Utils.getDataDirectoryPath(VideoPlayerAct.this)));
            } catch (IOException e) {
                e.printStackTrace();
                // Without the template's files the picker can't go on: stop here and say so.
                new File(filePath).delete();
                hideDownloadDialog();
                Toast.makeText(VideoPlayerAct.this, "Failed to unpack the template", Toast.LENGTH_SHORT).show();
                return;
            }

            // The zip is deleted once extracted; the result of the delete is only logged.
            Log.d("DELETED ", " " + new File(filePath).delete());
            pauseVideoPlaying();
            // Preview is paused first so playback does not go on behind the next screen.
            checkAndOpenSelectImageActivity(false);

            hideDownloadDialog();

            Log.d(TAG, "success: " + downloadId + " size: " + new File(filePath).length());
        }

        /**
         * Reached once the request's own retries are exhausted; only the dialog is closed and a
         * toast shown, with no further retry here.
         */
        @Override
        public void onFailure(int downloadId, int statusCode, String errMsg) {
            Log.d(TAG, "fail: " + downloadId + " " + statusCode + " " + errMsg);
            hideDownloadDialog();
            Toast.makeText(VideoPlayerAct.this, "Download failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
