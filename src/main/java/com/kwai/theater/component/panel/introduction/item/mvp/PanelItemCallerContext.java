/*
 * Per-row context for panel recommendation items; mIsFullPage selects full or half page styling
 * and log values.
 */
package com.kwai.theater.component.panel.introduction.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PanelItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
    public boolean mIsFullPage;
}
