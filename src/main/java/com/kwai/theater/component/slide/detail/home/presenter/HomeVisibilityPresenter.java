/*
 * Looks up the detail layout container in onInitViews and sets it to VISIBLE on every bind,
 * skipping the call if the lookup returned null; nothing here hides it again on unbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;

import org.jetbrains.annotations.Nullable;

/**
 * 首页的可见性控制
 */
public final class HomeVisibilityPresenter extends HomePresenterBase {
  @Nullable
  public ViewGroup containerView;

  @Override
  public void onBind() {
    super.onBind();
    if (containerView != null) {
      containerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    containerView = (ViewGroup) findView(SlideDetailResourceIds.detail_layout);
  }
}
