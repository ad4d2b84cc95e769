/*
 * Carries one media-store image's fields, filled one by one through setters, and orders images by
 * the date they were added so that a sorted list of them puts the newest first. Only the path can
 * be read back.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass;

/**
 * One image of the device's media store, as ImageFetcher reads it. Sorting puts the newest first.
 */
public class AlbumFile implements Comparable<AlbumFile> {
    private int mediaType;
    private String path;
    private String bucketName;
    private String mimeType;
    private long addDate;
    private float latitude;
    private float longitude;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int compareTo(AlbumFile o) {
        // The arguments are swapped so that a larger addDate sorts first. For example, an image
        // with addDate 200 compares below one with 100, which puts it earlier in an ascending
        // sort. Long.compare also avoids the overflow that subtracting two longs and casting the
        // result to int could give.
        return Long.compare(o.addDate, addDate);
    }
}
