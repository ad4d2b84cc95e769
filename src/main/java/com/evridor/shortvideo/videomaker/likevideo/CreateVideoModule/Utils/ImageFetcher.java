/*
 * Queries the device's MediaStore for images and groups them into album folders. First comes an
 * "all images" folder that is marked checked, then one folder per bucket name. scanImageFile fills
 * both the shared map and the all-images folder from a single cursor pass, and getAllImage then
 * sorts each folder's files by AlbumFile's own ordering. getAllImage must set the activity field
 * before scanning, because scanImageFile reads it for the content resolver.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AlbumFile;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AlbumFolder;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageFetcher {
  /**
   * The order matters: scanImageFile reads the columns by position 0 to 6 in exactly this
   * sequence.
   */
  private static final String[] IMAGES = {
      MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
      MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
      MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
      MediaStore.Images.Media.SIZE };

  private Activity activity;

  public ArrayList<AlbumFolder> getAllImage(Activity mActivity) {
    this.activity = mActivity;

    HashMap<String, AlbumFolder> imageFolderMap = new HashMap<>();

    AlbumFolder allImageFolder = new AlbumFolder();
    allImageFolder.setChecked(true);
    allImageFolder.setName(mActivity.getString(R.string.album_all_images));
    // If the query returns null, the list holds only the empty all-images folder.
    scanImageFile(imageFolderMap, allImageFolder);
    ArrayList<AlbumFolder> imageAlbumFolderList = new ArrayList<>();
    Collections.sort(allImageFolder.getAlbumFiles());
    imageAlbumFolderList.add(allImageFolder);
    // The bucket folders follow HashMap iteration order, which is not defined, so their order in
    // the list can vary between calls.
    Iterator<Map.Entry<String, AlbumFolder>> iterator =
        imageFolderMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, AlbumFolder> entry = iterator.next();
      AlbumFolder tempAlbum = entry.getValue();
      Collections.sort(tempAlbum.getAlbumFiles());
      imageAlbumFolderList.add(tempAlbum);
    }
    return imageAlbumFolderList;
  }

  private void scanImageFile(HashMap<String, AlbumFolder> imageFolderMap,
      AlbumFolder allImageFolder) {

    ContentResolver resolver = activity.getContentResolver();
    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        IMAGES, null, null, null);

    if (cursor != null) {
      while (cursor.moveToNext()) {
        String imagePath = cursor.getString(0);
        String folderName = cursor.getString(1);
        String mineType = cursor.getString(2);
        long addDate = cursor.getLong(3);
        float latitude = cursor.getFloat(4);
        float longitude = cursor.getFloat(5);
        long size = cursor.getLong(6);

        AlbumFile imageFile = new AlbumFile();
        imageFile.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        imageFile.setPath(imagePath);
        imageFile.setBucketName(folderName);
        imageFile.setMimeType(mineType);
        imageFile.setAddDate(addDate);
        imageFile.setLatitude(latitude);
        imageFile.setLongitude(longitude);
        imageFile.setSize(size);

        // Each AlbumFile object is shared, appearing in the all-images folder and in its bucket
        // folder.
        allImageFolder.addAlbumFile(imageFile);

        // HashMap accepts a null key, so images without a bucket name are grouped into one folder
        // whose name is null.
        AlbumFolder folder = imageFolderMap.get(folderName);

        if (folder != null) {
          folder.addAlbumFile(imageFile);
        } else {
          folder = new AlbumFolder();
          folder.setName(folderName);
          folder.addAlbumFile(imageFile);
          imageFolderMap.put(folderName, folder);
        }
      }
      cursor.close();
    }
  }
}
