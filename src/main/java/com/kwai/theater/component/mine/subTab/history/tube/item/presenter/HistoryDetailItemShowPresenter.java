package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

/**
 * Reports a one-time show event for each drama history card (HistoryDetailAdapter adds it beside
 * the click and info presenters) once the card becomes visible, under the page the list's fragment
 * names, as the click presenter reports its clicks.
 */
public class HistoryDetailItemShowPresenter extends HistoryDetailItemBasePresenter {
    private KSRelativeLayout mItemRoot;

    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logShow();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mItemRoot = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_base);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mItemRoot.setViewVisibleListener(null);
    }

    private void logShow() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo)
                .setPageName(mCallerContext.mFragment.getPage2())
                .setPageParams(ConanLogExpParam.obtain().build())
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setTubeInfo(tubeInfo)
                        .setEnterAction("FEED")
                        .setTabName("HISTORY")
                        .build()));
    }
}
