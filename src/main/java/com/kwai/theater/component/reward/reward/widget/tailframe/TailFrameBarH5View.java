/*
 * Shows the title and open button for a non-app ad at the end of a reward video, and pulses the
 * button by scaling it. applyLayout picks one of three layouts from the video and activity
 * orientation and looks up the two text views. Callers must call applyLayout (or initViews) before
 * bind, because bind writes into those views and then starts the pulse; stopPulse halts it. The
 * animator is built once and reused on later starts.
 */
package com.kwai.theater.component.reward.reward.widget.tailframe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.reward.RewardIds;
import com.kwai.theater.component.reward.RewardLayoutIds;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper2;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.wrapper.ViewInflater;

public class TailFrameBarH5View extends LinearLayout {
    public ValueAnimator pulseAnimator;
    public TextView h5OpenBtn;
    public TextView titleView;

    public TailFrameBarH5View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailFrameBarH5View(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs initViews to have run first, otherwise titleView and h5OpenBtn are still null. Both
     * texts come from the ad info of the template.
     */
    public void bind(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // bind viewdata
        titleView.setText(AdInfoHelper2.getTitle(adInfo));

        h5OpenBtn.setText(AdInfoHelper2.getButtonText(adInfo));

        // start anim
        startPulse();
    }

    /**
     * Binds the given layout into this view through ViewInflater and caches the two text views by
     * id; a later call repoints both fields.
     */
    public final void initViews(Context context, int layoutId) {
        ViewInflater.bindLayout(context, layoutId, this);

        titleView = findViewById(RewardIds.tail_frame_bar_h5_title);
        // open btn
        h5OpenBtn = findViewById(RewardIds.tail_frame_bar_h5_open_btn);
    }

    /**
     * A landscape video picks a landscape layout, split by whether the activity is landscape too;
     * a portrait video always uses the portrait layout, whatever the activity orientation.
     */
    public void applyLayout(boolean isVideoLandscape, boolean isActivityLandscape) {
        int layoutId;
        if (isVideoLandscape) {
            if (isActivityLandscape) {
                layoutId = RewardLayoutIds.tail_frame_bar_h5_landscape;
            } else {
                layoutId = RewardLayoutIds.tail_frame_bar_h5_landscape_video;
            }
        } else {
            layoutId = RewardLayoutIds.tail_frame_bar_h5_portrait;
        }
        initViews(getContext(), layoutId);
    }

    /**
     * An existing animator is stopped and restarted rather than rebuilt, so its single update
     * listener is attached only once.
     */
    public void startPulse() {
        if (pulseAnimator != null) {
            stopPulse();
            pulseAnimator.start();
            return;
        }

        // Scale goes 1 to 1.2 and back to 1 in each 1200 ms cycle, so the button peaks 20% larger
        // halfway through; it repeats until stopped.
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        pulseAnimator.setDuration(1200);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The same value on both axes keeps the button's proportions while it pulses.
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                h5OpenBtn.setScaleY(value);
                h5OpenBtn.setScaleX(value);
            }
        });
        pulseAnimator.start();
    }

    /**
     * Acts only on a running animator; after cancel, end applies the end value, scale 1, so the
     * button is not left enlarged.
     */
    public void stopPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            pulseAnimator.end();
        }
    }

    /**
     * TailFrameBase registers clicks on this button and compares clicked views against it.
     */
    public TextView getH5OpenBtn() {
        return h5OpenBtn;
    }
}
