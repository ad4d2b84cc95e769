/*
 * Reads a text file into one string by appending its lines without line separators, so "a" then
 * "b" becomes "ab". Any failure is logged and an empty string is returned.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class JsonFileManager {

  public static String readJsonFile(String filePath) {

    try {
      File file = new File(filePath);
      FileInputStream fis = new FileInputStream(file);
      BufferedReader bufferedReader =
          new BufferedReader(new InputStreamReader(fis));
      StringBuilder stringBuilder = new StringBuilder();
      String line = null;
      // readLine strips line endings; this does no harm to JSON, where newlines are only
      // whitespace.
      while ((line = bufferedReader.readLine()) != null) {
        stringBuilder.append(line);
      }
      fis.close();
      return stringBuilder.toString();
    } catch (Throwable t) {
      Log.e("FileException>>>>", Log.getStackTraceString(t));
    }
    return "";
  }
}
