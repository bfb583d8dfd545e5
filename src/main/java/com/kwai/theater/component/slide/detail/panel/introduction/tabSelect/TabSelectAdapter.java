/*
 * Adapter for the row of page tabs. It inflates one tab layout per entry and drives it with text,
 * click and load presenters. Each TubeGridItemModel gets references taken from the shared
 * IntroductionView, including the episode list, the episode adapter and the episode RecyclerView.
 * The item count comes from the tab list given at construction, which is the same list handed to
 * the base class.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItemModel;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TabItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TabItemTextPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.TubeGridItemLoadPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class TabSelectAdapter
        extends RecyclerAdapter<TubeTab, TubeGridItemModel> {

    public final IntroductionView presenter;
    public final List<TubeTab> tabs;
    public final DetailInfo detailInfo;

    public TabSelectAdapter(List<TubeTab> tabList, final RecyclerView recyclerView,
                            final IntroductionView introductionView) {
        // No fragment and no diff callback are passed here, unlike the episode adapter.
        super(null, recyclerView, tabList);
        this.tabs = tabList;
        presenter = introductionView;
        // The entry DetailInfo is captured once here, so a later change to
        // panelParam.mEnterTemplate does not reach models created by this adapter.
        detailInfo = presenter.panelParam.mEnterTemplate;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils2.inflateLayout(viewGroup, SlideDetailLayouts.tube_tab_item, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new TabItemTextPresenter());
        presenter.addPresenter(new TabItemClickPresenter());
        presenter.addPresenter(new TubeGridItemLoadPresenter());
        return presenter;
    }

    @Override
    public void onBindItem(TubeGridItemModel model, int position) {
        super.onBindItem(model, position);
    }

    @Override
    public TubeGridItemModel createItemModel() {
        final TubeGridItemModel tubeGridItemModel = new TubeGridItemModel();
        // The episode list, episode adapter and episode list view let a tab item act on the
        // episode row; they are read from the view at the moment each model is made.
        tubeGridItemModel.episodes = presenter.tabItems;
        tubeGridItemModel.detailInfo = detailInfo;
        tubeGridItemModel.episodeItem = presenter.tabSelector;
        tubeGridItemModel.recyclerView = presenter.recyclerView;
        tubeGridItemModel.localScene = presenter.localScene;
        tubeGridItemModel.panelParam = presenter.panelParam;
        return tubeGridItemModel;
    }

    /**
     * The count follows the tabs list itself, so any later change to that same list object changes
     * the count.
     */
    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
