/*
 * Reports a show event for a list item once, either when the item first becomes visible or when it
 * is already visible at bind. The model's mHasReportLogShow flag covers both paths and later
 * rebinds, so the same tube is reported once. Placeholder items are never reported. onBind
 * registers the visibility listener and onUnbind removes it.
 */
package com.kwai.theater.component.chase.tube.collect.item.presenter;

import android.view.View;

import com.kwai.theater.component.chase.tube.collect.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class CollectDetailItemShowPresenter extends CollectDetailItemBasePresenter {
    private static final String TAG = "ChannelDetailItemVisiblePresenter";

    private KSLinearLayout mItemRoot;

    /**
     * Called by the layout on first visibility; it logs the position and then reports through the
     * same guarded logShow.
     */
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            Logger.d(TAG, "onFirstVisible position =" + mCallerContext.mCurrentPosition);
            logShow();
        }
    };

    private void logShow() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        // Skips tubes already reported and placeholder items.
        if (tubeInfo.mHasReportLogShow || tubeInfo.mIsHoldBlank) {
            return;
        }
        // The flag is set before reporting, so a second call from the other path returns early.
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(tubeInfo)
                        .setPageName("TUBE_COLLECT_TUBE")
                        .setElementName("TUBE_SHOW_PHOTO")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                        .setTubeInfo(tubeInfo)
                                        .setEnterAction("FEED")
                                        .setTagName(tubeInfo.comprehensiveTagText)
                                        .build()
                        )
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        // The root is looked up on every bind, not in onCreate.
        mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Covers an item that is already visible when bound; the flag stops the listener from
        // reporting it a second time.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clearing the listener stops an unbound presenter from reporting through this view.
        mItemRoot.setViewVisibleListener(null);
    }
}
