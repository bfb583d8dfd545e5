/*
 * A recycler adapter for hot tag items in which every position uses one view type and the
 * layout_hot_tag_item layout. Each item view gets a composite presenter holding the info, click
 * and show presenters. The viewType given to the constructor is copied into each new caller
 * context, where the info presenter uses it to decide whether the description icon is drawn.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagCallerContext;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.SearchHotTagItemClickPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.SearchHotTagItemInfoPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.SearchHotTagItemShowPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class SearchHotTagAdapter extends RecyclerAdapter<SearchHotTagInfo, SearchHotTagCallerContext> {
    public int mViewType;

    public SearchHotTagAdapter(RecyclerView recyclerView, int viewType) {
        super(null, recyclerView);
        mViewType = viewType;
    }

    /**
     * Because a constant type is returned, all items share one view pool, and the viewType passed
     * to the later callbacks is always 1.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.layout_hot_tag_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // The child presenters are added in this order: info fills the views, click sets the
        // listener, and show logs visibility.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchHotTagItemInfoPresenter());
        presenter.addPresenter(new SearchHotTagItemClickPresenter());
        presenter.addPresenter(new SearchHotTagItemShowPresenter());
        return presenter;
    }

    @Override
    public SearchHotTagCallerContext onCreateCallerContext() {
        // mViewType is copied when the context is created, so changing mViewType later affects
        // only the contexts created after the change.
        SearchHotTagCallerContext callerContext = new SearchHotTagCallerContext();
        callerContext.viewType = mViewType;
        return callerContext;
    }
}
