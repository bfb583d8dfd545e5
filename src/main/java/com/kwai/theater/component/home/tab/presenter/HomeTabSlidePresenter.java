/*
 * Forwards touch events from the home tab strip to the progress view. It does so only while the
 * recommend tab is selected and the last reported tab type is null or RECOMMEND_LIST. The tab type
 * comes from a HomeSlideManager listener. The strip's touch listener and the manager listener are
 * both set in onBind and cleared in onUnbind.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.view.MotionEvent;

import com.kwai.theater.component.base.home.HomeSlideManager;
import com.kwai.theater.component.home.tab.mvp.HomeTabPresenter;
import com.kwai.theater.component.home.tab.mvp.HomeTabState;
import com.kwai.theater.framework.core.widget.slide.SlideViewListener;

public class HomeTabSlidePresenter extends HomeTabPresenter {
  public String tabType;

  public final SlideViewListener slideListener =
      event -> dispatchSlideEvent(event);

  private void dispatchSlideEvent(MotionEvent event) {
    // Touches on any other pager page are ignored.
    if (tabView.viewPager.getCurrentItem() != tabView.recommendTabIndex) {
      return;
    }
    // Null covers the time before HomeSlideManager has reported any tab type.
    if (tabType == null || "RECOMMEND_LIST".equals(tabType)) {
      tabView.progressView.onSlideTouch(event, false);
    }
  }

  // 记录当前tab类型
  public HomeSlideManager.SlideListener scrollListener =
      new HomeSlideManager.SlideListener() {
        @Override
        public void onSlideConfigChanged(int slideConfig, String tabType) {
          HomeTabSlidePresenter.this.tabType = tabType;
        }

        @Override
        public void onAlphaChanged(int slideConfig, float alpha) {
          // no op
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    tabView = (HomeTabState) getCallerContext();
    tabView.tabStrip.slideTouchListener = slideListener;
    com.kwai.theater.component.base.home.HomeSlideManager.getInstance().addListener(scrollListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Clearing the strip's listener stops touch forwarding once the presenter is unbound.
    tabView.tabStrip.slideTouchListener = null;
    HomeSlideManager.getInstance().removeListener(scrollListener);
  }
}
