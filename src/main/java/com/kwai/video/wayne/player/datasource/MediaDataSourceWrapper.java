/*
 * Wraps an IMediaDataSource as a DataSource2 that hands the player a data source object instead of
 * a link. It reports no manifest, origin url or cache key, returning null for each.
 */
package com.kwai.video.wayne.player.datasource;

import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.misc.IMediaDataSource;
import com.kwai.video.wayne.player.WaynePlayerConstants;

public class MediaDataSourceWrapper extends BaseDataSource {

  public IMediaDataSource mediaDataSource;

  @WayneDataSourceType
  public int sourceType;

  @WaynePlayerConstants.MediaType
  public int mediaType;

  public MediaDataSourceWrapper(IMediaDataSource mediaDataSource) {
    this.mediaDataSource = mediaDataSource;
    // Media type starts as 1 and source type as MEDIA_DATA_SOURCE; both are public fields callers
    // may overwrite.
    this.mediaType = 1;
    this.sourceType = WayneDataSourceType.MEDIA_DATA_SOURCE;
  }

  @Override
  public int getSourceType() {
    return this.sourceType;
  }

  @Override
  public IMediaDataSource getMediaDataSource() {
    return this.mediaDataSource;
  }

  @Override
  public int getMediaType() {
    return this.mediaType;
  }

  @Override
  public KwaiManifest getManifest() {
    return null;
  }

  @Override
  public String getOriginUrl() {
    return null;
  }

  /**
   * Ignores the inherited cacheKey field, so assigning it does not change what this getter
   * returns.
   */
  @Override
  public String getCacheKey() {
    return null;
  }
}
