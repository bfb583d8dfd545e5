/*
 * Shows a compact download button for a feed ad. It fades its content view in and out and tints
 * the button between a translucent grey and the ad's own color. bindTemplate must run first: it
 * sets the ad info, the download helper and the two delays that startExposure uses to post
 * showTask and, if enabled, hideTask on this view's message queue. showTask tints the button and
 * changes the click type. hideTask fades the content out, then hides the bar and reverts the tint.
 * reset cancels pending tasks and animators and restores alpha, visibility, background and the
 * download listener so the bar can be bound and started again.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.base.ui.e_2;
import com.kwai.theater.component.ad.base.widget.KwaiAdDownloadProgressView;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.AdConvertParams;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.feedAd.FeedAdDrawables;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.FeedAdLayouts;
import com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.AdModelHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResponseHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.wrapper.ViewWrapper;

public class AdSmallActionBar extends FrameLayout
        implements View.OnClickListener {

    /**
     * Created in initView from the inflated layout, so it is non-null from construction on.
     */
    public KwaiAdDownloadProgressView downloadProgressView;
    public View contentView;
    public AdDownloadHelper adDownloadHelper;
    public KwaiAdInfo adInfo;
    public CtAdTemplate adTemplate;

    /**
     * Running animators are kept so that cancelAnimators can stop them during reset.
     */
    public Animator showAnimator;
    public Animator hideAnimator;
    public Animator colorAnimator;
    /**
     * Defaults only; bindTemplate overwrites both delays from the ad info.
     */
    public long hideDelay = 9700L;
    public long exposureDelay = 4700L;

    /**
     * Set by startExposure and cleared by reset, so exposure runs at most once for each reset
     * cycle.
     */
    public boolean isStarted = false;
    /**
     * Chooses the click type sent by onClick: 51 while true, 1 once showTask has run.
     */
    public boolean actionEnabled = true;

    public AdSmallActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSmallActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdSmallActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Posted by startExposure after hideDelay; it is removed again by reset or by a later
     * startExposure.
     */
    public final Runnable hideTask = new TaskRunnable() {
        @Override
        public void doTask() {
            startHideAnimation();
        }
    };

    // Switches the button to the ad's own color and reports the display.
    public final Runnable showTask = new TaskRunnable() {
        @Override
        public void doTask() {
            startColorAnimation(true, 300L);
            // From here on, button clicks are sent with item click type 1 instead of 51.
            actionEnabled = false;
            AdLogReporter.report(AdLogEventBuilder.create(adInfo, 729)
                    .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build()));
        }
    };

    public void show() {
        // A zero duration sets the ad color right away instead of blending from grey.
        startColorAnimation(true, 0);
        setVisibility(VISIBLE);
        // Fades from the content's current alpha up to 1 over 300 ms; contentView must already be
        // set by bindTemplate.
        showAnimator = createShowAnimator(contentView, 300L);
        showAnimator.start();
    }

    public AdDownloadHelper getAdDownloadHelper() {
        return this.adDownloadHelper;
    }

    public void bindTemplate(CtAdTemplate adTemplate, View contentView) {
        this.adTemplate = adTemplate;
        this.contentView = contentView;
        this.adInfo = AdModelHelper.getAdInfo(adTemplate);
        this.adDownloadHelper = new AdDownloadHelper(adInfo);
        // showTask fires this many milliseconds after startExposure.
        this.exposureDelay = AdResponseHelper.getActionBarActiveTime(adInfo);
        // The 300 ms hide fade is subtracted so the bar finishes fading at the configured time.
        // For example, a hide time of 10000 gives a hideDelay of 9700, and the fade ends at 10000.
        this.hideDelay = AdResponseHelper.getActionBarHideTime(adInfo) - 300L;
        this.downloadProgressView.bindAdInfo(adInfo);
    }

    /**
     * Listeners are removed before cancel because cancel also fires onAnimationEnd. Without this,
     * cancelling the hide animator would still set GONE and start a tint, and cancelling a color
     * animator would still swap the button drawable.
     */
    public final void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }

        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.cancel();
        }
    }

    /**
     * With isActive true, the tint runs from #66444444 to the ad color; with false, it runs back
     * to grey. The previous colorAnimator reference is replaced by the new one.
     */
    public final void startColorAnimation(boolean isActive, long duration) {
        int colorOrigin = parseColorOrDefault(
                AdResponseHelper.getActionBarColor(adInfo));
        int colorSmall = Color.parseColor("#66444444");
        int colorStart = isActive ? colorSmall : colorOrigin;
        int colorEnd = isActive ? colorOrigin : colorSmall;
        colorAnimator = createColorAnimator(colorStart, colorEnd, duration);
        colorAnimator.start();
    }

    public final Animator createHideAnimator(View target, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha",
                target.getAlpha(), 0f);
        animator.setDuration(duration);
        // When the fade finishes, the whole bar is hidden and the button snaps back to grey with a
        // zero duration.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AdSmallActionBar.this.setVisibility(GONE);
                startColorAnimation(false, 0L);
            }
        });
        return animator;
    }

    public final Animator createShowAnimator(View target, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha",
                target.getAlpha(), 1f);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Each frame writes the interpolated ARGB value into the button's normal background. When the
     * animation ends, the button's background is replaced with the animated drawable.
     */
    public final Animator createColorAnimator(int colorStart, int colorEnd, long duration) {
        ValueAnimator animator = ValueAnimator.ofArgb(colorStart, colorEnd);
        animator.setDuration(duration);
        animator.addUpdateListener(this::applyAnimatedColor);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AdSmallActionBar.this.downloadProgressView
                        .updateBackground(AdSmallActionBar.this.getResources()
                                .getDrawable(FeedAdDrawables.smallBarButtonAnimated));
            }
        });
        return animator;
    }

    /**
     * The hex string is given without a leading '#'. For example, "FF0000" parses as red, while a
     * malformed or null value falls back to #FE3666.
     */
    public final int parseColorOrDefault(String colorHex) {
        try {
            return Color.parseColor("#" + colorHex);
        } catch (Throwable throwable) {
        }
        return Color.parseColor("#FE3666");
    }

    private void applyAnimatedColor(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        // The progress view's normal background must be a GradientDrawable, or this cast throws.
        GradientDrawable normalBackground = (GradientDrawable)
                this.downloadProgressView.getNormalBackground();
        normalBackground.setColor(animatedValue);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped whenever e_2.E() returns true.
        if (e_2.E()) {
            return;
        }
        // Only the download button starts conversion. Clicks are sent as type 51 before showTask
        // has run and as type 1 after it.
        if (view == downloadProgressView) {
            AdConvertHandler.handleConvert(AdConvertParams
                    .create(getContext())
                    .setDownloadHelper(getAdDownloadHelper())
                    .setItemClickType(actionEnabled ? 51 : 1)
                    .setTubeId(adTemplate.tubeInfo.tubeId)
                    .setAdInfo(adInfo));
        }
    }

    public final void startHideAnimation() {
        hideAnimator = createHideAnimator(contentView, 300L);
        hideAnimator.start();
    }

    /**
     * Runs from the constructor, so the inflated button exists before bindTemplate or reset touch
     * it.
     */
    public final void initView() {
        ViewWrapper
                .inflate(getContext(),
                        FeedAdLayouts.smallActionBar,
                        this,
                        true);
        downloadProgressView = findViewById(FeedAdIds.smallBarDownloadButton);
        downloadProgressView.setOnClickListener(this);
    }

    /**
     * Requires bindTemplate to have set contentView. Pending tasks are removed before the
     * animators are cancelled, so a queued show or hide cannot restart an animation afterwards.
     */
    public void reset() {
        this.isStarted = false;
        this.actionEnabled = true;
        this.contentView.setAlpha(1f);
        startColorAnimation(false, 0L);
        this.removeCallbacks(showTask);
        this.removeCallbacks(hideTask);
        cancelAnimators();
        setVisibility(GONE);
        resetDownloadButton();
        if (this.adDownloadHelper != null) {
            // Detaches the listener that startExposure attached, so a rebound helper does not
            // drive this view twice.
            this.adDownloadHelper.removeDownloadListener(this.downloadProgressView.getAppDownloadListener());
        }
    }

    public final void resetDownloadButton() {
        if (downloadProgressView != null) {
            downloadProgressView.updateBackground(getResources().getDrawable(FeedAdDrawables.smallBarButtonDefault));
        }
    }

    /**
     * For example, with an active time of 4700 and a hide time of 10000, showTask tints the button
     * at 4700 ms and hideTask starts the fade at 9700 ms.
     */
    public void startExposure() {
        if (isStarted) {
            return;
        }
        isStarted = true;
        adDownloadHelper.addDownloadListener(downloadProgressView.getAppDownloadListener());
        setVisibility(VISIBLE);
        // Removing first means a pending task is never queued twice.
        removeCallbacks(showTask);
        removeCallbacks(hideTask);
        postDelayed(showTask, exposureDelay);
        // hideTask is posted only when the ad enables auto-hide; otherwise the bar stays until
        // reset.
        if (AdResponseHelper.isActionBarAutoHide(adInfo)) {
            postDelayed(hideTask, hideDelay);
        }
        AdLogReporter.report(AdLogEventBuilder.create(adInfo, 808)
                .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build()));
    }
}
