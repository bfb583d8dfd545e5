/*
 * Fixes the generic types for presenters of one episode cell: each binds an EpisodeSelectInfo
 * model with an IntroductionChooseItemCallerContext.
 */
package com.kwai.theater.component.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.panel.introduction.tabSelect.EpisodeSelectInfo;

public class IntroductionChooseItemBasePresenter
        extends RecyclerItemBasePresenter<EpisodeSelectInfo, IntroductionChooseItemCallerContext> {
}
