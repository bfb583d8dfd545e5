/*
 * Declares video cache operations: clearing, setting the root directory, per-category directory
 * paths, and cached state and size per VideoItem.
 */
package com.lorradex.video;

public interface VideoCache {
  public void clearCache();

  public String getRewardFullCacheDir() ;

  public String getOtherCacheDir() ;

  public String getBrandCacheDir() ;

  public String getSplashCacheDir() ;

  public boolean isVideoCached(final VideoItem video) ;

  public void setRootDir(final String dir) ;

  public long getCachedSize(final VideoItem video) ;
}
