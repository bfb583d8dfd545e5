/*
 * Shows or hides the edit hint bar on the history detail page and keeps a running count of history
 * items. mServerCount is taken from the server total after a non-empty load, raised and lowered by
 * add and remove notifications, and reset to zero on logout. Bar visibility is recomputed when
 * page data changes, editing mode toggles, or items are added or removed, and is hidden on bind
 * and on a cache error.
 */
package com.kwai.theater.component.history.tube.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.newmine.history.tube.IHistoryActionListener;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

public class HistoryHeaderTotalTitlePresenter extends HistoryDetailBasePresenter {
    private PageList<HistoryTubeDetailResultData, TubeInfo> mPageList;
    private int mServerCount;
    private RelativeLayout mEditHintBar;

    /**
     * Only logout acts here, resetting the count to zero.
     */
    private final LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginFailure(String errorReason) {
        }

        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onLogout() {
            mServerCount = 0;
        }
    };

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

        // The total is copied only when the list is non-empty and result data exists; an empty
        // result keeps the previous count.
        @Override
        public void onFinishLoading(boolean fromCache, boolean isEmpty) {
            HistoryTubeDetailResultData resultData = mPageList.getPageResultData();
            if (!mPageList.isEmpty() && resultData != null) {
                mServerCount = resultData.total;
                updateHistoryTitleBarStatus();
            }
        }
    };

    private final IHistoryActionListener mHistoryChangeListener = new IHistoryActionListener() {
        @Override
        public void onHistoryItemAdded(List<TubeInfo> tubeInfoList) {
            mServerCount += tubeInfoList.size();
            updateHistoryTitleBarStatus();
        }

        @Override
        public void onHistoryItemRemoved(List<TubeInfo> tubeInfoList) {
            if (ObjectUtil.isNotEmpty(tubeInfoList)) {
                // The count is clamped at zero: a count of 1 with 3 items removed becomes 0, not
                // -2.
                mServerCount = Math.max(0, mServerCount - tubeInfoList.size());
                updateHistoryTitleBarStatus();
            }
        }
    };

    private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            updateHistoryTitleBarStatus();
        }
    };

    /**
     * Hidden whenever the list is empty or editing is on; otherwise shown only when the page was
     * entered from "BOTTOM". From any other source the bar keeps its current visibility, which
     * after onBind is GONE.
     */
    @SuppressLint("SetTextI18n")
    private void updateHistoryTitleBarStatus() {
        if (mPageList.isEmpty() || mCallerContext.isEditing) {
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
        mEditHintBar = (RelativeLayout) findViewById(R.id.ksad_history_detail_hint_bar);
    }

    @Override
    public void onBind() {
        super.onBind();
        mEditHintBar.setVisibility(View.GONE);
        // The page list is kept in a field so onUnbind unregisters from the same instance it
        // registered with.
        mPageList = mCallerContext.mPageList;
        mPageList.registerObserver(mObserver);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mHistoryActionListeners.add(mHistoryChangeListener);
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mObserver);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        // Clears every scroll listener on the shared recycler view, including any added by other
        // presenters.
        mCallerContext.mRecyclerView.clearOnScrollListeners();
        mCallerContext.mHistoryActionListeners.remove(mHistoryChangeListener);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
    }
}
