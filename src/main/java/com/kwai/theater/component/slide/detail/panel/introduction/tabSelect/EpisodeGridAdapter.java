/*
 * Backs the horizontal episode strip of the introduction panel. It is built over the episode list
 * that TubeIntroPresenter.setupEpisodeGrid produces, and it binds each episode through three
 * presenters. Every row gets a caller context holding references to the panel's shared state,
 * including the tab adapter and tab items, so an episode row can reach the tab strip.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.EpisodeItemCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.EpisodeItemBindPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.EpisodeItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.EpisodeItemStatusPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

import java.util.List;

public class EpisodeGridAdapter
        extends BaseRecyclerAdapter<EpisodeSelectInfo, EpisodeItemCallerContext> {
    public final IntroductionView panelMvp;

    public EpisodeGridAdapter(RecyclerView recyclerView, IntroductionView panelMvp, List<EpisodeSelectInfo> items) {
        // No fragment is passed. The given list is the adapter's initial data, and the episode
        // diff callback is handed to the base for comparing item lists.
        super(null, recyclerView, items, new EpisodeSelectInfoDiffCallback());
        this.panelMvp = panelMvp;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return ScreenUtils.inflate(parent, SlideDetailLayouts.episode_select_item, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new EpisodeItemBindPresenter());
        presenter.addPresenter(new EpisodeItemStatusPresenter());
        presenter.addPresenter(new EpisodeItemClickPresenter());
        return presenter;
    }

    @Override
    public EpisodeItemCallerContext createCallerContext() {
        // Fields are copied by reference at creation. For example, tabSelectView is the TabAdapter
        // and gridTabItems the tab list that setupTabs stores before this adapter is built, and
        // reassigning a panel field afterwards does not update contexts already created.
        EpisodeItemCallerContext result = new EpisodeItemCallerContext();
        result.detailInfo = panelMvp.panelParam.mEnterTemplate;
        result.tabPresenter = panelMvp.tabPresenter;
        result.tabSelectView = panelMvp.tabSelectView;
        result.gridTabItems = panelMvp.gridTabItems;
        result.localScene = panelMvp.localScene;
        result.panelParam = panelMvp.panelParam;
        return result;
    }

    @Override
    public void onBindCallerContext(EpisodeItemCallerContext viewHolder, int pos) {
        super.onBindCallerContext(viewHolder, pos);
    }
}
