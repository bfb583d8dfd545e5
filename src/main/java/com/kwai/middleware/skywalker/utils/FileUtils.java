package com.kwai.middleware.skywalker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

/**
 * File helpers.
 */
public final class FileUtils {

  private static final String DATA_COLUMN = MediaStore.MediaColumns.DATA;

  private FileUtils() {
  }

  /**
   * The path on disk of a chosen file: a file URI's own path, a document of the external storage
   * or media providers, or the data column of another content URI; null when it has none.
   */
  @Nullable
  public static String getPath(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    if (!"content".equalsIgnoreCase(uri.getScheme())) {
      return null;
    }
    if (DocumentsContract.isDocumentUri(context, uri)) {
      String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
      String authority = uri.getAuthority();
      if ("com.android.externalstorage.documents".equals(authority)) {
        return "primary".equalsIgnoreCase(split[0]) && split.length > 1
            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
      }
      if ("com.android.providers.downloads.documents".equals(authority)) {
        if ("raw".equalsIgnoreCase(split[0]) && split.length > 1) {
          return split[1];
        }
        try {
          Uri contentUri = ContentUris.withAppendedId(
              Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0]));
          return queryDataColumn(context, contentUri, null, null);
        } catch (NumberFormatException e) {
          return null;
        }
      }
      if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
        Uri contentUri;
        switch (split[0]) {
          case "image":
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            break;
          case "video":
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            break;
          case "audio":
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            break;
          default:
            return null;
        }
        return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
      }
      return null;
    }
    return queryDataColumn(context, uri, null, null);
  }

  @Nullable
  private static String queryDataColumn(Context context, Uri uri, @Nullable String selection,
      @Nullable String[] selectionArgs) {
    try (Cursor cursor = context.getContentResolver()
        .query(uri, new String[]{DATA_COLUMN}, selection, selectionArgs, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        int index = cursor.getColumnIndex(DATA_COLUMN);
        return index >= 0 ? cursor.getString(index) : null;
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }
}
