/*
 * Loads pages for BasePageList from a cache, a Networking request or an RxJava Observable, one
 * load at a time, and handles results on the main thread. load() checks the flags, picks a source,
 * announces the start and subscribes; the callbacks post onLoadCompleted or onLoadError to the
 * main looper, which reset the flags and notify observers. mLatestPage and mInvalidated decide
 * whether a result restarts the list or is appended. Subclasses build the request and extract
 * items; other hooks default to no cache, no Observable and endless paging.
 */
package com.kwai.theater.component.base.pagelist;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.network.retrofit.consumer.KwaiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class DataPageList<MODEL, PAGE extends BaseResultData>
        extends BasePageList<PAGE, MODEL> {
    private static final String TAG = "BasePageList";

    private Disposable mDisposable;
    /**
     * Starts true, so the first load() proceeds; later ones also check mInvalidated; see load().
     */
    private boolean mHasMore = true;
    /**
     * Set by invalidate(); makes the next result count as the first page and lets load() through
     * even when mHasMore is false. Reset after every finished, failed or skipped load.
     */
    private boolean mInvalidated;
    /**
     * Guards against overlapping loads: true from the start of load() until the posted completion
     * or error handler runs.
     */
    private boolean mLoading;
    private Handler mMainHandler;
    /**
     * Null until the first successful page; null means the next result is the first page.
     */
    private PAGE mLatestPage;
    private Networking<IRequest, PAGE> mRequest;
    private Observable<PAGE> mObservable;

    public DataPageList() {
        if (PatchProxy.applyVoid(this, DataPageList.class, "1")) {
            return;
        }
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public PAGE getPageResultData() {
        return mLatestPage;
    }

    @MainThread
    private void onLoadCompleted(final PAGE newPage, final boolean fromCache) {
        if (PatchProxy.applyVoidObjectBoolean(DataPageList.class, "6", this, newPage, fromCache)) {
            return;
        }
        // Captured before mLatestPage and mInvalidated change, since both feed isFirstPage().
        final boolean firstPage = isFirstPage();
        mHasMore = getHasMoreFromSuccess(newPage);
        // Must run before mLatestPage is assigned, because the isFirstPage() inside it decides
        // whether mItems is cleared. It edits mItems directly, so observers learn of the new items
        // from notifyFinishLoading rather than notifyDataChanged.
        onLoadItemFromResponse(newPage, mItems, fromCache);
        mLatestPage = newPage;
        // mLoading is still true while observers run, so a load() called from onFinishLoading
        // returns at once without fetching.
        mNotifyManager.notifyFinishLoading(firstPage, fromCache);
        mLoading = false;
        mInvalidated = false;
        mRequest = null;
        mObservable = null;
        afterLoadCompleted(mItems);
    }

    @MainThread
    private void onLoadError(int errorCode, String errorMessage) {
        if (PatchProxy.applyVoidIntObject(DataPageList.class, "7", this, errorCode, errorMessage)) {
            return;
        }
        Logger.w(TAG, "onError: errorCode" + errorCode + "--errorMsg:" + errorMessage);
        // Items and mLatestPage are kept; only the flags reset. After a failed refresh the
        // invalidation is dropped, so a later load() continues after mLatestPage unless
        // invalidate() is called again.
        final boolean firstPage = isFirstPage();
        mHasMore = getHasMoreFromError(errorCode);
        mLoading = false;
        mInvalidated = false;
        mRequest = null;
        mObservable = null;
        // Flags are cleared before observers hear of the error, so one may call load() from
        // onError to retry; with the default getHasMoreFromError that retry is allowed.
        mNotifyManager.notifyError(firstPage, errorCode, errorMessage);
    }

    public void afterLoadCompleted(List<MODEL> items) {
    }

    public void beforeRefresh() {
    }

    public final void clearObservers() {
        if (PatchProxy.applyVoid(this, DataPageList.class, "3")) {
            return;
        }
        mNotifyManager.clearObservers();
    }

    public PAGE getCacheData(boolean firstRequest) {
        return null;
    }

    public abstract List<MODEL> getCurrentPageItemsFromResponse(PAGE response, boolean fromCache);

    public boolean getHasMoreFromError(int errorCode) {
        return true;
    }

    public boolean getHasMoreFromSuccess(PAGE response) {
        return true;
    }

    public boolean isUsingCache() {
        return false;
    }

    public abstract Networking<IRequest, PAGE> onCreateRequest();

    public Observable<PAGE> onCreateRequest2() {
        return null;
    }

    public void onLoadItemFromResponse(PAGE newPage, List<MODEL> models, boolean fromCache) {
        if (PatchProxy.applyVoidObjectObjectBoolean(DataPageList.class, "8", this, newPage, models, fromCache)) {
            return;
        }
        // Example: a refresh after two pages of 20 items first empties mItems, so a new 20-item
        // page leaves 20 items rather than 60.
        if (isFirstPage()) {
            models.clear();
        }
        List<MODEL> models2 = getCurrentPageItemsFromResponse(newPage, fromCache);
        if (models2 == null) {
            return;
        }
        models.addAll(models2);
    }

    /**
     * load() asks this twice, once to pick the source and once to subscribe, so it must answer the
     * same both times.
     */
    public boolean usObservable() {
        return false;
    }

    @Override
    public final boolean hasMore() {
        return mHasMore;
    }

    @Override
    public void invalidate() {
        mInvalidated = true;
    }

    public final boolean isFirstPage() {
        return mLatestPage == null || mInvalidated;
    }

    public final boolean isRefresh() {
        return mLatestPage != null && mInvalidated;
    }

    @Override
    public void load() {
        // A second call while a load runs is dropped, not queued.
        if (PatchProxy.applyVoid(this, DataPageList.class, "5") || mLoading) {
            return;
        }
        // mHasMore starts true, so the very first load() gets through without invalidate() or
        // refresh().
        if (!mHasMore && !mInvalidated) {
            return;
        }
        mLoading = true;
        // A non-null cache page replaces the request for this call; completion is posted, so
        // observers get onStartLoading before onFinishLoading even when called on the main thread.
        if (isUsingCache()) {
            final PAGE cacheData = getCacheData(isFirstPage());
            if (cacheData != null) {
                mNotifyManager.notifyStartLoading(isFirstPage(), true);
                mMainHandler.post(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        onLoadCompleted(cacheData, true);
                    }
                });
                return;
            }
        }
        if (usObservable()) {
            mObservable = onCreateRequest2();
        } else {
            mRequest = onCreateRequest();
        }
        // No source to fetch from: paging ends without any start, finish or error notification,
        // and the flags are reset so a later refresh() can try again.
        if (mRequest == null && mObservable == null) {
            mHasMore = false;
            mLoading = false;
            mInvalidated = false;
            return;
        }
        mNotifyManager.notifyStartLoading(isFirstPage(), false);
        if (usObservable()) {
            mDisposable = mObservable.subscribe(new Consumer<PAGE>() {
                @Override
                public void accept(@NonNull PAGE response) {
                    mMainHandler.post(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            onLoadCompleted(response, false);
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) {
                    mMainHandler.post(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            // A KwaiException carries its own code and message; any other
                            // throwable is reported with the generic request-exception code and
                            // message.
                            if (throwable instanceof KwaiException) {
                                KwaiException ex = (KwaiException) throwable;
                                onLoadError(ex.getErrorCode(), ex.getMessage());
                                return;
                            }
                            onLoadError(ErrorCode.ERROR_REQUEST_EXCEPTION.errorCode,
                                    ErrorCode.ERROR_REQUEST_EXCEPTION.msg);
                        }
                    });
                }
            });
        } else {
            mRequest.request(new RequestListenerAdapter<IRequest, PAGE>() {
                @Override
                public void onError(@NonNull IRequest request, final int errorCode,
                                    final String errorMessage) {
                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMessage)) {
                        return;
                    }
                    mMainHandler.post(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            onLoadError(errorCode, errorMessage);
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull IRequest request, @NonNull PAGE data) {
                    if (PatchProxy.applyVoidTwoRefs(request, data, this, getClass(), "1")) {
                        return;
                    }
                    mMainHandler.post(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            onLoadCompleted(data, false);
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void refresh() {
        if (PatchProxy.applyVoid(this, DataPageList.class, "4")) {
            return;
        }
        // If a load is already running, the load() below returns at the mLoading guard;
        // mInvalidated stays set, so the running load's result is handled as the first page.
        beforeRefresh();
        invalidate();
        load();
    }

    @Override
    public final void release() {
        if (PatchProxy.applyVoid(this, DataPageList.class, "2")) {
            return;
        }
        if (mRequest != null) {
            mRequest.cancel();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Handler tasks already posted still run, but with observers cleared their notifications
        // reach no one.
        clearObservers();
    }
}
