package com.kwai.video.wayne.player.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The cache key of a video URL: the URL without its query and fragment, so that the same file
 * served with other signatures or hosts' parameters shares one cache entry.
 */
public final class CacheKeyUtils {
  private CacheKeyUtils() {
  }

  public static String getCacheKeyFromUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    Uri uri = Uri.parse(url);
    String host = uri.getHost();
    String path = uri.getPath();
    if (TextUtils.isEmpty(host) && TextUtils.isEmpty(path)) {
      return url;
    }
    return (host == null ? "" : host) + (path == null ? "" : path);
  }
}
