/*
 * Keeps the novel reading-history list in step with outside changes while this presenter is bound.
 * Several triggers lead to refreshData, which reloads the shared page list and scrolls the
 * recycler view to the top: login success, logout, a HISTORY-scene select-refresh event, and a
 * delete that leaves the list empty. Update events do not reload. Instead they patch the
 * inBookshelf flag on matching books in place and notify only the rows that changed. onBind
 * registers the EventBus subscriber, the login listener and the LiveData observer, and onUnbind
 * removes all three, so the two methods must stay paired.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import androidx.lifecycle.Observer;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.event.SelectRefreshEvent;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.component.model.event.HistoryDeleteEvent;
import com.kwai.theater.component.model.event.HistoryUpdateEvent;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryNovelDetailUpdatePresenter extends HistoryNovelDetailBasePresenter {

    /**
     * Built once in the constructor, so onBind and onUnbind register and unregister the same
     * listener instance.
     */
    private LoginManager.OnLoginListener mLoginListener;

    /**
     * Set only by onBind and cleared by onUnbind after it is removed; null means nothing is
     * currently observing.
     */
    private Observer<SelectRefreshEvent> mSelectRefreshObserver;

    public HistoryNovelDetailUpdatePresenter() {
        // If PatchProxy reports the call as handled, the constructor returns before the listener
        // is created, and mLoginListener stays null.
        if (PatchProxy.applyVoid(this, HistoryNovelDetailUpdatePresenter.class, "1")) {
            return;
        }
        mLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                refreshData();
            }

            @Override
            public void onLoginFailure(String msg) {

            }

            @Override
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Logout empties the page list before the reload, so the previous items are
                // dropped even before the refresh completes.
                mCallerContext.mPageList.clear();
                refreshData();
            }
        };
    }

    /**
     * Shared reload path for the login, logout, select-refresh and delete triggers: it refreshes
     * the page list, then jumps the recycler view back to position 0.
     */
    private void refreshData() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailUpdatePresenter.class, "6")) {
            return;
        }
        mCallerContext.mPageList.refresh();

        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailUpdatePresenter.class, "2")) {
            return;
        }
        super.onBind();

        // Without this registration neither @Subscribe handler below receives HistoryDeleteEvent
        // or HistoryUpdateEvent.
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mLoginListener);

        // Observes with the activity as lifecycle owner; the observer is removed in onUnbind.
        // Only the HISTORY scene triggers a reload here.
        mSelectRefreshObserver = event -> {
            if (event.getScene() == MineSelectOwner.Scene.HISTORY) {
                refreshData();
            }
        };
        mCallerContext.mSelectViewModel.getSelectRefreshEvent().observe(mCallerContext.mActivity, mSelectRefreshObserver);
    }

    /**
     * Removes the deleted books from the page list without a reload. Only when nothing remains
     * does it call refreshData. For example, deleting 2 of 5 items keeps the remaining 3 in place,
     * but deleting all 5 triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDelete(HistoryDeleteEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, HistoryNovelDetailUpdatePresenter.class, "4")) {
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                mCallerContext.mPageList.removeAll(event.getBooks());

                if (mCallerContext.mPageList.isEmpty()) {
                    refreshData();
                }
            }
        });
    }

    /**
     * Changes only the inBookshelf flag on matching list items. An empty update list returns
     * before anything is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(HistoryUpdateEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, HistoryNovelDetailUpdatePresenter.class, "5")) {
            return;
        }
        List<Book> updateBooks = event.getBooks();

        if (updateBooks.size() == 0) {
            return;
        }

        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Indexes the updates by id so each list item needs one lookup. Null books and
                // null ids are skipped, and for a duplicate id the later book overwrites the
                // earlier one in the map.
                Map<String, Book> map = new HashMap<>(updateBooks.size());

                for (Book book : updateBooks) {
                    if (book == null) {
                        continue;
                    }

                    if (book.id != null) {
                        map.put(book.id, book);
                    }
                }

                List<Book> models = mCallerContext.mPageList.getItems();

                // Example: for updates [A(inBookshelf=true)] and page items [B, A], only index 1
                // is changed and notifyItemChanged(1) is sent. Items with a null book or id are
                // left untouched.
                for (int i = 0; i < models.size(); i++) {
                    Book book = models.get(i);

                    if (book == null) {
                        continue;
                    }

                    if (book.id == null) {
                        continue;
                    }

                    Book updateBook = map.get(book.id);

                    if (updateBook != null) {
                        // Mutates the Book object held by the page list directly, so the adapter
                        // must be told about row i for the change to be redrawn.
                        book.inBookshelf = updateBook.inBookshelf;
                        mCallerContext.mRecyclerAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

    /**
     * Because mSelectRefreshObserver is nulled after removal, a second onUnbind skips the LiveData
     * removal step.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailUpdatePresenter.class, "3")) {
            return;
        }
        // Undoes the registrations from onBind before the base unbind runs.
        if (mSelectRefreshObserver != null) {
            mCallerContext.mSelectViewModel.getSelectRefreshEvent().removeObserver(mSelectRefreshObserver);
            mSelectRefreshObserver = null;
        }
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        EventBus.getDefault().unregister(this);
        super.onUnbind();
    }
}
