/*
 * Binds one TubeTab page tab to a TubeGridItemModel holder; TubeGridItemLoadPresenter extends it.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;

public class TubeGridItem extends RecyclerItemPresenter<TubeTab, TubeGridItemModel> {
}
