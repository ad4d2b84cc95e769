// Stand-in for FFmpegMediaMetadataRetriever (wseemann.media). Instead of the Android JNI library it
// asks the host's `ffprobe` (Debian package ffmpeg) about the data source, a path or a URL. Only
// the duration is answered; extractMetadata blocks while ffprobe runs.
package wseemann.media;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_DURATION = "duration";

    private String source;

    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException("null data source");
        }
        source = path;
    }

    /** For METADATA_KEY_DURATION the duration in ms as text; null when it is not known. */
    public String extractMetadata(String key) {
        if (source == null || !METADATA_KEY_DURATION.equals(key)) {
            return null;
        }
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", source).redirectInput(new File("/dev/null"))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            if (process.waitFor() != 0 || line == null) {
                return null;
            }
            return String.valueOf(Math.round(Double.parseDouble(line.trim()) * 1000));
        } catch (IOException | NumberFormatException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void release() {
        source = null;
    }
}
