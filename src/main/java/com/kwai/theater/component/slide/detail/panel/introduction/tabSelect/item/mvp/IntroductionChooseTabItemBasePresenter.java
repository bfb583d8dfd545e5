/*
 * Base presenter type for tab cells of the episode picker, binding a TubeTab model with
 * IntroductionChooseTabItemCallerContext.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;

public class IntroductionChooseTabItemBasePresenter
        extends RecyclerItemBasePresenter<TubeTab, IntroductionChooseTabItemCallerContext> {
}
