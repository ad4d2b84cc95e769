/*
 * Lists the device's audio from the MediaStore and previews tracks in a single MediaPlayer. It
 * hands the chosen track and its start second back to its caller. The adapter calls
 * clickedAudioPlay and clickedAudioUse with row positions. playingPosition and isPlaying together
 * hold the player's state. audioSelected reads usePosition, so it relies on clickedAudioUse having
 * run first.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.AudioListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.fragment.AudioCutBottomFragment;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AudioClass;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;

/**
 * Lists the device's audio. A row tap plays or pauses its preview, Use opens the cut sheet, and
 * the chosen track goes back to VideoCreatingActivity with its start second.
 */
public class AudioListActivity extends BaseActivity {

    /**
     * Static, so VideoCreatingActivity reads the chosen track when it builds the command.
     */
    public static AudioClass selectedAudioClass;
    /**
     * getAllAudio reads the cursor by column index, so this order matters: 0 title, 1 album, 2
     * album id, 3 path, 4 duration.
     */
    private static final String[] AUDIO = {
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION };

    ArrayList<AudioClass> audioList = new ArrayList<>();
    AudioListAdapter audioListAdapter;
    /**
     * One player serves every preview. It is reset before each new track and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * -1 means no track is loaded in the player.
     */
    int playingPosition = -1;
    /**
     * isPlaying has meaning only while playingPosition is not -1.
     */
    boolean isPlaying = false;
    /**
     * Set to the row whose cut sheet is open; audioSelected takes the track from this row.
     */
    int usePosition = -1;
    /**
     * The caller's "DURATION" extra, 0 when absent; it goes to the cut sheet as "fixGap".
     */
    int videoDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        videoDuration = getIntent().getIntExtra("DURATION", 0);
        ImageView ib_icon_back = findViewById(R.id.ib_icon_back);
        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getAllAudio();
        RecyclerView audioRecyclerView = findViewById(R.id.rv_audio_list);
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioListAdapter = new AudioListAdapter(this, audioList);
        audioRecyclerView.setAdapter(audioListAdapter);
    }

    public void getAllAudio() {
        // Rows come sorted by title. A null cursor leaves the list empty, and the screen then
        // shows no rows.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                AUDIO, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String image = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                        cursor.getLong(2)).toString();
                audioList.add(new AudioClass(cursor.getString(0), cursor.getString(1), image,
                        cursor.getString(3), cursor.getInt(4)));
            }
            cursor.close();
        }
    }

    /**
     * A tap on the loaded track pauses or resumes it; a tap on another track starts that one.
     */
    public void clickedAudioPlay(int position) {
        try {
            if (position == playingPosition) {
                if (isPlaying) {
                    mediaPlayer.pause();
                    // The adapter takes the playing row first and the paused row second, with -1
                    // for none.
                    audioListAdapter.setAudioPlayingPausePosition(-1, position);
                } else {
                    mediaPlayer.start();
                    audioListAdapter.setAudioPlayingPausePosition(position, -1);
                }
                isPlaying = !isPlaying;
            } else {
                // reset returns the player to idle so that setDataSource is allowed again. prepare
                // is synchronous, so it blocks the UI thread until the file is ready.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioList.get(position).getAudioPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                playingPosition = position;
                isPlaying = true;
                audioListAdapter.setAudioPlayingPausePosition(position, -1);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file, is only logged.
            Log.e("AudioListActivity", "play: " + e);
        }
    }

    public void clickedAudioUse(int position) {
        usePosition = position;
        Bundle bundle = new Bundle();
        bundle.putInt("duration", audioList.get(position).getDuration());
        // The cut sheet gets the track's length and the video's length under the keys "duration"
        // and "fixGap".
        bundle.putInt("fixGap", videoDuration);
        AudioCutBottomFragment audioCutBottomFragment = new AudioCutBottomFragment();
        audioCutBottomFragment.setArguments(bundle);
        audioCutBottomFragment.show(getSupportFragmentManager(), "AudioCutBottomFragment");
    }

    /**
     * The preview restarts from the cut's new start.
     */
    public void changedAudioStartTime(int second) {
        if (playingPosition != -1) {
            // seekTo takes milliseconds, so second 5 seeks to 5000.
            mediaPlayer.seekTo(second * 1000);
            if (!isPlaying) {
                // A paused preview is resumed through clickedAudioPlay, so isPlaying and the
                // adapter's highlight stay in step.
                clickedAudioPlay(playingPosition);
            }
        }
    }

    public void audioSelected(int second) {
        // The track itself goes through the static field. Only the start second travels in the
        // result intent, as a string.
        selectedAudioClass = audioList.get(usePosition);
        Intent intent = new Intent();
        intent.putExtra(VideoCreatingActivity.START_TIME, String.valueOf(second));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPlaying) {
            // Pausing through clickedAudioPlay keeps the flags and adapter consistent; the track
            // stays paused when the screen returns.
            clickedAudioPlay(playingPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        // The adapter's own mediaPlayer field is released here as well.
        audioListAdapter.mediaPlayer.release();
    }
}
