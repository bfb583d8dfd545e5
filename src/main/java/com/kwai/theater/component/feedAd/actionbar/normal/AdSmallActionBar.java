/*
 * Shows a small ad action bar with a download-progress button over a container view, then runs a
 * timed sequence. After one delay it fades the progress layer in and switches to the red style;
 * after a later delay it fades the container out. bindData stores the data, the container and the
 * listener, and must come before showActionBar, showSmallActionBarOnlyWithAlpha and release, which
 * all read them. showActionBar registers the button's download listeners and posts two delayed
 * runnables on this view. release cancels those runnables, stops the animators, unregisters the
 * listeners and restores the weak style. On each accepted click, the listener is told which style
 * is showing.
 */
package com.kwai.theater.component.feedAd.actionbar.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ViewUtils;

public class AdSmallActionBar extends FrameLayout implements View.OnClickListener {
    private static final int HIDE_SMALL_ACTION_BAR_TIME = 300;
    public AdDownloadProgressView mAdBtn;
    /**
     * Each animator field holds only the most recent animator started for its role, so
     * cancelCardAnimator can stop it.
     */
    private Animator mColorAnim;
    private View mContainerView;
    private ActionBarNormalData mData;
    private Animator mHideAnim;
    private SmallActionBarListener mListener;
    private Animator mShowAnimWithAlpha;
    /**
     * Delay in ms from showActionBar until the container starts fading out.
     */
    private long mSmallHideTime;
    /**
     * Delay in ms from showActionBar until the switch to the red style; bindData takes it from the
     * data.
     */
    private long mBgChangeAppearTime;
    /**
     * Guards showActionBar, so a second call before release does not register the download
     * listeners again or restart the timers.
     */
    private boolean mHasShowing;
    /**
     * True until the background-change runnable runs. It is passed to onAdClick, and release sets
     * it back to true.
     */
    private boolean mIsShowWeakStyle;
    /**
     * Read only when showActionBar posts its timers, so setting it afterwards does not cancel a
     * fade-out that is already posted.
     */
    private boolean mForbidHidde;

    private Runnable mHideRunnable;
    private Runnable mBgChangeRunnable;

    public AdSmallActionBar(@NonNull Context context) {
        this(context, null);
    }

    public AdSmallActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSmallActionBar(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdSmallActionBar(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // When PatchProxy reports the call as handled, the body below is skipped; every method
        // here opens with the same kind of check.
        if (PatchProxy.isSupport(AdSmallActionBar.class)
                && PatchProxy.applyVoidFourRefs(
                        context, attrs, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes),
                        this, AdSmallActionBar.class, "1")) {
            return;
        }
        // Defaults that apply until bindData replaces both delays with values from the data.
        mSmallHideTime = 9700;
        mBgChangeAppearTime = 4700;
        mHasShowing = false;
        mIsShowWeakStyle = true;
        mForbidHidde = false;
        mHideRunnable =
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AdSmallActionBar.this.hideActionBar();
                    }
                };
        // Switches to the red style over 300 ms and reports it. mListener is used without a null
        // check, so bindData must have run before showActionBar posts this runnable.
        mBgChangeRunnable =
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AdSmallActionBar.this.colorChangeAnim(true, 300L);
                        AdSmallActionBar.this.mIsShowWeakStyle = false;
                        AdSmallActionBar.this.mListener.onSmallWeakLightBarStartShow();
                    }
                };
        initView();
    }

    /**
     * Listeners are removed before cancel because Animator.cancel also delivers onAnimationEnd.
     * That would set the bar GONE for the hide animator, or swap the button drawables for the
     * color animator.
     */
    private void cancelCardAnimator() {
        if (PatchProxy.applyVoid(this, AdSmallActionBar.class, "10")) {
            return;
        }
        Animator animator = this.mShowAnimWithAlpha;
        if (animator != null) {
            animator.removeAllListeners();
            this.mShowAnimWithAlpha.cancel();
        }
        Animator animator2 = this.mHideAnim;
        if (animator2 != null) {
            animator2.removeAllListeners();
            this.mHideAnim.cancel();
        }
        Animator animator3 = this.mColorAnim;
        if (animator3 != null) {
            animator3.removeAllListeners();
            this.mColorAnim.cancel();
        }
    }

    /**
     * The new animator is kept in mColorAnim so cancelCardAnimator can stop it; an earlier color
     * animator is not cancelled here.
     */
    private void colorChangeAnim(boolean show, long duration) {
        if (PatchProxy.isSupport(AdSmallActionBar.class)
                && PatchProxy.applyVoidTwoRefs(
                        Boolean.valueOf(show), Long.valueOf(duration), this, AdSmallActionBar.class, "8")) {
            return;
        }
        Animator createShowColorAnimator = createShowColorAnimator(show, duration);
        this.mColorAnim = createShowColorAnimator;
        createShowColorAnimator.start();
    }

    private Animator createHideAnimator(View view, long duration) {
        Object result = PatchProxy.applyObjectLong(AdSmallActionBar.class, "14", this, view, duration);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        // Fades from the current alpha rather than from 1, so a partly visible container continues
        // from where it is.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0.0f);
        ofFloat.setDuration(duration);
        ofFloat.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                            return;
                        }
                        super.onAnimationEnd(animator);
                        // After the fade, the bar is hidden and the button goes back to the weak
                        // drawables with a zero-length animation. mContainerView stays at alpha 0
                        // until release or a show animator raises it.
                        AdSmallActionBar.this.setVisibility(View.GONE);
                        AdSmallActionBar.this.colorChangeAnim(false, 0L);
                    }
                });
        return ofFloat;
    }

    private Animator createShowAnimator(View view, long duration) {
        Object result = PatchProxy.applyObjectLong(AdSmallActionBar.class, "15", this, view, duration);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1.0f);
        ofFloat.setDuration(duration);
        return ofFloat;
    }

    /**
     * With show true, the progress bar fades from 0 to 1 and then switches to the red progress
     * drawable and the empty background. With show false, it fades from 1 to 0 and then restores
     * the default progress drawable and background.
     */
    private Animator createShowColorAnimator(boolean show, long duration) {
        ObjectAnimator ofFloat;
        if (PatchProxy.isSupport(AdSmallActionBar.class)) {
            Object result =
                    PatchProxy.applyTwoRefs(
                            Boolean.valueOf(show), Long.valueOf(duration), this, AdSmallActionBar.class, "13");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        if (show) {
            ofFloat = ObjectAnimator.ofFloat(this.mAdBtn.getProgressBar(), "alpha", 0.0f, 1.0f);
            // Made visible before the fade-in so the alpha change can be seen even if an earlier
            // state hid it.
            this.mAdBtn.getProgressBar().setVisibility(View.VISIBLE);
            ofFloat.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                                return;
                            }
                            super.onAnimationEnd(animator);
                            AdSmallActionBar adSmallActionBar = AdSmallActionBar.this;
                            adSmallActionBar.mAdBtn.updateProgressDrawable(
                                    adSmallActionBar.getResources().getDrawable(R.drawable.ad_feed_small_download_progress_red_bg));
                            AdSmallActionBar adSmallActionBar2 = AdSmallActionBar.this;
                            adSmallActionBar2.mAdBtn.setNormalBackground(
                                    adSmallActionBar2.getResources()
                                            .getDrawable(R.drawable.slide_detail_ad_small_actionbar_empty_bg));
                        }
                    });
        } else {
            ofFloat = ObjectAnimator.ofFloat(this.mAdBtn.getProgressBar(), "alpha", 1.0f, 0.0f);
            ofFloat.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                                return;
                            }
                            super.onAnimationEnd(animator);
                            AdSmallActionBar adSmallActionBar = AdSmallActionBar.this;
                            adSmallActionBar.mAdBtn.updateProgressDrawable(
                                    adSmallActionBar.getResources().getDrawable(R.drawable.ad_feed_small_download_progress_bg));
                            AdSmallActionBar adSmallActionBar2 = AdSmallActionBar.this;
                            adSmallActionBar2.mAdBtn.setNormalBackground(
                                    adSmallActionBar2.getResources()
                                            .getDrawable(R.drawable.slide_detail_ad_small_actionbar_bg));
                        }
                    });
        }
        ofFloat.setDuration(duration);
        return ofFloat;
    }

    /**
     * Fades the container, not this view, over 300 ms; the end listener then sets this view GONE.
     */
    private void hideActionBar() {
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "7")) {
            Animator createHideAnimator = createHideAnimator(this.mContainerView, 300L);
            this.mHideAnim = createHideAnimator;
            createHideAnimator.start();
        }
    }

    private void initView() {
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "2")) {
            WrapperUtils.inflate(getContext(), R.layout.slide_detail_ad_smallbar_button_layout, this, true);
            this.mAdBtn = (AdDownloadProgressView) findViewById(R.id.ad_btn);
            initClickListener();
        }
    }

    /**
     * Null-checked because release calls it. Only the progress drawable is reset here; the
     * background is left as it is.
     */
    private void resetProgressBg() {
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "11")) {
            AdDownloadProgressView adDownloadProgressView = this.mAdBtn;
            if (adDownloadProgressView != null) {
                adDownloadProgressView.updateProgressDrawable(
                        getResources().getDrawable(R.drawable.ad_feed_small_download_progress_bg));
            }
        }
    }

    public void bindData(
            ActionBarNormalData actionBarNormalData, View view, SmallActionBarListener smallActionBarListener) {
        if (!PatchProxy.applyVoidThreeRefs(
                actionBarNormalData, view, smallActionBarListener, this, AdSmallActionBar.class, "4")) {
            this.mData = actionBarNormalData;
            this.mContainerView = view;
            this.mListener = smallActionBarListener;
            this.mBgChangeAppearTime = actionBarNormalData.smallCardBgChangeAppearTime;
            // Subtracting the 300 ms fade makes the fade end at bigCardAppearTime: 10000 gives a
            // post at 9700 and an end at 10000. A value of 0 or less makes this negative, but
            // showActionBar then posts no fade-out.
            this.mSmallHideTime = actionBarNormalData.bigCardAppearTime - 300;
            this.mAdBtn.showData(actionBarNormalData.actionBarText);
        }
    }

    public void initClickListener() {
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "3")) {
            this.mAdBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps inside the isFastClick window are dropped. mListener is used without a check, so
        // bindData must come before any click that reaches it.
        if (!PatchProxy.applyVoidOneRefs(view, this, AdSmallActionBar.class, "12")
                && !ViewUtils.isFastClick()) {
            if (view == this.mAdBtn) {
                this.mListener.onAdClick(this.mIsShowWeakStyle);
            }
        }
    }

    /**
     * Returns the bar to its unshown state so showActionBar can run again. It clears the guard and
     * the weak flag, restores the container alpha that the fade-out lowered, drops pending timers
     * and animators, and unregisters the download listeners that showActionBar added. It reads
     * mData and mContainerView, so bindData must have run first.
     */
    public void release() {
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "9")) {
            this.mHasShowing = false;
            this.mIsShowWeakStyle = true;
            this.mContainerView.setAlpha(1.0f);
            colorChangeAnim(false, 0L);
            removeCallbacks(this.mBgChangeRunnable);
            removeCallbacks(this.mHideRunnable);
            cancelCardAnimator();
            setVisibility(View.GONE);
            // Sets the default progress drawable directly, after the animators and their listeners
            // have been cancelled.
            resetProgressBg();
            AdDownloadHelper adDownloadHelper = this.mData.adDownloadHelper;
            if (adDownloadHelper != null) {
                adDownloadHelper.removeAdDownloadListener(this.mAdBtn.getAppDownloadListener());
            }
            ApkDownloadHelper apkDownloadHelper = this.mData.unionAdDownloadHelper;
            if (apkDownloadHelper != null) {
                apkDownloadHelper.removeAdDownloadListener(this.mAdBtn.getUnionAdDownloadListener());
            }
        }
    }

    public void setForbidHidde(boolean forbidHidde) {
        this.mForbidHidde = forbidHidde;
    }

    public void showActionBar() {
        // Does nothing while mHasShowing is set; only release clears it.
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "5") && !this.mHasShowing) {
            this.mHasShowing = true;
            AdDownloadHelper adDownloadHelper = this.mData.adDownloadHelper;
            if (adDownloadHelper != null) {
                adDownloadHelper.addAdDownloadListener(this.mAdBtn.getAppDownloadListener());
            }
            ApkDownloadHelper apkDownloadHelper = this.mData.unionAdDownloadHelper;
            if (apkDownloadHelper != null) {
                apkDownloadHelper.addAdDownloadListener(this.mAdBtn.getUnionAdDownloadListener());
            }
            setVisibility(View.VISIBLE);
            // Progress, alpha and visibility are reset because a previous showing may have left
            // the bar faded or partly filled.
            this.mAdBtn.getProgressBar().setProgress(0);
            this.mAdBtn.getProgressBar().setAlpha(1.0f);
            this.mAdBtn.getProgressBar().setVisibility(View.VISIBLE);
            this.mAdBtn.setNormalBackground(
                    getResources().getDrawable(R.drawable.slide_detail_ad_small_actionbar_bg));
            // Removing before posting keeps at most one pending instance of each runnable in this
            // view's queue.
            removeCallbacks(this.mBgChangeRunnable);
            removeCallbacks(this.mHideRunnable);
            postDelayed(this.mBgChangeRunnable, this.mBgChangeAppearTime);
            // No fade-out is scheduled when the data has no positive big-card time or hiding is
            // forbidden; the bar then stays until release.
            if (this.mData.bigCardAppearTime > 0 && !this.mForbidHidde) {
                postDelayed(this.mHideRunnable, this.mSmallHideTime);
            }
            this.mListener.onSmallWeakBarStartShow();
        }
    }

    /**
     * Jumps straight to the red style with a zero-length color animation and fades the container
     * to full alpha over 300 ms. It posts no timers, leaves mHasShowing and mIsShowWeakStyle
     * unchanged, and registers no download listeners.
     */
    public void showSmallActionBarOnlyWithAlpha() {
        if (!PatchProxy.applyVoid(this, AdSmallActionBar.class, "6")) {
            colorChangeAnim(true, 0L);
            setVisibility(View.VISIBLE);
            Animator createShowAnimator = createShowAnimator(this.mContainerView, 300L);
            this.mShowAnimWithAlpha = createShowAnimator;
            createShowAnimator.start();
        }
    }

    /**
     * Called on the UI thread, from clicks and from runnables posted on this view.
     * onSmallWeakBarStartShow fires from showActionBar, and onSmallWeakLightBarStartShow fires
     * when the red style begins.
     */
    public interface SmallActionBarListener {
        void onAdClick(boolean isWeakStyle);

        void onSmallWeakBarStartShow();

        void onSmallWeakLightBarStartShow();
    }
}
