/*
 * Looks up the preview bottom container once when created and makes it visible on every bind. If
 * the layout has no such view, the lookup gives null and binding does nothing.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;

import org.jetbrains.annotations.Nullable;

public final class HomePreviewBottomPresenter extends HomeBasePresenter {
  @Nullable
  private ViewGroup mPreviewBottomContainer;

  @Override
  public void onCreate() {
    super.onCreate();
    mPreviewBottomContainer = findViewById(R.id.preview_bottom_container);
  }

  @Override
  public void onBind() {
    super.onBind();
    if (mPreviewBottomContainer != null) {
      mPreviewBottomContainer.setVisibility(View.VISIBLE);
    }
  }
}
