/*
 * Base fragment that links a RecyclerView list page to a presenter tree through a shared caller
 * context. onCreate creates the presenter manager only when handleArguments accepts the arguments.
 * onMainStart then finds the RecyclerView, asks subclasses for the refresh layout, caller context,
 * page list and adapter, and hands the filled context to the manager. onCreatePresenter adds, in
 * order, the init presenter, the optional pull-refresh and load-more presenters, any subclass
 * presenters and the optional first-page presenter. Lifecycle callbacks are forwarded to the
 * context's DetailFragmentListeners, and onDestroyView detaches the page-list observer and
 * releases the context.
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
import com.kwai.theater.component.base.pagelist.PageListNotifier;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.preload.PreloadManager;

import java.util.List;

/**
 * PAGE is the page type of the PageList and is handed to the layout helper, MODEL is the adapter's
 * item type, and CallerContext is the shared context that holds both.
 */
public abstract class RecyclerFragment<PAGE, MODEL, CallerContext extends RecyclerViewCallerContext<PAGE, MODEL>> extends BaseKSFragment
        implements FragmentPresenterManager.PresenterBuilder, LazyLayoutHelper<PAGE> {
    private static final int mDefaultLoadMoreLastIndex = 1;
    /**
     * Created in onMainStart and shared with the presenters; it is null before then, which is why
     * each lifecycle forwarder checks it.
     */
    public CallerContext mCallerContext;
    private FragmentPresenterManager mPresenterManager;
    /**
     * True only when getRefreshLayout returned a layout; it decides whether RefreshLayoutPresenter
     * is added.
     */
    private boolean mEnablePullRefresh;
    @Nullable
    private RefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public RecyclerAdapter<MODEL, ?> mRecyclerAdapter;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Registered on the page list in onCallerContextCreate and removed in onDestroyView. When a
     * load finishes and mPageLaunchMonitor is set, it records the request finish, waits for the
     * container's next global layout to report the launch as finished, and then removes itself so
     * it fires once per load.
     */
    private final PageListObserverAdapter mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onFinishLoading(boolean isEmpty, boolean isFirstPage) {
            super.onFinishLoading(isEmpty, isFirstPage);
            if (mPageLaunchMonitor != null) {
                mPageLaunchMonitor.onRequestFinish();
                mContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Any exception from the preload manager is ignored, so the monitor still
                        // gets onFinish and the listener is still removed.
                        try {
                            PreloadManager.getInstance().launchFinish(RecyclerFragment.this.getPage2());
                        } catch (Exception ignored) {

                        }

                        mPageLaunchMonitor.onFinish();
                        // Without this removal the listener would run again on every later layout
                        // pass.
                        mContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }
    };

    public RecyclerFragment() {
    }

    public final RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    public abstract int getRecyclerViewId();

    public abstract CallerContext onCreateCallerContext();

    public abstract RecyclerAdapter<MODEL, ?> onCreateAdapter();

    public abstract PageList<PAGE, MODEL> onCreatePageList();

    /**
     * Copied into the caller context as mLoadMoreLastIndex; the default is 1.
     */
    public int getLoadMoreLastIndex() {
        return 1;
    }

    public boolean enableLoadMore() {
        return true;
    }

    @Nullable
    @Override
    public abstract RecyclerView.ItemDecoration onCreateItemDecoration(@Nullable PAGE pageList);

    @Override
    @NonNull
    public abstract RecyclerView.LayoutManager onCreateLayoutManager(@Nullable PAGE pageList);

    /**
     * Returning false leaves RecyclerViewRefreshPresenter out of the tree.
     */
    public boolean enableRequestFirstPage() {
        return true;
    }

    /**
     * Passed straight to RecyclerViewInitPresenter's constructor.
     */
    public boolean lazyLayoutAfterLoadData() {
        return false;
    }

    /**
     * Returning false makes onCreate finish the activity and skip the presenter manager, which in
     * turn makes onMainStart skip building the caller context.
     */
    public boolean handleArguments() {
        return true;
    }

    /**
     * A null return disables pull refresh. onMainStart calls this after the RecyclerView lookup
     * and before the context is built.
     */
    public RefreshLayout getRefreshLayout() {
        return null;
    }

    /**
     * Requires mCallerContext and mRecyclerView, both set by onMainStart. The page list is created
     * before the observer is registered on it. The adapter is wrapped in a header/footer adapter,
     * and both are stored in the context along with the refresh layout and the load-more index.
     * Overrides must call super.
     */
    @CallSuper
    public void onCallerContextCreate() {
        CallerContext callerContext = this.mCallerContext;
        callerContext.mFragment = this;
        callerContext.mRecyclerView = this.mRecyclerView;
        callerContext.mLazyLayoutHelper = this;
        callerContext.mPageList = this.onCreatePageList();
        this.mCallerContext.mPageList.registerObserver(this.mPageListObserver);
        mRecyclerAdapter = this.onCreateAdapter();
        RecyclerHeaderFooterAdapter headerFooterAdapter = new RecyclerHeaderFooterAdapter(this.mRecyclerAdapter);
        callerContext = this.mCallerContext;
        callerContext.mRecyclerAdapter = this.mRecyclerAdapter;
        callerContext.mRecyclerHeaderFooterAdapter = headerFooterAdapter;
        callerContext.mRefreshLayout = this.mRefreshLayout;
        callerContext.mLoadMoreLastIndex = this.getLoadMoreLastIndex();
        // Starts a page-visibility helper on the container view and shares it through the context;
        // onPause later notifies it.
        this.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        ((RecyclerViewCallerContext) this.mCallerContext).mFragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mRecyclerAdapter != null) {
            this.mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rejected arguments leave mPresenterManager null, and onMainStart checks for that.
        if (!this.handleArguments()) {
            this.finishActivity();
        } else {
            this.mPresenterManager = new FragmentPresenterManager(this, this);
        }
    }

    @Override
    public final Presenter onCreatePresenter() {
        if (!this.shouldCreatePresenterNow()) {
            return null;
        } else {
            Presenter presenter = new Presenter();
            presenter.addPresenter(new RecyclerViewInitPresenter(this.lazyLayoutAfterLoadData()));
            if (this.mEnablePullRefresh) {
                presenter.addPresenter(new RefreshLayoutPresenter());
            }

            if (this.enableLoadMore()) {
                presenter.addPresenter(new RecyclerLoadMorePresenter());
            }

            this.appendPresenter(presenter);
            if (this.enableRequestFirstPage()) {
                presenter.addPresenter(new RecyclerViewRefreshPresenter());
            }

            return presenter;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener list may be null; each listener gets onDestroy after the fragment's own
        // teardown.
        if (null != mCallerContext && null != mCallerContext.mDetailFragmentListeners) {
            for (DetailFragmentListener details : mCallerContext.mDetailFragmentListeners) {
                details.onDestroy();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != mCallerContext && null != mCallerContext.mDetailFragmentListeners) {
            for (DetailFragmentListener details : mCallerContext.mDetailFragmentListeners) {
                details.onDestroyView();
            }
        }

        // Destroys the adapter's presenters that are no longer attached to views when the view
        // goes away.
        if (this.mRecyclerAdapter != null) {
            this.mRecyclerAdapter.destroyDetachedPresenter();
        }

        // The observer is removed before the context is released, the reverse of its registration
        // in onCallerContextCreate.
        if (this.mCallerContext != null && this.mCallerContext.mPageList != null) {
            this.mCallerContext.mPageList.unregisterObserver(this.mPageListObserver);
            this.mCallerContext.release();
        }

    }

    @Override
    @CallSuper
    public void onMainStart() {
        // The RecyclerView and refresh layout are looked up before the context is created, because
        // onCallerContextCreate copies both into it and mEnablePullRefresh must be known for
        // presenter assembly.
        this.mRecyclerView = this.mContainerView.findViewById(this.getRecyclerViewId());
        this.mRefreshLayout = this.getRefreshLayout();
        this.mEnablePullRefresh = this.mRefreshLayout != null;
        if (this.mPresenterManager != null) {
            this.mCallerContext = this.onCreateCallerContext();
            this.onCallerContextCreate();
            // Passes the context to the presenter manager only after every field has been filled.
            this.mPresenterManager.onNewData(this.mCallerContext);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The visibility helper is told about the pause before the detail listeners are.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
        if (null != mCallerContext && null != mCallerContext.mDetailFragmentListeners) {
            for (DetailFragmentListener details : mCallerContext.mDetailFragmentListeners) {
                details.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mCallerContext && null != mCallerContext.mDetailFragmentListeners) {
            for (DetailFragmentListener details : mCallerContext.mDetailFragmentListeners) {
                details.onResume();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hook for subclasses to add presenters; the base adds none.
     */
    public void appendPresenter(@NonNull Presenter presenter) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mCallerContext && null != mCallerContext.mDetailFragmentListeners) {
            for (DetailFragmentListener details : mCallerContext.mDetailFragmentListeners) {
                details.onActivityCreated();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mCallerContext && null != mCallerContext.mDetailFragmentListeners) {
            for (DetailFragmentListener details : mCallerContext.mDetailFragmentListeners) {
                details.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
