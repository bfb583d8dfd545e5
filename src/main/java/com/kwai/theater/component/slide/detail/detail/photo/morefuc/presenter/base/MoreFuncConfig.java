/*
 * Caller context that AbstractMoreFuncPresenter.onBind reads: item position, total item count, tap
 * listener and the builder holding detail info.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncBuilder;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreFuncListener;

public class MoreFuncConfig {
    public int position;
    public int itemCount;
    public MoreFuncListener listener;
    public MoreFuncBuilder moreFuncModel;
}
