/*
 * Backs the tab strip that splits the episodes into ranges. It shows the given TubeTab list with
 * three presenters per row. Each row gets a context pointing at the episode strip's adapter, item
 * list and recycler, so a tab row can act on the episode strip.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TabItemCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.SelectedTabTextPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TabItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TabItemStatusPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

import java.util.List;

public class TabAdapter
        extends BaseRecyclerAdapter<TubeTab, TabItemCallerContext> {

    /**
     * The same list object passed to the base adapter; getItemCount reads its size directly.
     */
    public final List<TubeTab> tabs;

    public final IntroductionView panelMvp;

    /**
     * Enter template read once at construction; it is not read again if the panel parameter
     * changes later.
     */
    public final DetailInfo detailInfo;

    public TabAdapter(List<TubeTab> tabs, RecyclerView recyclerView, IntroductionView panelMvp) {
        // No fragment and no diff callback are passed, only the tab list.
        super(null, recyclerView, tabs);
        this.tabs = tabs;
        this.panelMvp = panelMvp;
        this.detailInfo = panelMvp.panelParam.mEnterTemplate;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return ScreenUtils.inflate(parent, SlideDetailLayouts.episode_tab_item, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SelectedTabTextPresenter());
        presenter.addPresenter(new TabItemStatusPresenter());
        presenter.addPresenter(new TabItemClickPresenter());
        return presenter;
    }

    @Override
    public void onBindCallerContext(TabItemCallerContext viewHolder, int pos) {
        super.onBindCallerContext(viewHolder, pos);
    }

    @Override
    public TabItemCallerContext createCallerContext() {
        TabItemCallerContext result = new TabItemCallerContext();
        // These fields are read each time a context is made. TubeIntroPresenter.setupEpisodeGrid
        // sets introTabItems, tabPresenter and recyclerView to the episode entries, the
        // EpisodeGridAdapter and the episode recycler, and it runs after setupTabs.
        result.introTabItems = panelMvp.introTabItems;
        result.detailInfo = detailInfo;
        result.tabPresenter = panelMvp.tabPresenter;
        result.recyclerView = panelMvp.recyclerView;
        result.localScene = panelMvp.localScene;
        result.panelParam = panelMvp.panelParam;
        return result;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
