// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream):
// its sources open http(s) URLs like DefaultHttpDataSourceFactory's, content URIs through the
// content resolver, and plain paths or file URIs as local files that must exist.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each source here only checks that a URI opens, unlike ExoPlayer's DefaultDataSource, which stays
 * open for reads; any scheme but http(s), content or file throws here.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DefaultHttpDataSourceFactory httpDataSourceFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                httpDataSourceFactory.createDataSource().open(uri);
            } else if ("content".equals(scheme)) {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                stream.close();
            } else if (scheme == null || "file".equals(scheme)) {
                File file = new File(scheme == null ? uri.toString() : uri.getPath());
                if (!file.isFile() || !file.canRead()) {
                    throw new FileNotFoundException(file.getPath());
                }
            } else {
                throw new IOException("Unsupported URI: " + uri);
            }
        };
    }
}
