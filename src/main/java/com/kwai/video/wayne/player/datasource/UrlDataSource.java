/*
 * Describes a link-based source: the original link is stored as sourceUrl, while the inherited url
 * field holds the playable link that getPlayKey prefers. The cache key is computed lazily from the
 * original link and then kept. The manifest field is set directly and returned as is.
 */
package com.kwai.video.wayne.player.datasource;

import android.text.TextUtils;

import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.misc.IMediaDataSource;
import com.kwai.video.wayne.player.WaynePlayerConstants;
import com.kwai.video.wayne.player.util.CacheKeyUtils;

public class UrlDataSource extends BaseDataSource {

  public KwaiManifest manifest;

  public String sourceUrl;

  @WaynePlayerConstants.MediaType
  public int mediaType;

  @WayneDataSourceType
  public int sourceType;

  public UrlDataSource(String url, @WaynePlayerConstants.MediaType int mediaType) {
    initFields(url, mediaType, null);
  }

  /**
   * manifestUrl is unboxed, so passing null throws NullPointerException; when true, media type 2
   * and HLS_MASTER replace the values set by initFields.
   */
  public UrlDataSource(String url, @WaynePlayerConstants.MediaType int mediaType, Boolean manifestUrl) {
    initFields(url, mediaType, null);
    if (manifestUrl) {
      this.mediaType = 2;
      this.sourceType = WayneDataSourceType.HLS_MASTER;
    }
  }

  @Override
  public IMediaDataSource getMediaDataSource() {
    return null;
  }

  @Override
  public int getSourceType() {
    return this.sourceType;
  }

  @Override
  public KwaiManifest getManifest() {
    return this.manifest;
  }

  @Override
  public int getMediaType() {
    return this.mediaType;
  }

  @Override
  public String getOriginUrl() {
    return this.sourceUrl;
  }

  @Override
  public String getCacheKey() {
    // A null or empty key triggers derivation from the origin url; a non-empty result stays in the
    // field and is reused on later calls.
    if (TextUtils.isEmpty(this.cacheKey)) {
      this.cacheKey = CacheKeyUtils.getCacheKeyFromUrl(getOriginUrl());
    }
    return this.cacheKey;
  }

  /**
   * Resets the source type to NORMAL_URL and replaces any cache key, so calling it after
   * construction undoes an HLS_MASTER setting.
   */
  public final void initFields(String url, @WaynePlayerConstants.MediaType int mediaType, String cacheKey) {
    this.sourceUrl = url;
    this.mediaType = mediaType;
    this.sourceType = WayneDataSourceType.NORMAL_URL;
    this.cacheKey = cacheKey;
  }
}
