// Stand-in for the coolerfall android-http-download-manager library's OkHttpDownloader (not served
// by any registry here): the OkHttp client that DownloadManager fetches through.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
