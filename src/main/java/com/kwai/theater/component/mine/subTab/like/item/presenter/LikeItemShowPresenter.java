/*
 * Reports a show event at most once per data item. On bind it puts a first-visible listener on the
 * item container and reports at once if the container is already visible. The listener goes
 * through the static onVisibleChanged to reportShow. The mHasReportLogShow flag lives on the data
 * object, so rebinding the same item or both paths firing gives one report. A recycled view bound
 * to a new item can report again.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeEpisodeItem;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class LikeItemShowPresenter extends LikeEpisodeItem {
    public KSLinearLayout visibleView;
    /**
     * There is one listener per presenter instance, and it is reused across binds.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            onVisibleChanged(LikeItemShowPresenter.this);
        }
    };

    public static void onVisibleChanged(LikeItemShowPresenter presenter) {
        presenter.reportShow();
    }


    @Override
    public void bindData() {
        super.bindData();
        // The container is looked up on every bind, not in onCreate.
        visibleView = (KSLinearLayout) findViewById(MineIds.likeItemContainer);
        visibleView.setViewVisibleListener(visibleListener);
        // This covers a container that is already visible at bind time. The flag in reportShow
        // stops this call and a later onFirstVisible from both reporting.
        if (visibleView.isViewVisible()) {
            reportShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener keeps a recycled view from reporting through this presenter. It
        // relies on bindData having set visibleView, or this throws on null.
        visibleView.setViewVisibleListener(null);
    }

    public final void reportShow() {
        MineLikeEpisodeInfo item = holder.data;
        // The check and set act on the shared data object, not the presenter, so the dedup
        // survives the view being recycled.
        if (item.mHasReportLogShow) {
            return;
        }

        item.mHasReportLogShow = true;
        ConanReporter.reportShow(ShowMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanRequestParams.obtain()
                        .setTubeId(holder.data.tubeId)
                        .setPosition(holder.data.likeEpisodeNumber)
                        .setKindId(holder.position + 1)
                        .setLlsid(holder.data.llsid)
                        .setCoverUrl("FEED")
                        .setSchemeUrl(holder.data.name)
                        .setPageSize("LIKE")
                        .toJsonString()
                )
        );
    }
}
