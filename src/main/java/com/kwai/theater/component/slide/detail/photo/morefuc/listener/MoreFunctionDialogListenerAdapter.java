/*
 * No-op implementation of every MoreFunctionDialogListener callback, so a caller can subclass it
 * and override only the events it needs.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;

public class MoreFunctionDialogListenerAdapter implements MoreFunctionDialogListener {
  @Override
  public void onCancelClick() {
  }

  @Override
  public void onDismiss() {
  }

  @Override
  public void onFuncButtonClick(AbsFuncButtonPresenter absFuncButtonPresenter) {
  }

  @Override
  public void onShow() {
  }
}
