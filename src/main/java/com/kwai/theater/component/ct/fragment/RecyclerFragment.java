/*
 * Base fragment that ties a RecyclerView to a paged list through a tree of presenters. When the
 * view is created it finds the RecyclerView, asks the subclass for an optional refresh layout,
 * builds the caller context and fills it with the page list, the adapter and its header/footer
 * wrapper, and a visibility helper. It then hands that context to the presenter manager, whose
 * presenters come from onCreatePresenter. Lifecycle callbacks are passed on to the context's
 * detail fragment listeners. A page list observer reports to the launch monitor once loading ends,
 * and onDestroyView unregisters it and releases the context.
 */
package com.kwai.theater.component.ct.fragment;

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
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.ct.fragment.presenter.RecyclerLoadMorePresenter;
import com.kwai.theater.component.ct.fragment.presenter.RecyclerViewInitPresenter;
import com.kwai.theater.component.ct.fragment.presenter.RecyclerViewRefreshPresenter;
import com.kwai.theater.component.ct.fragment.presenter.RefreshLayoutPresenter;
import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.ct.refreshview.RefreshLayout;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.ct.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.util.List;

public abstract class RecyclerFragment<PAGE, MODEL, CallerContext extends RecyclerViewCallerContext<PAGE, MODEL>>
    extends BaseKSFragment
    implements FragmentPresenterManager.PresenterBuilder, LazyLayoutHelper<PAGE> {
  /**
   * Returned by getLoadMoreLastIndex and copied into the caller context's mLoadMoreLastIndex;
   * subclasses change it by overriding that method.
   */
  private static final int mDefaultLoadMoreLastIndex = 1;
  public RecyclerView mRecyclerView;
  public RecyclerAdapter<MODEL, ?> mRecyclerAdapter;
  public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
  public CallerContext mCallerContext;
  /**
   * Set in onViewCreated from whether getRefreshLayout returned a layout, so onCreatePresenter
   * only sees the right value after that step has run.
   */
  private boolean mEnablePullRefresh;
  @Nullable
  private RefreshLayout mRefreshLayout;
  private FragmentPresenterManager mPresenterManager;
  /**
   * Registered on the page list in onCallerContextCreate and unregistered in onDestroyView, so it
   * never outlives the view.
   */
  private final PageListObserverAdapter mPageListObserver = new PageListObserverAdapter() {
    @Override
    public void onFinishLoading(boolean isEmpty, boolean hasMore) {
      super.onFinishLoading(isEmpty, hasMore);

      if (mPageLaunchMonitor != null) {
        mPageLaunchMonitor.onRequestFinish();
        // The launch monitor is finished on the next global layout after loading, so rendering of
        // the loaded data is counted; the listener removes itself so it fires once per load.
        mContainerView
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                  @Override
                  public void onGlobalLayout() {
                    mPageLaunchMonitor.onFinish();
                    mContainerView
                        .getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                  }
                });
      }
    }
  };

  public abstract PageList<PAGE, MODEL> onCreatePageList();

  public abstract RecyclerAdapter<MODEL, ?> onCreateAdapter();

  public int getLoadMoreLastIndex() {
    return mDefaultLoadMoreLastIndex;
  }

  public abstract int getRecyclerViewId();

  /**
   * The default null turns pull-to-refresh off: mEnablePullRefresh stays false and no
   * RefreshLayoutPresenter is added.
   */
  public RefreshLayout getRefreshLayout() {
    return null;
  }

  public abstract CallerContext onCreateCallerContext();

  public final RecyclerView getRecyclerView() {
    return mRecyclerView;
  }

  public boolean enableRequestFirstPage() {
    return true;
  }

  public boolean handleArguments() {
    return true;
  }

  public boolean lazyLayoutAfterLoadData() {
    return false;
  }

  public boolean enableLoadMore() {
    return true;
  }

  public void appendPresenter(@NonNull Presenter presenter) {
    // do nothing
  }

  @NonNull
  public final Presenter onCreatePresenter() {
    Presenter presenter = new Presenter();
    presenter.addPresenter(new RecyclerViewInitPresenter(lazyLayoutAfterLoadData()));
    if (mEnablePullRefresh) {
      // 添加下拉刷新
      presenter.addPresenter(new RefreshLayoutPresenter());
    }
    if (enableLoadMore()) {
      presenter.addPresenter(new RecyclerLoadMorePresenter());
    }
    appendPresenter(presenter);
    if (enableRequestFirstPage()) {
      presenter.addPresenter(new RecyclerViewRefreshPresenter());
    }
    return presenter;
  }

  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The context is null when handleArguments failed or before the view exists, so every
    // forwarding loop checks it and its listener list first.
    if (mCallerContext != null && mCallerContext.mDetailFragmentListeners != null) {
      for (DetailFragmentListener lsitener : mCallerContext.mDetailFragmentListeners) {
        lsitener.onActivityCreated();
      }
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (mCallerContext != null && mCallerContext.mDetailFragmentListeners != null) {
      for (DetailFragmentListener lsitener : mCallerContext.mDetailFragmentListeners) {
        lsitener.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @CallSuper
  public void onCallerContextCreate() {
    mCallerContext.mFragment = this;
    mCallerContext.mRecyclerView = mRecyclerView;
    mCallerContext.mLazyLayoutHelper = this;
    mCallerContext.mPageList = onCreatePageList();
    mCallerContext.mPageList.registerObserver(mPageListObserver);
    mRecyclerAdapter = onCreateAdapter();
    // The plain adapter and the header/footer wrapper around it are both stored in the context, so
    // presenters can reach either one.
    RecyclerHeaderFooterAdapter recyclerHeaderAdapter = new RecyclerHeaderFooterAdapter(mRecyclerAdapter);
    mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
    mCallerContext.mRecyclerHeaderFooterAdapter = recyclerHeaderAdapter;
    mCallerContext.mRefreshLayout = mRefreshLayout;
    mCallerContext.mLoadMoreLastIndex = getLoadMoreLastIndex();
    // The helper watches the container view from here on; onPause tells it the fragment paused.
    mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
    mFragmentPageVisibleHelper.startObserveViewVisible();
    mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
  }

  @SuppressLint({"NotifyDataSetChanged"})
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Null until the caller context is built; otherwise all items are rebound for the new
    // configuration.
    if (mRecyclerAdapter != null) {
      mRecyclerAdapter.notifyDataSetChanged();
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A false result finishes the activity and leaves mPresenterManager null, so onViewCreated
    // builds no context and the null-guarded callbacks do nothing.
    if (!handleArguments()) {
      finishActivity();
      return;
    }
    mPresenterManager = new FragmentPresenterManager(this, this);
  }

  public void onDestroy() {
    super.onDestroy();

    if (mCallerContext != null && mCallerContext.mDetailFragmentListeners != null) {
      for (DetailFragmentListener lsitener : mCallerContext.mDetailFragmentListeners) {
        lsitener.onDestroy();
      }
    }
  }

  public void onDestroyView() {
    super.onDestroyView();

    if (mCallerContext != null && mCallerContext.mDetailFragmentListeners != null) {
      for (DetailFragmentListener lsitener : mCallerContext.mDetailFragmentListeners) {
        lsitener.onDestroyView();
      }
    }

    // Teardown order: first the listeners, then the adapter's detached presenters, then the page
    // list observer is unregistered and the context released.
    if (this.mRecyclerAdapter != null) {
      this.mRecyclerAdapter.destroyDetachedPresenter();
    }

    if (mCallerContext != null) {
      // mPageList is always set by onCallerContextCreate whenever the context exists, so it is not
      // null-checked here.
      this.mCallerContext.mPageList.unregisterObserver(mPageListObserver);
      mCallerContext.release();
    }
  }

  public void onPause() {
    super.onPause();
    if (mFragmentPageVisibleHelper != null) {
      mFragmentPageVisibleHelper.onFragmentPause();
    }
    if (mCallerContext != null && mCallerContext.mDetailFragmentListeners != null) {
      for (DetailFragmentListener lsitener : mCallerContext.mDetailFragmentListeners) {
        lsitener.onPause();
      }
    }
  }

  public void onResume() {
    super.onResume();

    if (mCallerContext != null && mCallerContext.mDetailFragmentListeners != null) {
      for (DetailFragmentListener lsitener : mCallerContext.mDetailFragmentListeners) {
        lsitener.onResume();
      }
    }
  }

  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Looked up in the container view, so getRecyclerViewId must name a view inside the inflated
    // layout.
    mRecyclerView = mContainerView.findViewById(getRecyclerViewId());
    mRefreshLayout = getRefreshLayout();
    mEnablePullRefresh = mRefreshLayout != null;
    // Presenters get the context only after onCallerContextCreate has filled it.
    if (mPresenterManager != null) {
      mCallerContext = onCreateCallerContext();
      onCallerContextCreate();
      mPresenterManager.onNewData(mCallerContext);
    }
  }
}
