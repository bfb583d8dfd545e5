/*
 * Keeps the chased-novel list in step with outside changes by refreshing its page list and
 * scrolling back to the top. It listens on EventBus for account changes, bookshelf add, delete and
 * update events, download deletions and reader book-status changes. It also listens to the login
 * manager for login and logout, and to the selection LiveData for refresh requests in the chase
 * scene. A deletion removes the books in place and refreshes only when the list empties. EventBus
 * handlers are delivered on the main thread.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import androidx.lifecycle.Observer;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfAddEvent;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.event.SelectRefreshEvent;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.component.model.event.AccountChangeEvent;
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.model.event.BookshelfUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.framework.core.LoginManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChaseNovelDetailUpdatePresenter extends NovelCollectDetailBasePresenter {
    private LoginManager.OnLoginListener mOnLoginListener;
    private Observer<SelectRefreshEvent> mSelectRefreshObserver;

    public ChaseNovelDetailUpdatePresenter() {
        if (PatchProxy.applyVoid(this, ChaseNovelDetailUpdatePresenter.class, "1")) {
            return;
        }
        // Created once in the constructor so that onBind and onUnbind register and unregister the
        // same listener.
        this.mOnLoginListener = new LoginManager.OnLoginListener() {
            public void onLoginFailure(String str) {
            }

            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                ChaseNovelDetailUpdatePresenter.this.refreshData();
            }

            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Clearing before the refresh drops the previous account's books at once, instead
                // of leaving them visible until the new page arrives.
                ChaseNovelDetailUpdatePresenter.this.mCallerContext.mPageList.clear();
                ChaseNovelDetailUpdatePresenter.this.refreshData();
            }
        };
    }

    private void refreshData() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailUpdatePresenter.class, "10")) {
            return;
        }
        // The refresh reloads the list, and scrolling to position 0 keeps the view at the start of
        // the reloaded list.
        this.mCallerContext.mPageList.refresh();
        this.mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangeEvent accountChangeEvent) {
        if (PatchProxy.applyVoidOneRefs(
                accountChangeEvent, this, ChaseNovelDetailUpdatePresenter.class, "7")) {
            return;
        }
        refreshData();
    }

    /**
     * Registers with EventBus, the login manager and the selection LiveData. onUnbind removes all
     * three.
     */
    public void onBind() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailUpdatePresenter.class, "2")) {
            return;
        }
        super.onBind();
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(this.mOnLoginListener);
        // A new observer is built on each bind and kept in the field, so onUnbind can remove
        // exactly this one.
        this.mSelectRefreshObserver = (SelectRefreshEvent selectRefreshEvent) -> {
            if (MineSelectOwner.Scene.CHASE == selectRefreshEvent.getScene()) {
                refreshData();
            }
        };
        // With the activity as lifecycle owner, LiveData also drops the observer when the activity
        // is destroyed, but onUnbind removes it earlier.
        this.mCallerContext.mSelectViewModel.getSelectRefreshEvent().observe(
                this.mCallerContext.mActivity, this.mSelectRefreshObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfAdd(BookshelfAddEvent bookshelfAddEvent) {
        if (PatchProxy.applyVoidOneRefs(
                bookshelfAddEvent, this, ChaseNovelDetailUpdatePresenter.class, "4")) {
            return;
        }
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteEvent(BookshelfDeleteEvent bookshelfDeleteEvent) {
        if (PatchProxy.applyVoidOneRefs(
                bookshelfDeleteEvent, this, ChaseNovelDetailUpdatePresenter.class, "8")) {
            return;
        }
        // Only the deleted books are removed from the loaded list. For example, deleting 2 of 5
        // loaded books leaves 3 and makes no request, while removing the last remaining books
        // triggers a full refresh.
        List<Book> books = bookshelfDeleteEvent.getBooks();
        this.mCallerContext.mPageList.removeAll(books);
        if (this.mCallerContext.mPageList.isEmpty()) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookshelfUpdateEvent bookshelfUpdateEvent) {
        if (PatchProxy.applyVoidOneRefs(
                bookshelfUpdateEvent, this, ChaseNovelDetailUpdatePresenter.class, "5")) {
            return;
        }
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSyncAfterLoginEvent(BookSyncAfterLoginEvent bookSyncAfterLoginEvent) {
    }

    /**
     * Sticky delivery means that registering in onBind immediately hands over the last posted
     * status event, if one is held, so such a bind refreshes at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent readerBookStatusChangeEvent) {
        if (PatchProxy.applyVoidOneRefs(
                readerBookStatusChangeEvent, this, ChaseNovelDetailUpdatePresenter.class, "9")) {
            return;
        }
        refreshData();
    }

    public void onUnbind() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailUpdatePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
        // The null check makes a second unbind harmless, and resetting the field lets the next
        // bind install a fresh observer.
        if (this.mSelectRefreshObserver != null) {
            this.mCallerContext.mSelectViewModel.getSelectRefreshEvent().removeObserver(
                    this.mSelectRefreshObserver);
            this.mSelectRefreshObserver = null;
        }
    }

    /**
     * Shares its name with the BookshelfUpdateEvent handler; EventBus tells the two apart by
     * parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookDownloadDeleteEvent bookDownloadDeleteEvent) {
        if (PatchProxy.applyVoidOneRefs(
                bookDownloadDeleteEvent, this, ChaseNovelDetailUpdatePresenter.class, "6")) {
            return;
        }
        refreshData();
    }
}
