package com.kwai.theater.component.history.novel.presenter;

import android.text.TextUtils;
import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.history.novel.listener.IHistoryNovelActionListener;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.rec.feed.R;

import java.util.List;

/**
 * The edit hint bar of the novel history, as the drama history's: hidden while the list is empty
 * or being edited, shown only when the page was entered from "BOTTOM".
 */
public class HistoryNovelHeaderTotalTitlePresenter extends HistoryNovelDetailBasePresenter {
    private View mEditHintBar;

    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onPageListDataModified(boolean fromLocal) {
            updateHistoryTitleBarStatus();
        }

        @Override
        public void onError(boolean fromCache, int errorType, String errorMsg) {
            if (fromCache) {
                mEditHintBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinishLoading(boolean fromCache, boolean isEmpty) {
            updateHistoryTitleBarStatus();
        }
    };

    private final IHistoryNovelActionListener mHistoryChangeListener = new IHistoryNovelActionListener() {
        @Override
        public void onHistoryItemRemoved(List<Book> bookList) {
            updateHistoryTitleBarStatus();
        }

        @Override
        public void onHistoryItemAdded(List<Book> bookList) {
            updateHistoryTitleBarStatus();
        }
    };

    private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            updateHistoryTitleBarStatus();
        }
    };

    private void updateHistoryTitleBarStatus() {
        if (mCallerContext.mPageList.isEmpty() || mCallerContext.isEditing) {
            mEditHintBar.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.equals("BOTTOM", mCallerContext.mHistoryDetailParam.enterSource)) {
            mEditHintBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEditHintBar = findViewById(R.id.ksad_history_detail_hint_bar);
    }

    @Override
    public void onBind() {
        super.onBind();
        mEditHintBar.setVisibility(View.GONE);
        mCallerContext.mPageList.registerObserver(mObserver);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mHistoryActionListeners.add(mHistoryChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mPageList.unregisterObserver(mObserver);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mHistoryActionListeners.remove(mHistoryChangeListener);
    }
}
