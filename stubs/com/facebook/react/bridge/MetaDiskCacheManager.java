// Stand-in for the KRN fork's code cache manager: the key of a script's compiled code (the hash of
// the script's path, the engine, what is cached and whether a snapshot backs it), and whether a
// cache folder holds that key's entry, as MetaDiskCache keeps it.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.base.cityhash.CityHash;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.react.modules.diskcache.MetaDiskCache;

public final class MetaDiskCacheManager {
  public enum HasCodeCacheResult {
    EXIST,
    NOT_EXIST
  }

  public enum CacheType {
    CODE_CACHE,
    SNAPSHOT
  }

  private MetaDiskCacheManager() {}

  /** The key of the code cache of the script whose path hashes to {@code pathHash}. */
  public static String genSnapshotCacheKey(String pathHash, JavaScriptExecutor.Type type, CacheType cacheType,
      boolean useSnapshot, boolean createSnapshot) {
    return pathHash + "_" + type.name() + "_" + cacheType.name() + "_" + (useSnapshot ? 1 : 0) + (createSnapshot ? 1 : 0);
  }

  /** Whether the cache under {@code cachePath} holds the code cache of the script {@code bundlePath}. */
  public static HasCodeCacheResult hasCodeCache(Context context, String bundlePath, JavaScriptExecutor.Type type,
      String cachePath, int maxDiskSize) {
    String pathHash = String.valueOf(CityHash.jniCityHash32(bundlePath));
    String key = genSnapshotCacheKey(pathHash, type, CacheType.CODE_CACHE, false, false);
    return MetaDiskCache.create(context, cachePath, null, maxDiskSize).contains(new SimpleCacheKey(key))
        ? HasCodeCacheResult.EXIST : HasCodeCacheResult.NOT_EXIST;
  }
}
