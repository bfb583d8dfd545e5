/*
 * Drives the danmaku row of a settings panel. onCreate looks up the row's views and paints them
 * from the on/off flag stored in AppUtils. onBind wires the row click and the switch; toggling the
 * switch writes AppUtils, posts a DanmakuSwitchEvent on the default EventBus, shows a toast and
 * shows or hides the row. createDanmakuPanel opens a separate settings dialog whose callbacks each
 * turn a setting change into an EventBus event. onBind dereferences the views found in onCreate
 * and reads panelModel, so both must be ready before it runs.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.SlipSwitchButton;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelModel;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
public class DanmakuSettingPresenter extends SettingPanelBasePresenter {
    /**
     * Made at most once by createDanmakuPanel; while it is non-null, later calls open nothing new,
     * and nothing in this class sets it back to null.
     */
    public DanmakuSettingsDialog danmakuPanel;
    public SlipSwitchButton danmakuSwitch;
    public ImageView danmakuIcon;
    public View danmakuLayout;
    public View danmakuHint;
    /**
     * Closes the settings panel before opening the dialog, so the two are not on screen together,
     * then logs the click.
     */
    private void onDanmakuRowClick(View view) {
        panelModel.settingPanel.getPanel().dismiss();
        createDanmakuPanel();
        logClick("SET_DANMAKU");
    }
    @Override
    public void onBind() {
        super.onBind();
        // The hint is GONE in tube mode and VISIBLE otherwise.
        danmakuHint.setVisibility(panelModel.tubeMode ? 8 : 0);
        danmakuLayout.setOnClickListener(new SafeClickListener(view -> this.onDanmakuRowClick(view)));
        // Only the first boolean, the new switch state, is read; the second is ignored.
        danmakuSwitch.setOnSwitchChangeListener2(new SlipSwitchButton.OnSwitchChangeListener2() {
            @Override
            public void onSwitchChanged(SlipSwitchButton slipSwitchButton, boolean z, boolean z2) {
                DanmakuSettingPresenter.this.logClick(z ? "OPEN_DANMAKU" : "CLOSE_DANMAKU");
                // Turning on keeps the settings panel open and shows the row, so the user can go
                // straight on to the detailed settings; the icon takes the dark or light "on"
                // drawable.
                if (z) {
                    AppUtils.setDanmakuOn(true);
                    EventBus.getDefault().post(new DanmakuSwitchEvent(true));
                    ToastUtils.show(DanmakuSettingPresenter.toastContext(DanmakuSettingPresenter.this), "\u5df2\u5f00\u542f\u5f39\u5e55");
                    DanmakuSettingPresenter.getDanmakuIcon(DanmakuSettingPresenter.this).setImageDrawable(ContextCompat.getDrawable(DanmakuSettingPresenter.iconContext(DanmakuSettingPresenter.this), ThemeUtils.isDarkTheme() ? DetailDrawables.danmakuOnDark : DetailDrawables.danmakuOn));
                    DanmakuSettingPresenter.getDanmakuLayout(DanmakuSettingPresenter.this).setVisibility(0);
                    return;
                }
                // Turning off hides the row and closes the settings panel; the icon is left as it
                // was.
                AppUtils.setDanmakuOn(false);
                EventBus.getDefault().post(new DanmakuSwitchEvent(false));
                ToastUtils.show(DanmakuSettingPresenter.closeToastContext(DanmakuSettingPresenter.this), "\u5df2\u5173\u95ed\u5f39\u5e55\uff0c\u70b9\u51fb\u53ef\u518d\u6b21\u5f00\u542f");
                DanmakuSettingPresenter.getDanmakuLayout(DanmakuSettingPresenter.this).setVisibility(8);
                DanmakuSettingPresenter.this.panelModel.settingPanel.getPanel().dismiss();
            }
        });
    }
    @Override
    public void onCreate() {
        this.danmakuLayout = findViewById(SlideDetailResourceIds.danmakuSettingLayout);
        this.danmakuSwitch = (SlipSwitchButton) findViewById(SlideDetailResourceIds.danmakuSwitch);
        // The row is VISIBLE only while danmaku is on, matching what the switch listener does
        // later.
        this.danmakuLayout.setVisibility(AppUtils.isDanmakuOn() ? 0 : 8);
        this.danmakuIcon = (ImageView) findViewById(SlideDetailResourceIds.danmakuIcon);
        // Four icons in all: on or off, crossed with dark or light theme.
        if (ThemeUtils.isDarkTheme()) {
            this.danmakuIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), AppUtils.isDanmakuOn() ? DetailDrawables.danmakuOnDark : DetailDrawables.danmakuOffDark));
        } else {
            this.danmakuIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), AppUtils.isDanmakuOn() ? DetailDrawables.danmakuOn : DetailDrawables.danmakuOff));
        }
        this.danmakuHint = findViewById(SlideDetailResourceIds.danmakuHint);
        // Sets the switch to the stored state so it agrees with the icon and row set above.
        this.danmakuSwitch.setSwitch(AppUtils.isDanmakuOn(), false, false);
    }
    /**
     * Opens the danmaku settings dialog for the current detail info, only when none has been made
     * yet. Each listener callback maps one dialog change to an EventBus event that other
     * components consume.
     */
    public final void createDanmakuPanel() {
        if (this.danmakuPanel == null) {
            SettingPanelModel settingPanelModel = this.panelModel;
            this.danmakuPanel = DanmakuSettingsDialog.show(settingPanelModel.host, settingPanelModel.detailPageModel.detailInfo, new DanmakuSettingsListener() {
                @Override
                public void onLinesChanged(DanmuLinesInfo danmuLinesInfo) {
                    EventBus.getDefault().post(new DanmakuLineEvent(danmuLinesInfo.getMaxLines()));
                }
                @Override
                public void onOpacityChanged(float f) {
                    EventBus.getDefault().post(new DanmakuAlphaEvent(f));
                }
                @Override
                public void onSpeedChanged(DanmuSpeedInfo danmuSpeedInfo) {
                    EventBus.getDefault().post(new DanmakuSpeedEvent(danmuSpeedInfo.getSpeed()));
                }
                @Override
                public void onTextScaleChanged(float f, float f2, DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, int i) {
                    EventBus.getDefault().post(new DanmakuAlphaEvent(f));
                    EventBus.getDefault().post(new DanmakuSpeedEvent(f2));
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
                    EventBus.getDefault().post(new DanmakuLineEvent(i));
                }
                @Override
                public void onTextSizeChanged(DanmuScaleTextSizeInfo danmuScaleTextSizeInfo) {
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
                }
                @Override
                public void onDismiss() {
                    // While the dialog is up, hasInit is true and the view pager's scrolling is
                    // off; dismissing reverses both so swiping between items works again.
                    DetailPageModel detailPageModel = DanmakuSettingPresenter.this.panelModel.detailPageModel;
                    detailPageModel.hasInit = false;
                    detailPageModel.viewPager.setScrollEnabled(true, 3);
                }
                @Override
                public void onShow() {
                    DetailPageModel detailPageModel = DanmakuSettingPresenter.this.panelModel.detailPageModel;
                    detailPageModel.hasInit = true;
                    detailPageModel.viewPager.setScrollEnabled(false, 3);
                }
            });
        }
    }
    /**
     * Static accessors used by the anonymous switch listener; the three context accessors below
     * all return the same getContext().
     */
    public static ImageView getDanmakuIcon(DanmakuSettingPresenter danmakuSettingPresenter) {
        return danmakuSettingPresenter.danmakuIcon;
    }
    public static View getDanmakuLayout(DanmakuSettingPresenter danmakuSettingPresenter) {
        return danmakuSettingPresenter.danmakuLayout;
    }
    public static Context toastContext(DanmakuSettingPresenter danmakuSettingPresenter) {
        return danmakuSettingPresenter.getContext();
    }
    public static Context iconContext(DanmakuSettingPresenter danmakuSettingPresenter) {
        return danmakuSettingPresenter.getContext();
    }
    public static Context closeToastContext(DanmakuSettingPresenter danmakuSettingPresenter) {
        return danmakuSettingPresenter.getContext();
    }
}
