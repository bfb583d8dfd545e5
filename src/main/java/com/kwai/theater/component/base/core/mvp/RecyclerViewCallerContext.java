package com.kwai.theater.component.base.core.mvp;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.fragment.LazyLayoutHelper;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the presenters of a list page share: the fragment, its list view and adapters, the page
 * list that loads the items, the pull-to-refresh view and the page's visibility. The list fragment
 * fills it before its presenters are bound.
 */
public class RecyclerViewCallerContext<PAGE, MODEL> extends CallerContext {
    public BaseKSFragment mFragment;
    public RecyclerView mRecyclerView;
    public LazyLayoutHelper<PAGE> mLazyLayoutHelper;
    public PageList<PAGE, MODEL> mPageList;
    public RecyclerAdapter<MODEL, ?> mRecyclerAdapter;
    public RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    public RefreshLayout mRefreshLayout;
    public int mLoadMoreLastIndex;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public List<DetailFragmentListener> mDetailFragmentListeners = new CopyOnWriteArrayList<>();
}
