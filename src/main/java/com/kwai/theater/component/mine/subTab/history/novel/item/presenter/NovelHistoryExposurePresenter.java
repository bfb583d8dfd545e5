/*
 * Reports one show event for a novel-history item the first time it is seen within a bind. Two
 * paths reach reportExposure: the listener's first-visible callback and a check at bind for a view
 * already on screen. The exposed flag lets only the first of them report. Unbind detaches the
 * listener and clears the flag so the next bind can report again.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.NovelHistoryItemPresenter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelHistoryExposurePresenter extends NovelHistoryItemPresenter {
    public KSLinearLayout exposureContainer;
    public boolean exposed;

    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            NovelHistoryExposurePresenter.this.reportExposure();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The root is looked up again on every bind rather than once in onInitView.
        exposureContainer = (KSLinearLayout) findViewById(MineIds.novel_item_root);
        exposureContainer.setViewVisibleListener(visibleListener);
        // Reports at once for a view already visible at bind; if the listener fires as well, the
        // exposed flag drops the second call.
        if (exposureContainer.isViewVisible()) {
            reportExposure();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching stops a late callback from reporting after this bind has ended.
        exposureContainer.setViewVisibleListener(null);
        exposed = false;
    }

    /**
     * Only the first call reports anything. The exposed flag is reset at unbind, so it holds for
     * one bind of this presenter instance.
     */
    public final void reportExposure() {
        if (exposed) {
            return;
        }

        exposed = true;
        ConanReporter.reportShow(ShowMetaData.obtain(callerContext.data)
                .setElementName("NOVEL_SHOW_CARD")
                .setPageName("TUBE_MY_PROFILE")
                .setPageParams(ConanRequestParams.create().toJsonString())
                .setElementParams(
                        ConanRequestParams.create()
                                .setSeriesTitle(callerContext.data.id)
                                .setEpisodeName(callerContext.data.name)
                                .setKindId(callerContext.position + 1)
                                .setDurationSec(callerContext.position)
                                .setLlsid(callerContext.data.getLlsid())
                                .setPageSize("HISTORY")
                                .toJsonString()));
    }
}
