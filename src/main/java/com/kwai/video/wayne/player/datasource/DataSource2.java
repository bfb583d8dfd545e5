package com.kwai.video.wayne.player.datasource;

import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.misc.IMediaDataSource;
import com.kwai.video.wayne.player.WaynePlayerConstants;

public interface DataSource2 {

  // 可以播放的链接
  String getUrl();

  /**
   * The url before any rewriting. It is used to derive cache and play keys.
   */
  String getOriginUrl();

  // for cache key
  String getCacheKey();

  // for player cache key
  String getPlayKey();

  // 获取DataSource类型
  @WayneDataSourceType
  int getSourceType();

  // mediaPlayer media type
  @WaynePlayerConstants.MediaType
  int getMediaType();

  // mediaDataSource
  IMediaDataSource getMediaDataSource();

  // get manifest
  KwaiManifest getManifest();
}
