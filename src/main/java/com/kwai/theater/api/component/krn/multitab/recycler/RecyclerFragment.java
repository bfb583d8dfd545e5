/*
 * Abstract fragment base that shows a paged list in a RecyclerView inside an optional
 * pull-to-refresh layout, with loading, empty, error and no-more tips. onCreateView finds the
 * views, builds the layout manager and both adapters, gets the PageList from the subclass,
 * registers itself as its observer and calls refresh(). refresh() and the pull gesture handled by
 * RefreshEventDetector both pass through the interceptor list built in onCreate, while
 * AutoLoadEventDetector calls PageList.load() once the last item is laid out. PageList callbacks
 * update the tips, copy items into the adapter (through DiffUtil by default), are forwarded to
 * registered PageListObservers, and lifecycle points are published on a PublishSubject.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.library.widget.refresh.CustomRefreshLayout;
import com.kwai.library.widget.refresh.RefreshLayout;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.event.LifecycleEvent;
import com.kwai.theater.api.component.krn.multitab.listener.Refreshable;
import com.kwai.theater.api.component.krn.multitab.tips.TipsHelper;
import com.kwai.theater.api.component.krn.multitab.widget.CustomRecyclerView;
import com.kwai.theater.api.component.krn.multitab.widget.RecyclerHeaderFooterAdapter;
import com.kwai.theater.api.core.compact.BaseKSFragment;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.networking.page.PageList;
import com.velbeno.networking.page.PageListObserver;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.diff.CommonDiffCallBack;
import com.velbeno.utility.diff.CommonDiffUpdateCallback;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses must supply onCreateAdapter and onCreatePageList; MODEL is the item type shared by
 * the page list, the adapter and the logger. Most methods begin with a PatchProxy guard: when it
 * reports the call as handled, or returns a value other than PatchProxyResult.class, that outcome
 * is used and the body is skipped.
 */
public abstract class RecyclerFragment<MODEL>
        extends BaseKSFragment
        implements Refreshable,
        PageListObserver,
        RecyclerLogger.IAdapter<MODEL> {

    private static final String ERROR_EVENT_KEY = "recycleView_Page_Error";

    public CustomRecyclerView mRecyclerView;
    public CustomRefreshLayout mRefreshLayout;
    public View mRootView;
    public PageList<?, MODEL> mPageList;
    /**
     * Listener attached to the refresh layout for pull gestures, but only when
     * allowPullToRefresh() returns true.
     */
    public RecyclerFragment<MODEL>.RefreshEventDetector mRefreshEventDetector;
    private RecyclerHeaderFooterAdapter mHeaderFooterAdapter;
    private RecyclerAdapter<MODEL> mOriginAdapter;

    @Nullable
    private TipsHelper mTipsHelper;
    /**
     * Scroll listener added in initRecyclerView and removed again in onDestroyView when
     * enableDestoryRecycler() is true.
     */
    private RecyclerFragment<MODEL>.AutoLoadEventDetector mAutoLoadEventDetector;
    /**
     * Null until onCreate fills it; while it is null refresh() returns without loading anything.
     */
    private List<RefreshInterceptor> mRefreshInterceptors;
    private List<RefreshListener> mRefreshListeners;
    private List<PageListObserver> mPageListObservers;
    /**
     * Emits a LifecycleEvent with code 1 on resume, 4 on pause, 6 when a load starts and 5 on
     * destroy, after which it completes.
     */
    private PublishSubject<LifecycleEvent> mLifecyclePublisher;
    @NonNull
    public RecyclerManager mRecyclerManager;
    public RecyclerLogger<MODEL> mRecyclerLogger;

    /**
     * Builds the detectors, listener lists, publisher and manager; the views, adapters, page list
     * and tips helper are created later in onCreateView.
     */
    public RecyclerFragment() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "1")) {
            return;
        }
        this.mRefreshEventDetector = new RecyclerFragment.RefreshEventDetector();
        this.mAutoLoadEventDetector = new RecyclerFragment.AutoLoadEventDetector();
        // CopyOnWriteArrayList iterators walk a snapshot, so a listener or observer may add or
        // remove itself during a notification loop without a ConcurrentModificationException.
        this.mRefreshListeners = new CopyOnWriteArrayList();
        this.mPageListObservers = new CopyOnWriteArrayList();
        this.mLifecyclePublisher = PublishSubject.create();
        this.mRecyclerManager = new RecyclerManager();
    }

    public void addPageListObserver(@NonNull PageListObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, RecyclerFragment.class, "24")) {
            return;
        }
        if (observer == null) {
            return;
        }
        this.mPageListObservers.add(observer);
    }

    /**
     * Null is ignored; duplicates are kept and are notified once per registration.
     */
    public void addRefreshListener(@NonNull RecyclerFragment.RefreshListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, RecyclerFragment.class, "22")) {
            return;
        }
        if (listener == null) {
            return;
        }
        this.mRefreshListeners.add(listener);
    }

    public boolean allowPullToRefresh() {
        return true;
    }

    /**
     * Bypasses every interceptor: shows the spinner only when pull-to-refresh is allowed and the
     * layout exists, always refreshes the page list, then calls onAutoRefresh on each listener.
     * Requires mPageList, which onCreateView sets just before calling refresh().
     */
    public final void forceRefresh() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "9")) {
            return;
        }
        if (this.allowPullToRefresh() && this.mRefreshLayout != null) {
            this.mRefreshLayout.setRefreshing(true);
        }

        this.mPageList.refresh();
        Iterator iterator = this.mRefreshListeners.iterator();

        while (iterator.hasNext()) {
            RefreshListener listener = (RefreshListener) iterator.next();
            listener.onAutoRefresh();
        }

    }

    /**
     * Read by onDestroyView; returning false keeps the scroll listener, the adapter and the
     * page-list registration in place when the view is destroyed.
     */
    public boolean enableDestoryRecycler() {
        return true;
    }

    public boolean enableDestroyRecycler() {
        return false;
    }

    /**
     * Chooses the DiffUtil path over a full notifyDataSetChanged in onRefreshAfterFinishLoading.
     */
    public boolean enableDiffUtil() {
        return true;
    }

    /**
     * Passed to RecyclerLogger.setEnable in onCreateView.
     */
    public boolean enableRecyclerLogger() {
        return false;
    }

    @NonNull
    public RecyclerHeaderFooterAdapter getHeaderFooterAdapter() {
        return this.mHeaderFooterAdapter;
    }

    /**
     * Default layout; onCreateView looks up recycler_view and initRecyclerRefreshLayout looks up
     * refresh_layout in the root view.
     */
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.base_refresh_recycler_list_layout;
    }

    @NonNull
    public RecyclerAdapter<MODEL> getOriginAdapter() {
        return mOriginAdapter;
    }

    @Nullable
    public PageList<?, MODEL> getPageList() {
        return this.mPageList;
    }

    public List<PageListObserver> getPageListObservers() {
        return this.mPageListObservers;
    }

    public RecyclerLogger getRecyclerLogger() {
        return this.mRecyclerLogger;
    }

    /**
     * Gives the count that tryToLoadMore treats as one past the last position. The layout manager
     * counts the items of the adapter attached to the RecyclerView, which is the header-footer
     * adapter, so 20 items plus one footer yield 21.
     */
    public int getRecyclerManagerCount(RecyclerView.LayoutManager manager) {
        Object result = PatchProxy.applyOneRefs(manager, this, RecyclerFragment.class, "27");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return manager.getItemCount();
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    @Nullable
    public RefreshLayout getRefreshLayout() {
        return this.mRefreshLayout;
    }

    @Nullable
    public TipsHelper getTipsHelper() {
        return this.mTipsHelper;
    }

    public boolean ignoreAutoPageListLoadEvent() {
        return false;
    }

    /**
     * When false, refresh() skips the interceptors and always calls forceRefresh; the pull gesture
     * path still runs them.
     */
    public boolean interceptAutoRefresh() {
        return true;
    }

    /**
     * The refresh layout is optional: when refresh_layout is missing, later spinner calls are
     * skipped by their null checks. Without pull-to-refresh the layout is disabled and no listener
     * is attached. Reads mRootView, so it must run after onCreateView has set it.
     */
    public void initRecyclerRefreshLayout() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "7")) {
            return;
        }
        this.mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        if (mRefreshLayout == null) {
            return;
        }
        if (allowPullToRefresh()) {
            this.mRefreshLayout.setNestedScrollingEnabled(true);
            this.mRefreshLayout.setOnRefreshListener(this.mRefreshEventDetector);
        } else {
            this.mRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Order matters: the origin adapter must exist before onCreateRecyclerHeaderFooterAdapter
     * wraps it, and only the wrapper is attached to the RecyclerView. Requires mRecyclerView to
     * have been found already. A null item animator turns off change animations for diff updates.
     */
    public void initRecyclerView() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "6")) {
            return;
        }
        this.mRecyclerView.addOnScrollListener(this.mAutoLoadEventDetector);
        this.mRecyclerView.setItemAnimator(null);
        ((RecyclerView) this.mRecyclerView).setLayoutManager(this.onCreateLayoutManager());
        this.mOriginAdapter = this.onCreateAdapter();
        this.mHeaderFooterAdapter = this.onCreateRecyclerHeaderFooterAdapter();
        this.mRecyclerView.setAdapter(this.mHeaderFooterAdapter);
    }

    /**
     * Read only by NestedTabSelectRefreshInterceptor; with this default of false, that interceptor
     * blocks every refresh if a subclass installs it.
     */
    public boolean isCurrentFragmentSelected() {
        return false;
    }

    public boolean isEnableLoadMore() {
        return true;
    }

    /**
     * With this default of false, ReadyRefreshInterceptor in the default list intercepts every
     * refresh. Neither the initial refresh() nor a pull gesture loads data unless a subclass
     * returns true here or supplies other interceptors.
     */
    public boolean isReadyRefreshing() {
        return false;
    }

    /**
     * Passed to the header-footer adapter; the default layout manager is vertical whatever this
     * returns.
     */
    public boolean isVerticalOrientation() {
        return true;
    }

    /**
     * Builds the interceptors here, before onCreateView calls refresh(), which does nothing while
     * the list is null.
     */
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, RecyclerFragment.class, "3")) {
            return;
        }
        super.onCreate(bundle);
        this.mRefreshInterceptors = this.onCreateRefreshInterceptors();
    }

    /**
     * The saved state goes to mRecyclerManager, whose onDestroyView counterpart runs in this
     * class's onDestroyView when enableDestoryRecycler() is true.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, RecyclerFragment.class, "2")) {
            return;
        }
        super.onViewCreated(view, bundle);
        // mRootView is first assigned in onCreateView, where the view lookups and
        // initRecyclerRefreshLayout read it, and is set again here.
        this.mRecyclerManager.onCreateView(bundle);
        this.mRootView = view;
    }

    @NonNull
    public abstract RecyclerAdapter<MODEL> onCreateAdapter();

    /**
     * LinearLayoutManager built from a context alone is vertical; override this for other layouts.
     */
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        Object result = PatchProxy.apply(this, RecyclerFragment.class, "12");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        return new LinearLayoutManager(getContext());
    }

    @NonNull
    public abstract PageList<?, MODEL> onCreatePageList();

    /**
     * Wraps mOriginAdapter, so it must be called after onCreateAdapter has set that field.
     */
    @NonNull
    public RecyclerHeaderFooterAdapter onCreateRecyclerHeaderFooterAdapter() {
        Object result = PatchProxy.apply(this, RecyclerFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (RecyclerHeaderFooterAdapter) result;
        }
        return new RecyclerHeaderFooterAdapter(this.mOriginAdapter, isVerticalOrientation());
    }

    /**
     * The network check comes first: with no connection the toast and error tip appear and the
     * ready check never runs. The returned ArrayList is mutable, so an override can add to it, for
     * example a NestedTabSelectRefreshInterceptor.
     */
    @NonNull
    public List<RefreshInterceptor> onCreateRefreshInterceptors() {
        Object result = PatchProxy.apply(this, RecyclerFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<RefreshInterceptor> interceptors = new ArrayList();
        interceptors.add(new RecyclerFragment.NetworkRefreshInterceptor());
        interceptors.add(new RecyclerFragment.ReadyRefreshInterceptor());
        return interceptors;
    }

    @NonNull
    public TipsHelper onCreateTipsHelper() {
        Object result = PatchProxy.apply(this, RecyclerFragment.class, "13");
        if (result != PatchProxyResult.class) {
            return (TipsHelper) result;
        }
        return new RecyclerViewTipsHelper(this);
    }

    /**
     * Order matters here. The logger needs mRecyclerView, and the adapters exist before the page
     * list. The tips helper is created before registerObserver and refresh() because the observer
     * callbacks dereference mTipsHelper. refresh() runs last, once everything it touches is set
     * up. A new page list is created each time the view is created.
     */
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        Object result = PatchProxy.applyThreeRefs(inflater, container, bundle, this, RecyclerFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        this.mRootView = super.onCreateView(inflater, container, bundle);
        this.mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        this.mRecyclerLogger = new RecyclerLogger(this);
        this.mRecyclerLogger.setRecyclerView(this.mRecyclerView);
        this.mRecyclerLogger.setEnable(this.enableRecyclerLogger());
        this.initRecyclerView();
        this.initRecyclerRefreshLayout();
        this.mPageList = this.onCreatePageList();
        this.mTipsHelper = this.onCreateTipsHelper();
        this.mPageList.registerObserver(this);
        this.mOriginAdapter.setFragment(this);
        this.refresh();
        return this.mRootView;
    }

    /**
     * Event 5 is sent before onComplete; after that the subject emits nothing more to any
     * subscriber. Any exception from the adapter's destroy hook is swallowed so teardown carries
     * on.
     */
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "17")) {
            return;
        }
        this.mLifecyclePublisher.onNext(new LifecycleEvent(5));
        this.mLifecyclePublisher.onComplete();
        super.onDestroy();
        if (getOriginAdapter() != null) {
            try {
                getOriginAdapter().onFragmentDestroyed();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * All teardown is gated on enableDestoryRecycler() and an existing RecyclerView. Unregistering
     * stops page-list callbacks from reaching a fragment whose views are gone.
     */
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "16")) {
            return;
        }
        super.onDestroyView();
        if (this.enableDestoryRecycler() && this.mRecyclerView != null) {
            this.mRecyclerManager.onDestroyView();
            this.mRecyclerView.removeOnScrollListener(this.mAutoLoadEventDetector);

            // Errors while detaching the adapter are swallowed so the page-list unregistration
            // below still runs.
            try {
                this.mRecyclerView.setAdapter((RecyclerView.Adapter) null);
            } catch (Throwable e) {
            }

            if (this.mPageList != null) {
                this.mPageList.unregisterObserver(this);
            }
        }

    }

    /**
     * Only a first-page error stops the refresh spinner; errors on later pages leave it as it is.
     * The tips helper must exist, which onCreateView ensures before registering as observer.
     */
    public void onError(boolean firstPage, Throwable error) {
        if (PatchProxy.applyVoidBooleanObject(RecyclerFragment.class, "21", this, firstPage, error)) {
            return;
        }
        this.mTipsHelper.hideLoading();
        if (firstPage && this.allowPullToRefresh() && this.mRefreshLayout != null) {
            this.mRefreshLayout.setRefreshing(false);
        }

        this.mTipsHelper.showError(firstPage, error);
        Iterator iterator = this.mPageListObservers.iterator();

        while (iterator.hasNext()) {
            PageListObserver observer = (PageListObserver) iterator.next();
            observer.onError(firstPage, error);
        }

        if (!this.mPageListObservers.isEmpty()) {
            ;
        }

    }

    /**
     * Skipped entirely while there is no activity or it is finishing, so neither the tips nor the
     * observers change then. The adapter is updated first so that isEmpty() reflects the new data:
     * an empty list shows the empty tip, items with more pages hide the no-more tip, and items on
     * the final page show it.
     */
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
        if (PatchProxy.applyVoidBooleanBoolean(RecyclerFragment.class, "19", this, firstPage, fromCache)) {
            return;
        }
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.onRefreshAfterFinishLoading(firstPage, fromCache);
            this.mTipsHelper.hideLoading();
            if (!this.mOriginAdapter.isEmpty()) {
                this.mTipsHelper.hideEmpty();
            }

            if (this.mOriginAdapter.isEmpty()) {
                this.mTipsHelper.showEmpty();
            } else if (this.mPageList.hasMore()) {
                this.mTipsHelper.hideNoMoreTips();
            } else {
                this.mTipsHelper.showNoMoreTips();
            }

            if (this.allowPullToRefresh() && this.mRefreshLayout != null) {
                this.mRefreshLayout.setRefreshing(false);
            }

            Iterator iterator = this.mPageListObservers.iterator();

            while (iterator.hasNext()) {
                PageListObserver observer = (PageListObserver) iterator.next();
                observer.onFinishLoading(firstPage, fromCache);
            }
        }
    }

    public void onPageListDataModified(boolean modified) {
        PageListObserver.super.onPageListDataModified(modified);
    }

    public void onPause() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "15")) {
            return;
        }
        this.mLifecyclePublisher.onNext(new LifecycleEvent(4));
        super.onPause();
    }

    /**
     * Copies the page list's items into the origin adapter and refreshes the display, either by a
     * full notifyDataSetChanged on the wrapper or by dispatching a DiffUtil result.
     */
    public void onRefreshAfterFinishLoading(boolean firstPage, boolean fromCache) {
        if (PatchProxy.applyVoidBooleanBoolean(RecyclerFragment.class, "20", this, firstPage, fromCache)) {
            return;
        }
        if (this.enableDiffUtil()) {
            // With a single item, skip the diff unless the subclass asks for it
            if (this.mPageList.getItems() != null && this.mPageList.getItems().size() == 1 || this.mRecyclerView != null && this.mRecyclerView.getChildCount() == 1) {
                if (!this.updateListEvenOneItem()) {
                    this.mOriginAdapter.setList(this.mPageList.getItems());
                    this.mHeaderFooterAdapter.notifyDataSetChanged();
                    this.mOriginAdapter.setList(this.mPageList.getItems());
                    return;
                }
            }

            // Diffs the adapter's current items (old) against the page list's items (new) with
            // move detection on; the result goes to a callback built from the origin adapter and
            // the RecyclerView.
            CommonDiffCallBack diffCallBack = new CommonDiffCallBack(this.mOriginAdapter.getItems(), this.mPageList.getItems());
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack, true);
            CommonDiffUpdateCallback updateCallback = new CommonDiffUpdateCallback(this.mOriginAdapter, this.mRecyclerView);
            diffResult.dispatchUpdatesTo(updateCallback);
            updateCallback.onFinished();
        } else {
            this.mOriginAdapter.setList(this.mPageList.getItems());
            this.mHeaderFooterAdapter.notifyDataSetChanged();
        }

        // After either branch the adapter ends up holding the page list's item list.
        this.mOriginAdapter.setList(this.mPageList.getItems());
    }

    public void onResume() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "14")) {
            return;
        }
        this.mLifecyclePublisher.onNext(new LifecycleEvent(1));
        super.onResume();
    }

    /**
     * RecyclerLogger.IAdapter callback; empty by default, and the logger is enabled only when
     * enableRecyclerLogger() returns true.
     */
    public void onShownItems(Set<RecyclerLogger.ShowData<MODEL>> shownItems) {
    }

    /**
     * Ignored while the activity is gone or finishing; otherwise the loading tip is shown,
     * observers are told, and event 6 is published.
     */
    public void onStartLoading(boolean firstPage, boolean fromCache) {
        if (PatchProxy.applyVoidBooleanBoolean(RecyclerFragment.class, "18", this, firstPage, fromCache)) {
            return;
        }
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.mTipsHelper.showLoading(firstPage);
            Iterator iterator = this.mPageListObservers.iterator();

            while (iterator.hasNext()) {
                PageListObserver observer = (PageListObserver) iterator.next();
                observer.onStartLoading(firstPage, fromCache);
            }

            this.mLifecyclePublisher.onNext(new LifecycleEvent(6));
        }


    }

    /**
     * Exposes the subject only as an Observable. As a PublishSubject it replays nothing, so a
     * subscriber sees only the events emitted after it subscribes, plus completion on destroy.
     */
    public final Observable<LifecycleEvent> recyclerLifecycle() {
        return this.mLifecyclePublisher;
    }

    /**
     * The first interceptor that returns true stops the loop and only resets the spinner. If none
     * returns true, or interceptAutoRefresh() is false, forceRefresh loads the first page.
     */
    public void refresh() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "8")) {
            return;
        }
        if (this.mRefreshInterceptors == null) {
            return;
        }
        if (this.interceptAutoRefresh()) {
            Iterator iterator = this.mRefreshInterceptors.iterator();

            while (iterator.hasNext()) {
                RefreshInterceptor interceptor = (RefreshInterceptor) iterator.next();
                if (interceptor.intercept()) {
                    this.resetRefresh();
                    return;
                }
            }
        }
        this.forceRefresh();
    }

    /**
     * Null is ignored; remove drops one registration, so an observer added twice stays registered
     * once.
     */
    public void removePageListObserver(@NonNull PageListObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, RecyclerFragment.class, "25")) {
            return;
        }
        if (observer == null) {
            return;
        }
        this.mPageListObservers.remove(observer);
    }

    /**
     * Null is ignored; only one registration of a duplicate listener is removed.
     */
    public void removeRefreshListener(@NonNull RecyclerFragment.RefreshListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, RecyclerFragment.class, "23")) {
            return;
        }
        if (listener == null) {
            return;
        }
        this.mRefreshListeners.remove(listener);
    }

    /**
     * Stops the spinner without touching the page list; used whenever an interceptor blocks a
     * refresh.
     */
    public void resetRefresh() {
        if (PatchProxy.applyVoid(this, RecyclerFragment.class, "26")) {
            return;
        }
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Only stores the field; the RecyclerView keeps whichever adapter was attached in
     * initRecyclerView.
     */
    @NonNull
    public void setHeaderFooterAdapter(RecyclerHeaderFooterAdapter headerFooterAdapter) {
        this.mHeaderFooterAdapter = headerFooterAdapter;
    }


    /**
     * Raw-typed setter that only stores the field; the header-footer adapter still wraps the
     * adapter it was built with.
     */
    public void setOriginAdapter(RecyclerAdapter originAdapter) {
        this.mOriginAdapter = originAdapter;
    }

    public void setScrollShowTopShadow(boolean show) {
        if (PatchProxy.applyVoidBoolean(RecyclerFragment.class, "28", this, show)) {
            return;
        }
        if (this.mRecyclerView != null) {
            this.mRecyclerView.setScrollShowTopShadow(show);
        }
    }

    /**
     * Dereferences mRecyclerView, so it is only valid after onCreateView.
     */
    public void setViewTypeCacheMaxSize(int viewType, int maxSize) {
        if (PatchProxy.applyVoidIntInt(RecyclerFragment.class, "4", this, viewType, maxSize)) {
            return;
        }
        this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, maxSize);
    }

    public boolean showFirstRequestLoading() {
        return false;
    }

    /**
     * When true, a single-item list still goes through the DiffUtil path instead of the
     * full-notify shortcut.
     */
    public boolean updateListEvenOneItem() {
        return false;
    }

    public static class FinishLoadingEvent {
    }

    /**
     * Not in the default interceptor list; once added, it blocks refreshes while this fragment's
     * tab is not selected.
     */
    public class NestedTabSelectRefreshInterceptor implements RecyclerFragment.RefreshInterceptor {
        public boolean intercept() {
            Object result = PatchProxy.apply(this, NestedTabSelectRefreshInterceptor.class, "1");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            return !RecyclerFragment.this.isCurrentFragmentSelected();
        }
    }

    /**
     * Scroll listener that triggers loading of the next page; the private constructor limits
     * creation to the enclosing fragment.
     */
    public final class AutoLoadEventDetector extends RecyclerView.OnScrollListener {
        private AutoLoadEventDetector() {
        }

        /**
         * No page is loaded from scrolling until the page list holds at least one item, so the
         * first page always comes through refresh.
         */
        public boolean isReadyLoadMore() {
            Object result = PatchProxy.apply(this, AutoLoadEventDetector.class, "3");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            return RecyclerFragment.this.getPageList() != null && RecyclerFragment.this.getPageList().getItems() != null && !RecyclerFragment.this.getPageList().getItems().isEmpty();
        }

        /**
         * State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so a drag that starts while the last item
         * is already visible can load more even before any offset changes.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.applyVoidObjectInt(AutoLoadEventDetector.class, "1", this, recyclerView, newState)) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == 1) {
                tryToLoadMore(recyclerView);
            }

        }

        /**
         * Only forward movement (positive dx or dy) is checked; backward scrolls and zero-offset
         * layout callbacks are ignored.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.applyVoidObjectIntInt(AutoLoadEventDetector.class, "2", this, recyclerView, dx, dy)) {
                return;
            }
            if (dx > 0 || dy > 0) {
                this.tryToLoadMore(recyclerView);
            }

        }

        // Loads the next page once the last laid-out child is the last adapter item
        public void tryToLoadMore(RecyclerView recyclerView) {
            if (PatchProxy.applyVoidOneRefs(recyclerView, this, AutoLoadEventDetector.class, "4")) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Without laid-out children there is no last child to inspect, so nothing is loaded.
            if (RecyclerFragment.this.isEnableLoadMore() && layoutManager.getChildCount() > 0) {
                if (this.isReadyLoadMore()) {
                    int lastPosition = RecyclerFragment.this.getRecyclerManagerCount(layoutManager) - 1;
                    View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                    if (lastChild == null) {
                        return;
                    }

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
                    if (layoutParams == null) {
                        return;
                    }

                    // -2 can never equal lastPosition, which is at least -1, so a failed lookup
                    // never triggers a load.
                    int adapterPosition = -2;

                    try {
                        adapterPosition = layoutParams.getViewAdapterPosition();
                    } catch (NullPointerException ignored) {

                    }

                    // With 20 items and a footer the count is 21 and lastPosition is 20, so a load
                    // starts only once the view at adapter position 20 is laid out.
                    if (adapterPosition == lastPosition) {
                        RecyclerFragment.this.getPageList().load();
                    }
                }
            }

        }
    }

    /**
     * Blocks a refresh when no connection is reported: shows a toast with the network_unavailable
     * string and the first-page error tip with a null throwable, then returns true.
     */
    public final class NetworkRefreshInterceptor implements RecyclerFragment.RefreshInterceptor {
        public boolean intercept() {
            Object result = PatchProxy.apply(this, NetworkRefreshInterceptor.class, "1");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            if (NetworkUtils.isNetworkConnected(ApiEnv.getAppContext())) {
                return false;
            } else {
                HostServerProvider.getPluginDataService().showToast(RecyclerFragment.this.getResources().getString(R.string.network_unavailable));
                if (RecyclerFragment.this.mTipsHelper != null) {
                    RecyclerFragment.this.mTipsHelper.showError(true, (Throwable) null);
                }

                return true;
            }
        }
    }

    /**
     * Returning true blocks the refresh; both callers then call resetRefresh instead of refreshing
     * the page list.
     */
    public interface RefreshInterceptor {
        boolean intercept();
    }

    /**
     * onAutoRefresh is called from forceRefresh and onManualRefresh from the pull gesture, each
     * after the page list's refresh has been requested.
     */
    public interface RefreshListener {
        void onAutoRefresh();

        void onManualRefresh();
    }

    /**
     * Intercepts unless isReadyRefreshing() returns true and a page list exists.
     */
    public final class ReadyRefreshInterceptor implements RecyclerFragment.RefreshInterceptor {
        public boolean intercept() {
            Object result = PatchProxy.apply(this, ReadyRefreshInterceptor.class, "1");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            return !RecyclerFragment.this.isReadyRefreshing() || RecyclerFragment.this.getPageList() == null;
        }
    }

    /**
     * Handles the pull gesture. Unlike refresh(), it always runs the interceptors, whatever
     * interceptAutoRefresh() returns.
     */
    public final class RefreshEventDetector implements RefreshLayout.OnRefreshListener {
        private RefreshEventDetector() {
        }

        public void onRefresh() {
            if (PatchProxy.applyVoid(this, RefreshEventDetector.class, "1")) {
                return;
            }
            // Relies on onCreate having already filled mRefreshInterceptors.
            Iterator iterator = RecyclerFragment.this.mRefreshInterceptors.iterator();

            RecyclerFragment.RefreshInterceptor interceptor;
            // Walks the interceptors: running out of them means none blocked, so the page list
            // refreshes and listeners get onManualRefresh, while the first one returning true ends
            // the loop and resets the spinner.
            do {
                if (!iterator.hasNext()) {
                    if (RecyclerFragment.this.getPageList() != null) {
                        RecyclerFragment.this.getPageList().refresh();
                        iterator = RecyclerFragment.this.mRefreshListeners.iterator();

                        while (iterator.hasNext()) {
                            RecyclerFragment.RefreshListener listener = (RecyclerFragment.RefreshListener) iterator.next();
                            listener.onManualRefresh();
                        }
                    }

                    return;
                }

                interceptor = (RecyclerFragment.RefreshInterceptor) iterator.next();
            } while (!interceptor.intercept());

            RecyclerFragment.this.resetRefresh();
            return;
        }
    }
}
