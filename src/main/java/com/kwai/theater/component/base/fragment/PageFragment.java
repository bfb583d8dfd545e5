/*
 * Base fragment for a paged RecyclerView screen. onCreate validates arguments and creates the
 * FragmentPresenterManager. onMainStart finds the list view, asks the subclass for an optional
 * RefreshLayout and a caller context, fills that context in setupPageComponents with the page
 * list, adapters, refresh layout and visibility helper, and passes it to the presenter manager.
 * onCreatePresenter assembles the child presenters in a fixed order. Lifecycle callbacks are
 * forwarded to the context's DetailFragmentListeners, and onDestroyView releases the adapter and
 * page list. A page-list listener reports launch completion after the first layout that follows a
 * load.
 */
package com.kwai.theater.component.base.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.mvp.FragmentPresenterManager;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.core.mvp.presenter.RecyclerLoadMorePresenter;
import com.kwai.theater.component.base.core.mvp.presenter.RecyclerViewInitPresenter;
import com.kwai.theater.component.base.core.mvp.presenter.RecyclerViewRefreshPresenter;
import com.kwai.theater.component.base.core.mvp.presenter.RefreshLayoutPresenter;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.preload.PreloadManager;

public abstract class PageFragment<PAGE, MODEL, CallerContext extends RecyclerViewCallerContext<PAGE, MODEL>>
        extends BaseFragment
        implements FragmentPresenterManager.PresenterBuilder, RecyclerConfigProvider<PAGE> {
    /**
     * Stays null unless a subclass overrides createRefreshLayout.
     */
    @Nullable
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RecyclerAdapter<MODEL, ?> adapter;

    public VisibleHelper visibilityHelper;

    public FragmentPresenterManager presenter;
    /**
     * False until onMainStart runs, so a presenter built earlier has no RefreshLayoutPresenter.
     */
    public boolean hasRefreshLayout;
    /**
     * Null until onMainStart creates it, and stays null if checkArguments failed. Every lifecycle
     * forwarder below guards against that case.
     */
    public CallerContext callerContext;

    @Override
    public final Presenter onCreatePresenter() {
        // Returns null when shouldCreatePresenterNow() is false. Otherwise the order is fixed: the
        // init presenter, the refresh presenter when a refresh layout exists, the load-more
        // presenter, the subclass's own presenters, and RecyclerViewRefreshPresenter last.
        if (!shouldCreatePresenterNow()) return null;

        Presenter presenter = new Presenter();
        // The shouldRefreshOnCreate() value decides whether the init presenter starts a refresh.
        // It is false by default.
        presenter.addPresenter(new RecyclerViewInitPresenter(shouldRefreshOnCreate()));
        if (hasRefreshLayout) {
            presenter.addPresenter(new RefreshLayoutPresenter());
        }
        if (shouldAttachDefaultPresenter()) {
            presenter.addPresenter(new RecyclerLoadMorePresenter());
        }

        addPresenters(presenter);

        if (shouldAttachSecondaryPresenter()) {
            presenter.addPresenter(new RecyclerViewRefreshPresenter());
        }

        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are notified only after the superclass handler, and only if a caller context
        // and listener list exist.
        if (callerContext != null && callerContext.mDetailFragmentListeners != null) {
            for (DetailFragmentListener listener : callerContext.mDetailFragmentListeners) {
                listener.onActivityCreated();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callerContext != null && callerContext.mDetailFragmentListeners != null) {
            for (DetailFragmentListener listener : callerContext.mDetailFragmentListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A full rebind makes every visible item rebuild under the new configuration. The adapter
        // is null before setupPageComponents runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On failure the manager is never created, so onMainStart skips the context and setup, and
        // all forwarding loops do nothing.
        if (!checkArguments()) {
            finishActivity();
            return;
        }

        //presenter 初始化
        presenter = new FragmentPresenterManager(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callerContext != null && callerContext.mDetailFragmentListeners != null) {
            for (DetailFragmentListener listener : callerContext.mDetailFragmentListeners) {
                listener.onDestroy();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners see onDestroyView before the adapter and page list are released.
        if (callerContext != null && callerContext.mDetailFragmentListeners != null) {
            for (DetailFragmentListener listener : callerContext.mDetailFragmentListeners) {
                listener.onDestroyView();
            }
        }
        if (adapter != null) {
            adapter.release();
        }

        if (callerContext != null) {
            if (callerContext.mPageList != null) {
                // The listener is removed before release, so no load callback reaches a destroyed
                // view through the released list.
                callerContext.mPageList.unregisterObserver(pageListListener);
                callerContext.release();
            }
        }
    }

    @CallSuper
    @Override
    public void onMainStart() {
        // mContainerView must already be inflated, and getRecyclerViewId names the list inside it.
        recyclerView = mContainerView.findViewById(getRecyclerViewId());

        // 先 createRefreshLayout
        refreshLayout = createRefreshLayout();
        // The flag is set before the context is built, because setupPageComponents copies
        // refreshLayout into the context and onCreatePresenter reads this flag.
        hasRefreshLayout = (refreshLayout != null);

        // presenter is null when checkArguments rejected the arguments, and then the page stays
        // unwired.
        if (presenter != null) {
            callerContext = createCallerContext();
            setupPageComponents();
            // onNewData runs only after setupPageComponents has filled every field of the context
            // that the presenters read.
            presenter.onNewData(callerContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The helper exists only after setupPageComponents, so a pause before setup skips it.
        if (visibilityHelper != null) {
            visibilityHelper.pause();
        }
        if (callerContext != null && callerContext.mDetailFragmentListeners != null) {
            for (DetailFragmentListener listener : callerContext.mDetailFragmentListeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (callerContext != null && callerContext.mDetailFragmentListeners != null) {
            for (DetailFragmentListener listener : callerContext.mDetailFragmentListeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract int getRecyclerViewId();

    /**
     * 绑定列表数据在此
     */
    public abstract RecyclerAdapter<MODEL, ?> createAdapter();

    /**
     * Returning false makes onCreate finish the activity and skip all list setup.
     */
    public boolean checkArguments() {
        return true;
    }

    /**
     * 若需要下拉刷新，在派生类重写之
     */
    public RefreshLayout createRefreshLayout() {
        return null;
    }

    /**
     * Runs after the load-more presenter and before RecyclerViewRefreshPresenter, which fixes
     * where subclass presenters sit in the chain.
     */
    public void addPresenters(@NonNull Presenter presenter) {
    }

    public abstract PageList<PAGE, MODEL> createPageList();

    public boolean shouldRefreshOnCreate() {
        return false;
    }

    /**
     * true adds RecyclerLoadMorePresenter.
     */
    public boolean shouldAttachDefaultPresenter() {
        return true;
    }

    /**
     * true adds RecyclerViewRefreshPresenter at the end of the chain.
     */
    public boolean shouldAttachSecondaryPresenter() {
        return true;
    }

    /**
     * Copied into callerContext.mLoadMoreLastIndex (the load-more presenter reads it) during setup, with 1 as the default.
     */
    public int getPageStyle() {
        return 1;
    }

    public abstract CallerContext createCallerContext();

    /**
     * Registered in setupPageComponents and unregistered in onDestroyView. After each finished
     * load, when a launch monitor exists, it marks the request done and waits for the next global
     * layout.
     */
    public final PageListListenerAdapter pageListListener = new PageListListenerAdapter() {
        @Override
        public void onFinishLoading(boolean isEmpty, boolean isFirstPage) {
            super.onFinishLoading(isEmpty, isFirstPage);

            if(mPageLaunchMonitor!=null) {
                mPageLaunchMonitor.onRequestFinish();
                mContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    // Any exception from the preload report is swallowed, so the
                                    // monitor's onFinish and the listener removal still run.
                                    PreloadManager.getInstance().launchFinish(getPage2());
                                } catch (Exception ignore) {
                                }
                                mPageLaunchMonitor.onFinish();
                                // The listener removes itself after one layout, so each load
                                // reports completion once. A later load adds a fresh listener.
                                mContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                );
            }
        }
    };

    @CallSuper
    public void setupPageComponents() {
        // @CallSuper requires overrides to call this. callerContext must already exist, as
        // onMainStart guarantees by creating it just before the call.
        callerContext.mFragment = this;
        callerContext.mRecyclerView = recyclerView;
        callerContext.mLazyLayoutHelper = this;

        // The page list is created and observed before the adapter exists, so the listener is in
        // place before any load the presenters start.
        callerContext.mPageList = createPageList();
        callerContext.mPageList.registerObserver(pageListListener);

        adapter = createAdapter();
        // The header/footer wrapper holds the subclass adapter. Both go into the context, and
        // adapter stays the one released in onDestroyView.
        RecyclerHeaderFooterAdapter loadMoreHelper = new RecyclerHeaderFooterAdapter(adapter);

        callerContext.mRecyclerAdapter = adapter;
        callerContext.mRecyclerHeaderFooterAdapter = loadMoreHelper;
        callerContext.mRefreshLayout = refreshLayout;
        callerContext.mLoadMoreLastIndex = getPageStyle();

        // The helper starts watching at once. It is stored on the fragment for onPause and in the
        // context for the presenters.
        visibilityHelper = new VisibleHelper(this, mContainerView, 70);
        visibilityHelper.start();
        callerContext.mFragmentPageVisibleHelper = visibilityHelper;
    }
}
