/*
 * Supplies the url, cacheKey, index and tag state shared by data sources and derives the play key
 * from them; subclasses provide the remaining DataSource2 methods.
 */
package com.kwai.video.wayne.player.datasource;

import android.text.TextUtils;

import com.kwai.video.wayne.player.util.CacheKeyUtils;

public abstract class BaseDataSource implements DataSource2 {

  public String tag = "BaseDatasource";
  public int index = -1;
  public String url;

  public String cacheKey;

  public BaseDataSource() {
  }

  /**
   * @return 播放key
   */
  @Override
  public String getPlayKey() {
    // A non-empty playable url wins; otherwise the key is derived from the origin url, which some
    // subclasses return as null.
    String url = getUrl();
    if (!TextUtils.isEmpty(url)) {
      return url;
    } else {
      //使用source的缓存key的original value作为playKey
      return CacheKeyUtils.getCacheKeyFromUrl(getOriginUrl());
    }
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public String getCacheKey() {
    return cacheKey;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
