/*
 * Feeds search-history entries to a RecyclerView, inflating each row from a layout chosen by
 * theme. Each row gets a presenter that reports to the one SearchHisItemModel passed to the
 * constructor. Rows are plain SearchHisItem holders created through createItem.
 */
package com.kwai.theater.component.search.base.searchHis.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.base.searchHis.item.SearchHisItem;
import com.kwai.theater.component.search.base.searchHis.item.model.SearchHisItemModel;
import com.kwai.theater.component.search.base.searchHis.item.presenter.SearchHisItemPresenter;
import com.kwai.theater.component.search.base.searchHis.mvp.SearchHisMvpItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.utility.ViewUtils2;

public class SearchHisAdapter extends RecyclerAdapter<ISearchHisData, SearchHisItem> {

    public final SearchHisItemModel itemModel;
    public SearchHisMvpItem mvpPresenter;
    public final int maxCount;

    public SearchHisAdapter(SearchHisMvpItem mvpPresenter, RecyclerView recyclerView, int maxCount, @NonNull SearchHisItemModel itemModel) {
        super(null, recyclerView);
        this.mvpPresenter = mvpPresenter;
        this.maxCount = maxCount;
        this.itemModel = itemModel;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // The style is checked on every inflation, so rows created before and after a theme change
        // can use different layouts.
        return ViewUtils2.inflateLayout(parent, ThemeUtils.isNewStyle() ? SearchLayoutIds.search_his_item_new : SearchLayoutIds.search_his_item, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // Each call builds a fresh Presenter around one SearchHisItemPresenter. All of these share
        // this adapter's item model, so taps and exposures from any row reach the same handler.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchHisItemPresenter(itemModel));
        return presenter;
    }

    @Override
    public void bindItem(SearchHisItem item, int position) {
        super.bindItem(item, position);
    }

    @Override
    public SearchHisItem createItem() {
        return new SearchHisItem();
    }
}
