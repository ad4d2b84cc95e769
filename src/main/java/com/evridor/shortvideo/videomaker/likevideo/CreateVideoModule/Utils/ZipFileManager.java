/*
 * Unpacks a zip into a target folder in one pass over a ZipInputStream. unzip throws IOException
 * on the first failure, and unZipDirectory wraps it, logging the error and returning true or
 * false.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded template zip.
 */
public class ZipFileManager {

    /** Writes every entry of zipFile under targetDirectory, making the folders the entries name. */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        // The try-with-resources closes the zip stream and the file stream under it, whether the
        // unpack succeeds or throws. One 8192-byte buffer is reused for every entry.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDirectory, entry.getName());
                // A directory entry is itself the folder to make, and a file entry needs its
                // parent. A file therefore gets its folder even if the zip has no directory entry
                // for it: "a/b/c.png" makes targetDirectory/a/b.
                File folder = entry.isDirectory() ? file : file.getParentFile();
                // isDirectory is checked first because mkdirs returns false for a folder that
                // already exists. Only a folder that is missing and can't be made stops the
                // unpack.
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot create " + folder);
                }
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // zip.read returns -1 at the end of the current entry, not of the whole zip,
                    // so this loop copies just this entry's bytes.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /** As unzip, for callers that take no checked exception: a failure is logged and gives false. */
    public static boolean unZipDirectory(String zipPath, String targetPath) {
        try {
            unzip(new File(zipPath), new File(targetPath));
            return true;
        } catch (IOException e) {
            Log.e("ZipFileManager", "unzip " + zipPath + ": " + e);
            return false;
        }
    }
}
