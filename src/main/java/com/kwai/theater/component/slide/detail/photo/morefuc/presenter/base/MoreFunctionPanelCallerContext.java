/*
 * Plain holder of what a panel button presenter reads in onBind: the panel config, the click
 * listener, and the function and share-type counts that pick the row layout.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base;

import com.kwai.theater.component.slide.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.photo.morefuc.listener.FuncButtonClickListener;

public class MoreFunctionPanelCallerContext {
    public DetailMoreFuncPanelConfig mMoreButtonPanelConfigData;
    public FuncButtonClickListener mFuncButtonClickListener;
    public int mTotalFunctionCount;
    public int mShareTypeSize;
}
