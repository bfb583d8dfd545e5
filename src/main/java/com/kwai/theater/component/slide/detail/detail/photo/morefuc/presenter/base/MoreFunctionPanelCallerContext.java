/*
 * Holds the state shared by all buttons of one panel: the config, the click listener, and the
 * total function and share-type counts that AbsFuncButtonPresenter uses to choose rows and
 * weights.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.FuncButtonClickListener;

public class MoreFunctionPanelCallerContext {
    public FuncButtonClickListener mFuncButtonClickListener;
    public DetailMoreFuncPanelConfig mMoreButtonPanelConfigData;
    public int mShareTypeSize;
    public int mTotalFunctionCount;
}
