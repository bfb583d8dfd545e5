/*
 * Logs a page-show event for the hosting fragment each time the page becomes visible. On bind it
 * takes the visibility helper from mCallerContext, which must be a RecyclerViewCallerContext, and
 * registers a listener; it unregisters on unbind. With no helper, no events are logged.
 */
package com.kwai.theater.component.chase.tube.collect.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class CollectDetailShowPresenter extends CollectDetailBasePresenter {


  /**
   * Kept so that onUnbind unregisters from the same helper instance it registered with in onBind.
   */
  private FragmentPageVisibleHelper mPageVisibleHelper;

  private final PageVisibleListener mPageVisibleListener =
          new PageVisibleListener() {
            @Override
            public void onPageVisible() {
              ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) mCallerContext).mFragment);
            }

            @Override
            public void onPageInvisible() {
            }
          };

  @Override
  public void onBind() {
    super.onBind();
    mPageVisibleHelper = ((RecyclerViewCallerContext) mCallerContext).mFragmentPageVisibleHelper;
    if (mPageVisibleHelper != null) {
      mPageVisibleHelper.registerListener(mPageVisibleListener);
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (mPageVisibleHelper != null) {
      mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
  }
}
