package com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;

/**
 * 功能按钮点击回调接口
 */
public interface FuncButtonClickListener {
    /**
     * 点击按钮后回调
     */
    void onFuncButtonClick(AbsFuncButtonPresenter presenter);
}
