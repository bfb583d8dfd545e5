/*
 * Callback that receives the function-button presenter itself; share presenters call it after a
 * share succeeds.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;

public interface FuncButtonClickListener {
  void onFuncButtonClick(AbsFuncButtonPresenter absFuncButtonPresenter);
}
