/*
 * No-op implementations of the four dialog callbacks, so a listener can extend this and override
 * only the callbacks it needs.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;

public class MoreFunctionDialogListenerAdapter implements MoreFunctionDialogListener {
    @Override
    public void onCancelClick() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onFuncButtonClick(AbsFuncButtonPresenter presenter) {
    }

    @Override
    public void onShow() {
    }
}
