/*
 * While bound, listens for play starts through DetailEventDispatcher. When the home launch params
 * mark the page as opened from a notification, it reports one Conan click event. The event carries
 * the tube info, the page name TUBE_OUTSIDE_NOTIFICATION_CENTER and the element name
 * TUBE_CONTINUE_PLAY_PUSH.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the first play started from a continue-play notification. */
public final class PushContinuePlayPresenter extends HomePresenterBase {
    /**
     * Kept per presenter instance and never reset on unbind, so a rebind of the same instance will
     * not report again.
     */
    public boolean isContinuePlayReported;

    @Override
    public void onBind() {
        super.onBind();
        DetailEventDispatcher.getInstance().addPlayListener(playListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        DetailEventDispatcher.getInstance().removePlayListener(playListener);
    }

    @NotNull
    public final DetailPlayAdapter playListener =
            new DetailPlayAdapter() {
                @Override
                public void onPlayStarted(int apiStatus, @Nullable DetailInfo detailInfo) {
                    // A null detailInfo is skipped without setting the flag, so the next play
                    // start with data still reports.
                    if (homeView.homeParam.mFromNotification
                            && !isContinuePlayReported
                            && detailInfo != null) {
                        // Element params are a JSON string built from the tube info with the title
                        // PLAY.
                        String elementParams =
                                ConanRequestParams.create()
                                        .setTubeInfo(
                                                DetailInfoHelper.getTubeInfo(
                                                        detailInfo))
                                        .setTitle("PLAY")
                                        .toJsonString();
                        ConanReporter.reportClick(
                                ClickMetaData.obtain(detailInfo)
                                        .setPageName(
                                                "TUBE_OUTSIDE_NOTIFICATION_CENTER")
                                        .setElementName(
                                                "TUBE_CONTINUE_PLAY_PUSH")
                                        .setElementParams(
                                                elementParams));
                        // Set only after reportClick returns, so at most one click is reported per
                        // instance.
                        isContinuePlayReported = true;
                    }
                }
            };
}
