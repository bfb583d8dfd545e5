// Stand-in for the kwai widget library's refresh view, the spinner that a RefreshLayout shows while
// pulled and refreshing: here the spinner of the SwipeRefreshLayout under RefreshLayout, whose
// colours follow the loading style.
package com.kwai.library.widget.refresh;

import com.kwai.library.widget.refresh.path.LoadingStyle;

public class KwaiRefreshView {
  private final RefreshLayout mRefreshLayout;
  private LoadingStyle mLoadingStyle = LoadingStyle.GRAY;

  public KwaiRefreshView(RefreshLayout refreshLayout) {
    mRefreshLayout = refreshLayout;
  }

  public void setLoadingStyle(LoadingStyle loadingStyle) {
    mLoadingStyle = loadingStyle;
    mRefreshLayout.setColorSchemeColors(loadingStyle.getColors());
  }

  public LoadingStyle getLoadingStyle() {
    return mLoadingStyle;
  }
}
