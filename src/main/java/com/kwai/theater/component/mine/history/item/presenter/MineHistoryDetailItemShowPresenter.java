/*
 * Reports a one-time show event for each ordinary history row when its root view becomes visible.
 * It logs at bind time if the row is already visible; otherwise it waits for the first-visible
 * callback. It marks the model so the same TubeInfo is never reported twice.
 */
package com.kwai.theater.component.mine.history.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.history.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class MineHistoryDetailItemShowPresenter extends HistoryDetailItemBasePresenter {

    private KSLinearLayout mItemRoot;

    @Override
    public void onBind() {
        super.onBind();

        // The root is looked up on every bind and the listener reattached, so a recycled row
        // reports for its new item.
        mItemRoot = (KSLinearLayout) findViewById(R.id.mine_history_item_base);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        if (mItemRoot.checkViewVisible()) {
            logHistoryItemShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clearing the listener keeps an unbound row from logging through the old binding.
        mItemRoot.setViewVisibleListener(null);
    }

    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logHistoryItemShow();
        }
    };

    private void logHistoryItemShow() {
        TubeInfo data = mCallerContext.mModel;
        // The flag lives on the model, not the view, so scrolling a row away and back does not log
        // again; look-more entries are never logged. The flag is set before the report call.
        if (!data.mHasReportLogShow && !data.mShowLookMoreItem) {
            data.mHasReportLogShow = true;
            ConanLogReporter.logElementShowEvent(
                    ShowMetaData
                            .obtain(data)
                            .setPageName("TUBE_MY_PROFILE")
                            .setElementName("TUBE_SHOW_PHOTO")
                            .setElementParams(
                                    ConanLogExpParam
                                            .obtain()
                                            .setTubeInfo(data)
                                            .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                            .setEnterAction("FEED")
                                            .setTabName("HISTORY")
                                            .build()
                            )
            );
        }
    }

}
