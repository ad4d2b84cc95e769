// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream):
// its sources open http(s) URLs with HttpURLConnection and accept any 2xx answer.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each source here only checks the status code and disconnects, unlike ExoPlayer's
 * DefaultHttpDataSource, which keeps the body open for reads.
 */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code + " for " + uri);
                }
            } finally {
                connection.disconnect();
            }
        };
    }
}
