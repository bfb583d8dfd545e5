// Stand-in for the kwai widget library's refresh view, the spinner that a RefreshLayout shows while
// pulled and refreshing: here the spinner of the SwipeRefreshLayout under RefreshLayout, whose
// colours follow the loading style.
package com.kwai.library.widget.refresh;

import com.kwai.library.widget.refresh.path.LoadingStyle;

public class KwaiRefreshView {
  private final RefreshLayout mRefreshLayout;

  public KwaiRefreshView(RefreshLayout refreshLayout) {
    mRefreshLayout = refreshLayout;
  }

  public void setLoadingStyle(LoadingStyle loadingStyle) {
    mRefreshLayout.setColorSchemeColors(loadingStyle.getColors());
  }
}
