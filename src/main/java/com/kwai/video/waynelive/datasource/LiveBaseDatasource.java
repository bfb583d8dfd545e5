package com.kwai.video.waynelive.datasource;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** A live data source that keeps its urls, without empty ones or repeats, in order. */
public abstract class LiveBaseDatasource implements ILiveDatasource {
  private final List<String> mPlayUrls = new ArrayList<>();

  protected final void addPlayUrl(String url) {
    if (!TextUtils.isEmpty(url) && !mPlayUrls.contains(url)) {
      mPlayUrls.add(url);
    }
  }

  @Override
  public List<String> getPlayUrls() {
    return new ArrayList<>(mPlayUrls);
  }
}
