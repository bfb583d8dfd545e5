/*
 * Base presenter type for episode cells of the introduction episode picker, binding an
 * EpisodeSelectInfo model with IntroductionChooseItemCallerContext.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;

public class IntroductionChooseItemBasePresenter
        extends RecyclerItemBasePresenter<EpisodeSelectInfo, IntroductionChooseItemCallerContext> {
}
