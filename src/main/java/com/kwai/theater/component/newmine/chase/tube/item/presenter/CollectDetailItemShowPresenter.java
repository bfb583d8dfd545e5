/*
 * Reports a show event once per collected-tube model when its item first becomes visible. onBind
 * attaches a first-visible listener to the item root, and also reports at once if the root is
 * already visible. onUnbind detaches the listener so a recycled view does not report for an old
 * model.
 */
package com.kwai.theater.component.newmine.chase.tube.item.presenter;

import android.view.View;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.chase.tube.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class CollectDetailItemShowPresenter extends CollectDetailItemBasePresenter {

    private static final String TAG = "ChannelDetailItemVisiblePresenter";
    private KSLinearLayout mItemRoot;

    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View root) {
            Logger.d(TAG, "onFirstVisible position =" + mCallerContext.mCurrentPosition);
            logShow();
        }
    };

    private void logShow() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        // The model's mHasReportLogShow flag limits the report to at most once per model across
        // rebinds, and items with mIsHoldBlank set are never reported.
        if (!tubeInfo.mHasReportLogShow && !tubeInfo.mIsHoldBlank) {
            tubeInfo.mHasReportLogShow = true;

            // The show index is 1-based, and the event carries the last watched episode number.
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo)
                    .setPageName("TUBE_MY_PROFILE")
                    .setPageParams(ConanLogExpParam.obtain().build())
                    .setElementName("TUBE_SHOW_PHOTO")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setShowIndex(mCallerContext.mCurrentPosition + 1)
                            .setTubeInfo(tubeInfo)
                            .setEpisodeNumber(tubeInfo.watchEpisodeNum)
                            .setEnterAction("FEED")
                            .setTagName(tubeInfo.comprehensiveTagText)
                            .setTabName("FOLLOWING")
                            .build()));
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Reports immediately when the root is already visible at bind time, and logShow's flag
        // keeps a later first-visible callback from reporting again.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mItemRoot.setViewVisibleListener(null);
    }
}
