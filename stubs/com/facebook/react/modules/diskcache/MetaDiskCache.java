// Stand-in for the KRN fork's code cache store (MetaDiskCache): the JS engine keeps the compiled
// code of each script there, under a key made from the script's path, in a folder of a bounded
// size, and tells a listener (MetaDiskCacheListener) what each read did. The engine that writes the entries is
// native and does not run here; reads look up the entry file and report a hit or a miss.
package com.facebook.react.modules.diskcache;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MetaDiskCache {
  public enum EventType {
    GET_CACHE_HIT,
    GET_CACHE_MISS,
    GET_CACHE_NULL,
    GET_INVALID_CRC,
    GET_INVALID_CACHE_VERSION,
    GET_DISK_CACHE_DESTROY,
    GET_FINISHED,
    PUT_SUCCESS,
    PUT_FAILED,
    EVALUATE_START
  }

  private static final String DIR_NAME = "meta_disk_cache";
  private static volatile int sMaxDiskSize = 30 * 1024 * 1024;

  private final File mDir;
  @Nullable private volatile MetaDiskCacheListener mListener;

  private MetaDiskCache(File dir, @Nullable MetaDiskCacheListener listener) {
    mDir = dir;
    mListener = listener;
  }

  /** Sets the default size bound of a cache folder, in bytes. */
  public static void setDefaultMaxDiskSize(int maxDiskSize) {
    sMaxDiskSize = maxDiskSize;
  }

  /** The default size bound of a cache folder, in bytes. */
  public static int getDefaultMaxDiskSize() {
    return sMaxDiskSize;
  }

  /** The cache under {@code path}, reporting its reads to {@code listener}. */
  public static MetaDiskCache create(@Nullable Context context, String path, @Nullable MetaDiskCacheListener listener, int maxDiskSize) {
    return new MetaDiskCache(new File(path, DIR_NAME), listener);
  }

  /** Sets the listener that hears what each read did (a page's load track). */
  public void setListener(@Nullable MetaDiskCacheListener listener) {
    mListener = listener;
  }

  /** Whether the cache holds an entry for {@code key}. */
  public boolean contains(CacheKey key) {
    return entryFile(key).isFile();
  }

  private File entryFile(CacheKey key) {
    return new File(mDir, Integer.toHexString(key.getUriString().hashCode()));
  }

  /**
   * Reads the entry of {@code key}, or null where there is none or {@code cancelled} was set;
   * the listener hears the hit or miss, then that the read finished.
   */
  @Nullable
  public byte[] get(CacheKey key, AtomicBoolean cancelled) {
    byte[] data = null;
    File file = entryFile(key);
    if (!cancelled.get() && file.isFile()) {
      try {
        data = Files.readAllBytes(file.toPath());
      } catch (Exception e) {
        report(EventType.GET_CACHE_NULL, key, e);
      }
    }
    report(data != null ? EventType.GET_CACHE_HIT : EventType.GET_CACHE_MISS, key, null);
    report(EventType.GET_FINISHED, key, null);
    return data;
  }

  private void report(EventType event, CacheKey key, @Nullable Throwable throwable) {
    if (mListener == null) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("Key", key.getUriString());
    mListener.handleDiskCacheMessage(throwable == null ? 4 : 6, event, params, throwable);
  }
}
