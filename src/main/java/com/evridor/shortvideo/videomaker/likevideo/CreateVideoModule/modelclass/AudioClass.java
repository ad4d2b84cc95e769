/*
 * Holds one audio track. The constructor takes all five values at once, and only getters follow,
 * so the name, album, art, path and duration can't be changed through this class after it is
 * built.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass;

/**
 * One track of the device's audio: duration is in milliseconds, image is its album art URI.
 */
public class AudioClass {
    private String audioName;
    private String albumName;
    private String image;
    private String audioPath;
    /**
     * The duration is an int of milliseconds, so it tops out at 2,147,483,647 ms, about 24.8 days.
     */
    private int duration;

    public AudioClass(String audioName, String albumName, String image, String audioPath, int duration) {
        this.audioName = audioName;
        this.albumName = albumName;
        this.image = image;
        this.audioPath = audioPath;
        this.duration = duration;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getImage() {
        return image;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }
}
