package com.kwai.video.wayne.player.datasource;

/**
 * Data source kinds. Values 3 to 5 are not defined here, so do not reuse them without checking the
 * other users.
 */
public @interface WayneDataSourceType {
  int UNKNOWN = 0;
  int NORMAL_URL = 1;
  @Deprecated
  int SHORT_VIDEO_MANIFEST_V1 = 2;
  // short video manifest v2, kwai stream manifest.
  int KWAI_MANIFEST_V2 = 6;
  // MediaDataSource
  int MEDIA_DATA_SOURCE = 7;
  // HLS Master Playlist
  int HLS_MASTER = 8;
}
