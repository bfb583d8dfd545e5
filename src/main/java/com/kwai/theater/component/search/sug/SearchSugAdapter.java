/*
 * Supplies the suggestion list's RecyclerAdapter. Each row is inflated from layout_sug_item and
 * bound by a Presenter tree whose one child, SearchSugItemPresenter, receives the listener given
 * at construction. SearchSugFragment passes itself as that listener, so any calls the presenter
 * makes on it land in the fragment's logItemShow and onConfirm. A fresh SearchSugItemCallerContext
 * is made on each call of onCreateCallerContext.
 */
package com.kwai.theater.component.search.sug;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.sug.item.model.SearchSugListener;
import com.kwai.theater.component.search.sug.item.mvp.SearchSugItemCallerContext;
import com.kwai.theater.component.search.sug.item.presenter.SearchSugItemPresenter;
import com.kwai.theater.component.search.sug.model.SearchSugCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class SearchSugAdapter extends RecyclerAdapter<SearchSugItem, SearchSugItemCallerContext> {
    private SearchSugCallerContext mSearchSugCallerContext;
    @NonNull
    private SearchSugListener mItemListener;

    public SearchSugAdapter(BaseKSFragment fragment,
                            SearchSugCallerContext searchSugCallerContext,
                            RecyclerView recyclerView,
                            @NonNull SearchSugListener itemListener) {
        super(fragment, recyclerView);
        // The super constructor has already run when a patch takes the call, and both fields are
        // then left unset.
        if (PatchProxy.applyVoidFourRefs(fragment, searchSugCallerContext, recyclerView, itemListener, this, SearchSugAdapter.class, "1")) {
            return;
        }
        mSearchSugCallerContext = searchSugCallerContext;
        mItemListener = itemListener;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object proxyResult = PatchProxy.applyObjectInt(SearchSugAdapter.class, "2", this, viewGroup, viewType);
        if (proxyResult != PatchProxyResult.class) {
            return (View) proxyResult;
        }

        // With attachToRoot false, the view is not added to viewGroup here; the RecyclerView
        // attaches it itself.
        return ViewUtils.inflate(viewGroup, R.layout.layout_sug_item, false /*attachToRoot*/);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object proxyResult = PatchProxy.applyInt(SearchSugAdapter.class, "3", this, viewType);
        if (proxyResult != PatchProxyResult.class) {
            return (Presenter) proxyResult;
        }

        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchSugItemPresenter(mItemListener));
        return presenter;
    }

    @Override
    public SearchSugItemCallerContext onCreateCallerContext() {
        Object proxyResult = PatchProxy.apply(this, SearchSugAdapter.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (SearchSugItemCallerContext) proxyResult;
        }

        return new SearchSugItemCallerContext();
    }
}
