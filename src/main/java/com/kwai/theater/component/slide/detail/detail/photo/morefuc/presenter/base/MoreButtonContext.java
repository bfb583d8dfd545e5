/*
 * Holds the values that a more-panel button presenter reads in onBind: the page model, the click
 * listener, and the layoutType and itemCount that choose the row layout.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncBuilder;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreActionListener;

public class MoreButtonContext {
    public MoreFuncBuilder pageModel;
    public MoreActionListener clickListener;
    public int layoutType;
    public int itemCount;
}
