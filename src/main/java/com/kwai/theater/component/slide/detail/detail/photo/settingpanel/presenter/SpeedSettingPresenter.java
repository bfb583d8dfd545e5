/*
 * Drives the playback-speed row of the settings panel, with options for 0.75x, 1x, 1.25x, 1.5x, 2x
 * and an optional 3x. onCreate finds the option views; onBind reads the saved speed from
 * PlaySpeedManager, dims the options when speed is locked and marks the matching option selected.
 * Each click handler checks the lock, makes its option the only selected one, then calls setSpeed.
 * setSpeed applies the speed to the player, saves it, posts events outside tube mode, shows a
 * toast and closes the panel. currentSpeed is the shared state that lets setSpeed skip a repeated
 * pick.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailColors;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ViewUtils2;

import org.greenrobot.eventbus.EventBus;
public class SpeedSettingPresenter extends SettingPanelBasePresenter {
    /**
     * Cached in onBind; every click handler reads it for the speed lock, so the handlers rely on
     * onBind having run.
     */
    public DetailInfo detailInfo;
    /**
     * Last applied speed, compared by exact float equality in onBind and setSpeed, so a saved
     * value such as 1.3 selects no option.
     */
    public float currentSpeed;
    public TextView speedOption075;
    public TextView speedOption100;
    public TextView speedOption125;
    public TextView speedOption150;
    public TextView speedOption200;
    /**
     * Null when the layout has no 3x view. Every use checks for null except onSpeed300Click, which
     * can only be reached through the listener that onBind attaches after its own null check.
     */
    @Nullable
    public TextView speedOption300;
    public ViewGroup speedContainer;
    /**
     * When the lock is on, the tap is ignored entirely: nothing is logged, selected or changed.
     * Otherwise 0.75 becomes the sole selected option, and the container's margin argument goes
     * back to 0, the value every option except 3x uses.
     */
    private void onSpeed075Click(View view) {
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            return;
        }
        logClick("SPEED_UP_0.75");
        this.speedOption075.setSelected(true);
        this.speedOption100.setSelected(false);
        this.speedOption125.setSelected(false);
        this.speedOption150.setSelected(false);
        this.speedOption200.setSelected(false);
        TextView textView = this.speedOption300;
        if (textView != null) {
            textView.setSelected(false);
        }
        setSpeed(0.75f);
        ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
    }
    private void onSpeed100Click(View view) {
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            return;
        }
        logClick("SPEED_UP_1");
        this.speedOption100.setSelected(true);
        this.speedOption075.setSelected(false);
        this.speedOption125.setSelected(false);
        this.speedOption150.setSelected(false);
        this.speedOption200.setSelected(false);
        TextView textView = this.speedOption300;
        if (textView != null) {
            textView.setSelected(false);
        }
        setSpeed(1.0f);
        ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
    }
    private void onSpeed125Click(View view) {
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            return;
        }
        logClick("SPEED_UP_1.25");
        this.speedOption125.setSelected(true);
        this.speedOption075.setSelected(false);
        this.speedOption100.setSelected(false);
        this.speedOption150.setSelected(false);
        this.speedOption200.setSelected(false);
        TextView textView = this.speedOption300;
        if (textView != null) {
            textView.setSelected(false);
        }
        setSpeed(1.25f);
        ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
    }
    private void onSpeed150Click(View view) {
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            return;
        }
        logClick("SPEED_UP_1.5");
        this.speedOption150.setSelected(true);
        this.speedOption075.setSelected(false);
        this.speedOption100.setSelected(false);
        this.speedOption125.setSelected(false);
        this.speedOption200.setSelected(false);
        TextView textView = this.speedOption300;
        if (textView != null) {
            textView.setSelected(false);
        }
        setSpeed(1.5f);
        ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
    }
    /**
     * Same steps as the 0.75 handler, except that the margin is reset before setSpeed rather than
     * after it.
     */
    private void onSpeed200Click(View view) {
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            return;
        }
        logClick("SPEED_UP_2");
        this.speedOption200.setSelected(true);
        this.speedOption075.setSelected(false);
        this.speedOption100.setSelected(false);
        this.speedOption125.setSelected(false);
        this.speedOption150.setSelected(false);
        TextView textView = this.speedOption300;
        if (textView != null) {
            textView.setSelected(false);
        }
        ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
        setSpeed(2.0f);
    }
    /**
     * Dereferences speedOption300 without a check, since it is only attached when that view
     * exists. It is the only handler that sets the container margin argument to 12 instead of 0.
     */
    private void onSpeed300Click(View view) {
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            return;
        }
        logClick("SPEED_UP_3");
        this.speedOption300.setSelected(true);
        this.speedOption075.setSelected(false);
        this.speedOption100.setSelected(false);
        this.speedOption125.setSelected(false);
        this.speedOption150.setSelected(false);
        this.speedOption200.setSelected(false);
        setSpeed(3.0f);
        ViewUtils2.setMargins(this.speedContainer, null, null, null, 12.0f);
    }
    @Override
    public void onBind() {
        super.onBind();
        this.detailInfo = this.panelModel.detailPageModel.detailInfo;
        this.speedOption075.setOnClickListener(view -> this.onSpeed075Click(view));
        this.speedOption100.setOnClickListener(view -> this.onSpeed100Click(view));
        this.speedOption125.setOnClickListener(view -> this.onSpeed125Click(view));
        this.speedOption150.setOnClickListener(view -> this.onSpeed150Click(view));
        this.speedOption200.setOnClickListener(view -> this.onSpeed200Click(view));
        TextView textView = this.speedOption300;
        if (textView != null) {
            textView.setOnClickListener(view -> this.onSpeed300Click(view));
        }
        // In tube mode the saved speed is keyed by the tube id, so detailInfo.tubeInfo must be
        // present; otherwise PlaySpeedManager derives the speed from the whole detail info.
        if (this.panelModel.tubeMode) {
            float tubeSpeed = PlaySpeedManager.companion.getInstance().getTubeSpeed(this.detailInfo.tubeInfo.tubeId);
            this.currentSpeed = tubeSpeed;
        } else {
            float adSpeed = PlaySpeedManager.companion.getInstance().getAdSpeed(this.detailInfo);
            this.currentSpeed = adSpeed;
        }
        // When speed changes are locked, every option except normal speed is dimmed
        if (DetailInfoHelper.isSpeedLocked(this.detailInfo)) {
            // Dimming is visual only; the click handlers enforce the lock by returning early.
            this.speedOption075.setAlpha(0.3f);
            this.speedOption125.setAlpha(0.3f);
            this.speedOption150.setAlpha(0.3f);
            this.speedOption200.setAlpha(0.3f);
            TextView textView2 = this.speedOption300;
            if (textView2 != null) {
                textView2.setAlpha(0.3f);
            }
        }
        // An exact match picks the option to select; for example, currentSpeed 1.25 selects
        // speedOption125 with margin 0. A value matching none of the six, or 3.0 when there is no
        // 3x view, leaves nothing selected and the margin untouched.
        float f = this.currentSpeed;
        if (f == 0.75f) {
            this.speedOption075.setSelected(true);
            ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
        } else if (f == 1.0f) {
            this.speedOption100.setSelected(true);
            ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
        } else if (f == 1.25f) {
            this.speedOption125.setSelected(true);
            ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
        } else if (f == 1.5f) {
            this.speedOption150.setSelected(true);
            ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
        } else if (f == 2.0f) {
            this.speedOption200.setSelected(true);
            ViewUtils2.setMargins(this.speedContainer, null, null, null, 0.0f);
        } else if (f == 3.0f) {
            TextView textView3 = this.speedOption300;
            if (textView3 != null) {
                textView3.setSelected(true);
                ViewUtils2.setMargins(this.speedContainer, null, null, null, 12.0f);
            }
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        this.speedOption075 = (TextView) findViewById(SlideDetailResourceIds.speed075);
        this.speedOption100 = (TextView) findViewById(SlideDetailResourceIds.speed100);
        this.speedOption125 = (TextView) findViewById(SlideDetailResourceIds.speed125);
        this.speedOption150 = (TextView) findViewById(SlideDetailResourceIds.speed150);
        this.speedOption200 = (TextView) findViewById(SlideDetailResourceIds.speed200);
        this.speedOption300 = (TextView) findViewById(SlideDetailResourceIds.speed300);
        this.speedContainer = (ViewGroup) findViewById(SlideDetailResourceIds.speedContainer);
    }
    /**
     * Does nothing when f equals currentSpeed, so re-tapping the selected option neither toasts
     * nor closes the panel. Otherwise it updates currentSpeed first, then applies the speed to the
     * player only if one exists.
     */
    public final void setSpeed(float f) {
        if (this.currentSpeed == f) {
            return;
        }
        this.currentSpeed = f;
        VideoPlayModule videoPlayModule = this.panelModel.detailPageModel.videoPlayer;
        if (videoPlayModule != null) {
            videoPlayModule.setPlaySpeed(f);
        }
        if (this.panelModel.tubeMode) {
            PlaySpeedManager.companion.getInstance().setTubeSpeed(this.panelModel.detailPageModel.detailInfo.tubeInfo.tubeId, f);
        } else {
            // Outside tube mode the value is saved through setAdSpeed and also broadcast as two
            // events: one for danmaku speed scaling and one for the settings panel.
            PlaySpeedManager.companion.getInstance().setAdSpeed(this.panelModel.detailPageModel.detailInfo.tubeInfo.tubeId, f);
            EventBus.getDefault().post(new DanmakuSpeedScaleEvent(f));
            EventBus.getDefault().post(new SettingPanelSpeedEvent(f));
        }
        // The toast text is a fixed prefix plus f followed by "X"; 1.0 gives "1.0X". The colour
        // span covers String.valueOf(f).length() + 1 characters, the number plus the X: 3 + 1 = 4
        // for "1.0X", and 4 + 1 = 5 for "1.25X". Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableString spannableString = new SpannableString(f + "X");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ThemeUtils.isDarkMode() ? DetailColors.speedHighlightDark : DetailColors.speedHighlight)), 0, String.valueOf(f).length() + 1, 33);
        ToastUtils.show(getContext(), new SpannableStringBuilder("\u500d\u901f\u5df2\u5207\u6362\u81f3 ").append(spannableString));
        // The panel closes after every real change, so each opening of the panel applies at most
        // one new speed.
        this.panelModel.settingPanel.getPanel().dismiss();
    }
}
