/*
 * Item context over TubeInfo models; mIsFullPage decides whether clicks log the page type as FULL
 * or HALF.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PanelItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
    public boolean mIsFullPage;
}
