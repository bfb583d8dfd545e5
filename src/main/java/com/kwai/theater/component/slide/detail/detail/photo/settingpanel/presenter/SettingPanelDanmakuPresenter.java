/*
 * Drives the danmaku section of the settings panel: it shows or hides the section, keeps the
 * on/off switch, its icon and the settings item in step with the stored danmaku switch, and opens
 * the danmaku settings dialog. onCreate finds the views and seeds them from KvUtils, and it must
 * run before onBind, which reads mDanmakuGroup and attaches the click and switch listeners.
 * Changes made in the settings dialog or by the switch are not applied to the danmaku here; they
 * are posted on the default EventBus as danmaku events for subscribers. While the settings dialog
 * is open, guides are suppressed and paging in the detail view pager is turned off, and both are
 * restored when it closes.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.SlipSwitchButton;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingPanelDanmakuPresenter extends SettingPanelBasePresenter {
    private static final String TAG = "SettingPanelDanmakuPresenter";

    /**
     * Entry that opens the danmaku settings dialog; it is visible only while danmaku is on, as
     * read from KvUtils in onCreate and updated on each later switch change.
     */
    private View mDanmakuSettingItem;

    // 弹幕功能的最外层容器
    private View mDanmakuGroup;

    /**
     * Created on first use and kept until the dialog is dismissed, so later clicks on the settings
     * item never build a second dialog while one is showing.
     */
    private DanmakuSettingsDialog mDanmakuSettingsDialog;
    private SlipSwitchButton mDanmakuSwitch;
    private ImageView mDanmakuSwitchIcon;

    /**
     * Opens the danmaku settings dialog for the current ad template and wires its callbacks to the
     * shared detail context and to EventBus.
     */
    private void showDanmakuSettingsPanelDialog() {
        // When PatchProxy.applyVoid returns true the method ends here; every method in this file
        // starts with a check of this kind, each under its own string key.
        if (PatchProxy.applyVoid(this, SettingPanelDanmakuPresenter.class, "3")) {
            return;
        }

        // While the field is set, this method does nothing more; it is cleared on dismiss so the
        // dialog can be shown again from here.
        if (mDanmakuSettingsDialog == null) {
            // showDialog returns the dialog, which is kept in the field so a second click cannot
            // open a second one while this one is up.
            mDanmakuSettingsDialog = DanmakuSettingsDialog.showDialog(
                    mCallerContext.mActivity,
                    false,
                    mCallerContext.mDetailCallerContext.mAdTemplate,
                    new DanmakuSettingsDialogListener() {
                        @Override
                        public void onShow() {
                            // Runs when the dialog appears: guides are blocked and view pager
                            // paging is disabled, so the page underneath cannot be swiped while
                            // the dialog is open.
                            if (PatchProxy.applyVoid(this, getClass(), "6")) {
                                return;
                            }

                            // 禁止展示引导
                            mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                            // 禁用滑动
                            mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(
                                    false,
                                    3);
                        }

                        @Override
                        public void onDismiss() {
                            if (PatchProxy.applyVoid(this, getClass(), "7")) {
                                return;
                            }
                            // Reverses onShow step for step, re-enabling paging with the same flag
                            // value 3 so the disable and enable calls pair up.
                            mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                            // 恢复滑动
                            mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(
                                    true,
                                    3);
                            // Clearing the field is what lets a later click build a new dialog;
                            // without it showDanmakuSettingsPanelDialog would do nothing from now
                            // on.
                            mDanmakuSettingsDialog = null;
                        }

                        @Override
                        public void onLinesChange(DanmuLinesInfo danmuLinesInfo) {
                            if (PatchProxy.applyVoidOneRefs(danmuLinesInfo, this, getClass(), "4")) {
                                return;
                            }
                            // Only the maximum line count is passed on, not the whole
                            // DanmuLinesInfo.
                            EventBus.getDefault().post(new DanmakuLineEvent(danmuLinesInfo.getMaxLines()));
                        }

                        @Override
                        public void onSpeedChange(DanmuSpeedInfo speedInfo) {
                            if (PatchProxy.applyVoidOneRefs(speedInfo, this, getClass(), "2")) {
                                return;
                            }
                            // Only the speed value is sent; the whole text size info object, by
                            // contrast, is sent in onFontSizeChange.
                            EventBus.getDefault().post(new DanmakuSpeedEvent(speedInfo.getSpeed()));
                        }

                        @Override
                        public void onAlphaChange(float alpha) {
                            if (PatchProxy.applyVoidFloat(getClass(), "1", this, alpha)) {
                                return;
                            }
                            EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
                        }

                        @Override
                        public void onFontSizeChange(DanmuScaleTextSizeInfo textSizeInfo) {
                            if (PatchProxy.applyVoidOneRefs(textSizeInfo, this, getClass(), "3")) {
                                return;
                            }
                            EventBus.getDefault()
                                    .post(new DanmakuTextSizeEvent(textSizeInfo));
                        }

                        @Override
                        public void onReset(
                                float alpha,
                                float speed,
                                DanmuScaleTextSizeInfo scaleTextSizeInfo,
                                int tagLineType) {
                            // Unlike the other callbacks, this one first checks
                            // PatchProxy.isSupport, so applyVoidFourRefs is called only when
                            // isSupport returns true.
                            if (PatchProxy.isSupport(getClass())
                                    && PatchProxy.applyVoidFourRefs(
                                            alpha,
                                            speed,
                                            scaleTextSizeInfo,
                                            tagLineType,
                                            this, getClass(), "5")) {
                                return;
                            }
                            // A reset is sent as four separate events in the order alpha, speed,
                            // text size, lines; tagLineType goes into DanmakuLineEvent just as the
                            // max lines do in onLinesChange.
                            EventBus.getDefault()
                                    .post(new DanmakuAlphaEvent(alpha));
                            EventBus.getDefault()
                                    .post(new DanmakuSpeedEvent(speed));
                            EventBus.getDefault()
                                    .post(new DanmakuTextSizeEvent(scaleTextSizeInfo));
                            EventBus.getDefault()
                                    .post(new DanmakuLineEvent(tagLineType));
                        }
                    }
            );
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SettingPanelDanmakuPresenter.class, "2")) {
            return;
        }
        super.onBind();

        // 如果是推荐组就隐藏弹幕开关项
        mDanmakuGroup.setVisibility(mCallerContext.mIsRecSlide ? View.GONE : View.VISIBLE);

        // 点击弹幕设置
        mDanmakuSettingItem.setOnClickListener(
                new DuplicatedClickListener(
                        view -> {
                            // The panel dialog is dismissed first, so the panel and the settings
                            // dialog are never shown together from this click.
                            mCallerContext.mBuilder.getDialog().dismiss();
                            showDanmakuSettingsPanelDialog();
                            logClick("SET_DANMAKU");
                        }
                ));

        // 弹幕开启/关闭的切换
        mDanmakuSwitch.setOnSwitchChangeListener2(
                new SlipSwitchButton.OnSwitchChangeListener2() {
                    @Override
                    public void onSwitchChanged(
                            SlipSwitchButton slipSwitchButton,
                            boolean isOpened,
                            boolean fromUser) {
                        if (PatchProxy.applyVoidObjectBooleanBoolean(
                                getClass(), "1", this,
                                slipSwitchButton,
                                isOpened,
                                fromUser)) {
                            return;
                        }

                        // fromUser is not checked, so the log and the click report fire for
                        // programmatic switch changes as well as for taps.
                        Logger.i(TAG, "弹幕开关切换 isOpened=" + isOpened);
                        logClick(isOpened ? "OPEN_DANMAKU" : "CLOSE_DANMAKU");

                        if (isOpened) {
                            // On open the new state is stored, broadcast, toasted and shown: the
                            // icon switches to the open drawable and the settings item reappears.
                            KvUtils.writeDanmakuSwitch(true);
                            EventBus.getDefault()
                                    .post(new DanmakuSwitchEvent(true));
                            AppToastUtil.showToast(getContext(), "已开启弹幕");
                            mDanmakuSwitchIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                            getContext(),
                                            R.drawable.setting_panel_danmaku_open));
                            mDanmakuSettingItem.setVisibility(View.VISIBLE);
                        } else {
                            // On close the state is stored and broadcast, the settings item is
                            // hidden and the whole panel dialog is dismissed.
                            KvUtils.writeDanmakuSwitch(false);
                            EventBus.getDefault()
                                    .post(new DanmakuSwitchEvent(false));
                            AppToastUtil.showToast(getContext(), "已关闭弹幕，点击可再次开启");
                            mDanmakuSettingItem.setVisibility(View.GONE);
                            mCallerContext.mBuilder.getDialog().dismiss();
                        }
                    }
                }
        );
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SettingPanelDanmakuPresenter.class, "1")) {
            return;
        }
        // onCreate only finds views and seeds them from stored state; no listeners are attached
        // until onBind.
        mDanmakuSettingItem = findViewById(R.id.danmaku_setting_item);
        mDanmakuSwitch = (SlipSwitchButton) findViewById(R.id.danmaku_switch_btn);

        // The settings item is shown only when the stored danmaku switch is on; for example, a
        // stored false hides it until the user turns danmaku on.
        mDanmakuSettingItem.setVisibility(
                KvUtils.readDanmakuSwitch() ? View.VISIBLE : View.GONE
        );

        mDanmakuSwitchIcon = (ImageView) findViewById(R.id.danmaku_switch_icon);
        mDanmakuSwitchIcon.setImageDrawable(
                ContextCompat.getDrawable(
                        getContext(),
                        KvUtils.readDanmakuSwitch()
                                ? R.drawable.setting_panel_danmaku_open
                                : R.drawable.setting_panel_danmaku_close)
        );

        mDanmakuGroup = findViewById(R.id.setting_panel_danmaku_group);
        // If onCreate runs before onBind, as the use of mDanmakuGroup in onBind needs, no switch
        // listener exists yet, so seeding here posts no events and shows no toast.
        mDanmakuSwitch.setSwitch(KvUtils.readDanmakuSwitch(), false, false);
    }
}
