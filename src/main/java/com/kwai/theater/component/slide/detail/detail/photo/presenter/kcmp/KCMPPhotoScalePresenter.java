/*
 * Moves and shrinks the kcmp container so the playing video stays visible above a detail panel as
 * it slides up, and restores it as the panel slides down. Page attach registers the panel
 * listener, and each panel callback then drives handleVideoScale with a progress ratio and a
 * direction. The video's aspect ratio picks the path: wide and normal videos only move up, while
 * tall videos also scale about the top centre. A play interceptor and pause or resume calls hold
 * playback while a half panel goes full, and onBind and onUnbind add and remove the hooks in
 * pairs.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoStateListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.video.Interceptor;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.utility.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 处理详情页混剧播放、缩放逻辑
 */
public final class KCMPPhotoScalePresenter extends DetailBasePresenter {
    private TubeEpisode mTubeEpisode;
    private PhotoInfo mPhotoInfo;
    private DetailInfo mAdTemplate;

    private View mTopBarContainer;
    private View mVideoStatusMask;

    /**
     * One of NORMAL_VIDEO, HORIZONTAL_VIDEO or VERTICAL_VIDEO, set by getVideoStyle; it picks the
     * scaling path in handleVideoScale.
     */
    private int mVideoStyle;
    /**
     * True from a permitted panel's show start until its hide end; on page attach it picks between
     * the fully shrunk layout and the reset layout.
     */
    private boolean mIsPanelShowing;
    @Nullable
    private View mKcmpContainer;

    /**
     * mDialogHeight is the last height given by onPanelTranslate. mRootViewHeight is the container
     * height, read after layout, and stays 0 until that posted read runs.
     */
    private int mDialogHeight, mRootViewHeight;

    @NotNull
    private String TAG = "KCMPPhotoScalePresenter";

    /**
     * Scaling is allowed only for panel types 1, 0 and 6, and even those are refused when the
     * template is tube IAP and the episode's free field is 2. Every other type is refused.
     */
    private boolean disableScale(@PanelType int type) {
        if (type == 1
                || type == 0
                || type == 6 ) {

            if (DetailInfoHelper.isTubeIap(mAdTemplate) && mTubeEpisode.free == 2) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sets the kmp caller context's isScaleDown to true. The call is skipped when that context is
     * null.
     */
    private void forceClearScreen(){
        SlideVideoPlayerCallerContext context = mCallerContext.mKCMPCallerContext;
        if (context != null) {
            context.isScaleDown().setValue(true);
        }
    }

    private void restoreClearScreenState(){
        SlideVideoPlayerCallerContext context = mCallerContext.mKCMPCallerContext;
        if (context != null) {
            context.isScaleDown().setValue(false);
        }
    }


    /**
     * Added to the play module wrapper in onBind. It returns mShouldInterceptPlay, which is set
     * when a half panel goes full and cleared when a panel finishes hiding.
     */
    @NotNull
    private Interceptor mInterceptor = () -> {
        return this.mShouldInterceptPlay;
    };
    private boolean mShouldInterceptPlay;

    private SlideVideoStateListenerWrapper mVideoStateListener = new SlideVideoStateListenerWrapper() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            // Sizes reported by the player replace the first-frame size from onBind, so the video
            // style can change during playback.
            initParam(width, height);
        }
    };

    private AttachChangedListenerAdapter mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            // A page can become selected with a panel still open. It then gets the full shrunk
            // layout; otherwise both paths are reset with ratio 1, which gives translation 0 and
            // scale 1 whatever the style.
            if (mIsPanelShowing) {
                handleVideoScale(1, true);
            } else {
                handleHorVideoScale(1, false);
                handleVerVideoScale(1, false);
            }
            // The panel listener is registered only while the page is attached, so panels on other
            // pages do not move this container.
            DetailPanelNotifier.getInstance().register(mDetailPanelListener);
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
        }
    };

    private DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {

        @Override
        public void onPanelTranslate(@PanelType int type, float ratio, boolean up, @Nullable BaseKSFragment fragment, int dialogHeight) {
            // The height is stored before the type check, so later getShowAreaHeight calls use the
            // latest dialog height even for refused types.
            mDialogHeight = dialogHeight;
            if (disableScale(type)) {
                return;
            }
            handleVideoScale(ratio, up);
        }

        @Override
        public void onPanelShowStart(@PanelType int type, @Nullable BaseKSFragment fragment) {
            if (disableScale(type)) {
                return;
            }
            mIsPanelShowing = true;
            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.VISIBLE); // activity 顶部当前视频渲染状态矩形
            }

            forceClearScreen(); // 进入缩小形态，清屏
        }

        @Override
        public void onPanelShowEnd(@PanelType int type, @Nullable BaseKSFragment fragment, int dialogHeight) {
            if (disableScale(type)) {
                return;
            }
            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.VISIBLE);
            }
            // Snaps to the fully shrunk layout. The show area comes from mDialogHeight as last
            // stored by onPanelTranslate.
            handleVideoScale(1, true);
        }

        @Override
        public void onPanelHideStart(@PanelType int type, @Nullable BaseKSFragment fragment) {
            if (disableScale(type)) {
                return;
            }
            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int type, @Nullable BaseKSFragment fragment) {
            if (disableScale(type)) {
                return;
            }
            mIsPanelShowing = false;
            handleVideoScale(1, false); // 放大形态
            restoreClearScreenState();

            // Clears the interceptor flag before resume, since resuming while the flag still reads
            // true would meet an interceptor that answers true.
            mShouldInterceptPlay = false;
            mCallerContext.getPlayModuleWrapper().resume(false);

            if (mVideoStatusMask != null) {
                mVideoStatusMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHalfToFullEnd(@PanelType int type, @Nullable BaseKSFragment fragment) {
            if (disableScale(type)) {
                return;
            }
            // Set after a half panel goes full, so the interceptor returns true until
            // onPanelHideEnd clears it.
            mShouldInterceptPlay = true;
            mCallerContext.getPlayModuleWrapper().pause();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mKcmpContainer = findViewById(R.id.kcmp_container);
    }

    @Override
    public void onBind() {
        super.onBind();

        mAdTemplate = mCallerContext.mAdTemplate;
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate);
        mTubeEpisode = mPhotoInfo.tubeEpisode;
        mVideoStyle = NORMAL_VIDEO;

        // Starts from the first-frame size; onVideoSizeChanged may later replace the style.
        initParam(CtPhotoInfoHelper.getFirstFrameWidth(mPhotoInfo), CtPhotoInfoHelper.getFirstFrameHeight(mPhotoInfo));
        HomePageHelper homePageHelper = mCallerContext != null ? mCallerContext.mHomePageHelper : null;
        mTopBarContainer = homePageHelper != null ? homePageHelper.mHomeTopTitleContainer : null;
        // Both views come from the home page helper and are null-checked, because every later use
        // guards against their absence.
        mVideoStatusMask = mCallerContext != null && mCallerContext.mHomePageHelper != null ? mCallerContext.mHomePageHelper.mStatuBarMaskView : null;
        if(mVideoStatusMask != null) {
            ViewGroup.LayoutParams  params = mVideoStatusMask.getLayoutParams();
            if(params != null) {
                // Sizes the mask to exactly the status bar, which the panel callbacks show and
                // hide.
                params.height = ViewUtils.getStatusBarHeight(getContext());
                if(mVideoStatusMask != null) {
                    mVideoStatusMask.setLayoutParams(params);
                }
            }
        }

        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mCallerContext.getPlayModuleWrapper().addVideoInterceptor(mInterceptor);
        mCallerContext.mKCMPCallerContext.addVideoStateListener(mVideoStateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        // Mirrors onBind. The panel listener is not removed here; it is removed on page detach.
        mCallerContext.getPlayModuleWrapper().removeVideoInterceptor(mInterceptor);
        mCallerContext.mKCMPCallerContext.removeVideoStateListener(mVideoStateListener);
    }

    /**
     * With no valid size, the display size in dip is used instead, which keeps the screen's aspect
     * ratio. The container height is read in a posted runnable because getHeight is 0 before
     * layout.
     */
    private void initParam(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            getVideoStyle(videoWidth, videoHeight);
        } else {
            getVideoStyle(
                    ViewUtils.px2dip(getContext(), ViewUtils.getDisplayWidth(getActivity())),
                    ViewUtils.px2dip(getContext(), ViewUtils.getDisplayHeight(getActivity()))
            );
        }

        if (mKcmpContainer != null) {
            mKcmpContainer.post(() -> {
                mRootViewHeight = mKcmpContainer == null ? 0 : mKcmpContainer.getHeight();
            });
        }
    }

    /**
     * Offset that moves the container's centre to the middle of the area between the status bar
     * and the dialog top. Example: root 2000, display 2000, dialog 1200, status bar 100 gives show
     * area 700 and offset (2000-700)/2-100 = 550.
     */
    private float getHorTranslateY() {
        return (mRootViewHeight - getShowAreaHeight()) / 2f - ViewUtils.getStatusBarHeight(getContext());
    }


    /**
     * Screen height left above the dialog and below the status bar; it can go negative if the
     * dialog is taller than that.
     */
    private int getShowAreaHeight() {
        return ViewUtils.getDisplayHeight(getActivity()) - mDialogHeight - ViewUtils.getStatusBarHeight(getContext());
    }

    /**
     * Ratios above 16:9 are horizontal and below 3:4 are vertical; the ends themselves count as
     * normal. Example: 2000x1000 (2.0) is horizontal, 720x1280 (0.5625) is vertical, and 1080x1080
     * is normal.
     */
    private void getVideoStyle(int videoWidth, int videoHeight) {
        if (videoWidth != 0 && videoHeight != 0) {
            float ratio = (float) videoWidth / videoHeight;
            if (ratio > 16.0f / 9) {
                mVideoStyle = HORIZONTAL_VIDEO;
            } else if (ratio < 3.0f / 4) {
                mVideoStyle = VERTICAL_VIDEO;
            } else {
                mVideoStyle = NORMAL_VIDEO;
            }
        } else {
            mVideoStyle = NORMAL_VIDEO;
        }
    }

    private void handleVideoScale(float scaleRatio, boolean scaleDown) {
        if (mKcmpContainer == null) {
            return;
        }

        // The top bar is hidden for the whole shrink animation and shown again for the whole grow
        // animation, whatever the ratio.
        if (mTopBarContainer != null) {
            mTopBarContainer.setVisibility(scaleDown ? View.GONE : View.VISIBLE);
        }

        switch (mVideoStyle) {
            // 横版
            case HORIZONTAL_VIDEO:
            case NORMAL_VIDEO: {
                handleHorVideoScale(scaleRatio, scaleDown);
                break;
            }
            case VERTICAL_VIDEO: {
                handleVerVideoScale(scaleRatio, scaleDown);
                break;
            }
        }
    }

    // 横版
    private void handleHorVideoScale(float scaleRatio, boolean scaleDown) {
        if (mKcmpContainer == null) {
            return;
        }
        float translateY = getHorTranslateY();
        if (scaleDown) {
            // Shrinking runs from translation 0 at ratio 0 to -offset at ratio 1. Growing runs
            // from -offset back to 0, so the two directions meet at the same end points.
            mKcmpContainer.setTranslationY(-translateY * scaleRatio);
        } else {
            mKcmpContainer.setTranslationY(-translateY + translateY * scaleRatio);
        }
    }

    // 竖版
    private void handleVerVideoScale(float scaleRatio, boolean scaleDown) {
        if (mKcmpContainer == null) {
            return;
        }

        float height = ViewUtils.getStatusBarHeight(getContext());
        // The pivot at the top centre, at status-bar height, keeps the scaled video hanging just
        // below the status bar.
        mKcmpContainer.setPivotX(ViewUtils.getScreenWidth(getContext()) / 2); // 默认是控件中心
        mKcmpContainer.setPivotY(height);

        float showAreaHeight = getShowAreaHeight();
        // Scale at which the screen width becomes three quarters of the show area height, so the
        // video fits a 3:4 box. Example: show area 700 and width 1050 give 525/1050 = 0.5.
        float nextScaleRatio = (showAreaHeight / 4 * 3) / ViewUtils.getScreenWidth(getContext());
        // Vertical shift for the scaled container. Example: height 2000, scale 0.5, show area 700
        // and status bar 100 give (1000-700)/2-100 = 50.
        float translateY = (mKcmpContainer.getHeight() * nextScaleRatio - showAreaHeight) / 2 - height;
        float scale;
        if (scaleDown) {
            // Ratio 0 gives scale 1 and ratio 1 gives nextScaleRatio. The grow branch runs from
            // nextScaleRatio back to 1.
            scale = 1 - scaleRatio * (1 - nextScaleRatio);
            // 进详情页逻辑保持:
            mKcmpContainer.setTranslationY(-translateY * scaleRatio);
        } else {
            // 初始位置是被 scale 过的，在原来的物理尺寸下 要平滑滚出屏幕，动画前需要矫正位置
            scale = nextScaleRatio + scaleRatio * (1 - nextScaleRatio);

            // 出详情页逻辑保持:
            mKcmpContainer.setTranslationY(-translateY + translateY * scaleRatio);
        }
        try {
            // Values outside (0, 1] fall back to the unscaled size, for example when a negative
            // show area gives a non-positive nextScaleRatio.
            if (scale <= 0 || scale > 1) {
                // 相对值，0 代表自身物理宽高的 0 倍
                scale = 1.0f;
            }
            mKcmpContainer.setScaleX(scale);
            mKcmpContainer.setScaleY(scale);
        } catch (Throwable throwable) {
            mKcmpContainer.setScaleX(1.0f);
            mKcmpContainer.setScaleY(1.0f);
        }
    }
    /**
     * Style codes stored in mVideoStyle; HORIZONTAL_VIDEO and NORMAL_VIDEO share the
     * translate-only path.
     */
    static final int NORMAL_VIDEO = 0; // 常规
    static final int HORIZONTAL_VIDEO = 1; // 横版
    static final int VERTICAL_VIDEO = 2; // 竖版


}
