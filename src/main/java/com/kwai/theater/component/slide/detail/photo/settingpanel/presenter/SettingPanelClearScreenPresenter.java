/*
 * Shows the clear-screen item in the setting panel, hides it when mIsRecSlide is set, and toggles
 * the clear-screen play mode when tapped. The icon and label are chosen once at bind time from the
 * current mode. A click logs, flips the mode and closes the panel.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwai.theater.component.slide.base.R;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public class SettingPanelClearScreenPresenter extends SettingPanelBasePresenter {
    private View mCleanScreenItem;
    private ImageView mClearScreenIcon;
    private TextView mClearScreenText;

    @Override
    public void onBind() {
        super.onBind();
        // When the mode is open, this shows the open icon and the label 退出清屏. When it is closed,
        // it shows the close icon and keeps the default 清屏播放.
        mClearScreenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.isClearScreenModelOpen() ?
                        R.drawable.setting_panel_clear_screen_open : R.drawable.setting_panel_clear_screen_close));
        String clearScreenText = "清屏播放";

        int goneVisibility = mCallerContext.mIsRecSlide ? View.GONE : View.VISIBLE;
        mCleanScreenItem.setVisibility(goneVisibility);

        if (mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.isClearScreenModelOpen()) {
            clearScreenText = "退出清屏";
        }

        mClearScreenText.setText(clearScreenText);

        mCleanScreenItem.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                // The log name comes from the state before toggling. With the mode open it logs
                // CLOSE_CLEAN_SCREEN and then exits; otherwise it logs OPEN_CLEAN_SCREEN and
                // enters.
                logClick(mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.isClearScreenModelOpen() ? "CLOSE_CLEAN_SCREEN" : "OPEN_CLEAN_SCREEN");
                if (mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.isClearScreenModelOpen()) {
                    mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.exitClearScreenPlayMode(false);
                } else {
                    mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.enterClearScreenPlayMode(false);
                }
                // The icon and label are not refreshed here, so dismissing after the toggle keeps
                // them from staying on screen out of date.
                mCallerContext.mBuilder.getDialog().dismiss();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCleanScreenItem = findViewById(R.id.clear_screen_setting_item);
        mClearScreenText = (TextView) findViewById(R.id.clear_screen_text);
        mClearScreenIcon = (ImageView) findViewById(R.id.clear_screen_icon);

    }
}
