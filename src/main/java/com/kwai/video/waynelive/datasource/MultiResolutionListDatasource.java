package com.kwai.video.waynelive.datasource;

import com.kuaishou.android.live.model.ResolutionPlayUrls;

import java.util.List;

/** A live stream given at several resolutions: each resolution's urls, in the listed order. */
public class MultiResolutionListDatasource extends LiveBaseDatasource {
  public MultiResolutionListDatasource(List<ResolutionPlayUrls> resolutions) {
    if (resolutions == null) {
      return;
    }
    for (ResolutionPlayUrls resolution : resolutions) {
      if (resolution == null || resolution.mUrls == null) {
        continue;
      }
      for (ResolutionPlayUrls.PlayUrl playUrl : resolution.mUrls) {
        if (playUrl != null) {
          addPlayUrl(playUrl.mUrl);
        }
      }
    }
  }
}
