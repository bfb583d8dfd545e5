package com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.framework.base.compact.BaseDialogListener;

/**
 * 展示BottomDialog的dialogListener接口
 */
public interface MoreFunctionDialogListener extends BaseDialogListener {

    /**
     * 点击取消按钮后回调
     */
    void onCancelClick();

    /**
     * 点击按钮后回调
     */
    void onFuncButtonClick(AbsFuncButtonPresenter presenter);
}
