/*
 * Dialog listener for the more-functions panel that adds cancel-button and function-button events
 * to the show and dismiss callbacks inherited from BaseDialogListener.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.framework.base.compact.BaseDialogListener;

public interface MoreFunctionDialogListener extends BaseDialogListener {
  void onCancelClick();

  void onFuncButtonClick(AbsFuncButtonPresenter absFuncButtonPresenter);
}
