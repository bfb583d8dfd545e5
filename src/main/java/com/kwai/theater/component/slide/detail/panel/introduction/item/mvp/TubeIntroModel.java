/*
 * Holder for one TubeInfo row that adds a flag telling the row's presenters whether the panel is
 * shown full screen.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeIntroModel extends RecyclerItemHolder.ItemHolder<TubeInfo> {

    public boolean isFullScreen;
}
