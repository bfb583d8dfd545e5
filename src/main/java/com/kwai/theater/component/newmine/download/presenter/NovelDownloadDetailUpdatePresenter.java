/*
 * Keeps the downloaded-novel list in step with download-added, download-deleted, reading-history
 * and reader-status events from the default EventBus. Each event refreshes at once when the
 * fragment is visible and scrolls back to the top. Otherwise it sets a pending flag that the
 * fragment-visible listener acts on later. The page list observer clears that flag whenever any
 * load starts. onBind attaches the event subscription, the observer and the visibility listener,
 * and onUnbind removes all three.
 */
package com.kwai.theater.component.newmine.download.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.model.event.BookDownloadAddEvent;
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent;
import com.kwai.theater.component.model.event.HistoryUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.newmine.download.request.DownloadBookResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class NovelDownloadDetailUpdatePresenter extends NovelDownloadDetailBasePresenter {

  private static final String TAG = "NovelDownloadDetailUpdatePresenter";
  private PageList<DownloadBookResultData, Book> mPageList;

  private boolean mNeedRefresh;

  private void refreshOnVisible() {
    // The cast requires the caller context to be a RecyclerViewCallerContext; any other caller
    // context makes this throw.
    if (((RecyclerViewCallerContext) mCallerContext).mFragment.isFragmentVisible()) {
      Logger.d(TAG, "clearAndRefresh");
      mPageList.refresh();
      mCallerContext.mRecyclerView.scrollToPosition(0);
    } else {
      Logger.d(TAG, "clearAndRefresh inVisible");
      // Several events while hidden collapse into a single refresh the next time the fragment
      // becomes visible.
      mNeedRefresh = true;
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    mPageList = mCallerContext.mPageList;
    // Registering makes the @Subscribe methods receive posts; the matching unregister in onUnbind
    // stops the bus from holding this presenter.
    EventBus.getDefault().register(this);
    mPageList.registerObserver(mObserver);
    mCallerContext.mFragmentVisibleListenerList.add(mFragmentVisibleListener);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBookDownloadAddEvent(BookDownloadAddEvent event) {
    Logger.d(TAG, "onBookDownloadAddEvent");
    refreshOnVisible();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBookDownloadDeleteEvent(BookDownloadDeleteEvent event) {
    Logger.d(TAG, "onBookDownloadDeleteEvent");
    refreshOnVisible();
  }

  /**
   * Being sticky, this also fires on registration with the last such event posted earlier, so
   * binding can itself start a refresh or set the pending flag.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onReaderBookHistoryUpdateEvent(HistoryUpdateEvent updateEvent) {
    Logger.d(TAG, "onReaderBookHistoryUpdateEvent");
    refreshOnVisible();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent event) {
    Logger.d(TAG, "onReaderBookStatusChangeEvent");
    refreshOnVisible();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
    mPageList.unregisterObserver(mObserver);
    mCallerContext.mFragmentVisibleListenerList.remove(mFragmentVisibleListener);
  }

  private final FragmentVisibleListener mFragmentVisibleListener =
      new FragmentVisibleListenerAdapter() {

        @Override
        public void onVisible(boolean isUserVisible) {
          super.onVisible(isUserVisible);
          Logger.d(TAG, "onVisible needRefresh: " + mNeedRefresh);
          // The flag is not cleared here; the observer's onStartLoading resets it once this
          // refresh begins.
          if (mNeedRefresh) {
            mPageList.refresh();
          }
        }
      };

  private final PageListObserver mObserver =
      new PageListObserverAdapter() {

        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
          super.onStartLoading(isRefresh, isEmpty);
          // Any load start, including one begun by another presenter, clears the pending flag,
          // because fresh data is already on its way.
          mNeedRefresh = false;
        }
      };
}
