/*
 * Speed section of the settings panel, with five buttons for 0.75x, 1x, 1.25x, 1.5x and 2x
 * playback. onCreate looks up the buttons, and onBind needs them, so it must run after onCreate.
 * onBind wires the click handlers, reads the stored rate for the bound template and marks the
 * matching button. A click marks its button and calls setSpeed, which applies the rate to the
 * player, stores it, shows a toast and closes the dialog. mCurrentSpeed is the state the two
 * share, and setSpeed uses it to skip work when the chosen rate is already active.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.photo.settingpanel.event.SettingPanelSpeedEvent;
import com.kwai.theater.component.slide.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放倍速设置
 */
public class SettingPanelSpeedPresenter extends SettingPanelBasePresenter {

    private TextView mSpeed75;
    private TextView mSpeed100;
    private TextView mSpeed125;
    private TextView mSpeed150;
    private TextView mSpeed200;

    /**
     * Rate now in effect; it is filled in onBind from PlaySpeedManager and changed only by
     * setSpeed, which compares against it to ignore repeat picks.
     */
    private float mCurrentSpeed;
    private CtAdTemplate mAdTemplate;

    public SettingPanelSpeedPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mSpeed75 = findViewById(R.id.speed_75);
        mSpeed100 = findViewById(R.id.speed_100);
        mSpeed125 = findViewById(R.id.speed_125);
        mSpeed150 = findViewById(R.id.speed_150);
        mSpeed200 = findViewById(R.id.speed_200);
    }

    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mDetailCallerContext.mAdTemplate;

        // Each handler follows the same pattern: return when the template is isIAALocked, log the
        // click, select only its own button, then call setSpeed. The selection changes before
        // setSpeed runs, so it updates even when setSpeed returns early.
        mSpeed75.setOnClickListener(view -> {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) return;

            logClick("SPEED_UP_0.75");

            mSpeed75.setSelected(true);
            mSpeed100.setSelected(false);
            mSpeed125.setSelected(false);
            mSpeed150.setSelected(false);
            mSpeed200.setSelected(false);
            setSpeed(0.75f);
        });
        mSpeed100.setOnClickListener(view -> {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) return;

            logClick("SPEED_UP_1");

            mSpeed100.setSelected(true);
            mSpeed75.setSelected(false);
            mSpeed125.setSelected(false);
            mSpeed150.setSelected(false);
            mSpeed200.setSelected(false);
            setSpeed(1.f);
        });
        mSpeed125.setOnClickListener(view -> {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) return;

            logClick("SPEED_UP_1.25");

            mSpeed125.setSelected(true);
            mSpeed75.setSelected(false);
            mSpeed100.setSelected(false);
            mSpeed150.setSelected(false);
            mSpeed200.setSelected(false);
            setSpeed(1.25f);
        });
        mSpeed150.setOnClickListener(view -> {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) return;

            logClick("SPEED_UP_1.5");

            mSpeed150.setSelected(true);
            mSpeed75.setSelected(false);
            mSpeed100.setSelected(false);
            mSpeed125.setSelected(false);
            mSpeed200.setSelected(false);
            setSpeed(1.5f);
        });
        mSpeed200.setOnClickListener(view -> {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) return;

            logClick("SPEED_UP_2");

            mSpeed200.setSelected(true);
            mSpeed75.setSelected(false);
            mSpeed100.setSelected(false);
            mSpeed125.setSelected(false);
            mSpeed150.setSelected(false);
            setSpeed(2.f);
        });

        // Rec-slide pages keep the rate per tubeId; other pages ask PlaySpeedManager with the
        // whole template.
        if (mCallerContext.mIsRecSlide) {
            mCurrentSpeed = PlaySpeedManager.Companion.getInstance()
                    .getRecSlideSpeed(mAdTemplate.tubeInfo.tubeId);
        } else {
            mCurrentSpeed = PlaySpeedManager.Companion.getInstance().getSpeed(mAdTemplate);
        }
        // When locked, every button except 1x is dimmed to 30% opacity; the click handlers above
        // already refuse all changes in that state.
        if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) {
            mSpeed75.setAlpha(0.3f);
            mSpeed125.setAlpha(0.3f);
            mSpeed150.setAlpha(0.3f);
            mSpeed200.setAlpha(0.3f);
        }
        // Exact float matches against the five preset values; any other stored rate leaves no
        // button selected.
        if (mCurrentSpeed == 0.75f) {
            mSpeed75.setSelected(true);
        } else if (mCurrentSpeed == 1f) {
            mSpeed100.setSelected(true);
        } else if (mCurrentSpeed == 1.25f) {
            mSpeed125.setSelected(true);
        } else if (mCurrentSpeed == 1.5f) {
            mSpeed150.setSelected(true);
        } else if (mCurrentSpeed == 2f) {
            mSpeed200.setSelected(true);
        }
    }

    private void setSpeed(float speed) {
        // Picking the rate already in effect returns here, so there is no player call, no storage,
        // no toast and no dismissal, and the panel stays open.
        if (mCurrentSpeed == speed) {
            return;
        }
        mCurrentSpeed = speed;
        mCallerContext.mDetailCallerContext.mDetailPlayModule.setSpeed(speed);
        // Only non-rec-slide pages post the danmaku scale event and the panel speed event; rec
        // slide only stores the rate under its tubeId.
        if (mCallerContext.mIsRecSlide) {
            PlaySpeedManager.Companion.getInstance().saveRecSlideSpeed(
                    mCallerContext.mDetailCallerContext.mAdTemplate.tubeInfo.tubeId, speed);
        } else {
            PlaySpeedManager.Companion.getInstance().saveSpeed(
                    mCallerContext.mDetailCallerContext.mAdTemplate.tubeInfo.tubeId, speed);
            EventBus.c().j(new DanmakuSpeedScaleEvent(speed));
            EventBus.c().j(new SettingPanelSpeedEvent(speed));
        }

        // Colours the number and the trailing X: for 1.25f the text is "1.25X" and the span runs
        // from 0 to 4+1=5; for 1.f the text is "1.0X" and the span runs from 0 to 4.
        SpannableString speedStrings = new SpannableString(speed + "X");
        speedStrings.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_primary_color)),
                0,
                String.valueOf(speed).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder("倍速已切换至 ");
        AppToastUtil.showToast(getContext(), builder.append(speedStrings));

        // Closes the settings dialog once the new rate has been applied and announced.
        mCallerContext.mBuilder.getDialog().dismiss();
    }
}
