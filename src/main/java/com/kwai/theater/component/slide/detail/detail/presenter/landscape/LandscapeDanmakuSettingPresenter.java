/*
 * Drives the danmaku settings button on the landscape detail page. onCreate binds a click handler
 * that always reports a click, then opens the settings dialog only if the stored danmaku switch is
 * on. The dialog's listener turns each setting change into an EventBus event for other components
 * to apply. It also disables paging on the caller's view pager while the dialog is shown and
 * re-enables it on dismiss.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

/**
 * 横屏详情页弹幕设置
 */
public final class LandscapeDanmakuSettingPresenter extends DetailBasePresenter {

    private ImageView mDanmakuSettingIcon;

    @Override
    public void onCreate() {
        super.onCreate();
        View findViewById = findViewById(R.id.hor_danmaku_setting);
        // The cast assumes the view with this id is an ImageView; a view of any other type throws
        // ClassCastException during creation.
        ImageView imageView = (ImageView) findViewById;
        this.mDanmakuSettingIcon = imageView;
        imageView.setOnClickListener(new DuplicatedClickListener(view -> {
            // The click is logged before the switch check, so taps are reported even when danmaku
            // is off and no dialog appears.
            logClick();
            if (!KvUtils.readDanmakuSwitch()) {
                // 弹幕已关闭，不处理
            } else {
                showDanmakuSettingsPanelDialog();
            }
        }));
    }

    @Override
    public void onBind() {
        super.onBind();
    }

    private final void logClick() {
        // Reported as full screen, with the one-based show index of the bound item.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate)).setElementName("DAMAKU_SET_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mCallerContext.mAdTemplate).setIsFullScreen(true).setShowIndex(this.mCallerContext.mPosition + 1).build()));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private final void showDanmakuSettingsPanelDialog() {
        DanmakuSettingsDialog.showDialog(getActivity(), true, this.mCallerContext.mAdTemplate, new DanmakuSettingsDialogListener() {
            @Override
            public void onAlphaChange(float alpha) {
                EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
            }

            @Override
            public void onDismiss() {
                // Paired with onShow: both pass flag 12, so dismissing the dialog re-enables the
                // paging that onShow turned off.
                mCallerContext.mViewPager.setEnabledWithFlag(true, 12);
            }

            @Override
            public void onFontSizeChange(@Nullable DanmuScaleTextSizeInfo danmuScaleTextSizeInfo) {
                EventBus bus = EventBus.getDefault();
                // Despite the nullable annotation, a null value throws NullPointerException here
                // before anything is posted; the lines and speed callbacks behave the same way.
                Objects.requireNonNull(danmuScaleTextSizeInfo);
                bus.post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
            }

            @Override
            public void onLinesChange(@Nullable DanmuLinesInfo danmuLinesInfo) {
                EventBus bus = EventBus.getDefault();
                Objects.requireNonNull(danmuLinesInfo);
                // Only the maximum line count is forwarded, not the whole lines info.
                int maxLines = danmuLinesInfo.getMaxLines();
                bus.post(new DanmakuLineEvent(maxLines));
            }

            @Override
            public void onReset(float alpha, float speed, @Nullable DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, int lines) {
                // A reset reposts alpha, speed and line count unconditionally, so each of these
                // settings is sent again in one pass.
                EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
                EventBus.getDefault().post(new DanmakuSpeedEvent(speed));
                // Unlike the change callback, a null text size is tolerated on reset and simply
                // not posted.
                if (danmuScaleTextSizeInfo != null) {
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
                }
                EventBus.getDefault().post(new DanmakuLineEvent(lines));
            }

            @Override
            public void onShow() {
                // Paging stays turned off for as long as the dialog is visible.
                mCallerContext.mViewPager.setEnabledWithFlag(false, 12);
            }

            @Override
            public void onSpeedChange(@Nullable DanmuSpeedInfo danmuSpeedInfo) {
                EventBus bus = EventBus.getDefault();
                Objects.requireNonNull(danmuSpeedInfo);
                float speed = danmuSpeedInfo.getSpeed();
                bus.post(new DanmakuSpeedEvent(speed));
            }
        });
    }
}
