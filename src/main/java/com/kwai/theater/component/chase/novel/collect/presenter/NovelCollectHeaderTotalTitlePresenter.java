/*
 * Shows the edit hint bar above the collection only when the list holds books and editing mode is
 * off, and hides it otherwise. The check is redone when a load finishes, when the data is modified
 * locally, and when the caller context's editing-status listeners fire. A refresh error hides the
 * bar. The bar starts hidden on every bind until the first result arrives.
 */
package com.kwai.theater.component.chase.novel.collect.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.chase.novel.collect.request.NovelCollectDetailResultData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.rec.feed.R;

public class NovelCollectHeaderTotalTitlePresenter extends NovelCollectDetailBasePresenter {

    private RelativeLayout mEditHintBar;

    private PageList<NovelCollectDetailResultData, Book> mPageList;

    @Override
    public void onCreate() {
        super.onCreate();

        mEditHintBar = (RelativeLayout) findViewById(R.id.ksad_novel_detail_hint_bar);
    }

    @Override
    public void onBind() {
        super.onBind();

        // Starts hidden so the bar does not show over a list that has not loaded yet.
        mEditHintBar.setVisibility(View.GONE);

        mPageList = this.mCallerContext.mPageList;

        mPageList.registerObserver(mObserver);
        this.mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mObserver);
        this.mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);

        // Clears every scroll listener on the shared RecyclerView, including any added by other
        // presenters.
        this.mCallerContext.mRecyclerView.clearOnScrollListeners();
    }

    @SuppressLint("SetTextI18n")
    private void updateHistoryTitleBarStatus() {
        // Example: with 3 books and isEditing false the bar becomes VISIBLE; with 3 books while
        // editing, or with 0 books, it falls through to GONE.
        if (!mPageList.isEmpty()) {
            if (!mCallerContext.isEditing) {
                mEditHintBar.setVisibility(View.VISIBLE);
                return;
            }
        }
        mEditHintBar.setVisibility(View.GONE);
    }

    private final PageListObserver mObserver = new PageListObserverAdapter() {

        @Override
        public void onError(boolean isRefresh, int errorType, String errorMsg) {
            // Errors while loading further pages leave the bar as it is, since the books already
            // shown remain.
            if (isRefresh) {
                mEditHintBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean hasMore) {
            updateHistoryTitleBarStatus();
        }

        @Override
        public void onPageListDataModified(boolean isRefresh) {
            updateHistoryTitleBarStatus();
        }
    };

    /**
     * The lambda ignores its isEditing argument and rereads mCallerContext.isEditing, so that
     * field must already hold the new state when the listeners are called.
     */
    private final EditingStatusUpdateListener mEditingStatusUpdateListener = isEditing -> updateHistoryTitleBarStatus();
}
