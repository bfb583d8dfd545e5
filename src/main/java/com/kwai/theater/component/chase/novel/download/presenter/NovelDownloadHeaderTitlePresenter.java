/*
 * Shows either the edit hint bar or the downloads edit entry in the title bar, depending on
 * isMineDownload. Both are hidden when the list is empty, when editing is on, or when a refresh
 * fails. onBind sets the first layout for the mode. After that, finished loads, list changes and
 * editing-state changes all rerun updateHistoryTitleBarStatus.
 */
package com.kwai.theater.component.chase.novel.download.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.chase.novel.download.request.DownloadBookResultData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.rec.feed.R;

public class NovelDownloadHeaderTitlePresenter extends NovelDownloadDetailBasePresenter {
    private RelativeLayout mEditHintBar;
    private View mTitleBarContainer;
    private View mTitleTvEdit;
    private PageList<DownloadBookResultData, Book> mPageList;

    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean isRefresh, int errorCode, String errorMsg) {
            // Only refresh errors hide the bars; a failed load-more leaves them as they were.
            if (isRefresh) {
                mEditHintBar.setVisibility(View.GONE);
                mTitleTvEdit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isLoadMore) {
            updateHistoryTitleBarStatus();
        }

        @Override
        public void onPageListDataModified(boolean removeAll) {
            updateHistoryTitleBarStatus();
        }
    };

    private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            updateHistoryTitleBarStatus();
        }
    };

    @SuppressLint("SetTextI18n")
    private void updateHistoryTitleBarStatus() {
        // Empty or editing hides both views; for example, entering edit mode on a full list
        // removes the hint bar and the edit entry together.
        if (mPageList.isEmpty() || mCallerContext.isEditing) {
            mEditHintBar.setVisibility(View.GONE);
            mTitleTvEdit.setVisibility(View.GONE);
        } else {
            // Outside mine-download mode the hint bar is shown, and in that mode the edit entry is
            // shown. The other view is left as it was.
            if (!mCallerContext.mNovelDetailParam.isMineDownload) {
                mEditHintBar.setVisibility(View.VISIBLE);
            } else {
                mTitleTvEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEditHintBar = (RelativeLayout) findViewById(R.id.ksad_novel_detail_hint_bar);
        mTitleBarContainer = findViewById(R.id.layout_title);
        mTitleTvEdit = findViewById(R.id.title_tv_downloads);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Mine-download mode shows the whole title bar container and hides the hint bar; the other
        // mode does the reverse.
        if (mCallerContext.mNovelDetailParam.isMineDownload) {
            mTitleBarContainer.setVisibility(View.VISIBLE);
            mEditHintBar.setVisibility(View.GONE);
        } else {
            mTitleBarContainer.setVisibility(View.GONE);
            mEditHintBar.setVisibility(View.VISIBLE);
        }
        mPageList = mCallerContext.mPageList;
        mPageList.registerObserver(mObserver);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mObserver);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        // Removes every scroll listener from the shared recycler view, including any added by
        // other presenters.
        mCallerContext.mRecyclerView.clearOnScrollListeners();
    }
}
