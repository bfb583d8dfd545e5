/*
 * Shrinks or shifts the detail page's root view as a bottom panel slides in or out, and fades the
 * player overlays while the panel is open. Panel events come from a listener registered with
 * DetailPanelNotifier only while this page is the attached, selected one. Each translate event
 * carries a progress value and the dialog height, and these drive one of three geometry paths
 * chosen from the video's width-to-height ratio. That ratio comes from the player's size callback,
 * or at bind time from the first-frame or display size. The show-end and hide-end handlers share
 * saved visibility, alpha and a panel-showing flag, so they are meant to run as a pair.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecommendStyle;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 专门处理面板弹出时页面缩放、变换问题并且隐藏播放器相关 UI 元素
 */
public class PhotoScaleNewPresenter extends DetailBasePresenter {
    // 实验用阈值
    private static final float EXPERIMENT_HORIZONTAL_RATIO_THRESHOLD = 1.0f;
    private static final float EXPERIMENT_VERTICAL_RATIO_THRESHOLD = 0.75f;

    private View mRootView;
    private View mVideoStatusMask;
    private View mBottomContentContainer;
    private ImageView mVideoControlButton;
    private View mTubeUnlockContainer;
    private DetailVideoView mDetailVideoView;
    private View mEpisodeIndicatorView;
    private ViewGroup mSideContainer;
    private ViewGroup mRecommendPlcContainer;
    private View mToolBarContainer;
    private ViewGroup mTitleBar;

    private TubeEpisode mTubeEpisode;
    private FragmentPageVisibleHelper mVisibleHelper;
    private PhotoInfo mPhotoInfo;
    private int mVideoHeight;
    /**
     * Ratio class set by getVideoStyle: 1 is wider than tall, 2 is at most 3:4, 3 is in between,
     * and 0 means unknown. handleVideoScale sends both 1 and 0 down the translate-only path.
     */
    private int mVideoStyle = 0;
    private boolean mIsShowEpisodeIndicator = false;
    private int mRootViewHeight;
    /**
     * Latest panel height from onPanelTranslate, which getShowAreaHeight subtracts from the
     * display height.
     */
    private int mDialogHeight;
    private boolean mLastSideVisible = false;
    private boolean mLastPlcVisible = false;
    /**
     * Stays -1 until handleRecommendContainerHide first records the real alpha.
     */
    private float mLastPlcAlpha = -1;
    /**
     * Set when a panel starts showing and cleared when it finishes hiding, so a reattached page
     * can restore the scaled layout.
     */
    private boolean mIsPanelShowing = false;

    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            mDetailVideoView.addVideoSizeChangeListener(mOnVideoSizeChangeListener);
            if (mIsPanelShowing) {
                handleVideoScale(1.0f, true);
            } else {
                handleTubePanelHide();
                handleHorVideoScale(1.0f, false);
                handleVerVideoScale(1.0f, false);
            }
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
                public void onSizeChange(int width, int height, ImageView.ScaleType scaleType) {
                    // Only the ratio matters for the style. Root height is read in a post so that
                    // it reflects the layout after the size change.
                    mVideoHeight = height;
                    getVideoStyle(width, height);
                    mRootView.post(() -> mRootViewHeight = mRootView.getHeight());
                }
            };

    /**
     * Returns true to skip a panel event. Types other than 0, 1, 6 and 7 are always skipped. Types
     * other than 6 are also skipped while the page is invisible. For tube IAP content, the event
     * is skipped only when the episode's free value is 2; any other content scales.
     */
    private boolean disableScale(@PanelType int panelType) {
        if (panelType != 1
                && panelType != 0
                && panelType != 6
                && panelType != 7) {
            return true;
        }
        if (panelType != 6 && mVisibleHelper.isPageInVisible()) {
            return true;
        }
        if (!DetailInfoHelper.isTubeIap(mCallerContext.mAdTemplate)) {
            return false;
        }
        return 2 == mTubeEpisode.free;
    }

    private float getHorTranslateY() {
        // Distance the root moves up in the horizontal path. Example: root 2000, show area 1000,
        // status bar 80, frame offset 0 gives 500 - 80 = 420.
        return (mRootViewHeight - getShowAreaHeight()) / 2f
                - ViewUtils.getStatusBarHeight(getContext())
                + getHorVideoFrameOffsetFromRootCenter();
    }

    /**
     * Distance from the root's center to the center of the texture view (top margin plus
     * half-height difference). Returns 0 when the root height is not yet measured, the texture has
     * no height, its params carry no margins, or any step throws.
     */
    private float getHorVideoFrameOffsetFromRootCenter() {
        try {
            if (mDetailVideoView != null && mRootViewHeight > 0) {
                View textureView = mDetailVideoView.mTextureView;
                if (textureView != null && textureView.getHeight() > 0) {
                    if (!(textureView.getLayoutParams()
                            instanceof ViewGroup.MarginLayoutParams)) {
                        return 0;
                    }

                    return ((ViewGroup.MarginLayoutParams) textureView.getLayoutParams()).topMargin
                            + (textureView.getHeight() / 2f - mRootViewHeight / 2f);
                }
                return 0;
            }
        } catch (Throwable tr) {
            // ignore
        }
        return 0;
    }

    private int getShowAreaHeight() {
        // Screen space left above the panel. Example: display 2400, dialog 1200, status bar 80
        // gives 1120.
        return ViewUtils.getDisplayHeight(getActivity())
                - mDialogHeight
                - ViewUtils.getStatusBarHeight(getContext());
    }

    /**
     * Example: 1920x1080 gives 1.78, so style 1. 720x1280 gives 0.5625, so style 2. 900x1000 gives
     * 0.9, so style 3. A zero side gives style 0.
     */
    private void getVideoStyle(int width, int height) {
        if (width == 0 || height == 0) {
            mVideoStyle = 0;
            return;
        }
        float ratio = (float) width / (float) height;
        if (ratio > EXPERIMENT_HORIZONTAL_RATIO_THRESHOLD) {
            mVideoStyle = 1;
        } else if (ratio <= EXPERIMENT_VERTICAL_RATIO_THRESHOLD) {
            mVideoStyle = 2;
        } else {
            mVideoStyle = 3;
        }
    }

    private void handleHorVideoScale(float realProgress, boolean progressShowing) {
        // Translation only, with no scaling. While showing, progress 0 to 1 moves from 0 to -H.
        // While hiding, progress 0 to 1 moves from -H back to 0, so both directions end in a
        // consistent place.
        if (progressShowing) {
            mRootView.setTranslationY(-1 * getHorTranslateY() * realProgress);
        } else {
            mRootView.setTranslationY(
                    -1 * getHorTranslateY() + getHorTranslateY() * realProgress);
        }
    }

    /**
     * The guards match handleRecommendContainerShow exactly. This keeps the saved state written
     * here and read there in step.
     */
    private void handleRecommendContainerHide() {
        if (KvUtils.isOpenTeenageMode()) {
            return;
        }
        if (DetailInfoHelper.isTubeIAAContent(mCallerContext.mAdTemplate)) {
            return;
        }
        if (!"EPISODE_SLIDE".equals(mCallerContext.mSlidePage)){
            return;
        }
        if (ConfigManagerSingle.Companion.getInstance().tubeEndRecommendStyle()
                == TubeEndRecommendStyle.NONE.getValue()) {
            return;
        }

        // Alpha and visibility are saved first, so the show step restores only the containers that
        // were visible before the panel opened.
        mLastPlcAlpha = mRecommendPlcContainer.getAlpha();
        mLastPlcVisible = mRecommendPlcContainer.getVisibility() == View.VISIBLE;
        mLastSideVisible = mSideContainer.getVisibility() == View.VISIBLE;

        if (mLastSideVisible) {
            updateAlpha(mSideContainer, false);
        }
        if (mLastPlcVisible) {
            updateAlpha(mRecommendPlcContainer, false);
        }
    }

    private void handleRecommendContainerShow() {
        if (KvUtils.isOpenTeenageMode()) {
            return;
        }
        if (DetailInfoHelper.isTubeIAAContent(mCallerContext.mAdTemplate)) {
            return;
        }
        if (!"EPISODE_SLIDE".equals(mCallerContext.mSlidePage)){
            return;
        }
        if (ConfigManagerSingle.Companion.getInstance().tubeEndRecommendStyle()
                == TubeEndRecommendStyle.NONE.getValue()) {
            return;
        }
        if (mLastPlcVisible) {
            float alpha = mLastPlcAlpha;
            // Prefers the toolbar's current alpha over the saved one when the toolbar exists. This
            // keeps the recommend layout matching the toolbar as it fades back.
            if (mToolBarContainer != null) {
                alpha = mToolBarContainer.getAlpha();
            }
            updateAlpha(mRecommendPlcContainer, true, alpha);
        }
        if (mLastSideVisible) {
            updateAlpha(mSideContainer, true);
        }
    }

    /**
     * Scales about the top center, just below the status bar, so the frame shrinks toward the top.
     */
    private void handleSquareVideoScale(float realProgress, boolean progressShowing) {
        if (null == mRootView) {
            return;
        }

        mRootView.setPivotX(mRootView.getWidth() / 2f);
        mRootView.setPivotY(ViewUtils.getStatusBarHeight(getContext()));
        float showAreaHeight = (float) getShowAreaHeight();
        float rootHeight = (float) mRootView.getHeight();

        float noScaleSch;

        if (rootHeight > 0 && showAreaHeight > 0) {
            // Target scale that fits the root into the show area, capped at 1. Example: show 1000,
            // root 2000 gives 0.5. Halfway through showing, the scale is 1 - 0.5 × 0.5 = 0.75.
            noScaleSch = Math.min(showAreaHeight / rootHeight, 1f);
        } else {
            noScaleSch = 1f;
        }

        float scaleSh;
        if (progressShowing) {
            scaleSh = 1 - realProgress * (1 - noScaleSch);
        } else {
            scaleSh = noScaleSch + realProgress * (1 - noScaleSch);
        }

        // A non-positive size or a zero-height root can push the scale out of (0, 1]. In that case
        // it falls back to no scaling.
        if (scaleSh <= 0 || scaleSh > 1) {
            scaleSh = 1;
        }

        try {
            mRootView.setScaleX(scaleSh);
            mRootView.setScaleY(scaleSh);

            // Recenters the shrunk root within the show area, offset by half the gap between
            // screen height and root height. It is applied in proportion to progress, so it grows
            // while showing and shrinks while hiding.
            float translationY = ((float) ViewUtils.getScreenHeight(getContext()) - rootHeight) / 2f
                    + (showAreaHeight - scaleSh * rootHeight) / 2f;

            if (progressShowing) {
                mRootView.setTranslationY(translationY * realProgress);
            } else {
                mRootView.setTranslationY(translationY * (1 - realProgress));
            }
        } catch (Throwable tr) {
            // Any failure while applying the transform restores identity scale and position.
            mRootView.setScaleX(1);
            mRootView.setScaleY(1);
            mRootView.setTranslationY(0);
        }

    }

    /**
     * Fades the player overlays back in from their current alpha to 1. The episode dots are
     * touched only when bind found a serial episode on the recommend slide.
     */
    private void handleTubePanelHide() {
        updateAlpha(mBottomContentContainer, true);
        updateAlpha(mTitleBar, true);
        updateAlpha(mTubeUnlockContainer, true);
        updateAlpha(mVideoControlButton, true);
        if (mIsShowEpisodeIndicator) {
            updateAlpha(mEpisodeIndicatorView, true);
        }
    }

    private void handleTubePanelShow() {
        updateAlpha(mBottomContentContainer, false);
        updateAlpha(mTitleBar, false);
        updateAlpha(mTubeUnlockContainer, false);
        updateAlpha(mVideoControlButton, false);
        if (mIsShowEpisodeIndicator) {
            updateAlpha(mEpisodeIndicatorView, false);
        }
    }

    /**
     * Pivot X uses half the screen width rather than the root width, and pivot Y uses the status
     * bar height.
     */
    private void handleVerVideoScale(float realProgress, boolean progressShowing) {
        if (null == mRootView) {
            return;
        }
        mRootView.setPivotX(ViewUtils.getScreenWidth(getContext()) / 2);
        mRootView.setPivotY(ViewUtils.getStatusBarHeight(getContext()));
        float showAreaHeight = (float) getShowAreaHeight();
        // Scale at which a 3:4 frame filling the show area's height fits the screen width.
        // Example: show area 1200, screen width 1080 gives 900 / 1080 ≈ 0.833.
        float noScaleSh = showAreaHeight / 4f * 3f / (float) ViewUtils.getScreenWidth(getContext());
        // Half the height difference between the scaled root and the show area, less the status
        // bar. It is truncated to int before being scaled by progress.
        int translateY = (int) ((mRootView.getHeight() * noScaleSh - showAreaHeight) / 2) -
                ViewUtils.getStatusBarHeight(getContext());
        float scaleSh;
        if (progressShowing) {
            scaleSh = 1 - realProgress * (1 - noScaleSh);
            // Translation is applied before the clamp below, so a clamped scale still moves the
            // root.
            mRootView.setTranslationY(-1 * translateY * realProgress);
        } else {
            scaleSh = noScaleSh + realProgress * (1 - noScaleSh);
            mRootView.setTranslationY(-1 * translateY + translateY * realProgress);
        }

        if (scaleSh <= 0 || scaleSh > 1) {
            scaleSh = 1;
        }
        try {
            mRootView.setScaleX(scaleSh);
            mRootView.setScaleY(scaleSh);
        } catch (Throwable tr) {
            mRootView.setScaleX(1);
            mRootView.setScaleY(1);
        }
    }

    /**
     * Needs the root view from onCreate. Style 0 and style 1 share the horizontal path.
     */
    private void handleVideoScale(float realProgress, boolean progressShowing) {
        if (null == mRootView) {
            return;
        }

        if (mVideoStyle == 2) {
            handleVerVideoScale(realProgress, progressShowing);
            return;
        }

        if (mVideoStyle == 3) {
            handleSquareVideoScale(realProgress, progressShowing);
            return;
        }

        handleHorVideoScale(realProgress, progressShowing);
    }

    private void initParam() {
        // onBind clears mVideoHeight just before this, so the size is re-estimated on every bind.
        // It tries first-frame dimensions, then the display size converted to dip; only their
        // ratio is used.
        if (mVideoHeight == 0) {
            int width = CtPhotoInfoHelper.getFirstFrameWidth(mPhotoInfo);
            int height = CtPhotoInfoHelper.getFirstFrameHeight(mPhotoInfo);
            if (width == 0 || height == 0) {
                width = ViewUtils.px2dip(getContext(),
                        ViewUtils.getDisplayWidth(getActivity()));
                height = ViewUtils.px2dip(getContext(),
                        ViewUtils.getDisplayHeight(getActivity()));
            }
            getVideoStyle(width, height);
            mRootView.post(() -> mRootViewHeight = mRootView.getHeight());
        }
    }

    /**
     * Showing fades from 0 up to the given alpha, and hiding fades from it down to 0, over 100 ms.
     */
    private void updateAlpha(View view, boolean toVisible, float alpha) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, toVisible ? 0 : alpha,
                !toVisible ? 0 : alpha);
        anim.setDuration(100);
        anim.start();
    }

    /**
     * Showing fades from the view's current alpha to 1. Hiding always starts at 1, so a partly
     * faded view jumps to full alpha first.
     */
    private void updateAlpha(View view, boolean toVisible) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA,
                toVisible ? view.getAlpha() : 1f, !toVisible ? 0f : 1f);
        anim.setDuration(100);
        anim.start();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The status mask and title bar come from the home page helper instead of this page's
        // layout. The mask is sized to the status bar height so it covers only that strip.
        mVideoStatusMask = mCallerContext.mHomePageHelper.mStatuBarMaskView;
        mTitleBar = mCallerContext.mHomePageHelper.mHomeTopTitleContainer;

        mIsShowEpisodeIndicator = "REC_SLIDE".equals(mCallerContext.mSlidePage)
                && DrawFeedDataSlidePlayManager.INSTANCE.isSerialPhotoEpisode(
                mCallerContext.mAdTemplate);
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate);
        mTubeEpisode = mPhotoInfo.tubeEpisode;
        mVisibleHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        // The attach listener is added on bind and removed in onUnbind; it registers the panel and
        // size listeners in turn.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        ViewUtils.setHeight(mVideoStatusMask, ViewUtils.getStatusBarHeight(getContext()));
        mVideoHeight = 0;
        mVideoStyle = 0;
        initParam();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = findViewById(
                R.id.slide_detail_photo_root_container);
        mBottomContentContainer = findViewById(
                R.id.ksad_video_bottom_container);
        mVideoControlButton = (ImageView) findViewById(
                R.id.ksad_video_control_button);
        mTubeUnlockContainer = findViewById(
                R.id.iaa_card_container);
        mDetailVideoView = (DetailVideoView) findViewById(
                R.id.ksad_video_player);
        mEpisodeIndicatorView = findViewById(
                R.id.slide_horizon_tip_dots);
        mSideContainer = (ViewGroup) findViewById(
                R.id.slide_detail_tube_reco_side_container);
        mRecommendPlcContainer = (ViewGroup) findViewById(
                R.id.detail_tube_reco_plc_layout);
        mToolBarContainer = findViewById(
                R.id.ksad_photo_detail_bottom_toolbar);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    private DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelTranslate(@PanelType int panelType, float progress,
                                     boolean progressShowing, BaseKSFragment fragment, int dialogHeight) {
            // Stored before the skip check, so the show-area height stays current even for panel
            // types that are not scaled.
            mDialogHeight = dialogHeight;

            if (disableScale(panelType)) {
                return;
            }
            // Progress runs 0 to 1. progressShowing selects whether the geometry moves toward the
            // scaled state or back toward identity.
            handleVideoScale(progress, progressShowing);
        }

        @Override
        public void onPanelShowStart(int panelType, BaseKSFragment fragment) {
            if (disableScale(panelType)) {
                return;
            }

            // Recorded at the start rather than the end, so a page reattached mid-animation
            // already counts as showing.
            mIsPanelShowing = true;
            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment fragment, int dialogHeight) {
            if (disableScale(panelType)) {
                return;
            }

            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.VISIBLE);
            }

            // Snaps to the fully scaled state in case translate events stopped short of progress
            // 1. Overlays then fade out and danmaku is switched off.
            handleVideoScale(1.0f, true);
            handleRecommendContainerHide();
            handleTubePanelShow();
            EventBus.getDefault().post(new DanmakuSwitchEvent(false));
        }

        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment fragment) {
            if (disableScale(panelType)) {
                return;
            }
            // Pauses playback when a half-height panel expands to full height and covers the
            // video.
            mCallerContext.mDetailPlayModule.pause();
        }

        @Override
        public void onPanelHideStart(int panelType, BaseKSFragment fragment) {
            if (disableScale(panelType)) {
                return;
            }
            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment fragment) {
            if (disableScale(panelType)) {
                return;
            }
            // Reverses show-end: reset geometry, fade overlays and recommend containers back, and
            // resume playback. Danmaku is restored from the user's stored switch rather than
            // simply turned on.
            mIsPanelShowing = false;
            handleVideoScale(1.0f, false);
            handleTubePanelHide();
            handleRecommendContainerShow();
            mCallerContext.mDetailPlayModule.resume();
            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(new DanmakuSwitchEvent(KvUtils.readDanmakuSwitch()));
        }
    };
}
