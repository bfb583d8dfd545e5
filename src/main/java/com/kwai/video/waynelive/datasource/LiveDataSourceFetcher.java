package com.kwai.video.waynelive.datasource;

import com.kwai.video.waynelive.LiveRestartReason;

/**
 * Asked for fresh urls when a live play restarts; the answer (if any) comes to the listener, and
 * the play goes on with it.
 */
public interface LiveDataSourceFetcher {
  void fetchDataSource(LiveRestartReason reason, FetcherListener listener);

  interface FetcherListener {
    void onSucceed(ILiveDatasource datasource);
  }
}
