/*
 * Shrinks and restores the photo's root view as a detail panel slides over the page, and fades the
 * operation bar, control button and seek bar out while a panel is open and back in when it closes.
 * Panel events arrive through a DetailPanelListener registered with the shared DetailPanelNotifier
 * only between page attach and detach, alongside a video size listener on the player view. Each
 * panel event first passes disableScale, which filters by panel type, page visibility and episode
 * state. mIsPanelShowing carries the open state across reattachment, and mDialogHeight, recorded
 * from panel translation, sets the width the shrunk view must fit.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.ScaleAnimSeekBar;

public class LandscapePhotoScalePresenter extends DetailBasePresenter {
    private static final float EXPERIMENT_HORIZONTAL_RATIO_THRESHOLD = 1.0f;
    private static final float EXPERIMENT_VERTICAL_RATIO_THRESHOLD = 0.75f;

    private FragmentPageVisibleHelper mVisibleHelper;

    private TubeEpisode mTubeEpisode;
    private View mRootView;
    private PhotoInfo mPhotoInfo;

    /**
     * Last panel height passed to onPanelTranslate; getShowAreaWidth subtracts it from the display
     * width, so it stays 0 until the first translate event.
     */
    private int mDialogHeight;
    private View mOperationBarContainer;
    private ImageView mVideoControlButton;
    private DetailVideoView mDetailVideoView;
    private int mVideoHeight;

    private int mRootViewHeight;
    /**
     * 0 while the size is unknown, otherwise 1, 2 or 3 as set by getVideoStyle; onBind resets it
     * so each bind recomputes it.
     */
    private int mVideoStyle = 0;
    /**
     * Set at panel show start and cleared at hide end, so a reattached page can restore the shrunk
     * or full-size layout that matches the panel.
     */
    private boolean mIsPanelShowing = false;

    private ScaleAnimSeekBar mSeekBar;

    /**
     * Classifies the video by width/height ratio: 1920x1080 gives 1.78 and style 1, 720x1280 gives
     * 0.5625 and style 2, 900x1000 gives 0.9 and style 3. A zero side gives style 0 before the
     * division is reached.
     */
    private void getVideoStyle(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            mVideoStyle = 0;
            return;
        }
        float ratio = (float) videoWidth / videoHeight;
        if (ratio > EXPERIMENT_HORIZONTAL_RATIO_THRESHOLD) {
            mVideoStyle = 1;
        } else if (ratio <= EXPERIMENT_VERTICAL_RATIO_THRESHOLD) {
            mVideoStyle = 2;
        } else {
            mVideoStyle = 3;
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate);
        mTubeEpisode = mPhotoInfo.tubeEpisode;
        mVisibleHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        mSeekBar = mCallerContext.mMilanoProgressView.getSeekBar();
        // The attach listener is added on bind and removed in onUnbind, so each bind registers it
        // once.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        // Clearing mVideoHeight makes initParam fall back to the first-frame size until the player
        // reports a real size.
        mVideoHeight = 0;
        mVideoStyle = 0;
        // initParam posts on mRootView, so it relies on onCreate having found the views first.
        initParam();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = findViewById(R.id.slide_detail_photo_root_container);
        mOperationBarContainer = findViewById(R.id.operation_bar_container);
        mVideoControlButton = (ImageView) findViewById(R.id.hor_video_control_button);
        mDetailVideoView = (DetailVideoView) findViewById(R.id.ksad_video_player);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    private final AttachChangedListener mAttachChangedListener =
            new AttachChangedListenerAdapter() {
                @Override
                public void becomesAttachedOnPageSelected() {
                    super.becomesAttachedOnPageSelected();
                    mDetailVideoView.addVideoSizeChangeListener(mOnVideoSizeChangeListener);
                    // A panel still open keeps the view shrunk (percent 1 sliding up ends at the
                    // show-area scale); otherwise controls fade in and percent 1 sliding down ends
                    // at full scale 1.
                    if (mIsPanelShowing) {
                        handleVideoScale(1.0f, true);
                    } else {
                        handlePanelHide();
                        handleHorVideoScale(1.0f, false);
                    }
                    // The notifier is shared through getInstance, so this listener is registered
                    // only between attach and detach.
                    DetailPanelNotifier.getInstance().register(mDetailPanelListener);
                }

                @Override
                public void becomesDetachedOnPageSelected() {
                    super.becomesDetachedOnPageSelected();
                    mDetailVideoView.removeVideoSizeChangeListener(mOnVideoSizeChangeListener);
                    DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
                }
            };

    private DetailVideoView.OnVideoSizeChangeListener mOnVideoSizeChangeListener =
            new DetailVideoView.OnVideoSizeChangeListener() {
                @Override
                public void onSizeChange(int with, int height, ImageView.ScaleType scaleType) {
                    mVideoHeight = height;
                    getVideoStyle(with, height);
                    // Root height is read in a posted runnable so it is taken after the pending
                    // layout pass.
                    mRootView.post(() -> mRootViewHeight = mRootView.getHeight());
                }
            };

    private DetailPanelListener mDetailPanelListener =
            new DetailPanelListenerAdapter() {
                @Override
                public void onPanelTranslate(
                        @PanelType int panelType,
                        float translationPercent,
                        boolean isSlideUp,
                        BaseKSFragment fragment,
                        int height) {
                    // The height is stored before the type check, so filtered panel events still
                    // update the width used by later scaling.
                    mDialogHeight = height;
                    if (disableScale(panelType)) {
                        return;
                    }
                    handleVideoScale(translationPercent, isSlideUp);
                }

                @Override
                public void onPanelShowStart(@PanelType int panelType, BaseKSFragment fragment) {
                    if (disableScale(panelType)) {
                        return;
                    }
                    mIsPanelShowing = true;
                }

                @Override
                public void onPanelShowEnd(
                        @PanelType int panelType, BaseKSFragment fragment, int height) {
                    if (disableScale(panelType)) {
                        return;
                    }
                    handleVideoScale(1.0f, true);
                    handlePanelShow();
                }

                @Override
                public void onPanelHideStart(@PanelType int panelType, BaseKSFragment fragment) {
                    disableScale(panelType);
                }

                @Override
                public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment fragment) {
                    if (disableScale(panelType)) {
                        return;
                    }
                    // Hide end undoes show end: full scale, controls faded back in, and playback
                    // resumed.
                    mIsPanelShowing = false;
                    handleVideoScale(1.0f, false);
                    handlePanelHide();
                    mCallerContext.mDetailPlayModule.resume();
                }

                @Override
                public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment fragment) {
                    if (disableScale(panelType)) {
                        return;
                    }
                    // Going from half to full panel pauses playback; onPanelHideEnd resumes it.
                    mCallerContext.mDetailPlayModule.pause();
                }
            };

    /**
     * Returns true when a panel event should leave the video alone: any type other than 0, 1 or 6;
     * types 0 and 1 while mVisibleHelper.isPageInVisible() is true; or any allowed type when the
     * template is a tube IAP and the episode's free field equals 2. Type 6 skips only the
     * visibility test.
     */
    private boolean disableScale(@PanelType int panelType) {
        if (panelType != 1
                && panelType != 0
                && panelType != 6) {
            return true;
        }
        return !(panelType == 6 || !mVisibleHelper.isPageInVisible())
                || (DetailInfoHelper.isTubeIap(mCallerContext.mAdTemplate)
                        && 2 == mTubeEpisode.free);
    }

    private void initParam() {
        // Only runs before a real size is known; without a first-frame size it classifies by the
        // display size in dp instead.
        if (mVideoHeight == 0) {
            int firstFrameWidth = CtPhotoInfoHelper.getFirstFrameWidth(mPhotoInfo);
            int firstFrameHeight = CtPhotoInfoHelper.getFirstFrameHeight(mPhotoInfo);
            if (firstFrameWidth == 0 || firstFrameHeight == 0) {
                firstFrameWidth = ViewUtils.px2dip(getContext(), ViewUtils.getDisplayWidth(getActivity()));
                firstFrameHeight = ViewUtils.px2dip(getContext(), ViewUtils.getDisplayHeight(getActivity()));
            }
            getVideoStyle(firstFrameWidth, firstFrameHeight);
            mRootView.post(() -> mRootViewHeight = mRootView.getHeight());
        }
    }

    private void handleVideoScale(float translationPercent, boolean isSlideUp) {
        if (mRootView != null) {
            handleHorVideoScale(translationPercent, isSlideUp);
        }
    }

    /**
     * Vertical offset that centers the scaled root in the display: (displayHeight -
     * scaledHeight)/2 minus the shift center-pivot scaling already gives, (rootHeight -
     * scaledHeight)/2.
     */
    private float getHorTranslateY(float scale) {
        float scaleHeight = mRootView.getHeight() * scale;
        return (ViewUtils.getDisplayHeight(getActivity()) - scaleHeight) / 2
                - (mRootView.getHeight() - scaleHeight) / 2;
    }

    /**
     * With root width 2400, scale 0.667 and show width 1600, tranX is 1600 and the result is 2400
     * - 1600 + 0 = 800.
     */
    private float getHorTranslateX(float scale) {
        float tranX = mRootView.getWidth() * scale;
        float scaleWidth = getShowAreaWidth();
        return mRootView.getWidth() - tranX + (tranX - scaleWidth) / 2;
    }

    private int getShowAreaWidth() {
        return ViewUtils.getDisplayWidth(getActivity()) - mDialogHeight;
    }

    private void handleHorVideoScale(float translationPercent, boolean isSlideUp) {
        if (mRootView == null) {
            return;
        }
        // Pivot at the left edge and vertical center, so shrinking keeps the view's left edge
        // fixed, centers it vertically and frees space on the right.
        mRootView.setPivotX(0);
        mRootView.setPivotY(mRootView.getHeight() / 2.0f);
        // Fraction of the root width that fits the show area; display 2400, panel 800 and root
        // 2400 give 1600/2400 = 0.667.
        float scaleWidth = (float) getShowAreaWidth() / mRootView.getWidth();
        float scale = 1.0f;
        // Sliding up moves linearly from 1 at percent 0 to scaleWidth at percent 1; at 0.5 that is
        // 1 - 0.333 * 0.5 = 0.833. Sliding down runs the reverse, from scaleWidth back to 1.
        if (isSlideUp) {
            scale = 1.0f - (1.0f - scaleWidth) * translationPercent;
        } else {
            scale = scaleWidth + (1 - scaleWidth) * translationPercent;
        }
        // A non-positive result, as when the panel is at least as tall as the display is wide, and
        // any result above 1 both fall back to full size.
        if (scale <= 0) {
            scale = 1.0f;
        } else if (scale > 1.0f) {
            scale = 1.0f;
        }
        // Translation is reset to 0 on each call so only the pivot positions the view; if applying
        // the values throws, the view returns to identity.
        try {
            mRootView.setScaleX(scale);
            mRootView.setScaleY(scale);
            mRootView.setTranslationX(0);
            mRootView.setTranslationY(0);
        } catch (Throwable th) {
            mRootView.setScaleX(1.0f);
            mRootView.setScaleY(1.0f);
            mRootView.setTranslationX(0);
            mRootView.setTranslationY(0);
        }
    }


    private void handlePanelShow() {
        updateAlpha(mOperationBarContainer, false);
        updateAlpha(mVideoControlButton, false);
        updateAlpha(mSeekBar, false);
    }

    private void handlePanelHide() {
        updateAlpha(mOperationBarContainer, true);
        updateAlpha(mVideoControlButton, true);
        updateAlpha(mSeekBar, true);
    }

    /**
     * isSlideUp true fades the view in from alpha 0 to 1, false fades it out from 1 to 0, over 100
     * ms; handlePanelShow passes false and handlePanelHide passes true. A null view is skipped.
     */
    private void updateAlpha(View view, boolean isSlideUp) {
        if (view == null) {
            return;
        }
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, View.ALPHA, isSlideUp ? 0.0f : 1.0f, isSlideUp ? 1.0f : 0.0f);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }
}
