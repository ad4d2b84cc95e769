package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.VideoControl;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.ZipFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the maker's jobs rest on: FFmpeg's progress times, and unpacking a template zip. */
@RunWith(RobolectricTestRunner.class)
public class MakerRulesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Waterdialogactivity reads the 11 characters after "time=" of each FFmpeg line. */
    @Test
    public void progressTimesInMs() {
        assertEquals(3520, VideoControl.progressDurationInMs("00:00:03.52"));
        assertEquals(3723500, VideoControl.progressDurationInMs("01:02:03.50"));
        // What FFmpeg 5 writes before the first timestamp: no progress, and no crash.
        assertEquals(0, VideoControl.progressDurationInMs("-577014:32:"));
        assertEquals(0, VideoControl.progressDurationInMs("N/A bitrate"));
    }

    @Test
    public void unzipMakesTheFoldersItsEntriesName() throws Exception {
        File zip = temp.newFile("t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("template/"));
            out.putNextEntry(new ZipEntry("template/system_log.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            // No folder entry for this one.
            out.putNextEntry(new ZipEntry("template/art/frame.png"));
            out.write(new byte[] {1, 2, 3});
        }
        File data = new File(temp.getRoot(), "data");
        ZipFileManager.unzip(zip, data);
        assertEquals("{}", new String(Files.readAllBytes(new File(data, "template/system_log.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, new File(data, "template/art/frame.png").length());

        // The unchecked form reports a zip that can't be read instead of throwing.
        assertTrue(ZipFileManager.unZipDirectory(zip.getPath(), new File(temp.getRoot(), "again").getPath()));
        assertFalse(ZipFileManager.unZipDirectory(new File(temp.getRoot(), "missing.zip").getPath(), data.getPath()));
    }
}
