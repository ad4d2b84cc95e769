/*
 * Wraps the default SharedPreferences to store a video time as a long, plus an ad display time, a
 * last version check time and a push device id as strings. Each setter writes with apply(), which
 * returns before the write reaches disk. Instances keep no values of their own and every getter
 * reads the preferences, so separate instances from sharedClass see each other's writes.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;

public class AccountProvider {

    private final SharedPreferences sharedPreferences;
    private static final String IS_SELECTED = "key_Selected";

    /**
     * A new wrapper is built on each call, but all of them share the same default preferences
     * file.
     */
    public static AccountProvider sharedClass(Context context) {
        return new AccountProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }


    public void setVideoTime(long videoTime) {
        // Writes under the literal key that IS_SELECTED also holds.
        this.sharedPreferences.edit().putLong("key_Selected", videoTime).apply();
    }

    /**
     * Returns the long as a decimal string, so "0" comes back when nothing was stored.
     */
    public String getVideoTime() {
        return String.valueOf(this.sharedPreferences.getLong("key_Selected", 0));
    }

    public AccountProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setTime(String time) {
        this.sharedPreferences.edit().putString(StringUtils.FULLSCREEN_AD_DISPAY_TIME, time).apply();
    }

    public String getTime() {
        // An empty string means no time was ever stored.
        return this.sharedPreferences.getString(StringUtils.FULLSCREEN_AD_DISPAY_TIME, "");
    }

    public void setCheckAppVersionTime(String time) {
        this.sharedPreferences.edit().putString(StringUtils.LATEST_RELEASE_CHECKED_TIME, time).apply();
    }

    public String getCheckAppVersionTime() {
        return this.sharedPreferences.getString(StringUtils.LATEST_RELEASE_CHECKED_TIME, "");
    }

    public void setOneSignalDeviceId(String deviceId) {
        this.sharedPreferences.edit().putString(StringUtils.ONESIGNAL_ID, deviceId).apply();
    }

    public String getOneSignalDeviceId() {
        return this.sharedPreferences.getString(StringUtils.ONESIGNAL_ID, "");
    }
}
