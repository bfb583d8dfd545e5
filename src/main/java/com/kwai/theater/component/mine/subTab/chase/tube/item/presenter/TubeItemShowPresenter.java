/*
 * Sends at most one show event for each series when its row becomes visible. On bind it registers
 * a visibility listener and reports right away if the row is already visible, and the listener's
 * first-visible callback reports later. The mHasReportLogShow flag on the series itself makes both
 * paths and any rebinding report only once, and series marked mIsHoldBlank are never reported.
 * Unbind detaches the listener.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemModel;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemView;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class TubeItemShowPresenter extends TubeCollectItemView {
    public KSLinearLayout itemLayout;

    @Override
    public void onBind() {
        super.onBind();
        // The layout is looked up on every bind rather than in onCreate.
        itemLayout = (KSLinearLayout)findViewById(MineIds.item_layout);
        itemLayout.setViewVisibleListener(visibleListener);
        // This covers a row that is already on screen when bound. The flag in reportShowEvent
        // keeps this path and the listener from reporting the same series twice.
        if (itemLayout.isViewVisible()) {
            reportShowEvent();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clearing the listener stops callbacks for this row once it is unbound.
        itemLayout.setViewVisibleListener(null);
    }

    public final void reportShowEvent() {

        TubeInfo ad = ((TubeCollectItemModel) callerContext).data;
        if (ad.mHasReportLogShow || ad.mIsHoldBlank) {
            return;
        }
        // The flag is set before the event is built, so any later call returns early even if
        // building or reporting the event fails.
        ad.mHasReportLogShow = true;

        // KindId is the row position plus one, and Position carries the watched episode. For
        // example, row 0 watched to episode 5 reports kind 1 and position 5.
        ShowMetaData showMetaData = ShowMetaData.obtain(ad)
                .setPageName("TUBE_MY_PROFILE")
                .setPageParams(
                        ConanRequestParams.create()
                                .toJsonString()
                )
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(
                        ConanRequestParams.create()
                                .setKindId(((TubeCollectItemModel) callerContext).position + 1)
                                .setTubeInfo(ad)
                                .setPosition(ad.watchEpisodeNum)
                                .setCoverUrl("FEED")
                                .setSourceName(ad.comprehensiveTagText)
                                .setPageSize("FOLLOWING")
                                .toJsonString()
                );
        ConanReporter.reportShow(showMetaData);
    }

    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        private static final String TAG = "ChannelDetailItemVisiblePresenter";

        @Override
        public void onFirstVisible(View view) {
            Logger2.debug(TAG, "onFirstVisible position =" + ((TubeCollectItemModel) callerContext).position);
            // Goes through the same flag check as the bind path.
            reportShowEvent();
        }
    };
}
