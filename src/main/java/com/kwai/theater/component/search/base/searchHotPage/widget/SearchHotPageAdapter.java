/*
 * Supplies the rows of the hot search page to a RecyclerView, choosing the layout and presenter by
 * each item's integer type. getItemViewType reads the type, onCreateItemView inflates the matching
 * layout, and onCreatePresenter builds a container presenter holding the one child presenter for
 * that type. onCreateCallerContext gives each row a fresh caller context. The type numbers must
 * agree across both create methods: types 1 to 5 each have a layout and a presenter, while 0 and
 * any other value get the placeholder layout and an empty presenter.
 */
package com.kwai.theater.component.search.base.searchHotPage.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageItemCallerContext;
import com.kwai.theater.component.search.base.searchHotPage.presenter.SearchHotPlayPresenter;
import com.kwai.theater.component.search.base.searchHotPage.presenter.SearchHotSearchPresenter;
import com.kwai.theater.component.search.base.searchHotPage.presenter.SearchHotTagNewPresenter;
import com.kwai.theater.component.search.base.searchHotPage.presenter.SearchHotTagPresenter;
import com.kwai.theater.component.search.base.searchHotPage.presenter.SearchHotTubePresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class SearchHotPageAdapter extends RecyclerAdapter<SearchHotPageItem, SearchHotPageItemCallerContext> {
    public SearchHotPageAdapter(RecyclerView recyclerView) {
        super(null, recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each method first lets PatchProxy supply a result; any return other than the
        // PatchProxyResult.class marker is used as-is and the body below is skipped.
        Object result = PatchProxy.applyInt(SearchHotPageAdapter.class, "1", this, position);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // A null item maps to type 0, the placeholder row.
        SearchHotPageItem item = getItem(position);
        if (item == null) {
            return 0;
        }
        return item.type;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(SearchHotPageAdapter.class, "2", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // Type 0 and, through the fallback at the end, any unknown type such as 6 or -1 both
        // inflate the placeholder layout, so an unexpected type still gets a view.
        if (viewType == 0) {
            return ViewUtils.inflate(viewGroup, R.layout.layout_hot_page_placeholder_item, false);
        }
        if (viewType == 1) {
            return ViewUtils.inflate(viewGroup, R.layout.layout_hot_tube_board, false);
        }
        if (viewType == 2) {
            return ViewUtils.inflate(viewGroup, R.layout.layout_hot_tag_board, false);
        }
        if (viewType == 3) {
            return ViewUtils.inflate(viewGroup, R.layout.layout_search_hot_play_board, false);
        }
        if (viewType == 4) {
            return ViewUtils.inflate(viewGroup, R.layout.layout_search_hot_search_board, false);
        }
        if (viewType == 5) {
            return ViewUtils.inflate(viewGroup, R.layout.layout_search_hot_tag_new_board, false);
        }
        return ViewUtils.inflate(viewGroup, R.layout.layout_hot_page_placeholder_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(SearchHotPageAdapter.class, "3", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // The outer presenter is always returned; for type 0 or an unknown type it has no
        // children, so the placeholder row binds nothing.
        Presenter presenter = new Presenter();
        if (viewType == 1) {
            presenter.addPresenter(new SearchHotTubePresenter());
        } else if (viewType == 2) {
            presenter.addPresenter(new SearchHotTagPresenter());
        } else if (viewType == 3) {
            presenter.addPresenter(new SearchHotPlayPresenter());
        } else if (viewType == 4) {
            presenter.addPresenter(new SearchHotSearchPresenter());
        } else if (viewType == 5) {
            presenter.addPresenter(new SearchHotTagNewPresenter());
        }
        return presenter;
    }

    @Override
    public SearchHotPageItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, SearchHotPageAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return (SearchHotPageItemCallerContext) result;
        }
        // A new context is made on each call, so rows share no caller state through this method.
        return new SearchHotPageItemCallerContext();
    }
}
