/*
 * Binds one EpisodeSelectInfo cell of the episode grid to a TubeEpisodeChooseModel holder; the
 * click and style presenters extend it.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;

public class TubeEpisodeChooseItem extends RecyclerItemPresenter<EpisodeSelectInfo, TubeEpisodeChooseModel> {
}
