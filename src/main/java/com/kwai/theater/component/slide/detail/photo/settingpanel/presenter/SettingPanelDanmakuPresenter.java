/*
 * Drives the danmaku row of the setting panel, which holds an on/off switch and an entry into the
 * detailed danmaku settings dialog. onCreate restores the switch, its icon and the entry's
 * visibility from the danmaku switch stored in KvUtils. onBind hides the whole group when
 * mIsRecSlide is set and attaches the listeners. Switch changes are stored, wrapped in a
 * DanmakuSwitchEvent and logged. Changes made in the settings dialog become alpha, speed, text
 * size and line events, each handed to EventBus.c().j.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwai.theater.component.ct.widget.SlipSwitchButton;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.greenrobot.eventbus.EventBus;

public class SettingPanelDanmakuPresenter extends SettingPanelBasePresenter {
    private View mDanmakuGroup;
    private View mDanmakuSettingItem;
    private SlipSwitchButton mDanmakuSwitch;

    private DanmakuSettingsDialog mDanmakuSettingsDialog;
    private ImageView mDanmakuSwitchIcon;

    /**
     * A new settings dialog is built on each open unless one is already showing. While visible it
     * disables pager swiping and sets mGuideShowDisable, and it undoes both on dismiss.
     */
    private void showDanmakuSettingsPanelDialog() {
        if (mDanmakuSettingsDialog == null || !mDanmakuSettingsDialog.isShowing()) {
            mDanmakuSettingsDialog =
                    new DanmakuSettingsDialog(mCallerContext.mActivity, mCallerContext.mDetailCallerContext.mAdTemplate);
            // Each change is forwarded as its own event carrying only the value it needs, such as
            // getMaxLines for lines and getSpeed for speed.
            mDanmakuSettingsDialog.setOnChangeListener(new DanmakuSettingsDialogListener() {
                @Override
                public void onAlphaChange(float alpha) {
                    EventBus.c().j(new DanmakuAlphaEvent(alpha));
                }

                // 影响vp滑动
                @Override
                public void onDismiss() {
                    mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                    mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 3);
                }

                @Override
                public void onFontSizeChange(DanmuScaleTextSizeInfo danmuScaleTextSizeInfo) {
                    EventBus.c().j(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
                }

                @Override
                public void onLinesChange(DanmuLinesInfo danmuLinesInfo) {
                    EventBus.c()
                            .j(new DanmakuLineEvent(danmuLinesInfo.getMaxLines()));
                }

                @Override
                public void onReset(float alpha, float speed, DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, int maxLines) {
                    EventBus.c().j(new DanmakuAlphaEvent(alpha));
                    EventBus.c().j(new DanmakuSpeedEvent(speed));
                    EventBus.c().j(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
                    EventBus.c().j(new DanmakuLineEvent(maxLines));
                }

                // 影响vp滑动
                @Override
                public void onShow() {
                    mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                    mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 3);
                }

                @Override
                public void onSpeedChange(DanmuSpeedInfo danmuSpeedInfo) {
                    EventBus.c()
                            .j(new DanmakuSpeedEvent(danmuSpeedInfo.getSpeed()));
                }
            });
            mDanmakuSettingsDialog.show();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // Hiding the group hides both the switch and the settings entry at once.
        int goneVisibility = mCallerContext.mIsRecSlide ? View.GONE : View.VISIBLE;
        mDanmakuGroup.setVisibility(goneVisibility);

        mDanmakuSettingItem.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                mCallerContext.mBuilder.getDialog().dismiss();
                showDanmakuSettingsPanelDialog();
                logClick("SET_DANMAKU");
            }
        });

        mDanmakuSwitch.setOnSwitchChangeListener2(new SlipSwitchButton.OnSwitchChangeListener2() {
            @Override
            public void onSwitchChanged(SlipSwitchButton slipSwitchButton, boolean isOn, boolean fromUser) {
                // isOn is the new state, so turning the switch on logs OPEN_DANMAKU. fromUser is
                // not checked, so any change that reaches this listener is logged and stored.
                logClick(isOn ? "OPEN_DANMAKU" : "CLOSE_DANMAKU");
                mDanmakuSwitchIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        isOn ? R.drawable.setting_panel_danmaku_open : R.drawable.setting_panel_danmaku_close));
                // On: the value is stored and announced, and the settings entry is shown so it can
                // be tuned. Off: the same steps run, then the entry is hidden and the whole panel
                // is closed.
                if (isOn) {
                    KvUtils.writeDanmakuSwitch(true);
                    EventBus.c().j(new DanmakuSwitchEvent(true));
                    AppToastUtil.showToast(getContext(), "弹幕已开启");
                    mDanmakuSettingItem.setVisibility(View.VISIBLE);
                } else {
                    KvUtils.writeDanmakuSwitch(false);
                    EventBus.c().j(new DanmakuSwitchEvent(false));
                    AppToastUtil.showToast(getContext(), "弹幕已关闭");
                    mDanmakuSettingItem.setVisibility(View.GONE);
                    mCallerContext.mBuilder.getDialog().dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        // onBind attaches listeners to the views found here, so this must run first.
        mDanmakuSettingItem = findViewById(R.id.danmaku_setting_item);
        mDanmakuSwitch = (SlipSwitchButton) findViewById(R.id.danmaku_switch_btn);
        // 0 and 8 are View.VISIBLE and View.GONE, so the settings entry shows only while the
        // stored switch is on.
        mDanmakuSettingItem.setVisibility(KvUtils.readDanmakuSwitch() ? 0 : 8);
        mDanmakuSwitchIcon = (ImageView) findViewById(R.id.danmaku_switch_icon);
        // The icon is set here from the stored state and then kept in step by the switch listener.
        mDanmakuSwitchIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                KvUtils.readDanmakuSwitch() ? R.drawable.setting_panel_danmaku_open : R.drawable.setting_panel_danmaku_close)
        );
        mDanmakuGroup = findViewById(R.id.setting_panel_danmaku_group);
        // The stored value is applied before onBind attaches the change listener, so restoring it
        // here is neither logged nor written back.
        mDanmakuSwitch.setSwitch(KvUtils.readDanmakuSwitch(), false, false);
    }
}
