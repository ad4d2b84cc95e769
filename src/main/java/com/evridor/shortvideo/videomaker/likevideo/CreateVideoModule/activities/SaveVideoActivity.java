/*
 * Shows a finished or downloaded video in a looping ExoPlayer preview and lets the user save it to
 * the gallery, share it, or leave. The mode comes from StringUtils.identify_save_act:
 * "DownloaddeActivity" plays the path in the intent extra "videopath" and hides the next button,
 * and any other value plays the path held in videoUrl. The player is built in onResume and
 * released in onPause, so each resume rebuilds it from the current path. Sharing, the save dialog
 * and the more button all call saveVideoToGallery lazily, then read isVideoSaved and newFilePath,
 * which it sets. Leaving through a dialog without saving deletes the file at videoUrl.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evridor.shortvideo.videomaker.likevideo.AdsClass;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.provider.AccountProvider;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;

import java.io.File;
import java.io.IOException;

public class SaveVideoActivity extends BaseActivity
{
    SimpleExoPlayer simpleExoPlayer;
    PlayerView playerView;
    ImageView playBtn, pauseBtn, iv_back, iv_whatsapp, iv_facebook, iv_instagram, iv_twitter, iv_more_app;
    RelativeLayout cv_next, iv_home;
    Button bt_full_player;
    /**
     * Pending callbacks are dropped in onDestroy; nothing in this class posts to it.
     */
    Handler adHandler = new Handler();
    Dialog saveVideoDialog, goBackDialog;

    Handler backDialogHandler = new Handler();
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;

    /**
     * Window index used by the STATE_ENDED handler to seek back for looping; it stays 0 because
     * only one media source is prepared.
     */
    int currentWindow = 0;

    /**
     * Tracks the state of the bt_full_player toggle. It starts true because setExoPlayer calls
     * setPlayWhenReady(true).
     */
    boolean isPlayerIsPlaying = true;
    /**
     * Only saveVideoToGallery sets this to true. Home, share, download and the dialogs all branch
     * on it to avoid a second copy.
     */
    boolean isVideoSaved = false;
    long playbackPosition = 0;

    private AdView mAdView;

    public ProgressDialog adProgressDialog;
    Handler saveDialogHandler = new Handler();

    /**
     * Gallery path of the copy, set at the start of each saveVideoToGallery call; share methods
     * read it once isVideoSaved is true.
     */
    String newFilePath;
    /**
     * Creation-mode video path. After a successful save it is switched to newFilePath, so later
     * toasts, deletes and player rebuilds use the copy.
     */
    String videoUrl = "";

    AccountProvider accountProvider;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_save);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The folder named by R.string.root_directory under external storage is cleared on every
        // start, in both modes.
        String strdir=Environment.getExternalStorageDirectory().toString() +"/"+getString(R.string.root_directory) + "/";
        String fullpath=getString(R.string.root_directory);
        File dir=new File(strdir);
        deleteDirectory(dir,fullpath);
        // Outside download mode Utils.root_directory is also removed; File.delete only succeeds on
        // a file or an empty directory.
        if(!StringUtils.identify_save_act.equals("DownloaddeActivity")){
            if(Utils.root_directory.exists()) {
                Utils.root_directory.delete();
            }
        }


        playerView = findViewById(R.id.pv_video_player);
        playBtn = findViewById(R.id.iv_play);
        pauseBtn = findViewById(R.id.iv_pause);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onBackPressed();
                }
            });

        cv_next = findViewById(R.id.cv_next);
        cv_next.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Shows a full-screen ad first, creating the shared MainActivity.adsClass with
                    // this activity if it is missing, then runs the same save-or-continue flow as
                    // back.
                    if (MainActivity.adsClass!=null)
                        MainActivity.adsClass.showFacebbokFullscreenAds();
                    else{
                        MainActivity.adsClass=new AdsClass(SaveVideoActivity.this);
                        MainActivity.adsClass.showFacebbokFullscreenAds();
                    }

                    onClickHome();
                }
            });

        bt_full_player = findViewById(R.id.bt_full_player);
        bt_full_player.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickVideoPlayer();
                }
            });



        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickWhatsapp();
                }
            });

        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickFacebook();
                }
            });


        iv_instagram = findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickInstagram();
                }
            });

        iv_twitter = findViewById(R.id.iv_twitter);
        iv_twitter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClicktwitter();
                }
            });

        iv_home=findViewById(R.id.imghome);
        iv_home.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v)
                                             {
                                                 // Clears the task and returns to MainActivity with
                                                 // the "ToHome" extra. This skips the save prompt, so
                                                 // an unsaved video is neither saved nor deleted
                                                 // here.
                                                 Intent intent=new Intent(SaveVideoActivity.this, MainActivity.class);
                                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                 intent.putExtra("ToHome", true);
                                                 startActivity(intent);
                                                 finish();
                                             }
                                         });




        iv_more_app = findViewById(R.id.iv_more_app);
        iv_more_app.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickMore();
                }
            });

        accountProvider = AccountProvider.sharedClass(this);

        // Read here, before onResume runs setExoPlayer, so the first player build has a path in
        // creation mode.
        videoUrl = Waterdialogactivity.output_path;

        setPlayerInPortrait();
        // Both dialogs are built now because onClickHome and showGoBackDialog call show() on them
        // without a null check.
        initSaveVideoDialog();
        initWantToBackDialog();


    }

    // Recursively deletes the files and subfolders of dir, then dir itself.
    private void deleteDirectory(File dir, String rootdir)
    {
        // listFiles returns null when dir does not exist or is not a directory, so that case only
        // prints and deletes nothing.
        File[] filelist = dir.listFiles();
        if (filelist != null) {
            // Children are removed before dir itself because File.delete fails on a non-empty
            // directory.
            for (int i = filelist.length-1; i >=0 ; i--)
            {
                String targetPath = filelist[i].toString();
                File targetfile=new File(targetPath);
                if(targetfile.isDirectory()){
                    deleteDirectory(targetfile,targetfile.getName());
                }else {
                    if(targetfile.exists()){
                        targetfile.delete();
                    }
                }
                System.out.println(targetPath);
            }
            if (dir.exists()) {
                dir.delete();

            }
        }
        else
        {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing comes before the release, while the player is still non-null, so the play and
        // pause icons update.
        pauseVideoPlaying();
        if (simpleExoPlayer!=null)
        {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            // Nulling the field makes pause and play no-ops until onResume builds a new player.
            simpleExoPlayer = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setExoPlayer();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only these three handlers are cleared. The one-second icon runnables in playVideoPlaying
        // and pauseVideoPlaying use their own Handler instances.
        adHandler.removeCallbacksAndMessages(null);
        saveDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
    }

    public void setPlayerInPortrait()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;

        int playerHeight = Utils.dpToPx(this, 254);
    }

    public void setExoPlayer()
    {

        try
        {
            // The bandwidth meter always reports a zero estimate and registers no listeners, so
            // adaptive selection runs without network measurements. If creation throws, the error
            // is only logged.
            trackSelector = new DefaultTrackSelector(
                    new AdaptiveTrackSelection.Factory(
                            new BandwidthMeter() {
                                @Override
                                public long getBitrateEstimate() {
                                    return 0;
                                }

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
                            }));
            simpleExoPlayer =
                    ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        }
        catch (Exception e)
        {
            Log.e("videoActivity", "exp_player" + e.toString());
        }

        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        Uri uri;
        // Download mode plays the intent's "videopath" and hides the next button. Any other mode
        // plays videoUrl and shows it.
        if(StringUtils.identify_save_act.equals("DownloaddeActivity")){
            cv_next.setVisibility(View.GONE);
            uri = Uri.parse(getIntent().getStringExtra("videopath"));

        }else {
            cv_next.setVisibility(View.VISIBLE);
            uri = Uri.parse(videoUrl);

        }

        // A plain path string passes through Uri.parse unchanged, so this checks the local file.
        // If it exists, a default data source with user agent "ua" reads it.
        File file=new File(uri.toString());
        if(file.exists()){
            mediaSource = new ExtractorMediaSource(uri,
                    new DefaultDataSourceFactory(SaveVideoActivity.this, "ua"),
                    new DefaultExtractorsFactory(), null, null);
        }else {
            // If no local file exists, an HTTP data source reads videoUrl. This happens in both
            // modes, even when uri came from the intent.
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);

        }
        playerView.setPlayer(simpleExoPlayer);
        // Per ExoPlayer 2's prepare(source, resetPosition, resetState), true resets to the start,
        // so each rebuild after pause or save plays from the beginning.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setPlayWhenReady(true);

        // Added after prepare on the new instance. Each rebuild makes a new player, so listeners
        // do not pile up on one object.
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners()
    {
        simpleExoPlayer.addListener(new Player.EventListener()
        {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
            {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
            {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading)
            {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
            {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try
                {
                    // Only STATE_ENDED acts; the other states fall through to break and just log.
                    switch (playbackState)
                    {
                        case Player.STATE_BUFFERING:
                            break;
                        case Player.STATE_ENDED:
                            // Loop the video from the start
                            if (simpleExoPlayer != null)
                            {
                                // Seeking to window 0 at position 0 and setting play-when-ready
                                // restarts the clip, which makes it loop forever.
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                            break;
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_READY:
                            break;
                        default:
                            break;
                    }
                }
                catch (Error e) {
                    Log.e("ERROR", e.toString());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode)
            {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
            {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error)
            {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason)
            {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
            {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed()
            {
                Log.d("PlayerABC", "onSeekProcessed");
            }
        });
    }

    public void playVideoPlaying()
    {
        // Does nothing while no player exists, for example between onPause and onResume.
        if (simpleExoPlayer == null)
            return;
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.setPlayWhenReady(true);

        // The pause icon flashes for one second to acknowledge the tap, then hides. The other icon
        // is hidden at once.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                pauseBtn.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void pauseVideoPlaying()
    {
        if (simpleExoPlayer == null)
            return;
        pauseBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.setPlayWhenReady(false);

        // Shows the play icon for one second, then hides it, mirroring playVideoPlaying.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                playBtn.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void onClickBack()
    {
        showGoBackDialog();
    }

    public void onClickHome()
    {
        // When saved, the next screen opens at once. When not, playback pauses and the
        // save-or-discard dialog decides.
        if(isVideoSaved)
        {
            openMainActivity();
        }
        else
        {
            pauseVideoPlaying();
            saveVideoDialog.show();
        }
    }

    public void onClickVideoPlayer()
    {
        // Toggles against the tracked flag rather than the player's own state, then flips the
        // flag. Example: the first tap pauses because the flag starts true.
        if(isPlayerIsPlaying)
        {
            pauseVideoPlaying();
        }
        else
        {
            playVideoPlaying();
        }
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    public void onClickDownload()
    {
        if (isVideoSaved)
        {
            // After a save, videoUrl already equals newFilePath, so both toasts show the gallery
            // copy's path.
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + videoUrl, Toast.LENGTH_SHORT).show();
            return;
        }

        saveVideoToGallery();
        // Checked again because saveVideoToGallery reports failure only through the flag and its
        // own toast.
        if (isVideoSaved)
            Toast.makeText(this, "Video Saved to " + videoUrl, Toast.LENGTH_SHORT).show();
    }

    /**
     * Order matters. Copy to a new gallery name, mark the video saved, broadcast it so the
     * gallery lists the file, delete the temporary source, switch videoUrl to the copy, then
     * rebuild the player on the copy. A failed copy leaves isVideoSaved false and the source in
     * place, so callers check isVideoSaved afterwards.
     */
    public void saveVideoToGallery()
    {
        try
        {
            newFilePath = Utils.getExternalOutputFileName(this);
            Utils.copyFile(videoUrl, newFilePath);
            isVideoSaved = true;
            Utils.broadcastForFileSave(this, new File(newFilePath));
            Log.d("Deleted", "" + new File(videoUrl).delete());
            videoUrl = newFilePath;
            if (simpleExoPlayer != null)
            {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
            // Nulled outside the if, so setExoPlayer always builds a new player on the switched
            // videoUrl.
            simpleExoPlayer = null;
            setExoPlayer();
        }
        catch (IOException e)
        {
            Log.e("Error: ", e.toString());
            // The partial copy goes; the video stays unsaved at videoUrl.
            new File(newFilePath).delete();
            Toast.makeText(this, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Download mode just closes. Otherwise back behaves like the next button without the ad:
        // save prompt if unsaved, else CreateMainActivity.
        if (StringUtils.identify_save_act.equals("DownloaddeActivity"))
        {
            finish();

        }
        else
        {
            onClickHome();
        }
    }

    public void goBackToActivity()
    {
        // Pauses first so playback stops before the activity goes away; onPause then releases the
        // player.
        pauseVideoPlaying();
        finish();
    }

    public void showGoBackDialog()
    {
        // Stops playback without touching the icons, and guards against a released player. The
        // dialog's cancel button resumes play.
        if (simpleExoPlayer != null)
            simpleExoPlayer.setPlayWhenReady(false);

        goBackDialog.show();
    }

    public void openMainActivity()
    {
        Intent mainIntent = new Intent(this, CreateMainActivity.class);
        // CLEAR_TOP reuses an existing CreateMainActivity in the task and finishes activities
        // above it. This method itself does not call finish.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    public void onClickWhatsapp()
    {
        // A null launch intent means the app is not installed, so a toast is shown instead.
        // shareVideoWithPackage checks the same condition again.
        if(getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp")!=null){
            shareVideoWithPackage("com.whatsapp");
        }else {
            Toast.makeText(this, "install whatsapp", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickFacebook()
    {
        // Same installed-app check as the other share buttons, for a different package name.
        if(getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana")!=null){
            shareVideoWithPackage("com.facebook.katana");
        }else {
            Toast.makeText(this, "install facebok", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickInstagram()
    {
        // Same installed-app check, then delegates to shareVideoWithPackage, which may save the
        // video first.
        if(getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.instagram.android")!=null){
            shareVideoWithPackage("com.instagram.android");
        }else {
            Toast.makeText(this, "install instgram", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClicktwitter()
    {
        // Same installed-app check as the other share buttons.
        if(getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.twitter.android")!=null){
            shareVideoWithPackage("com.twitter.android");
        }else {
            Toast.makeText(this, "install twitter", Toast.LENGTH_SHORT).show();
        }


    }



    public void onClickMore()
    {
        // Download mode shares the file it was opened with, as shareVideoWithPackage does.
        if (StringUtils.identify_save_act.equals("DownloaddeActivity"))
        {
            shareVideoWIthShareIntent(getIntent().getStringExtra("videopath"));
            return;
        }
        // Outside download mode the video is saved first if needed. Sharing goes ahead only when
        // the save succeeded, so newFilePath points to the copy.
        if (!isVideoSaved)
            saveVideoToGallery();
        if (isVideoSaved)
            shareVideoWIthShareIntent(newFilePath);
    }

    public void initSaveVideoDialog()
    {
        saveVideoDialog = new Dialog(this, R.style.ThemeWithCorners1);
        saveVideoDialog.setContentView(R.layout.dialog_without_save);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick save or
        // cancel.
        saveVideoDialog.setCancelable(false);

        Button bt_cancel = saveVideoDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideSaveVideoDialog();
                // Cancel discards the video by deleting the file at videoUrl before leaving. The
                // delete result is only logged.
                Log.d("Deleted", "" + new File(videoUrl).delete());
                openMainActivity();
            }
        });

        Button bt_save = saveVideoDialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideSaveVideoDialog();
                saveVideoToGallery();
                // A failed save keeps the screen, so the video is not lost.
                if (isVideoSaved)
                    openMainActivity();
            }
        });
    }

    public void hideSaveVideoDialog()
    {
        if (saveVideoDialog != null && saveVideoDialog.isShowing())
            saveVideoDialog.dismiss();
    }

    public void initWantToBackDialog()
    {
        goBackDialog = new Dialog(this, R.style.ThemeWithCorners1);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.dialog_go_back);
        goBackDialog.setCancelable(false);

        Button bt_cancel = goBackDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideGoBackDialog();
                // Cancel resumes the playback that showGoBackDialog paused.
                if (simpleExoPlayer != null)
                {
                    simpleExoPlayer.setPlayWhenReady(true);
                }
            }
        });

        Button bt_yes = goBackDialog.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideGoBackDialog();
                // Leaving deletes the file only when it was never saved. A saved copy in the
                // gallery is kept.
                if (!isVideoSaved)
                    Log.d("Deleted", "" + new File(videoUrl).delete());
                goBackToActivity();
            }
        });
    }

    public void hideGoBackDialog()
    {
        if (goBackDialog != null && goBackDialog.isShowing())
            goBackDialog.dismiss();
    }
    public void shareVideoWithPackage(String packageName)
    {
        File videoFile;
        // Download mode shares the intent's file as is. Otherwise the video is saved first, and a
        // failed save ends the method quietly, since saveVideoToGallery already toasted.
        if(StringUtils.identify_save_act.equals("DownloaddeActivity")){
            cv_next.setVisibility(View.GONE);
            String videoPath = getIntent().getStringExtra("videopath");

            videoFile = new File(videoPath);

        }else {
            if (!isVideoSaved)
                saveVideoToGallery();
            if (!isVideoSaved)
                return;
            cv_next.setVisibility(View.VISIBLE);

            videoFile = new File(newFilePath);

        }

        // The authority is the app package plus ".provider" and must match a FileProvider declared
        // for this app. getUriForFile throws IllegalArgumentException for a file outside its
        // configured paths.
        Uri videoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", videoFile);




        PackageManager pm = getPackageManager();
        if (pm.getLaunchIntentForPackage(packageName) != null)
        {try
        {
            Intent videoIntent = new Intent(Intent.ACTION_SEND);

            // The send intent is limited to one package, carries the video as EXTRA_STREAM with
            // share text plus store URL, and is wrapped in a chooser.
            videoIntent.setPackage(packageName);
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            videoIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
            videoIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
            videoIntent.setType("video/*");

            startActivity(Intent.createChooser(videoIntent, "Share File Using!"));

        }
        catch (Exception e)
        {
            // Any failure to start the share is only logged, so the user sees nothing.
            Log.e("Exception +++++++++++++++++++++++",""+e);
        }
        }
    }
}
