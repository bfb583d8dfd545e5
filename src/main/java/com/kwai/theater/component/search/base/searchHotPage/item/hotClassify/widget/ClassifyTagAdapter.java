/*
 * RecyclerView adapter for the classify tag list. Each item gets one composite presenter made of
 * the view, click and show presenters. All three share the item view and the SearchHotTagModel
 * built by createItemModel. The adapter copies its rankType into every model so those presenters
 * can read it for each item.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagModel;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.SearchHotTagClickPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.SearchHotTagShowPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.SearchHotTagViewPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

public class ClassifyTagAdapter extends BaseRecyclerAdapter<SearchHotTagInfo, SearchHotTagModel> {
    public int rankType;

    public ClassifyTagAdapter(RecyclerView recyclerView, int rankType) {
        super(null, recyclerView);
        this.rankType = rankType;
    }

    @Override
    public Presenter onCreatePresenter(int i) {
        // Child presenters are added in the order view, click, show, and each one reads the same
        // model on its own in its onBind.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchHotTagViewPresenter());
        presenter.addPresenter(new SearchHotTagClickPresenter());
        presenter.addPresenter(new SearchHotTagShowPresenter());
        return presenter;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int i) {
        // The view is inflated without attaching it to the parent, because RecyclerView attaches
        // item views itself.
        return ScreenUtils.inflate(viewGroup, SearchLayoutIds.search_hot_classify_item, false);
    }

    @Override
    public SearchHotTagModel createItemModel() {
        SearchHotTagModel searchHotTagModel = new SearchHotTagModel();
        searchHotTagModel.rankType = this.rankType;
        return searchHotTagModel;
    }

    /**
     * Every position returns the same type, so one layout and one presenter setup serve the whole
     * list.
     */
    @Override
    public int getItemViewType(int i) {
        return 1;
    }
}
