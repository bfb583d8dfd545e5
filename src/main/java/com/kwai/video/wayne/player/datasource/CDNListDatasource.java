package com.kwai.video.wayne.player.datasource;

import com.kwai.video.wayne.player.WaynePlayerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The urls of one video on several CDNs, the first one first: the player plays the current url
 * and, when it fails, moves on to the next one (moveToNextUrl) while there is one.
 */
public class CDNListDatasource extends UrlDataSource {
  private final List<String> mUrls;
  private int mUrlIndex;

  public CDNListDatasource(List<String> urls, @WaynePlayerConstants.MediaType int mediaType) {
    super(urls.isEmpty() ? null : urls.get(0), mediaType);
    mUrls = new ArrayList<>(urls);
  }

  /** Makes the next url the one to play; false when the current one was the last. */
  public boolean moveToNextUrl() {
    if (mUrlIndex + 1 >= mUrls.size()) {
      return false;
    }
    mUrlIndex++;
    initFields(mUrls.get(mUrlIndex), mediaType, null);
    return true;
  }
}
