/*
 * Models the feed for Gson, which fills the private fields by reflection from JSON keys of the
 * same names; renaming a field breaks its mapping. Each Videolist is also Parcelable: it writes
 * its four strings, and reads them back, in one fixed order.
 */
package com.evridor.shortvideo.videomaker.likevideo.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The status-video feed as Gson reads it: {"videolist":[{"id","name","thum","video"}, ...]}.
 */
public class VideoListResponse {

    /**
     * Gson leaves this field null when the JSON has no videolist key.
     */
    private List<Videolist> videolist;

    public List<Videolist> getVideolist() {
        return videolist;
    }

    /**
     * One video of the feed. Parcelable, so the list travels to Open_Video_view in an intent.
     */
    public static class Videolist implements Parcelable {

        private String id;
        private String name;
        private String thum;
        private String video;

        /**
         * Reads the strings in the order writeToParcel writes them: id, name, thum, video.
         * Changing the order on only one side would shift each value into the wrong field.
         */
        protected Videolist(Parcel in) {
            id = in.readString();
            name = in.readString();
            thum = in.readString();
            video = in.readString();
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild Videolist objects, for
         * example from an intent's extras.
         */
        public static final Creator<Videolist> CREATOR = new Creator<Videolist>() {
            @Override
            public Videolist createFromParcel(Parcel in) {
                return new Videolist(in);
            }

            @Override
            public Videolist[] newArray(int size) {
                return new Videolist[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThum() {
            return thum;
        }

        public String getVideo() {
            return video;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(thum);
            dest.writeString(video);
        }
    }
}
