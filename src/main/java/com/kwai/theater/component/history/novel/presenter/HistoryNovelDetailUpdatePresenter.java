/*
 * Keeps the novel history page's shared list, held in mCallerContext, in step with account changes
 * and with history events from the event bus. The list is changed in place and the recycler
 * adapter is told which rows changed. onBind registers with EventBus and LoginManager, and
 * onUnbind undoes both, so callbacks arrive only while the presenter is bound. Delete and update
 * handling runs as a task on the UI thread.
 */
package com.kwai.theater.component.history.novel.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.model.event.HistoryDeleteEvent;
import com.kwai.theater.component.model.event.HistoryUpdateEvent;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the novel history list in step with login and logout (a reload from the top) and with the
 * history delete and update events (books removed, or their bookshelf flag refreshed in place).
 */
public class HistoryNovelDetailUpdatePresenter extends HistoryNovelDetailBasePresenter {

    /**
     * Only success and logout trigger a reload; a failed login leaves the list as it is.
     */
    private final LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshData();
        }

        @Override
        public void onLoginFailure(String msg) {
        }

        @Override
        public void onLogout() {
            // The previous account's books go before the reload.
            mCallerContext.mPageList.clear();
            refreshData();
        }
    };

    /**
     * Reloads the list from its start and scrolls back to the first row so the reloaded items are
     * seen from the top.
     */
    private void refreshData() {
        mCallerContext.mPageList.refresh();
        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mLoginListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryDelete(HistoryDeleteEvent event) {
        // Removes the deleted books from the list first, then notifies the page context with the
        // same books.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                mCallerContext.mPageList.removeAll(event.getBooks());
                mCallerContext.notifyHistoryItemRemoved(event.getBooks());
                // If the deletion empties the loaded list, for example deleting both of two loaded
                // books, the page is refetched instead of being left blank.
                if (mCallerContext.mPageList.isEmpty()) {
                    refreshData();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryUpdate(HistoryUpdateEvent event) {
        List<Book> updateBooks = event.getBooks();
        // An empty batch returns here, before any task is posted.
        if (updateBooks.isEmpty()) {
            return;
        }
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                // Indexes the incoming books by id so each list row needs one lookup. A book with
                // a null id is skipped, and a later duplicate id overwrites an earlier one.
                Map<String, Book> map = new HashMap<>(updateBooks.size());
                for (Book book : updateBooks) {
                    if (book != null && book.id != null) {
                        map.put(book.id, book);
                    }
                }
                List<Book> models = mCallerContext.mPageList.getItems();
                for (int i = 0; i < models.size(); i++) {
                    Book book = models.get(i);
                    if (book == null || book.id == null) {
                        continue;
                    }
                    // Only the inBookshelf flag is copied onto the existing row object, and only
                    // matching positions are notified. For example, ids matching rows 0 and 2
                    // notify rows 0 and 2.
                    Book updateBook = map.get(book.id);
                    if (updateBook != null) {
                        book.inBookshelf = updateBook.inBookshelf;
                        mCallerContext.mRecyclerAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

    @Override
    public void onUnbind() {
        // Unregisters in the reverse order of onBind, then lets the base class unbind.
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        EventBus.getDefault().unregister(this);
        super.onUnbind();
    }
}
