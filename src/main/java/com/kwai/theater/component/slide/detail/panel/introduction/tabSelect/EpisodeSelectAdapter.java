/*
 * Adapter for the horizontal row of episode items. It is handed the full EpisodeSelectInfo list up
 * front, inflates one fixed layout per item, and drives each item with a composite of style, click
 * and scroll presenters. It fills every TubeEpisodeChooseModel with references read from the
 * shared IntroductionView. These include the episode adapter itself, the tab adapter and the tab
 * list, so item presenters can reach the rest of the selector.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseModel;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TabListScrollPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TubeEpisodeChooseItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TubeEpisodeChooseItemStylePresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class EpisodeSelectAdapter
        extends RecyclerAdapter<EpisodeSelectInfo, TubeEpisodeChooseModel> {

    public final IntroductionView presenter;

    public EpisodeSelectAdapter(final RecyclerView recyclerView,
                                final IntroductionView introductionView,
                                List<EpisodeSelectInfo> items) {
        // No fragment is passed and the initial items are given directly; later list changes are
        // compared with EpisodeSelectDiffCallback.
        super(null, recyclerView, items, new EpisodeSelectDiffCallback());
        presenter = introductionView;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils2.inflateLayout(viewGroup, SlideDetailLayouts.tube_episode_choose_item, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // Each call builds a new composite, so rows never share child presenter instances.
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new TubeEpisodeChooseItemStylePresenter());
        presenter.addPresenter(new TubeEpisodeChooseItemClickPresenter());
        presenter.addPresenter(new TabListScrollPresenter());
        return presenter;
    }

    @Override
    public void onBindItem(TubeEpisodeChooseModel model, int position) {
        super.onBindItem(model, position);
    }

    @Override
    public TubeEpisodeChooseModel createItemModel() {
        final TubeEpisodeChooseModel tubeEpisodeChooseModel = new TubeEpisodeChooseModel();
        // The view's fields are read when each model is created, so a model sees whatever
        // tabSelector, actorPresenter and gridTabItems hold at that moment, and all models point
        // at the same objects.
        final IntroductionView presenter = this.presenter;
        final DetailPagePanelParam panelParam = presenter.panelParam;
        tubeEpisodeChooseModel.detailInfo = panelParam.mEnterTemplate;
        tubeEpisodeChooseModel.gridItem = presenter.tabSelector;
        tubeEpisodeChooseModel.gridModel = presenter.actorPresenter;
        tubeEpisodeChooseModel.episodes = presenter.gridTabItems;
        tubeEpisodeChooseModel.localScene = presenter.localScene;
        tubeEpisodeChooseModel.panelParam = panelParam;
        return tubeEpisodeChooseModel;
    }
}
