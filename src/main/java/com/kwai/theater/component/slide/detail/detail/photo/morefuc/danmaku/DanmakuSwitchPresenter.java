/*
 * Adds a danmaku on/off entry whose icon and label always offer the opposite of the current state.
 * createButton reads the stored setting once into danmakuOn. Each accepted press flips the stored
 * setting, posts a DanmakuSwitchEvent on the default EventBus, updates the button, shows a toast
 * and sends a click report.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ViewUtils2;

public class DanmakuSwitchPresenter extends MoreButtonPresenter {
    /**
     * Local copy of the stored setting, kept in step on each flip so that the next press toggles
     * the right way.
     */
    public boolean danmakuOn;
    public MoreFuncButton switchButton;

    /**
     * The browse key names the new state: turning danmaku on reports the watch key, and turning it
     * off reports the close key.
     */
    public final void reportSwitchClick(boolean open) {
        ConanReporter.reportClick(ClickMetaData.obtain(this.detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanRequestParams.create().setDetailInfo(this.detailInfo).setBrowseKey(open ? "WATCH_DANMAKU" : "CLOSE_DANMAKU").setCoverUrl(this.detailInfo.enterAction).toJsonString()));
    }

    @Override
    public LinearLayout createButton() {
        MoreFuncButton moreFuncButton = new MoreFuncButton(getContext());
        this.switchButton = moreFuncButton;
        boolean open = AppUtils.isDanmakuOpen();
        this.danmakuOn = open;
        // When danmaku is on, the button shows the close icon and offers to stop it; when danmaku
        // is off, the button offers to start it.
        if (open) {
            moreFuncButton.setButtonImageResource(DetailDrawables.danmakuCloseIcon);
            this.switchButton.setButtonText("不看弹幕");
        } else {
            moreFuncButton.setButtonImageResource(DetailDrawables.danmakuOpenIcon);
            this.switchButton.setButtonText("看弹幕");
        }
        return this.switchButton;
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
        // A fast second tap is dropped after the base notification has already run, so rapid taps
        // do not flip the setting twice.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // Example: with danmaku on, a press stores false, posts DanmakuSwitchEvent(false), sets
        // danmakuOn to false and relabels the button to offer watching again; the next accepted
        // press reverses each of these steps.
        if (this.danmakuOn) {
            AppUtils.setDanmakuOpen(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new DanmakuSwitchEvent(false));
            this.danmakuOn = false;
            this.switchButton.setButtonImageResource(DetailDrawables.danmakuOpenIcon);
            this.switchButton.setButtonText("看弹幕");
            ToastUtils.show(getContext(), "已关闭弹幕，点击可再次开启");
            reportSwitchClick(false);
            return;
        }
        AppUtils.setDanmakuOpen(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new DanmakuSwitchEvent(true));
        this.danmakuOn = true;
        this.switchButton.setButtonImageResource(DetailDrawables.danmakuCloseIcon);
        this.switchButton.setButtonText("不看弹幕");
        ToastUtils.show(getContext(), "已开启弹幕");
        reportSwitchClick(true);
    }
}
