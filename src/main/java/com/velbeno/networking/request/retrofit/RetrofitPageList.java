/*
 * Keeps a paged list of items filled from RxJava requests, optionally showing a cached first page
 * before or instead of the network result. On a first page with cache enabled, load combines a
 * cache Observable with the network Observable from onCreateRequest; otherwise it issues only the
 * network request. Results go through onLoadCompleted, which lets the subclass fill mItems and
 * read the has-more flag, and failures go through onError. Both report to the observers in
 * mNotifyManager. The flags mLoading, mInvalidated and mHasMore, together with mLatestPage, decide
 * whether and how the next load runs.
 */
package com.velbeno.networking.request.retrofit;

import android.annotation.SuppressLint;

import androidx.annotation.UiThread;

import com.kwai.async.Async;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.networking.page.BasePageList;
import com.velbeno.networking.page.PageListObserver;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class RetrofitPageList<PAGE, MODEL> extends BasePageList<PAGE, MODEL> {
  /**
   * Pairs a page with whether it came from loadFromCache, so onLoadCompleted can tell a
   * provisional cache result from a network one.
   */
  public static class Wrapper<PAGE> {
    public PAGE page;
    public boolean isCache;

    public Wrapper(PAGE page, boolean isCache) {
      if (PatchProxy.applyVoidObjectBoolean(Wrapper.class, "1", this, page, isCache)) {
        return;
      }
      this.page = page;
      this.isCache = isCache;
    }

    public PAGE getPage() {
      return page;
    }

    public boolean isCache() {
      return isCache;
    }
  }

  /**
   * Shared by every instance, so cache reads from all lists run one at a time on a single thread.
   */
  private static final Scheduler CACHE_SCHEDULER = Schedulers.from(Async.newSingleThreadExecutor("retrofit-page-list"));
  private Observable<PAGE> mObservable;


  private Disposable mDisposable;

  private boolean mInvalidated;
  private PAGE mLatestPage;
  private boolean mLoading;

  private boolean mCurResponseIsFromCache;

  public boolean mSelfRefresh;

  private boolean mHasMore;

  public RetrofitPageList() {
    if (PatchProxy.applyVoid(this, RetrofitPageList.class, "1")) {
      return;
    }
    // Starts true so the first load passes the has-more guard in load.
    mHasMore = true;
  }

  private Observable<Wrapper<PAGE>> requestCacheObservable() {
    Object proxyResult = PatchProxy.apply(this, RetrofitPageList.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return (Observable) proxyResult;
    }
    // fromCallable defers loadFromCache until subscription, so the read happens on
    // CACHE_SCHEDULER; a null page still yields a Wrapper.
    return Observable.fromCallable(() -> new Wrapper<PAGE>(loadFromCache(), true)).subscribeOn(CACHE_SCHEDULER);
  }

  private Observable<Wrapper<PAGE>> requestNetworkObservable() {
    Object proxyResult = PatchProxy.apply(this, RetrofitPageList.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return (Observable) proxyResult;
    }
    return onCreateRequest().flatMap(new Function<PAGE, Observable<Wrapper<PAGE>>>() {
      @Override
      public Observable<Wrapper<PAGE>> apply(@NonNull PAGE data) throws Exception {
        return Observable.just(new Wrapper<>(data, false));
      }
    });
  }

  @Override
  public void clear() {
    if (PatchProxy.applyVoid(this, RetrofitPageList.class, "13")) {
      return;
    }
    mItems.clear();
    mNotifyManager.notifyDataChanged(true);
  }

  public final void clearObservers() {
    if (PatchProxy.applyVoid(this, RetrofitPageList.class, "9")) {
      return;
    }
    mNotifyManager.clearObservers();
    if (mDisposable != null) {
      if (mObservable != null) {
        mObservable.unsubscribeOn(KwaiSchedulers.MAIN);
      }
      mDisposable.dispose();
    }
  }

  public boolean delayCacheShowing() {
    return false;
  }

  public void disposeRequest() {
    if (PatchProxy.applyVoid(this, RetrofitPageList.class, "3")) {
      return;
    }
    // mLoading is reset only when a live request is actually disposed; with nothing in flight the
    // flag stays as it is.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
      mDisposable = null;
      mLoading = false;
    }
  }

  @Override
  public final int getCount() {
    Object proxyResult = PatchProxy.apply(this, RetrofitPageList.class, "14");
    if (proxyResult != PatchProxyResult.class) {
      return ((Number) proxyResult).intValue();
    }
    return mItems.size();
  }

  public long getDelayCacheShowInterval() {
    return 1000L;
  }

  public abstract boolean getHasMoreFromResponse(PAGE paramPAGE);

  @Override
  public final MODEL getItem(int index) {
    Object proxyResult = PatchProxy.applyInt(RetrofitPageList.class, "18", this, index);
    if (proxyResult != PatchProxyResult.class) {
      return (MODEL) proxyResult;
    }
    return mItems.get(index);
  }

  @Override
  public final List<MODEL> getItems() {
    Object proxyResult = PatchProxy.apply(this, RetrofitPageList.class, "16");
    if (proxyResult != PatchProxyResult.class) {
      return (List<MODEL>) proxyResult;
    }
    // Returns a copy that callers can change without touching mItems; getOriginItems hands out the
    // live list instead.
    List<MODEL> data = new ArrayList<>(mItems.size());
    data.addAll(mItems);
    return data;
  }

  @Override
  public final PAGE getLatestPage() {
    return mLatestPage;
  }

  @Override
  public List<MODEL> getOriginItems() {
    return mItems;
  }

  @Override
  public final boolean hasMore() {
    return mHasMore;
  }

  @Override
  public final void invalidate() {
    this.mInvalidated = true;
  }

  public boolean isCurResponseIsFromCache() {
    return mCurResponseIsFromCache;
  }

  @Override
  public final boolean isEmpty() {
    Object proxyResult = PatchProxy.apply(this, RetrofitPageList.class, "15");
    if (proxyResult != PatchProxyResult.class) {
      return (Boolean) proxyResult;
    }
    return mItems.isEmpty();
  }

  public final boolean isFirstPage() {
    // A first page is due when nothing has loaded yet or invalidate was called, as refresh does.
    return (mLatestPage == null) || mInvalidated;
  }

  public final boolean isInvalidated() {
    return mInvalidated;
  }

  public boolean isLoading() {
    return mLoading;
  }

  public PAGE loadFromCache() {
    return null;
  }

  @Override
  @SuppressLint({"RxJavaEmptyErrorConsumer"})
  public final void load() {
    if (PatchProxy.applyVoid(this, RetrofitPageList.class, "2")) {
      return;
    }
    // Skips the call while a request runs, or once the last page reported no more, unless
    // invalidate reset the list; after hasMore turns false, load does nothing but refresh still
    // loads.
    if (mLoading || (!mHasMore && !mInvalidated)) {
      return;
    }

    mLoading = true;

    if (isFirstPage() && isUsingCache()) {
      mSelfRefresh = true;
      notifyStartLoading(isFirstPage(), true);

      if (requestAfterLoadCache()) {
        if (delayCacheShowing()) {
          // The cache page is held back getDelayCacheShowInterval ms (1000 by default) while the
          // network request runs beside it. The first network page disposes the whole merged
          // subscription, so a cache page still waiting on its delay is dropped.
          mDisposable = Observable.mergeDelayError(
              requestCacheObservable().delay(getDelayCacheShowInterval(), TimeUnit.MILLISECONDS),
              requestNetworkObservable()
          )
              .observeOn(KwaiSchedulers.MAIN, true)
              .subscribe(
                  wrapper -> {
                    if (!wrapper.isCache) {
                      if (mDisposable != null) {
                        mDisposable.dispose();
                      }
                    }
                    onLoadCompleted(wrapper);
                  },
                  throwable -> {
              // mergeDelayError can wrap several failures in a CompositeException; only its last
              // failure, normally the network one, is passed on.
              onError(throwable instanceof CompositeException
                  ? ((CompositeException) throwable).getExceptions()
                      .get(((CompositeException) throwable).getExceptions().size() - 1)
                  : throwable);
                  }
              );
        } else {
          // Both sources are subscribed at once; their results still arrive in order.
          mDisposable = Observable.concatArrayEager(requestCacheObservable(), requestNetworkObservable())
              .observeOn(KwaiSchedulers.MAIN)
              .subscribe(
                  this::onLoadCompleted,
                  this::onError
              );
        }
      } else {
        // concat subscribes to the network only after the cache completes, and firstOrError keeps
        // the first non-null page. The network therefore runs only when loadFromCache returned
        // null, and if both pages are null, onError receives a NoSuchElementException.
        mDisposable = Observable.concat(requestCacheObservable(), requestNetworkObservable())
            .observeOn(KwaiSchedulers.MAIN)
            .filter(pageWrapper -> pageWrapper.page != null)
            .firstOrError()
            .subscribe(
                this::onLoadCompleted,
                this::onError
            );
      }

      return;
    } else {
      disposeRequest();

      // Set again because disposeRequest may have just cleared it.
      mLoading = true;

      mObservable = onCreateRequest();

      // A null request ends paging: hasMore becomes false and no observer is notified.
      if (mObservable == null) {
        mHasMore = false;
        mLoading = false;
        mInvalidated = false;
        return;
      }

      mSelfRefresh = false;
      notifyStartLoading(isFirstPage(), false);

      // No observeOn is applied on this path, so both callbacks run on whatever thread the request
      // Observable emits on.
      mDisposable = mObservable.map(result -> new Wrapper<PAGE>(result, false)).subscribe(
          this::onLoadCompleted,
          this::onError
      );
    }
  }

  /**
   * return a observable to request data from server
   */
  public abstract Observable<PAGE> onCreateRequest();

  public void notifyFinishLoading(boolean firstPage, boolean isCache) {
    if (PatchProxy.applyVoidBooleanBoolean(RetrofitPageList.class, "11", this, firstPage, isCache)) {
      return;
    }
    mNotifyManager.notifyFinishLoading(firstPage, isCache);
  }

  public void notifyStartLoading(boolean firstPage, boolean isCache) {
    if (PatchProxy.applyVoidBooleanBoolean(RetrofitPageList.class, "12", this, firstPage, isCache)) {
      return;
    }
    mNotifyManager.notifyStartLoading(firstPage, isCache);
  }

  public void onError(Throwable error) {
    if (PatchProxy.applyVoidOneRefs(error, this, RetrofitPageList.class, "17")) {
      return;
    }
    // Read before mInvalidated is cleared, since isFirstPage depends on it; a failed refresh
    // therefore still reports firstPage as true.
    boolean firstPage = isFirstPage();

    onLoadError(error);

    mLoading = false;
    mInvalidated = false;

    mObservable = null;

    mNotifyManager.notifyError(firstPage, error);
  }

  /**
   * copy the data from response,
   * then update your items
   */
  public abstract void onLoadItemFromResponse(PAGE response, List<MODEL> items);

  /**
   * called when an error occurs
   */
  public void onLoadError(Throwable error) {
  }

  /**
   * called when data successfully to request
   */
  @UiThread
  public void onLoadCompleted(Wrapper<PAGE> wrapper) {
    if (PatchProxy.applyVoidOneRefs(wrapper, this, RetrofitPageList.class, "10")) {
      return;
    }
    // Network results always end the load; a cache result ends it only when no network request
    // follows and its page is non-null. With requestAfterLoadCache true, the cache page is shown
    // but mLoading stays true until the network page arrives.
    boolean isDataCompleted = !wrapper.isCache || (!requestAfterLoadCache() && (wrapper.page != null));

    // Captured before mLatestPage is replaced below, since that assignment can change isFirstPage.
    final boolean firstPage = isFirstPage();

    if (wrapper.page != null) {
      mHasMore = getHasMoreFromResponse(wrapper.page);
      // The subclass receives the live mItems list and updates it in place; nothing here clears
      // mItems first, even on a first page.
      onLoadItemFromResponse(wrapper.page, mItems);
      mCurResponseIsFromCache = wrapper.isCache;
      mLatestPage = wrapper.page;

      notifyFinishLoading(firstPage, wrapper.isCache);
    }

    if (isDataCompleted) {
      mLoading = false;
      mInvalidated = false;

      mObservable = null;
    }
  }

  @Override
  public void refresh() {
    if (PatchProxy.applyVoid(this, RetrofitPageList.class, "6")) {
      return;
    }
    invalidate();
    // invalidate comes first so load's guard lets the call through even when hasMore is false, and
    // so the result counts as a first page.
    load();
  }

  @Override
  public final void registerObserver(PageListObserver listener) {
    if (PatchProxy.applyVoidOneRefs(listener, this, RetrofitPageList.class, "7")) {
      return;
    }
    mNotifyManager.registerObserver(listener);
  }

  @Override
  public void replaceItem(int index, MODEL model) {
    if (PatchProxy.applyVoidIntObject(RetrofitPageList.class, "19", this, index, model)) {
      return;
    }
    // Out-of-range indexes are ignored: with three items, index 3 or -1 changes nothing. No
    // observer is notified of a replacement.
    if (index >= 0 && getCount() > index) {
      getOriginItems().remove(index);
      getOriginItems().add(index, model);
    }
  }

  /**
   * With the default false, cache and network are tried in turn and the first non-null page wins.
   * Returning true shows the cache page and then also fetches from the network.
   */
  public boolean requestAfterLoadCache() {
    return false;
  }

  public void setHasMore(boolean mHasMore) {
    this.mHasMore = mHasMore;
  }

  public void setLatestPage(PAGE mPage) {
    this.mLatestPage = mPage;
  }

  public void setLoading(boolean isLoading) {
    this.mLoading = isLoading;
  }

  @Override
  public final void unregisterObserver(PageListObserver listener) {
    if (PatchProxy.applyVoidOneRefs(listener, this, RetrofitPageList.class, "8")) {
      return;
    }
    mNotifyManager.unregisterObserver(listener);

    // Once the last observer leaves, the running request is disposed and release is called.
    if (mNotifyManager.isEmpty() && mDisposable != null) {
      if (mObservable != null) {
        mObservable.unsubscribeOn(KwaiSchedulers.MAIN);
      }
      mDisposable.dispose();
    }
    if (mNotifyManager.isEmpty()) {
      release();
    }
  }

  public boolean isUsingCache() {
    return false;
  }
}
