/*
 * Recycler adapter for a hot-classify board. It inflates one row layout per view, attaches the
 * view, click and show presenters to each row, and creates item holders stamped with the board
 * type passed to the constructor. The view presenter tests that type to decide whether to hide the
 * icon.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.HotClassifyItem;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.HotClassifyClickPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.HotClassifyShowPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter.HotClassifyViewPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class HotClassifyAdapter
        extends RecyclerAdapter<SearchHotTagInfo, HotClassifyItem> {
    public int itemType;

    public HotClassifyAdapter(RecyclerView recyclerView, int type) {
        super(null, recyclerView);
        this.itemType = type;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // The theme is read when a row view is created, not on bind, so the layout choice is fixed
        // for the life of that view.
        return ViewUtils2.inflateLayout(parent,
                ThemeUtils.isDarkMode() ? SearchLayoutIds.hot_classify_item_dark : SearchLayoutIds.hot_classify_item,
                false);
    }

    @Override
    public Presenter createPresenter(int i) {
        // A new parent presenter is built per call, so each row gets its own child instances and
        // their bound fields never mix between rows.
        Presenter presenter = new Presenter();
        presenter.add(new HotClassifyViewPresenter());
        presenter.add(new HotClassifyClickPresenter());
        presenter.add(new HotClassifyShowPresenter());
        return presenter;
    }

    @Override
    public HotClassifyItem createItem() {
        HotClassifyItem item = new HotClassifyItem();
        item.type = itemType;

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same view type, so any recycled row can be reused for any
        // tag.
        return 1;
    }
}
