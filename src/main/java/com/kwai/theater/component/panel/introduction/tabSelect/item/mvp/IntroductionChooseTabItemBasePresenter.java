/*
 * Fixes the generic types for presenters of one tab cell: each binds a TubeTab model with an
 * IntroductionChooseTabItemCallerContext.
 */
package com.kwai.theater.component.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.panel.gridselection.tab.TubeTab;

public class IntroductionChooseTabItemBasePresenter
        extends RecyclerItemBasePresenter<TubeTab, IntroductionChooseTabItemCallerContext> {
}
