/*
 * Adapts a data source to the SourceFetcher interface by forwarding fetch and cancel to an inner
 * fetcher assigned through the public field. With no inner fetcher, fetch fails at once with the
 * reason noFetcher and cancel does nothing. fetchWithReason hands this adapter, the callback and
 * the reason to FetchDispatcher.
 */
package com.kwai.video.wayne.player.datasource;

import com.kwai.video.wayne.player.multisource.switcher.FetchCallback;
import com.kwai.video.wayne.player.multisource.switcher.FetchDispatcher;
import com.kwai.video.wayne.player.multisource.switcher.FetchReason;
import com.kwai.video.wayne.player.multisource.switcher.SourceFetcher;

import org.jetbrains.annotations.NotNull;

public class SwitchFetcherAdapter implements SourceFetcher {
  public SourceFetcher fetcher;

  public boolean cancelled = false;

  public DataSource2 dataSource;

  public SwitchFetcherAdapter(DataSource2 dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void fetch(@NotNull FetchCallback callback) {
    if (fetcher != null) {
      fetcher.fetch(callback);
    } else {
      callback.onFailure("noFetcher");
    }
  }

  public void setDataSource(DataSource2 source) {
    this.dataSource = source;
  }

  @Override
  public void cancel() {
    if (fetcher != null) {
      fetcher.cancel();
    }
  }

  /**
   * True when no data source is held, as after constructing with null or calling setDataSource
   * with null.
   */
  public boolean isDataSourceMissing() {
    return dataSource == null;
  }

  @Override
  public void fetchWithReason(FetchCallback callback, FetchReason reason) {
    FetchDispatcher.fetchWithReason(this, callback, reason);
  }

}
