/*
 * Previews a template video, lets the user swap the template's images and pick music, then renders
 * a new video with FFmpeg from the template's JSON description. onCreate reads the image paths
 * from the intent and the preview URL from a shared list, prepares both dialogs, starts loading
 * the FFmpeg binary and sets up the image strip. It then runs GetDataAsync, which scans the
 * template folder for the rendered preview and the JSON file, and only afterwards sizes and starts
 * the player. Tapping the next button calls createVideo, which needs jsonObject from that scan,
 * builds the argument list and hands it to execFFmpegBinary. Its callbacks drive the progress
 * dialog and open the save screen. imageArray, tappedImageIndex and aspectRatioArray are shared by
 * the image picker, crop and render paths.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.gson.Gson;
import com.evridor.shortvideo.videomaker.likevideo.AdsClass;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.JsonFileManager;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.HomeVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.ImageSelectionAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.custom.OnStartDragListener;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.custom.SimpleItemTouchHelperCallback;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AspectRatioClass;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Implements OnStartDragListener so the image adapter can ask the activity's ItemTouchHelper to
 * start a drag for a held row, which lets the user reorder images.
 */
public class VideoCreatingActivity extends BaseActivity implements OnStartDragListener {

    CardView playerParentCardView;
    Button bt_full_player;
    RelativeLayout musicFramelayout;
    RelativeLayout playerParentLayout;
    RelativeLayout videoPreviewLayout;
    PlayerView playerView;
    RecyclerView imageSelectionRecyclerView;
    /**
     * Parsed template description. It stays null until GetDataAsync finds and parses a file whose
     * name contains system_log, and createVideo reads every argument group from it.
     */
    JSONObject jsonObject;

    private final String TAG = VideoCreatingActivity.class.getSimpleName();
    SimpleExoPlayer simpleExoPlayer;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;
    LinearLayout adsLayout;


    /**
     * One entry per template image that has an "aspect" object, in JSON order. Positions match
     * imageArray only when every template image has one, since images without it are skipped
     * rather than padded.
     */
    public ArrayList<AspectRatioClass> aspectRatioArray = new ArrayList<>();
    FFmpeg ffmpeg;
    /**
     * Request codes for startActivityForResult. They are matched in the if-chain at the end of
     * onActivityResult, after the switch that handles 1 and the crop code.
     */
    public static int PHOTO_EDITOR_REQUEST_CODE = 18;
    public static int SELECT_MUSIC = 11;
    public static int SELECT_SINGLE_IMAGE = 21;
    public static String SINGLE_IMAGE_PATH = "selected_image";
    public static String START_TIME = "start_time";
    /**
     * Static, so it outlives this activity. It starts as the list entry chosen on the previous
     * screen and is replaced by the local output.mp4 path when the template folder has one.
     */
    public static String videoUrl = "";
    int currentWindow = 0;
    /**
     * Image paths in render order. createVideo feeds entry i to template image i, so its order and
     * length must match the template's "images" array.
     */
    public ArrayList<String> imageArray = new ArrayList<>();
    RelativeLayout nextButtonCardView;
    /**
     * Only onClickVideoPlayer flips this flag. Other pauses, such as onPause or the back dialog,
     * leave it unchanged.
     */
    boolean isPlayerIsPlaying = true;
    long playbackPosition = 0;
    ImageSelectionAdapter imageSelectionAdapter;
    public static String editedImagePath;
    ImageView ib_icon_back;
    Dialog waterDialog;
    Dialog goBackDialog;
    /**
     * Position that the picker, crop and editor results replace. It is set before each of those
     * screens opens and read again when the result comes back.
     */
    private int tappedImageIndex = 0;
    Dialog processDialog;
    CircleProgressView circleProgressView;
    /**
     * Audio start offset returned by the music screen. createVideo passes it to FFmpeg as the -ss
     * value before the audio input.
     */
    String startTime = "";
    /**
     * Template length in seconds. Its default of 23 is overwritten from VideoPlayerAct.duration in
     * the background task, and it is the divisor for render progress.
     */
    int videoDuration = 23;
    /**
     * Crop and picker aspect ratio, used when the template gives none for the tapped image. It
     * starts at 16:9 and setPlayerInPortrait switches it to 9:16.
     */
    float aspectX = 16;
    float aspectY = 9;
    /**
     * Output path for the current render. It is set at the start of createVideo and passed to the
     * save screen in openSaveActivity.
     */
    String createdVideoPath = "";
    /**
     * Set by the FFmpeg success callback and cleared on failure. onFinish reads it to decide
     * whether to open the save screen.
     */
    public boolean isVideoCreated = false;
    /**
     * Template folder name, filled in by the background task. createVideo joins it to the data
     * directory to find the template's own input files.
     */
    String fileName = "";
    File mainFile;
    private ItemTouchHelper mItemTouchHelper;
    public ProgressDialog adProgressDialog;
    Handler adHandler = new Handler();
    Handler processDialogHandler = new Handler();
    Handler backDialogHandler = new Handler();
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    /**
     * Makes the first STATE_READY reveal the next button only once, even though the looping player
     * reaches READY again and again.
     */
    boolean isVideoStarted = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creating);
        // A new video starts with no music, whatever an earlier one used.
        AudioListActivity.selectedAudioClass = null;
        // Hides the status bar for this window. The portrait player height below is computed from
        // the full display height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Native banner ad for this screen. Loading is asynchronous, and the listener inflates it
        // into the layout only once it has loaded.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_baner_selectsong));
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
        nextButtonCardView = findViewById(R.id.cv_next);
        nextButtonCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen ad is requested, and the render then starts right away in the
                // same click. The ad does not gate createVideo.
                if (MainActivity.adsClass != null) {
                    MainActivity.adsClass.showFacebbokFullscreenAds();
                } else {
                    MainActivity.adsClass = new AdsClass(VideoCreatingActivity.this);
                    MainActivity.adsClass.showFacebbokFullscreenAds();
                }
                onClickNextButton();
            }
        });
        playerParentLayout = findViewById(R.id.rl_video_player);
        videoPreviewLayout = findViewById(R.id.rl_video_preview);
        playerParentCardView = findViewById(R.id.cv_player_parent);
        playerView = findViewById(R.id.pv_video_player);
        imageSelectionRecyclerView = findViewById(R.id.rv_image_selection);
        musicFramelayout = findViewById(R.id.imgmusic);
        musicFramelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMusicListActivity();
            }
        });

        bt_full_player = findViewById(R.id.bt_full_player);
        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickVideoPlayer();
            }
        });

        ib_icon_back = findViewById(R.id.ib_icon_back);
        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackButtonPressed();
            }
        });

        // Replaces the field's empty default with the list passed by the previous screen, so
        // imageArray holds the user's chosen paths from the start.
        imageArray = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.IMAGE_ARRAY));
        // Chooses the preview from the shared template list by the position last clicked in the
        // home list. The background task may replace it with a local file.
        videoUrl = CreateMainActivity.VideoList.get(HomeVideoListAdapter.click_pos);

        // Both dialogs are built before anything can show them. The FFmpeg binary load starts
        // before the user can press next. The adapter exists before GetDataAsync's onPostExecute
        // calls setImages on it.
        initProcessDialog();
        initWantToBackDialog();
        ffmpeg = FFmpeg.getInstance(this.getApplicationContext());
        loadFFMpegBinary();
        setRecyclerViewAdapter();
        new GetDataAsync().execute();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Releases any view this ad was bound to earlier, so registering the new layout below does
        // not leave the old one attached.
        nativeBannerAd.unregisterView();

        // Find the Native Ad Container
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        // Inflate the Ad view.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates with attachToRoot false so the layout gets the container's layout params. Then
        // it adds the view explicitly.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 places the ad options view first inside its container, after any earlier child
        // has been removed.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground. The preview overlay shows
        // again so the paused frame is covered.
        pauseVideoPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending callbacks on all three handlers so none run after the activity is
        // destroyed, and frees the player however the screen closes.
        adHandler.removeCallbacksAndMessages(null);
        processDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    public void setPlayerInPortrait() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The player height is the display height minus 254dp kept for the rest of the screen, and
        // the width is 9/16 of that. For example, a 2000px display at density 3 loses 762px,
        // giving a height of 1238 and a width of 1238*9/16 = 696 after integer division.
        int width = displayMetrics.heightPixels - Utils.dpToPx(this, 254);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        marginLayoutParams.width = (width * 9) / 16;
        marginLayoutParams.height = width;
        playerParentCardView.setLayoutParams(marginLayoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);
        // The render aspect becomes 9:16 here, so later crops and picker requests without a
        // template aspect use portrait framing.
        aspectX = 9;
        aspectY = 16;
    }

    public void setPlayerInLandscape() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is the display width minus 32dp of side margin, and the height is 9/16 of it.
        // For example, 1080px at density 3 gives 984 wide and 984*9/16 = 553 high. Unlike the
        // portrait version, aspectX and aspectY stay as they are.
        int width = displayMetrics.widthPixels - Utils.dpToPx(this, 32);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        marginLayoutParams.width = width;
        marginLayoutParams.height = (width * 9) / 16;
        playerParentCardView.setLayoutParams(marginLayoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);
    }

    public void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed twice, as context and as the OnStartDragListener the adapter
        // calls to begin a drag.
        imageSelectionAdapter = new ImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);

        // The callback forwards moves to the adapter. Attaching the helper makes the horizontal
        // list react to drag gestures.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(imageSelectionAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(imageSelectionRecyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


    /**
     * Does the file scan and JSON parsing off the main thread. onPostExecute then runs on the main
     * thread to touch views and create the player.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... strings) {

            fileName = Utils.TEMPLATE_FOLDER;
            // Takes the duration recorded by the player screen. Progress math and the music screen
            // use it.
            videoDuration = VideoPlayerAct.duration;
            String dirPath = Utils.getDataDirectoryPath(VideoCreatingActivity.this);
            // The data directory path and the template folder name are joined directly, with no
            // separator added between them.
            mainFile = new File(dirPath + fileName);

            if (mainFile.exists()) {
                for (File fileEntry : mainFile.listFiles()) {
                    // A rendered preview inside the template folder takes priority over the list
                    // URL, so setExoPlayer plays the local file.
                    if (fileEntry.getName().equals("output.mp4")) {
                        videoUrl = fileEntry.getAbsolutePath();
                    } else if (fileEntry.getName().contains("system_log")) {
                        try {
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(fileEntry.getAbsolutePath()));
                            JSONArray imagesArray = jsonObject.getJSONArray("images");
                            for (int i = 0; i < imagesArray.length(); i++) {
                                JSONObject image = imagesArray.getJSONObject(i);
                                if (image.has("aspect")) {
                                    // Gson maps the "aspect" object onto AspectRatioClass. The
                                    // crop and picker paths later read its x and y values.
                                    AspectRatioClass aspectRatioClass = new Gson().fromJson(image.getJSONObject("aspect").toString(), AspectRatioClass.class);
                                    aspectRatioArray.add(aspectRatioClass);
                                }
                            }


                        } catch (Throwable t) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(t));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Sizing runs before the player is created, so the view already has its portrait size
            // and the 9:16 aspect is set when playback starts.
            setPlayerInPortrait();
            setExoPlayer();
            // An empty image list is not pushed to the adapter, so the adapter keeps whatever it
            // showed before.
            if (imageArray.size() > 0) {
                imageSelectionAdapter.setImages(imageArray);
            }
        }
    }

    public void loadFFMpegBinary() {
        try {
            // The binary loads asynchronously. Success and failure are only logged, so a failed
            // load shows up later when execute is called in execFFmpegBinary.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    public void onClickNextButton() {
        createVideo();
    }

    public void onClickVideoPlayer() {
        // Toggles from the flag rather than from the player's state. The flag is flipped after the
        // call so the next tap does the opposite.
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    public void openAudioListActivity() {
        Intent intent = new Intent(VideoCreatingActivity.this, AudioListActivity.class);
        // Sends the template length so the music screen can offer a clip that fits. The chosen
        // start time comes back under START_TIME.
        intent.putExtra("DURATION", videoDuration);
        startActivityForResult(intent, SELECT_MUSIC);
    }

    /**
     * Asks first. The root directory on external storage is deleted only when the user confirms.
     */
    public void onBackButtonPressed() {
        showGoBackDialog();
    }

    public void playVideoPlaying() {
        // Hides the still preview overlay before resuming, so the playing video shows.
        videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void pauseVideoPlaying() {
        // Safe to call before setExoPlayer has run, for example from onPause while the background
        // task is still working.
        if (simpleExoPlayer != null) {
            videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }


    @Override
    public void onBackPressed() {
        showGoBackDialog();
    }

    public void goBackToActivity() {
        pauseVideoPlaying();
        // Stops and releases the player before finishing. onDestroy calls release again only when
        // the field is still non-null.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        finish();
    }

    public void setExoPlayer() {
        try {
            // Bandwidth meter that reports a 0 estimate and ignores listeners. The adaptive track
            // selection gets no real bandwidth data from it.
            BandwidthMeter defaultBandwidthMeter = new BandwidthMeter() {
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
            };
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // If player creation throws, the error is only logged and the code goes on to the
            // media source setup below.
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        // The URL string is checked as a file path. A local file, such as output.mp4, is read
        // through DefaultDataSourceFactory, and anything else goes through the HTTP data source.
        if (new File(Uri.parse(videoUrl).toString()).exists()) {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), new DefaultDataSourceFactory(this,
                    "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);
        }
        playerView.setPlayer(simpleExoPlayer);
        // resetPosition true starts from the beginning, and resetState false keeps the timeline
        // and manifest.
        simpleExoPlayer.prepare(mediaSource, true, false);
        // Repeat-all with a single source loops the preview without end. Together with the
        // STATE_ENDED handler, playback keeps restarting.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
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
                    if (simpleExoPlayer == null) {
                        return;
                    }
                    switch (playbackState) {
                        case Player.STATE_BUFFERING: {
                            break;
                        }
                        // On reaching the end, it seeks back to position 0 of window
                        // currentWindow, which is 0, and resumes. Playback does not stay stopped.
                        case Player.STATE_ENDED: {
                            if (simpleExoPlayer != null) {
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                            break;
                        }
                        case Player.STATE_IDLE: {
                            break;
                        }
                        case Player.STATE_READY: {
                            // The next button appears only once the preview is first ready to
                            // play, so a render cannot start before then.
                            if (!isVideoStarted) {
                                isVideoStarted = true;
                                nextButtonCardView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Error error) {
                    Log.e("ERROR", error.getMessage().toString());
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

    public void clickedOnImageSelectionAdapter(int index) {
        // Remembers which strip position was tapped before the picker opens. The result handler
        // replaces that position.
        tappedImageIndex = index;
        checkAndOpenSelectImageActivity(true);
    }

    public void openSelectImageActivityForSingleImage(){
        Intent intent = new Intent(VideoCreatingActivity.this, SelectImageActivity.class);
        // The template's aspect for the tapped image when one exists at that index. Otherwise the
        // current player ratio, as in startCrop.
        boolean hasAspect = aspectRatioArray.size() > tappedImageIndex;
        intent.putExtra("ASPECT_X", hasAspect ? aspectRatioArray.get(tappedImageIndex).getX() : (int) aspectX);
        intent.putExtra("ASPECT_Y", hasAspect ? aspectRatioArray.get(tappedImageIndex).getY() : (int) aspectY);
        // The tapped index goes with the request. SELECT_SINGLE_IMAGE handling still uses the
        // stored tappedImageIndex.
        intent.putExtra("tapped_index", tappedImageIndex);
        intent.putExtra(StringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
        startActivityForResult(intent, SELECT_SINGLE_IMAGE);
    }

    public void clickedOnImageAdapterForEdit(int index) {
        tappedImageIndex = index;
        // Stores the tapped image's path in the static editedImagePath, which other screens can
        // read.
        editedImagePath = imageArray.get(tappedImageIndex);
        final String fileName = Utils.getCacheDirectoryPath(this) + "image" + tappedImageIndex + ".png";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before data is read, so the handlers below see only
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // UCrop.REQUEST_CROP is the code UCrop uses when started with start(this), as in
        // startCrop. Code 1 is handled as a picked image that needs cropping.
        switch (requestCode) {
            case 1:
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // Picked images go straight to the crop screen. The crop result arrives later
                    // under UCrop.REQUEST_CROP and is handled by handleCropResult.
                    startCrop(selectedUri);
                } else {
                    Toast.makeText(VideoCreatingActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
                break;

            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;

        }

        // This chain runs after the switch above. Its request codes (11, 18, 21) do not overlap
        // with 1 or UCrop.REQUEST_CROP (69).
        if (requestCode == SELECT_MUSIC) {
            startTime = data.getStringExtra(START_TIME);
            Log.e("Audio Path", ":====" + AudioListActivity.selectedAudioClass);
            setIsMusicSelected();
        } else if (requestCode == PHOTO_EDITOR_REQUEST_CODE) {
            // An editor result removes the tapped image and refreshes the strip, so the list
            // becomes one shorter.
            imageArray.remove(tappedImageIndex);
            imageSelectionAdapter.setImages(imageArray);
        } else if (requestCode == SELECT_SINGLE_IMAGE){
            String selectedImagePathOne = data.getStringExtra(SINGLE_IMAGE_PATH);
            // A non-empty list has the tapped slot replaced in place, keeping the order: [a,b,c]
            // with index 1 and new x becomes [a,x,c]. An empty list gets the image appended
            // instead.
            if(imageArray.size() > 0 && imageArray.get(tappedImageIndex) != null){
                imageArray.remove(tappedImageIndex);
                imageArray.add(tappedImageIndex, selectedImagePathOne);
            }else {
                imageArray.add(selectedImagePathOne);
            }
            imageSelectionAdapter.setImages(imageArray);
        }

    }

    public void setIsMusicSelected() {
    }

    public void startCrop(@NonNull Uri uri) {
        // The crop result is written to the cache as image<index>.png, for example image2.png for
        // index 2, so each slot has its own file.
        String destinationFileName = Utils.getCacheDirectoryPath(this) + "image" + tappedImageIndex + ".png";
        // Without a template aspect for this slot, the crop uses the current player ratio.
        // Otherwise it uses the template's x and y for the tapped image.
        if(aspectRatioArray.size() == 0 || aspectRatioArray.size() <= tappedImageIndex){
            UCrop.of(uri, Uri.parse(destinationFileName)).withAspectRatio(aspectX, aspectY).start(this);
        }else {
            UCrop.of(uri, Uri.parse(destinationFileName)).withAspectRatio(aspectRatioArray.get(tappedImageIndex).getX(), aspectRatioArray.get(tappedImageIndex).getY()).start(this);
        }
    }

    private void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            String selectedImagePath = resultUri.getPath();
            // Tells the system about the new file, then stores its path in the tapped slot by the
            // same rules as the picker result.
            Utils.broadcastForFileSave(this, new File(selectedImagePath));
            // Replaces in place when the list has entries, keeping render order. With an empty
            // list the path is appended.
            if(imageArray.size() > 0 && imageArray.get(tappedImageIndex) != null){
                imageArray.remove(tappedImageIndex);
                imageArray.add(tappedImageIndex, selectedImagePath);
            }else {
                imageArray.add(selectedImagePath);
            }
            imageSelectionAdapter.setImages(imageArray);
        }
    }

    /**
     * Builds one FFmpeg argument list and runs it. The order of arguments is significant. First
     * come the template's own input files, then one input per template image, then the optional
     * audio input, then the template argument groups, then the fixed encoder flags, and the output
     * path last. Input indexes that the template arguments refer to depend on this order. If
     * jsonObject is still null, or any template key is missing, the exception is caught below,
     * logged and told to the user, so no video is started.
     */
    public void createVideo() {

        List<String> param = new ArrayList<>();
        // The output path is fixed before any arguments are built, and openSaveActivity later
        // hands the same path to the save screen.
        createdVideoPath = Utils.getOutputFileName(this);

        try {
            /* Inputs */
            JSONArray inputsArray = jsonObject.getJSONArray("initial_inputs");
            Log.e("jSONArray2", ":=====" + inputsArray);
            for (int i = 0; i < inputsArray.length(); i++) {
                JSONObject input = inputsArray.getJSONObject(i);
                JSONArray prefixArray = input.getJSONArray("prefix");
                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        param.add(prefixArray.getString(j));
                    }
                }
                // Template inputs are read from the template folder in the data directory, in JSON
                // order, each wrapped in its own prefix and postfix arguments.
                param.add(Utils.getDataDirectoryPath(this) + fileName + File.separator + input.getString("name"));
                JSONArray postfixArray = input.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        param.add(postfixArray.getString(j));
                    }
                }
            }

            JSONArray imageJSONArray = jsonObject.getJSONArray("images");
            for (int i = 0; i < imageJSONArray.length(); i++) {
                JSONObject images = imageJSONArray.getJSONObject(i);
                JSONArray prefixArray = images.getJSONArray("prefix");
                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        param.add(prefixArray.getString(j));
                    }
                }
                // Image i of the template takes the user's image i. If imageArray is shorter than
                // the template list, get throws, and the catch below shows the failure toast.
                param.add(imageArray.get(i));
                JSONArray postfixArray = images.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        param.add(postfixArray.getString(j));
                    }
                }
            }

            // -ss placed before -i applies the start offset to this audio input alone. The audio
            // becomes the input right after the last image.
            if (AudioListActivity.selectedAudioClass != null) {
                param.add("-ss");
                param.add(startTime);
                param.add("-i");
                param.add(AudioListActivity.selectedAudioClass.getAudioPath());
            }

            /* Template arguments, with placeholders expanded */
            JSONArray jSONArrayM = jsonObject.getJSONArray("m");
            if (jSONArrayM.length() > 0) {
                for (int i = 0; i < jSONArrayM.length(); i++) {
                    param.add(mkString(jSONArrayM.getString(i)));
                }
            }

            JSONArray jSONArrayR = jsonObject.getJSONArray("r");
            if (jSONArrayR.length() > 0) {
                for (int i = 0; i < jSONArrayR.length(); i++) {
                    param.add(mkString(jSONArrayR.getString(i)));
                }
            }

            JSONArray jSONArrayN = jsonObject.getJSONArray("n");
            if (jSONArrayN.length() > 0) {
                for (int i = 0; i < jSONArrayN.length(); i++) {
                    param.add(mkString(jSONArrayN.getString(i)));
                }
            }

            JSONArray jSONArrayO = jsonObject.getJSONArray("o");
            if (jSONArrayO.length() > 0) {
                for (int i = 0; i < jSONArrayO.length(); i++) {
                    param.add(mkString(jSONArrayO.getString(i)));
                }
            }

            // Exactly one of "c" or "h" is used. "c" is used when no music was chosen and "h" when
            // an audio input was added above, so the template can refer to that extra input.
            if (AudioListActivity.selectedAudioClass == null) {
                JSONArray jSONArrayC = jsonObject.getJSONArray("c");
                if (jSONArrayC.length() > 0) {
                    for (int i = 0; i < jSONArrayC.length(); i++) {
                        param.add(mkString(jSONArrayC.getString(i)));
                    }
                }
            } else {
                JSONArray jSONArrayH = jsonObject.getJSONArray("h");
                if (jSONArrayH.length() > 0) {
                    for (int i = 0; i < jSONArrayH.length(); i++) {
                        param.add(mkString(jSONArrayH.getString(i)));
                    }
                }
            }

            JSONArray jSONArrayG = jsonObject.getJSONArray("g");
            if (jSONArrayG.length() > 0) {
                for (int i = 0; i < jSONArrayG.length(); i++) {
                    param.add(mkString(jSONArrayG.getString(i)));
                }
            }

            JSONArray jSONArrayD = jsonObject.getJSONArray("d");
            if (jSONArrayD.length() > 0) {
                for (int i = 0; i < jSONArrayD.length(); i++) {
                    param.add(mkString(jSONArrayD.getString(i)));
                }
            }

            JSONArray jSONArrayF = jsonObject.getJSONArray("f");
            if (jSONArrayF.length() > 0) {
                for (int i = 0; i < jSONArrayF.length(); i++) {
                    param.add(mkString(jSONArrayF.getString(i)));
                }
            }

            JSONArray jSONArrayL = jsonObject.getJSONArray("l");
            if (jSONArrayL.length() > 0) {
                for (int i = 0; i < jSONArrayL.length(); i++) {
                    param.add(mkString(jSONArrayL.getString(i)));
                }
            }

            JSONArray jSONArrayQ = jsonObject.getJSONArray("q");
            if (jSONArrayQ.length() > 0) {
                for (int i = 0; i < jSONArrayQ.length(); i++) {
                    param.add(mkString(jSONArrayQ.getString(i)));
                }
            }

            JSONArray jSONArrayS = jsonObject.getJSONArray("s");
            if (jSONArrayS.length() > 0) {
                for (int i = 0; i < jSONArrayS.length(); i++) {
                    param.add(mkString(jSONArrayS.getString(i)));
                }
            }

            // Fixed encoder flags come after all template arguments. The output path must be the
            // final argument.
            param.add("-flags");
            param.add("+global_header");
            param.add("-preset");
            param.add("ultrafast");
            param.add(createdVideoPath);
            String[] command = param.toArray(new String[param.size()]);
            // execute returns at once and the work runs in the background. The dialog and pause
            // that follow show while the callbacks arrive.
            execFFmpegBinary(command);
            showProcessDialog();
            pauseVideoPlaying();
        } catch (Exception ex) {
            Log.e("JSONParser>>>", Log.getStackTraceString(ex));
            Toast.makeText(this, "Video not created", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces each placeholder token with a literal FFmpeg option or filter name, everywhere it
     * occurs in the string. For example, "[0:v]{scancode}=d=1" becomes "[0:v]fade=d=1". Each token
     * includes its closing brace, so "{system}" does not match inside "{systembeta}".
     */
    public String mkString(String str) {
        String replacement = str.replace("{system}", "-filter_complex");
        replacement = replacement.replace("{systembeta}", "alphamerge");
        replacement = replacement.replace("{sarlog}", "setsar");
        replacement = replacement.replace("{alphaversion}", "zoompan");
        replacement = replacement.replace("{scancode}", "fade");
        replacement = replacement.replace("{syscon}", "concat");
        replacement = replacement.replace("{logdash}", "overlay");
        replacement = replacement.replace("{dashcode}", "-map");
        return replacement;
    }

    public void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    // An earlier build's success must not open the save screen for this one.
                    isVideoCreated = false;
                    // On failure the dialog is closed directly. onFinish still runs afterward but
                    // does not open the save screen, because the flag is now false.
                    processDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("Success", "Video completed");
                    // The flag is set before onFinish runs, so onFinish can open the save screen
                    // for this render.
                    isVideoCreated = true;
                    hideProgressDialog();
                    Log.d("END-TIME", Calendar.getInstance().getTime().toString());
                }

                @Override
                public void onProgress(String s) {
                    Log.e(" FFMPEG onProgress :", s);
                    Scanner scanner = new Scanner(s);
                    // Takes the timestamp after "time=" in an FFmpeg progress line, such as
                    // "00:00:11.50". Lines without one, such as "time=N/A", give null and are
                    // skipped.
                    String timeString = scanner.findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]+"), 0);
                    if (timeString != null) {
                        String timeArray[] = timeString.split(":");
                        // A zero duration would divide by zero, so no progress is shown in that
                        // case.
                        if (videoDuration != 0) {
                            // The timestamp is split into hours, minutes and seconds. For example,
                            // time=00:00:11.50 with a 23-second template gives 11.5/23 = 0.5,
                            // which becomes 50 after scaling. Any ratio above 1 is clamped to 100.
                            float progress = ((Integer.parseInt(timeArray[0]) * 3600) + (Integer.parseInt(timeArray[1]) * 60) + Float.parseFloat(timeArray[2])) / videoDuration;
                            if (progress * 100 > 100) {
                                progress = 100;
                            } else {
                                progress = progress * 100;
                            }
                            circleProgressView.setValue(progress);
                            Log.d("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + progress);
                        }
                    }
                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                    Log.d("START-TIME", Calendar.getInstance().getTime().toString());
                }

                @Override
                public void onFinish() {
                    Log.d("Finish", "Video finished");
                    // onFinish follows both success and failure. Only a successful render moves on
                    // to the save screen.
                    if (isVideoCreated) {
                        openSaveActivity();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            Log.e(" FFMPEG Exception : ", e.toString());
        }
    }

    public void initProcessDialog() {
        processDialog = new Dialog(this, R.style.ThemeWithCorners);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.dialog_creating_video);
        // Not cancelable, so the user cannot dismiss the progress view while FFmpeg is still
        // running.
        processDialog.setCancelable(false);
        // The progress view is looked up once here. onProgress and openSaveActivity later set its
        // value.
        circleProgressView = processDialog.findViewById(R.id.circleView);
    }

    public void showProcessDialog() {
        processDialog.show();
    }

    public void hideProgressDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    public void initWantToBackDialog() {
        goBackDialog = new Dialog(this, R.style.ThemeWithCorners);
        goBackDialog.setContentView(R.layout.dialog_go_back);
        // Not cancelable, so the dialog closes only through its own two buttons, both wired below.
        goBackDialog.setCancelable(false);

        Button bt_cancel = goBackDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickGoBackCancel(view);
            }
        });

        Button bt_yes = goBackDialog.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickGoBackYes(view);
            }
        });
    }

    /**
     * Cancel only resumes playback. The files stay, so the user can still make the video.
     */
    public void onClickGoBackCancel(View view) {
        hideGoBackDialog();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Yes deletes everything under the root directory on external storage, then closes. Any
     * failure is ignored so the editor always closes.
     */
    public void onClickGoBackYes(View view) {
        hideGoBackDialog();
        try {
            String comman = Environment.getExternalStorageDirectory().toString();
            String rootdir = getString(R.string.root_directory);
            // The target is the root directory named by the string resource, directly under the
            // external storage root.
            String path = comman + "/" + rootdir + "/";
            File directory = new File(path);
            deleteDirectory(directory, getString(R.string.root_directory));
            // Also asks the directories held in Utils to delete themselves. File.delete removes a
            // directory only when it is already empty.
            Utils.root_directory.delete();
            Utils.download_directory.delete();
        }catch (Exception e){
            // Cleanup failures are ignored
        }
        // Runs after the try, so the activity closes even when deleting throws.
        goBackToActivity();

    }

    public void showGoBackDialog() {
        // Pauses without showing the preview overlay. Cancel then resumes from the same point.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        goBackDialog.show();
    }

    // Recursively deletes the files and folders under dir, then dir itself
    private void deleteDirectory(File dir, String directory) {

        File[] filelist = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read. In that case
        // nothing, including dir itself, is deleted.
        if (filelist != null) {
            // Walks the entries from last to first. Each subdirectory is emptied recursively
            // before the loop moves on.
            for (int i = filelist.length - 1; i >= 0; i--) {

                String path = String.valueOf(filelist[i]);
                File file = new File(path);
                if (file.isDirectory()) {
                    deleteDirectory(file, file.getName());
                } else if (file.exists()) {
                    file.delete();
                }
                System.out.println(path);
            }
            // dir is deleted last because File.delete fails on a directory that still has entries.
            if (dir.exists()) {
                dir.delete();
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    public void hideGoBackDialog() {
        if (goBackDialog != null && goBackDialog.isShowing()) {
            goBackDialog.dismiss();
        }
    }

    public void openSaveActivity() {
        // Stops any FFmpeg process still running before leaving for the save screen.
        ffmpeg.killRunningProcesses();
        // Resets the progress circle to 0 so the next render starts from an empty view.
        circleProgressView.setValue(0);
        pauseVideoPlaying();
        checkAndOpenSavedVideoActivity(createdVideoPath);
    }
}
