/*
 * Base type for the welfare coin pendant views, built on PendantView. Subclasses use the abstract
 * methods to supply the style type, the view lifecycle (show, hide, release), task start and stop,
 * and data binding. This class gives neutral defaults for amount, progress, expansion and status.
 * It also has two shared helpers that send click and show events through ConanLogReporter, and
 * isTaskFinish, which reads a task report result without touching any view state.
 */
package com.kwai.theater.component.welfare.pendant;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager;
import com.kwai.theater.component.base.widget.pendant.PendantView;
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.VideoClearScreenEvent;
import com.kwai.theater.component.model.welfare.CoinAmountChangeListener;
import com.kwai.theater.component.welfare.floatView.BaseFloatView;
import com.kwai.theater.component.welfare.floatView.FloatViewClickListener;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData;
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WelfareBasePendantView extends PendantView {
    @NotNull
    public abstract String getStyleType();

    public void setFeedAdScene(boolean feedAdScene) {
    }

    /**
     * The defaults report no coins, zero progress, an expanded style and a VISIBLE status, so a
     * subclass that tracks none of these still gives callers an answer.
     */
    public int getCurrentAmount() {
        return 0;
    }

    public float getCurrentProgress() {
        return 0.0f;
    }

    public boolean getExpandStyle() {
        return true;
    }

    @NotNull
    public String getStatusType() {
        return "VISIBLE";
    }

    public void resetAdBoostHintStatus() {
    }

    public void resetPendantHintStatus() {
    }

    public abstract void setOnFloatStatusListener(@NotNull BaseFloatView.OnFloatStatusListener listener);

    public void unRegisterCoinAmountChangeListener() {
    }

    /**
     * Returns true only when the result and its nextStage are both present and taskStatus equals
     * 15. A null result or a null nextStage returns false, because each test short-circuits the
     * next.
     */
    public final boolean isTaskFinish(@Nullable ReportWelfareTaskFinishedResultData reportWelfareTaskFinishedResultData) {
        NextStageInfo nextStageInfo;
        return reportWelfareTaskFinishedResultData != null &&
               (nextStageInfo = reportWelfareTaskFinishedResultData.nextStage) != null &&
               nextStageInfo.taskStatus == 15;
    }

    /**
     * Logs a click on the coin pendant. The page name follows the episode-enter flag from
     * TubeEpisodeEnterManager: set gives TUBE_PHOTO_DETAIL and unset gives TUBE_HOT. An
     * elementStatus of true is logged as VISIBLE and false as INVISIBLE, and the style comes from
     * the subclass's getStyleType.
     */
    public final void logClick(boolean elementStatus) {
        // When PatchProxy reports the call as handled, the method returns before logging. The same
        // early-return guard opens every PatchProxy-checked method here.
        if (PatchProxy.applyVoidBoolean(WelfareBasePendantView.class, "3", this, elementStatus)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(TubeEpisodeEnterManager.getInstance().getIsEpisodeEnter() ? "TUBE_PHOTO_DETAIL" : "TUBE_HOT")
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
                .setElementParams(ConanLogExpParam.obtain()
                        .setStatusType(elementStatus ? "VISIBLE" : "INVISIBLE")
                        .setStyleType(getStyleType())
                        .build()));
    }

    /**
     * The base version runs only the guard and the argument check and keeps no reference to the
     * listener.
     */
    public void registerCoinAmountChangeListener(@NotNull CoinAmountChangeListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WelfareBasePendantView.class, "1")) {
            return;
        }
        Intrinsics.p(listener, "listener");
    }

    /**
     * Logs a show event for element TUBE_COIN_PENDANT, always on page TUBE_HOT, whereas logClick
     * picks its page from the episode-enter flag and uses a different element name.
     */
    public final void reportTaskViewShow() {
        if (PatchProxy.applyVoid(this, WelfareBasePendantView.class, "2")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_COIN_PENDANT"));
    }

    public WelfareBasePendantView(@NotNull Context context, @NotNull PendantViewConfig pendantViewConfig, boolean enabled) {
        // Passes context, config and the enabled flag unchanged to PendantView.
        super(context, pendantViewConfig, enabled);
        Intrinsics.p(context, "context");
        Intrinsics.p(pendantViewConfig, "pendantViewConfig");
    }

    public abstract void callbackHandleLoginStatus(boolean isLogin);

    public abstract void doBindData(@Nullable WelfareCoinResultData welfareCoinResultData);

    public abstract void handlePendentTipsWhenFirstShow(@Nullable ExtraTaskInfo extraTaskInfo);

    public abstract void handleTaskReportError();

    public abstract void handleTaskReportSuccess(@NotNull ReportWelfareTaskFinishedResultData reportWelfareTaskFinishedResultData);

    public abstract void hideBottomLayout();

    public abstract void hideView();

    public abstract void onVideoClearScreenEvent(@NotNull VideoClearScreenEvent videoClearScreenEvent);

    public abstract void release();

    public abstract void setOnFloatViewClickListener(@Nullable FloatViewClickListener floatViewClickListener);

    public abstract void show(long photoId);

    public abstract void showView(long photoId, @Nullable ViewGroup viewGroup, @NotNull Activity activity);

    public abstract void startTask();

    public abstract void stopTask(boolean force);

    public abstract void updateBottomStatus(@NotNull WelfareCoinResultData welfareCoinResultData);

    public abstract void updateData(@Nullable WelfareCoinResultData welfareCoinResultData, boolean refresh);

    public abstract void updateFloatViewCd(long cd);

    // Default-argument bridge: bit 4 of the mask means the flag was omitted.
    public WelfareBasePendantView(Context context, PendantViewConfig pendantViewConfig, boolean enabled, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 4 with enabled true calls the main constructor with false, while mask
        // 0 passes true through. No other bit of the mask affects the flag.
        this(context, pendantViewConfig, (mask & 4) != 0 ? false : enabled);
    }
}
