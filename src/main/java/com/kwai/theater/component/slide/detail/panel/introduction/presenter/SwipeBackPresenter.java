/*
 * Makes a right swipe on the HorizontalSwipeLayout act as a back press on the host activity, while
 * left swipes do nothing. The layout is found in onInitViews, the listener is added in onBind and
 * removed in onUnbind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;

public class SwipeBackPresenter extends IntroductionPresenter {
  public HorizontalSwipeLayout swipeLayout;
  public HorizontalSwipeLayout.SwipeListener swipeListener = new HorizontalSwipeLayout.SwipeListener() {
    @Override
    public void onLeftSwiped() {

    }

    @Override
    public void onRightSwiped() {
      getActivity().onBackPressed();
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    swipeLayout.addSwipeListener(swipeListener);
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    swipeLayout = (HorizontalSwipeLayout) findViewById(SlideDetailResourceIds.swipeLayout);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    swipeLayout.removeSwipeListener(swipeListener);
  }
}
