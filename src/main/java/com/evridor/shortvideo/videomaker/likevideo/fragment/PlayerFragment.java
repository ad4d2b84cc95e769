/*
 * Shows one video page with a thumbnail, a looping ExoPlayer stream of the URL from the fragment
 * arguments, and buttons to save or share the video. initplayer builds playback and releaseplayer
 * tears it down; the lifecycle callbacks, setUserVisibleHint and the play/pause tap all use the
 * shared player and playing fields. Save and both share buttons set checkDownload, then go through
 * checkPermission, which shows an interstitial through MainActivity.adsClass and starts
 * DownloadFileFromURL. That task writes into an app-named folder under public Downloads and
 * reports percent through setProgressValue. On success, setDownloading(false) marks the page saved
 * and runs the share chosen by checkDownload on DownloadPath.
 */
package com.evridor.shortvideo.videomaker.likevideo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evridor.shortvideo.videomaker.likevideo.AdsClass;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PlayerFragment extends Fragment {
    SimpleExoPlayerView simpleExoPlayerView;
    TextView text_view_progress_activity_video;
    boolean visibleuser = false;
    public ImageView imageView, exo_play;
    ImageView exo_pause;
    CardView download_image, downloaded_image;
    ProgressBar progress_bar_activity_video;
    RelativeLayout download_progress;
    public LottieAnimationView loader;
    /**
     * Becomes true once the player first reaches READY and false when the page is hidden. onResume
     * rebuilds a released player only while this is true.
     */
    public Boolean playing = false;
    ImageView img_play_video;
    /**
     * Read from the "first" argument in onCreateView. With firstcall, it decides whether playback
     * starts as soon as the view is built.
     */
    boolean first;
    String title,extension,urlToDownload;
    public String path;
    InterstitialAd FBinterstitialAd;
    public String videoId,videourl,imageurl,name;
    TextView video_name;
    View view;
    /**
     * Cleared by every initplayer call, so onCreateView starts playback only if no earlier
     * initplayer ran on this instance.
     */
    boolean firstcall = true;
    /**
     * Holds the last value passed to setDownloading.
     */
    Boolean downloading = false;
    /**
     * Absolute path of the saved file, set by the download task before any bytes are written. Both
     * share methods and the failure cleanup read it, and it stays empty until a download runs.
     */
    public String DownloadPath = "";
    /**
     * Chooses what follows a successful download in setDownloading: 1 only saves, 2 shares to the
     * package fixed in shareVideoWhatsApp, and 3 opens a general share.
     */
    public int checkDownload = 1;
    ImageView img_back;
    CardView share_image, whatsapp_image;
    /**
     * Request code that onRequestPermissionsResult matches to resume the download after the
     * storage prompt.
     */
    public static final int REQUEST_WRITE_PERMISSION = 999;
    /**
     * Passed as the fifth download parameter, which the task stores in share_app.
     */
    public static final String SHARE_ID = "com.android.all";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initplayer looks up the player view from it later, outside this
        // method.
        view = inflater.inflate(R.layout.fragment_player, container, false);
        // The Bundle must be present and carry id, name, imgurl, videourl and first. A fragment
        // created without arguments throws on the next line.
        Bundle arguments = getArguments();
        videoId = arguments.getString("id");
        name = arguments.getString("name");
         imageurl = arguments.getString("imgurl");
         videourl = arguments.getString("videourl");
        first = arguments.getBoolean("first");
        img_play_video = view.findViewById(R.id.img_play_video);
        LinearLayout lin_play_pause = view.findViewById(R.id.lin_play_pause);
        lin_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building a player here relies on simpleExoPlayerView, which only initplayer
                // assigns. This branch also adds no state listener, so the loader and thumbnail do
                // not react to it.
                if (img_play_video.getVisibility() == View.VISIBLE) {
                    Uri uri = Uri.parse(videourl);

                    player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
                    simpleExoPlayerView.setPlayer(player);

                    ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "CloudinaryExoplayer")), new DefaultExtractorsFactory(), null, null);
                    LoopingMediaSource loopingMediaSource = new LoopingMediaSource(extractorMediaSource);
                    player.prepare(loopingMediaSource);
                    player.setPlayWhenReady(true);

                    img_play_video.setVisibility(View.GONE);
                }else if (player == null) {
                    // Paused before the clip was ready, the page was not restarted on resume: a
                    // tap starts it.
                    initplayer();
                }else{
                    // A tap during playback releases the player and shows the play overlay, so the
                    // next tap takes the first branch and builds a fresh player.
                    player.release();
                    img_play_video.setVisibility(View.VISIBLE);
                }
            }
        });

        imageView = view.findViewById(R.id.image_view);
        img_back = view.findViewById(R.id.img_back);
        download_image = view.findViewById(R.id.download_image);
        downloaded_image = view.findViewById(R.id.downloaded_image);
        downloaded_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Video already downloaded..", Toast.LENGTH_SHORT).show();
            }
        });

        share_image = view.findViewById(R.id.share_image);
        whatsapp_image = view.findViewById(R.id.whatsapp_image);
        video_name = view.findViewById(R.id.video_name);
        loader = view.findViewById(R.id.loader);
        exo_pause = view.findViewById(R.id.exo_pause);
        exo_play = view.findViewById(R.id.exo_play);
        download_progress = view.findViewById(R.id.download_progress);
        progress_bar_activity_video = view.findViewById(R.id.progress_bar_activity_video);
        text_view_progress_activity_video = view.findViewById(R.id.text_view_progress_activity_video);
        // The download task gets these copies as its URL and title parameters.
        urlToDownload = videourl;
        title = name;
        // Taken from the URL's last path segment, so a dot in the host or a folder is not read as
        // one. A segment without a dot gives no extension.
        String lastSegment = urlToDownload.substring(urlToDownload.lastIndexOf("/") + 1);
        extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
        video_name.setText(name);
        // Uses the same directory and name rule as the download task, so a file saved earlier
        // shows the downloaded card in place of the download button.
        String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator
                + getString(R.string.app_name) + File.separator;
        // This local shadows the name field, which is why the log below reads this.name.
        String name = title.toString().replace("/", "_");
        // The name the download task writes: it adds "." before an extension that already starts
        // with one. Title "a/b", id "7" and a ".mp4" URL give "a_b_7..mp4".
        File f = new File(downloadDir + name + "_" + videoId + "." + extension);
        if (f.exists()) {
            download_image.setVisibility(View.GONE);
            downloaded_image.setVisibility(View.VISIBLE);
        }

        // The thumbnail stays over the video until the player listener hides it on READY.
        Glide.with(getActivity()).load(imageurl).into(imageView);
        // this.name is the field from the arguments; the local name above holds the slash-replaced
        // title.
        Log.e("Checking","name = "+this.name+"  img = "+imageurl+" video = "+videourl);

        // Playback starts at once only for the page flagged first, and only if initplayer has not
        // run yet.
        if (first && firstcall)
            initplayer();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Save first opens a dialog, and the dialog's download button then calls checkPermission.
        download_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownload = 1;
                downloadDialog(getActivity());
            }
        });

        // Both share buttons skip the dialog and go straight to the permission check, with
        // checkDownload picking the share that follows.
        whatsapp_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownload = 2;
                checkPermission();
            }
        });

        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownload = 3;
                checkPermission();
            }
        });

        return view;
    }

    /**
     * On API 23 and later, reading and writing external storage must both be granted at runtime
     * before downloading. Otherwise both are requested and the flow resumes in
     * onRequestPermissionsResult. Older versions grant them at install time. The shared AdsClass
     * is created if none exists yet, and downloadnow is called right after the ad call without
     * waiting for it.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (MainActivity.adsClass != null) {
                    MainActivity.adsClass.showFacebbokFullscreenAds1();
                } else {
                    MainActivity.adsClass = new AdsClass(getActivity());
                    MainActivity.adsClass.showFacebbokFullscreenAds1();
                }
                downloadnow();
            } else {
                // The answer arrives in onRequestPermissionsResult under REQUEST_WRITE_PERMISSION,
                // in the same order as this array.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_PERMISSION);
            }
        } else {
            if (MainActivity.adsClass != null) {
                MainActivity.adsClass.showFacebbokFullscreenAds1();
            } else {
                MainActivity.adsClass = new AdsClass(getActivity());
                MainActivity.adsClass.showFacebbokFullscreenAds1();
            }
            downloadnow();
        }
    }

    DefaultTrackSelector trackSelector;
    /**
     * Null whenever no playback is live. releaseplayer resets it, and onResume and the tap handler
     * test it.
     */
    SimpleExoPlayer player;

    /**
     * Builds a new player for videourl and wraps the extracted source in LoopingMediaSource so the
     * clip repeats without end. setPlayWhenReady starts it as soon as enough is buffered. Each
     * call creates a fresh player and overwrites the field.
     */
    void initplayer() {
        firstcall = false;
        Uri uri = Uri.parse(videourl);

        player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        // The view is looked up here, so simpleExoPlayerView stays null until the first call.
        simpleExoPlayerView =  view.findViewById(R.id.video_view);
        simpleExoPlayerView.setPlayer(player);

        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "CloudinaryExoplayer")), new DefaultExtractorsFactory(), null, null);
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(extractorMediaSource);
        player.prepare(loopingMediaSource);
        player.setPlayWhenReady(true);

        exo_play.setVisibility(View.GONE);
        img_play_video.setVisibility(View.GONE);
        // The playback controls hide 1500 ms after the last touch.
        simpleExoPlayerView.setControllerShowTimeoutMs(1500);
        // Only state changes are handled; every other callback is left empty.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When ready, the thumbnail and loader are hidden, the video is shown, and
                // playing is set for onResume.
                if (playbackState == Player.STATE_READY) {
                    try {
                        Log.e("Videoplayer", "state ready "+videourl);
                        imageView.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                        simpleExoPlayerView.setVisibility(View.VISIBLE);
                        exo_play.setVisibility(View.GONE);
                        playing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // While buffering, the loader replaces the video view until ready.
                if (playbackState == Player.STATE_BUFFERING) {
                    loader.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is ignored while isVisible() is false, for example before the view is attached.
        // In that case onCreateView's first flag decides the start.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {
            if (isVisibleToUser) {
                Log.e("Videoplayer", "visible");
                visibleuser = true;
                initplayer();
            } else {
                Log.e("Videoplayer", "gone");
                // Clearing playing keeps onResume from restarting a page the user has moved away
                // from.
                releaseplayer();
                playing = false;
            }
        }
    }

    @Override
    public void onResume() {
        first = false;
        super.onResume();
        // Rebuilds playback only when a pause or stop released the player after the clip had
        // reached READY and the page was not hidden since.
        if (player == null && playing) {
            initplayer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeating the release from onPause, onStop and onDestroy releases the player only once,
        // because releaseplayer nulls the field.
        releaseplayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseplayer();
    }

    /**
     * Releasing frees the player's decoders and network. Nulling the field makes later calls do
     * nothing and tells onResume and the tap handler that no player is live.
     */
    void releaseplayer() {

        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        releaseplayer();

    }



    public void onBackPressed() {
        // Hands back navigation to the host activity.
        getActivity().onBackPressed();
    }

    /**
     * Must run on the UI thread, which it does when called from onProgressUpdate. A value of 25
     * shows the downloading string followed by " 25 %".
     */
    public void setProgressValue(final int progress) {
        progress_bar_activity_video.setProgress(progress);
        text_view_progress_activity_video.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * true shows the progress panel. false hides it, swaps the download card for the downloaded
     * one, shows a toast and runs the share picked by checkDownload. A value of 1 only logs.
     */
    public void setDownloading(Boolean ip) {
        if (ip){
            download_progress.setVisibility(View.VISIBLE);
        } else {
            download_progress.setVisibility(View.GONE);
            download_image.setVisibility(View.GONE);
            downloaded_image.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "Status saved to your device.", Toast.LENGTH_SHORT).show();
            if (checkDownload == 1) {
                Log.e("Checking","");
            } else if (checkDownload == 2) {
                shareVideoWhatsApp();
            } else if (checkDownload == 3) {
                shareVideo();
            }
        }
        downloading = ip;
    }

    public void shareVideoWhatsApp() {
        // The authority must match a FileProvider declared for the app, and DownloadPath must lie
        // under a path it exposes. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getActivity(),
                "com.evridor.shortvideo.videomaker.likevideo.provider", new File(DownloadPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that app is absent, which is caught below.
        intent.setPackage("com.whatsapp");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no whatsapp applications installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves the target open so the system lists every app that accepts ACTION_SEND with a stream.
     * The read grant lets that app open the content URI.
     */
    public void shareVideo() {
        Uri uri = FileProvider.getUriForFile(getActivity(),
                "com.evridor.shortvideo.videomaker.likevideo.provider", new File(DownloadPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }

    public void downloadnow() {
        // On Honeycomb and later, the task runs on the shared thread pool rather than waiting
        // behind other AsyncTasks on the serial executor. The order URL, title, extension,
        // position 0 and SHARE_ID must match the casts in doInBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    urlToDownload, this.title, this.extension, 0, SHARE_ID);
        else {
            new DownloadFileFromURL().execute(AsyncTask.THREAD_POOL_EXECUTOR,
                    this.urlToDownload, this.title, this.extension, 0, SHARE_ID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION: {
                // grantResults follows the requested order, read then write. An empty array, as
                // when the prompt is interrupted, falls through to the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadnow();
                } else {
                    Toast.makeText(getContext(),"Permission Required! Goto setting and allow it.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * When a loaded ad exists, it is shown, and checkPermission runs after it is dismissed or
     * fails. Dismissal also loads a new ad for next time. Without a loaded ad, the flow continues
     * at once and an ad starts loading.
     */
    public void FbInterstitial() {
        if (FBinterstitialAd != null && FBinterstitialAd.isAdLoaded()) {
            FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    checkPermission();
                    FBinterstitialAd = new InterstitialAd(getContext(), getString(R.string.fb_full_id));
                    FBinterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    checkPermission();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            FBinterstitialAd.show();
        } else {
            checkPermission();
            FBinterstitialAd = new InterstitialAd(getContext(), getString(R.string.fb_full_id));
            FBinterstitialAd.loadAd();
        }
    }

    public void downloadDialog(final Activity context)
    {
        // Not cancelable, so only the not-now or download buttons close it. Rate opens the store
        // and leaves the dialog up.
        final Dialog dialog = new Dialog(context, R.style.ThemeWithCorners);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.main_download_dialog);

        TextView not_now = dialog.findViewById(R.id.not_now);
        Button btn_download = dialog.findViewById(R.id.btn_download);
        Button btn_rateus = dialog.findViewById(R.id.btn_rateus);

        btn_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(getActivity(),getActivity().getPackageName());
            }
        });

        //btn click Download Video
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                dialog.dismiss();
            }
        });

        not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the app's store listing, limited to the Play Store package. NO_HISTORY keeps that page
     * out of the back stack once the user leaves it.
     */
    public static void rateApp(Activity activity, String package_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + package_name));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(intent);
    }

    /**
     * An inner class so it can read videoId, set DownloadPath and path, and call the fragment's UI
     * methods from its UI-thread callbacks.
     */
    class DownloadFileFromURL extends AsyncTask<Object, String, String> {
        int position;
        String share_app;
        /**
         * Last percent string sent to the UI. "-100" is never produced by the loop, so the first
         * real update always passes.
         */
        String old = "-100";
        /**
         * Set false by onCancelled and checked once per chunk in the copy loop.
         */
        boolean runing = true;

        DownloadFileFromURL() {
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work and shows the progress panel.
            super.onPreExecute();
            setDownloading(true);
        }

        public boolean dir_exists(String str) {
            File dir = new File(str);
            return dir.exists() && dir.isDirectory();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            runing = false;
        }

        @Override
        public String doInBackground(Object... params) {
            InputStream is = null;
            OutputStream output = null;
            try {

                URL url = new URL((String) params[0]);
                String title = (String) params[1];
                String extension = (String) params[2];
                position = ((Integer) params[3]).intValue();
                share_app = (String) params[4];
                Log.e("v", (String) params[0]);


                URLConnection conexion = url.openConnection();
                // Asking for identity encoding keeps the server from compressing, so
                // Content-Length matches the bytes read, which the percent is based on.
                // getContentLength gives -1 when the length is unknown.
                conexion.setRequestProperty("Accept-Encoding", "identity");
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.e("lenghtOfFile", "" + lenghtOfFile);
                is = new BufferedInputStream(url.openStream(), 8192);
                String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator
                        + getString(R.string.app_name) + File.separator;

                // mkdirs also creates the app folder's missing parents under Downloads.
                if (!dir_exists(downloadDir)) {
                    File file = new File(downloadDir);
                    file.mkdirs();
                    file.mkdir();
                } else {
                    Log.e("dir", "is exist");
                }
                String name = title.toString().replace("/", "_");
                File f = new File(downloadDir + name + "_" + videoId + "." + extension);
                // An existing file is not downloaded again; only its path is recorded, so a later
                // share reuses the saved copy.
                if (!f.exists()) {
                    DownloadPath = f.getAbsolutePath();
                    Log.e("dir", "file is exist");
                    output = new FileOutputStream(downloadDir + name + "_" + videoId + "." + extension);
                    // The copy moves 1024 bytes per read, publishing a percent after each chunk.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        // The multiply is done in long before the cast, so large files don't
                        // overflow int. 512000 of 2048000 bytes gives 25. With no length known
                        // (-1 or 0) no percent is shown.
                        if (lenghtOfFile > 0)
                            publishProgress((int) (total * 100 / lenghtOfFile) + "");
                        output.write(data, 0, count);
                        if (!runing) {
                            Log.e("v", "not rurning");
                        }
                    }
                    output.flush();
                    output.close();
                    output = null;
                    is.close();
                } else {
                    DownloadPath = f.getAbsolutePath();
                }
                // Registers the file with the media store so gallery apps can list it.
                MediaScannerConnection.scanFile(getActivity().getApplicationContext(), new String[]{downloadDir + title.toString().replace("/", "_") + "_" + videoId + "." + extension}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                // On KitKat and later, only the single file is scanned by broadcast. Older
                // versions announce a remount of the whole external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(new File(downloadDir + title.toString().replace("/", "_") + "_" + videoId + "." + extension)));
                    getActivity().sendBroadcast(mediaScanIntent);
                } else {
                    String root = String.valueOf(Environment.getExternalStorageDirectory());
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + root)));
                }
                // A non-null return tells onPostExecute the download succeeded.
                path = downloadDir + title.toString().replace("/", "_") + "_" + videoId + "." + extension;
                return path;
            } catch (Exception e) {
                e.printStackTrace();
                // A download cut short leaves no partial file that a later try would take as saved.
                if (output != null) {
                    new File(DownloadPath).delete();
                }
            } finally {
                // Runs on every exit path. output is already null after a normal close, so only
                // streams left open by an exception are closed here.
                try {
                    if (is != null) is.close();
                    if (output != null) output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            try {
                if (!values[0].equals(old)) {
                    old = values[0];
                    Log.e("download", values[0] + "%");
                    setDownloading(true);

                    setProgressValue(Integer.parseInt(values[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String file_urls) {
            // Runs on the UI thread after doInBackground returns, with null when the download
            // failed: then nothing is marked saved or shared. Else setDownloading(false) starts
            // any share chosen by checkDownload.
            if (file_urls == null) {
                download_progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Download failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            setDownloading(false);
        }
    }

}
