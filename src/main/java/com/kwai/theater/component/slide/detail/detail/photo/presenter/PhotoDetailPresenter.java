/*
 * Moves, scales and fades the detail page's video content while a bottom panel slides over it, so
 * the video stays within the height the panel leaves free. onBind picks a ratio type from the
 * photo's stored video size, and the player's size callback later replaces it; a posted runnable
 * caches the laid-out content height. Attaching the page registers the size and panel listeners,
 * and detaching removes them. Each panel event passes through isPanelSkipped, then
 * applyPanelOffset chooses plain translation, 3:4 crop scaling or fit scaling by ratio type, while
 * overlay views fade out on show and back in after hide.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailPlayableHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.utility.ViewUtils2;

/**
 * 详情页播放器区域计算相关表现层
 */
public class PhotoDetailPresenter extends DetailPresenter {

    /**
     * Taken from the home model in onBind and given the status-bar height; it is null-checked and
     * made visible only while a handled panel is showing.
     */
    public View rootView;
    public View contentView;
    public View coverView;
    public View bottomView;
    public ImageView coverImage;
    public DetailVideoView videoView;
    public ViewGroup rootContainer;

    public View recSlideView;//推荐页覆盖层

    //实际视频高度
    public int videoHeight;
    //播放器容器高度
    public int containerHeight;
    /**
     * Last slide height reported by onPanelTranslate, subtracted in getAvailableHeight; it stays 0
     * until the first translate event.
     */
    public int panelHeight;
    //视频比例类型: 0:未知 1:宽高比大于1 2:不大于3/4 3:在3/4~1之间
    public int videoRatioType = 0;

    public PhotoInfo photoInfo;
    public TubeEpisode tubeEpisode;

    /**
     * Shared from the home model; while it reports visible, panels of types 0 and 1 are ignored.
     */
    public VisibleHelper visibleChecker;

    //是否是在推荐页
    public boolean isRecSlide = false;

    /**
     * Attach resets the content to rest: progress 1 with reverse false gives zero translation in
     * applyTranslation and scale 1 with zero translation in applyScaleCrop. Panel events are
     * received only between attach and detach.
     */
    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageAttached() {
            super.onPageAttached();
            videoView.addVideoSizeListener(videoListener);
            showViews();
            applyTranslation(1f, false);
            applyScaleCrop(1f, false);
            DetailPanelNotifier.getInstance().register(panelListener);

        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            videoView.removeVideoSizeListener(videoListener);
            DetailPanelNotifier.getInstance().unRegister(panelListener);
        }
    };

    public final DetailVideoView.VideoSizeListener videoListener = new DetailVideoView.VideoSizeListener() {
        @Override
        public void onVideoSizeChanged(
                final int videoWidth,
                final int videoHeight,
                final ImageView.ScaleType scaleType) {
            // A real height replaces the 0 set in onBind, so later prepareVideoLayout calls skip
            // the stored-size fallback.
            PhotoDetailPresenter.this.videoHeight = videoHeight;
            updateVideoRatio(videoWidth, videoHeight);
            // The size change may resize contentView, so its height is read after the next layout
            // pass.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    updateContainerHeight();
                }
            });
        }
    };

    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelShowStart(@PanelType int panelType, BaseKSFragment panel) {
            if (isPanelSkipped(panelType)) {
                return;
            }
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
            // Progress 1 with reverse puts the content at its full panel position at show start;
            // onPanelTranslate applies intermediate progress values.
            applyPanelOffset(1f, true);
            hideViews();
            // Danmaku are switched off while the panel is open; onPanelHideEnd restores them from
            // the app setting.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DanmakuSwitchEvent(false));
        }

        @Override
        public void onPanelHideStart(@PanelType int panelType, BaseKSFragment panel) {
            if (isPanelSkipped(panelType)) {
                return;
            }
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
        }

        // No panel reports a cancelled hide (DetailPanelNotifier carries no such event).
        public void onPanelHideCancel(@PanelType final int panelType, BaseFragment panel) {
            if (isPanelSkipped(panelType)) {
                return;
            }
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment panel, int dialogHeight) {
            if (isPanelSkipped(panelType)) {
                return;
            }
            // The player enters panel mode only once the show has finished, and leaves it in
            // onPanelHideEnd.
            callerContext.videoPlayer.enterPanelMode();
        }

        @Override
        public void onPanelHideEnd(@PanelType int type, BaseKSFragment panel) {
            if (isPanelSkipped(type)) {
                return;
            }
            // Non-reversed progress 1 returns the content to zero offset and scale 1 before the
            // views fade back in.
            applyPanelOffset(1f, false);
            showViews();
            callerContext.videoPlayer.exitPanelMode();
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new DanmakuSwitchEvent(AppUtils.isDanmakuEnabled()));
        }

        @Override
        public void onPanelTranslate(@PanelType int panelType, float progress, boolean reverse, BaseKSFragment panel, int slideHeight) {
            // Stored before the skip check, so even ignored panels update the height that
            // getAvailableHeight subtracts.
            PhotoDetailPresenter.this.panelHeight = slideHeight;
            if (isPanelSkipped(panelType)) {
                return;
            }
            applyPanelOffset(progress, reverse);
        }
    };

    /**
     * Returns true for any panel type other than 0, 1 and 6; for types 0 and 1 also while
     * visibleChecker reports visible; and for any handled type when the detail is tube type and
     * tubeEpisode.free equals 2. Type 6 bypasses the visibility check, so type 6 on a non-tube
     * detail is never skipped.
     */
    public final boolean isPanelSkipped(int panelType) {
        boolean skipped = false;
        if (panelType != 1
                && panelType != 0
                && panelType != 6) {
            return true;
        }

        boolean bottomPanelVisible = false;
        if (panelType != 6) {
            bottomPanelVisible = visibleChecker.isVisible();
        }
        if (bottomPanelVisible) {
            return true;
        }

        if (DetailInfoHelper.isTubeType(callerContext.detailInfo)
                && 2 == tubeEpisode.free) {
            skipped = true;
        }
        return skipped;
    }

    // 容器高度与可用高度差值的一半，再减去状态栏高度
    public final float getVideoOffsetY() {
        // Example: containerHeight 2000, content height 2200, panelHeight 1000 and status bar 100
        // give available 1100 and an offset of (2000 - 1100) / 2 - 100 = 350.
        final float videoOffsetY =
                (containerHeight - getAvailableHeight()) / 2f
                        - ViewUtils2.getStatusBarHeight(getContext());
        return videoOffsetY;
    }

    public final int getAvailableHeight() {
        // Activity content height minus the last panel height and the status-bar height, in
        // pixels.
        return ViewUtils2.getContentViewHeight(getActivity()) - panelHeight - ViewUtils2.getStatusBarHeight(getContext());
    }

    /**
     * Zero width or height gives type 0. When the configured scale mode is 0, a valid size leaves
     * the previous type unchanged, which after onBind is 0. Example: 720x1280 gives 0.5625, type
     * 2; 900x1000 gives 0.9, type 3; 1920x1080 gives type 1.
     */
    public final void updateVideoRatio(int videoWidth, int videoHeight) {
        boolean wrongVideoSize = (videoWidth == 0) || (videoHeight == 0);
        if (wrongVideoSize) {
            videoRatioType = 0;
        } else {
            float ratio = videoWidth / (float) videoHeight;
            if (AppConfig.DETAIL_CONFIG.getValue().getVideoScaleMode() != 0) {
                if (ratio > 1f) {
                    videoRatioType = 1;
                } else if (ratio <= 3f / 4) {
                    videoRatioType = 2;
                } else {
                    videoRatioType = 3;
                }
            }
        }
    }


    /**
     * Reverse goes from 0 at progress 0 to -offset at progress 1, and forward goes from -offset
     * back to 0. With offset 350, reverse at progress 0.5 gives -175.
     */
    public final void applyTranslation(float progress, boolean reverse) {
        if (reverse) {
            contentView.setTranslationY(getVideoOffsetY() * -1 * progress);
        } else {
            contentView.setTranslationY(-1f * getVideoOffsetY() + getVideoOffsetY() * progress);
        }
    }

    public final void showViews() {
        animateAlpha(coverView, true);
        animateAlpha(rootContainer, true);
        animateAlpha(bottomView, true);
        animateAlpha(coverImage, true);

        // The rec-slide overlay fades only when onBind set isRecSlide.
        if (isRecSlide) {
            animateAlpha(recSlideView, true);
        }
    }

    public final void hideViews() {
        animateAlpha(coverView, false);
        animateAlpha(rootContainer, false);
        animateAlpha(bottomView, false);
        animateAlpha(coverImage, false);

        if (isRecSlide) {
            animateAlpha(recSlideView, false);
        }
    }

    /**
     * Each call starts from fully transparent or fully opaque rather than the current alpha, and
     * runs 100 ms.
     */
    public final void animateAlpha(final View target, final boolean fadeIn) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                target,
                View.ALPHA,
                fadeIn ? 0f : 1f,
                fadeIn ? 1f : 0f
        );
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Scales contentView down to fit the available height, pivoting at its horizontal centre and
     * the status-bar line. Example: available 1100 and content height 2200 give targetScale 0.5;
     * reverse at progress 1 yields 0.5, forward at progress 1 yields 1.
     */
    public final void applyScaleFit(float progress, boolean reverse) {
        if (contentView == null) {
            return;
        }
        contentView.setPivotX(contentView.getWidth() / 2f);
        contentView.setPivotY(ViewUtils2.getStatusBarHeight(getContext()));

        float targetScale = 1f;
        //可用高度
        float aHeight = getAvailableHeight();
        //内容视图高度
        float height = contentView.getHeight();
        // A zero height, before layout or with no room left, keeps targetScale at 1, so nothing is
        // scaled.
        if (height > 0 && aHeight > 0) {
            targetScale = Math.min(aHeight / height, 1f);
        }

        float scale;
        if (reverse) {
            scale = 1f - (1f - targetScale) * progress;
        } else {
            scale = targetScale + (1f - targetScale) * progress;
        }
        // Any scale outside (0, 1] falls back to 1.
        if (scale <= 0f || scale > 1f) {
            scale = 1f;
        }

        try {
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
            //需要重新计算 Y 值
            float offset = (aHeight - height * scale) / 2f + (ViewUtils2.getScreenHeight(getContext()) - height) / 2f;
            if (reverse) {
                contentView.setTranslationY(offset * progress);
            } else {
                contentView.setTranslationY(offset * (1 - progress));
            }
        } catch (Throwable e) {
            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
            contentView.setTranslationY(0f);
        }
    }

    /**
     * targetScale is the width of a 3:4 box as tall as the available height, divided by the screen
     * width. Example: available 1100 and screen width 1080 give 825 / 1080 ≈ 0.764. offsetY is
     * half the excess of the scaled content over the available height, less the status bar;
     * translation runs from 0 to -offsetY on reverse and back on forward.
     */
    public final void applyScaleCrop(float progress, boolean reverse) {
        if (contentView != null) {
            float scale;
            // 3:4
            contentView.setPivotX(ViewUtils2.getScreenWidth(getContext()) / 2);
            contentView.setPivotY(ViewUtils2.getStatusBarHeight(getContext()));
            float targetScale = getAvailableHeight() / 4f * 3f / ViewUtils2.getScreenWidth(getContext());
            int offsetY = (int) ((contentView.getHeight() * targetScale - getAvailableHeight()) / 2f) - ViewUtils2.getStatusBarHeight(getContext());
            if (reverse) {
                scale = 1f - (1f - targetScale) * progress;
                contentView.setTranslationY(-1 * offsetY * progress);
            } else {
                scale = targetScale + (1f - targetScale) * progress;
                contentView.setTranslationY(-1 * offsetY + (offsetY * progress));
            }
            if (scale <= 0f || scale > 1f) {
                scale = 1f;
            }
            try {
                contentView.setScaleX(scale);
                contentView.setScaleY(scale);
            } catch (Throwable e) {
                contentView.setScaleX(1f);
                contentView.setScaleY(1f);
            }
        }
    }


    public final void applyPanelOffset(float progress, boolean reverse) {
        if (contentView == null) {
            return;
        }
        // Types 0 and 1, and any unknown value, translate; type 2 crop-scales; type 3 fit-scales.
        switch (videoRatioType) {
            default:
            case 0:
            case 1:
                applyTranslation(progress, reverse);
                break;
            case 2: //不大于3/4
                applyScaleCrop(progress, reverse);
                break;
            case 3: //在3/4~1之间
                applyScaleFit(progress, reverse);
                break;
        }
    }

    /**
     * Works only until videoListener has supplied a height. With no stored episode size it falls
     * back to the content view's size, converting both dimensions to dp so the ratio stays close
     * to the view's own.
     */
    public final void prepareVideoLayout() {
        if (videoHeight == 0) {
            int videoWidth = EpisodeHelper.getVideoWidth(photoInfo);
            int videoHeight = EpisodeHelper.getVideoHeight(photoInfo);
            boolean isAdCoverSize = (videoWidth == 0) || (videoHeight == 0);
            if (isAdCoverSize) {
                videoWidth = ViewUtils2.px2dp(getContext(), ViewUtils2.getContentViewWidth(getActivity()));
                videoHeight = ViewUtils2.px2dp(getContext(), ViewUtils2.getContentViewHeight(getActivity()));
            }

            updateVideoRatio(videoWidth, videoHeight);
            // Posted so the height is read after contentView is laid out; a read before layout can
            // return 0.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    updateContainerHeight();
                }
            });
        }
    }

    private void updateContainerHeight() {
        containerHeight = contentView.getHeight();
    }

    @Override
    public void onBind() {
        super.onBind();

        this.rootView = callerContext.homeModel.rootView;
        if (AppConfig.DETAIL_CONFIG.getValue().useHomeRootContainer()) {
            this.rootContainer = callerContext.homeModel.rootContainer;
        } else {
            this.rootContainer = (ViewGroup) findViewById(SlideDetailResourceIds.root_container);
        }
        // The rec-slide overlay is handled only for playable details on the REC_SLIDE page type.
        isRecSlide = "REC_SLIDE".equals(callerContext.slidePageType)
                && DetailPlayableHelper.INSTANCE.isPlayable(callerContext.detailInfo);

        photoInfo = DetailInfoHelper.getPhotoInfo(callerContext.detailInfo);
        tubeEpisode = photoInfo.tubeEpisode;

        visibleChecker = callerContext.homeModel.visibleChecker;
        callerContext.pageListeners.add(pageListener);

        ViewUtils2.setViewHeight(rootView, ViewUtils2.getStatusBarHeight(getContext()));
        // Reset so that prepareVideoLayout recomputes the ratio for the newly bound photo instead
        // of keeping the previous one.
        videoHeight = 0;
        videoRatioType = 0;
        prepareVideoLayout();
    }

    @Override
    public void onInit() {
        super.onInit();
        // These views are looked up once here; prepareVideoLayout in onBind and the listeners use
        // contentView and videoView.
        contentView = findViewById(SlideDetailResourceIds.content_view);
        coverView = findViewById(SlideDetailResourceIds.cover_view);
        coverImage = (ImageView) findViewById(SlideDetailResourceIds.cover_image);
        bottomView = findViewById(SlideDetailResourceIds.bottom_view);
        videoView = (DetailVideoView) findViewById(SlideDetailResourceIds.video_view);
        recSlideView = findViewById(SlideDetailResourceIds.rec_slide_view);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The panel listener is already removed on page detach, so only the page listener is
        // removed here.
        callerContext.pageListeners.remove(pageListener);
    }
}
