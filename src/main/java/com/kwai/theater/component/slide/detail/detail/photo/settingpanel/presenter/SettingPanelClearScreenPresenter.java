/*
 * Drives the clear-screen item of the settings panel. onBind chooses the item's icon and label
 * from the slide's current clear-screen mode, and hides the item in landscape or on a rec slide. A
 * tap logs the action, flips the mode between OPEN and CLOSE through mSlideClearPlayMode, and
 * closes the panel.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelCallerContext;

public class SettingPanelClearScreenPresenter extends SettingPanelBasePresenter {
    private View mCleanScreenItem;
    private ImageView mClearScreenIcon;
    private TextView mClearScreenText;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SettingPanelClearScreenPresenter.class, "2")) {
            return;
        }
        super.onBind();
        ImageView imageView = this.mClearScreenIcon;
        Context context = getContext();
        ClearScreenModel clearScreenModel = ClearScreenModel.OPEN;
        // The open icon is used when the current mode is OPEN, and the close icon for any other
        // mode.
        imageView.setImageDrawable(ContextCompat.getDrawable(context, this.mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() == clearScreenModel ? R.drawable.setting_panel_clear_screen_open : R.drawable.setting_panel_clear_screen_close));
        SettingPanelCallerContext settingPanelCallerContext = this.mCallerContext;
        // In landscape the item is hidden and its label is left unset. In portrait it shows unless
        // mIsRecSlide is set.
        if (settingPanelCallerContext.mIsLandscape) {
            this.mCleanScreenItem.setVisibility(View.GONE);
        } else {
            this.mCleanScreenItem.setVisibility(!settingPanelCallerContext.mIsRecSlide ? View.VISIBLE : View.GONE);
            // When the mode is OPEN the label offers to exit clear screen; otherwise it offers
            // clear-screen playback.
            this.mClearScreenText.setText(this.mCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() == clearScreenModel ? "退出清屏" : "清屏播放");
        }
        this.mCleanScreenItem.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClearScreenModel nextMode;
                SettingPanelClearScreenPresenter settingPanelClearScreenPresenter = SettingPanelClearScreenPresenter.this;
                SettingPanelCallerContext logCallerContext = settingPanelClearScreenPresenter.mCallerContext;
                // The element id is read from the mode before it changes, so a tap in OPEN logs
                // CLOSE_CLEAN_SCREEN, naming the action the tap performs.
                settingPanelClearScreenPresenter.logClick(logCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() == ClearScreenModel.OPEN ? "CLOSE_CLEAN_SCREEN" : "OPEN_CLEAN_SCREEN");
                SettingPanelCallerContext modeCallerContext = settingPanelClearScreenPresenter.mCallerContext;
                // OPEN switches to CLOSE, and any other mode switches to OPEN.
                if (modeCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() == ClearScreenModel.OPEN) {
                    nextMode = ClearScreenModel.CLOSE;
                } else {
                    nextMode = ClearScreenModel.OPEN;
                }
                modeCallerContext.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode.changeClearScreenMode(nextMode, Boolean.FALSE);
                // The panel closes right after the change, so its icon and text are not refreshed
                // here; in this class only onBind sets them.
                settingPanelClearScreenPresenter.mCallerContext.mBuilder.getDialog().dismiss();
            }
        }));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SettingPanelClearScreenPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Found once here and used unchecked in onBind, so the layout must contain all three ids.
        this.mCleanScreenItem = findViewById(R.id.clear_screen_setting_item);
        this.mClearScreenText = (TextView) findViewById(R.id.clear_screen_text);
        this.mClearScreenIcon = (ImageView) findViewById(R.id.clear_screen_icon);
    }
}
