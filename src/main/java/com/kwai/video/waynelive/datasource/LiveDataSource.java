package com.kwai.video.waynelive.datasource;

import com.velbeno.gifshow.model.CDNUrl;

import java.util.ArrayList;
import java.util.List;

/** A live stream's play urls as the server gives them (CDN urls), played in the listed order. */
public class LiveDataSource extends LiveBaseDatasource {
  public List<CDNUrl> mPlayUrls;

  @Override
  public List<String> getPlayUrls() {
    List<String> urls = new ArrayList<>();
    if (mPlayUrls != null) {
      for (CDNUrl url : mPlayUrls) {
        if (url != null && url.getUrl() != null && !url.getUrl().isEmpty() && !urls.contains(url.getUrl())) {
          urls.add(url.getUrl());
        }
      }
    }
    return urls;
  }
}
