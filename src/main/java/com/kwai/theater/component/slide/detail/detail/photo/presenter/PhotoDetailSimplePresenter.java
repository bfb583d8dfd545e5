/*
 * Shifts and scales the detail page's video content while a bottom panel slides over it, keeping
 * the video within the height the panel leaves free. The ratio type comes first from the photo's
 * stored size in onBind and later from the player's size callback, and a posted runnable caches
 * the laid-out content height. Page attach registers the size and panel listeners, and detach
 * removes them; each handled panel event reaches applyPanelOffset, which translates for types 0
 * and 1 and crop-scales for type 2, while overlay views fade out on show and back in after hide.
 * No status-bar height enters the offset or scale math.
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
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.utility.ViewUtils2;

/**
 * 详情页播放器区域计算相关表现层
 * 高于 16/9   整体向上垂直平移
 * 3/4 ～ 16/9 垂直平移
 * 3/4以下     缩放平移
 */
public class PhotoDetailSimplePresenter extends DetailPresenter {

    public View contentView;
    public ViewGroup rootContainer;

    //实际视频高度
    public int videoHeight;
    //播放器容器高度
    public int containerHeight;
    /**
     * Last slide height from onPanelTranslate, subtracted in getAvailableHeight; it is 0 until the
     * first translate event.
     */
    public int panelHeight;
    //视频比例类型: 0:未知或在3/4~16/9之间 1:高于16/9 2:低于3/4
    public int videoRatioType = 0;

    public View coverView;
    public View bottomView;

    public PhotoInfo photoInfo;
    public TubeEpisode tubeEpisode;
    public ImageView coverImage;
    public DetailVideoView videoView;
    /**
     * Taken from the home model; while it reports visible, panels of types 0 and 1 are ignored.
     */
    public VisibleHelper visibleChecker;

    /**
     * Attach restores the resting layout, since progress 1 with reverse false yields zero
     * translation and scale 1. Panel events are received only between attach and detach.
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
            // A real height replaces the 0 set in onBind, so prepareVideoLayout no longer falls
            // back to the stored size.
            PhotoDetailSimplePresenter.this.videoHeight = videoHeight;
            updateVideoRatio(videoWidth, videoHeight);
            // Read after the next layout pass, because the new video size may resize contentView.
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
            // Jumps to the full panel position at show start; onPanelTranslate applies
            // intermediate progress values.
            applyPanelOffset(1f, true);
            hideViews();
        }

        @Override
        public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment panel, int dialogHeight) {
            if (isPanelSkipped(panelType)) {
                return;
            }
            // Panel mode starts only after the show has finished and ends in onPanelHideEnd.
            callerContext.videoPlayer.enterPanelMode();
        }

        @Override
        public void onPanelHideEnd(@PanelType int type, BaseKSFragment panel) {
            if (isPanelSkipped(type)) {
                return;
            }
            applyPanelOffset(1f, false);
            showViews();
            callerContext.videoPlayer.exitPanelMode();
        }

        @Override
        public void onPanelTranslate(@PanelType int panelType, float progress, boolean reverse, BaseKSFragment panel, int slideHeight) {
            // Recorded before the skip check so that ignored panels still update the available
            // height.
            PhotoDetailSimplePresenter.this.panelHeight = slideHeight;
            if (isPanelSkipped(panelType)) {
                return;
            }
            applyPanelOffset(progress, reverse);
        }
    };

    /**
     * Returns true for any panel type other than 0, 1 and 6, for types 0 and 1 while
     * visibleChecker reports visible, and for any handled type when the detail is tube type and
     * tubeEpisode.free equals 2.
     */
    public final boolean isPanelSkipped(int panelType) {
        boolean skipped = false;
        if (panelType != 1
                && panelType != 0
                && panelType != 6
        ) {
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

    // 容器高度与可用高度差值的一半
    public final float getVideoOffsetY() {
        // Example: containerHeight 2000, content height 2200 and panelHeight 1000 give available
        // 1200 and an offset of (2000 - 1200) / 2 = 400.
        return (containerHeight - getAvailableHeight()) / 2f;
    }

    public final int getAvailableHeight() {
        return ViewUtils2.getContentViewHeight(getActivity()) - panelHeight;
    }

    /**
     * Zero width or height gives type 0, and the boundaries are exclusive, so exactly 3:4 or
     * exactly 16:9 also gives type 0.
     */
    public final void updateVideoRatio(int videoWidth, int videoHeight) {
        boolean isAdCoverSize = (videoWidth == 0) || (videoHeight == 0);
        if (isAdCoverSize) {
            videoRatioType = 0;
        } else {
            float ratio = videoWidth / (float) videoHeight;
            // Above 16/9 is type 1, below 3/4 is type 2. Between the two the type is 0.
            // Example: 1080x1920 gives 0.5625, type 2.
            if (ratio > 16f / 9) {
                videoRatioType = 1;
            } else if (ratio < 3f / 4) {
                videoRatioType = 2;
            } else {
                videoRatioType = 0;
            }
        }
    }


    /**
     * Reverse goes from 0 to -offset as progress rises, and forward returns from -offset to 0;
     * with offset 400, reverse at 0.25 gives -100.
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
    }

    public final void hideViews() {
        animateAlpha(coverView, false);
        animateAlpha(rootContainer, false);
        animateAlpha(bottomView, false);
        animateAlpha(coverImage, false);
    }

    /**
     * Always animates from fully transparent or fully opaque rather than the current alpha, over
     * 100 ms.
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
     * targetScale is the width of a 3:4 box as tall as the available height, divided by the screen
     * width. Example: available 1200 and screen width 1080 give 900 / 1080 ≈ 0.833. offsetY is
     * half the excess of the scaled content over the available height.
     */
    public final void applyScaleCrop(float progress, boolean reverse) {
        if (contentView != null) {
            float scale;
            // 3:4
            contentView.setPivotX(ViewUtils2.getScreenWidth(getContext()) / 2);
            // Pivot at the top edge, so the content shrinks toward the top.
            contentView.setPivotY(0);
            float targetScale = getAvailableHeight() / 4f * 3f / ViewUtils2.getScreenWidth(getContext());
            int offsetY = (int) ((contentView.getHeight() * targetScale - getAvailableHeight()) / 2f);
            if (reverse) {
                scale = 1f - (1f - targetScale) * progress;
                contentView.setTranslationY(-1 * offsetY * progress);
            } else {
                scale = targetScale + (1f - targetScale) * progress;
                contentView.setTranslationY(-1 * offsetY + (offsetY * progress));
            }
            // Any scale outside (0, 1] falls back to 1.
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
        if (contentView != null) {
            // There is no default branch, so any value other than 0, 1 or 2 leaves the content
            // untouched.
            switch (videoRatioType) {
                case 0://未知宽高或在3/4~16/9之间
                case 1: //高于16/9
                    applyTranslation(progress, reverse);
                    break;
                case 2: //低于3/4
                    applyScaleCrop(progress, reverse);
                    break;
            }
        }
    }

    /**
     * Runs only until videoListener supplies a height; with no stored episode size it uses the
     * content view's size in dp, so the ratio follows the view's shape.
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
            // Posted so the height is read after layout; a read before layout can return 0.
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
        // The root container comes from the home model or from this page's layout, depending on
        // config.
        if (AppConfig.DETAIL_CONFIG.getValue().useHomeRootContainer()) {
            this.rootContainer = callerContext.homeModel.rootContainer;
        } else {
            this.rootContainer = (ViewGroup) findViewById(SlideDetailResourceIds.root_container);
        }
        photoInfo = DetailInfoHelper.getPhotoInfo(callerContext.detailInfo);
        tubeEpisode = photoInfo.tubeEpisode;

        visibleChecker = callerContext.homeModel.visibleChecker;
        callerContext.pageListeners.add(pageListener);

        // Reset so the newly bound photo's ratio is recomputed rather than kept from the previous
        // binding.
        videoHeight = 0;
        videoRatioType = 0;
        prepareVideoLayout();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up once; prepareVideoLayout in onBind and the listeners rely on contentView and
        // videoView.
        contentView = findViewById(SlideDetailResourceIds.content_view);
        coverView = findViewById(SlideDetailResourceIds.cover_view);
        coverImage = (ImageView) findViewById(SlideDetailResourceIds.cover_image);
        bottomView = findViewById(SlideDetailResourceIds.bottom_view);
        videoView = (DetailVideoView) findViewById(SlideDetailResourceIds.video_view);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The panel listener is removed on page detach, so only the page listener is removed here.
        callerContext.pageListeners.remove(pageListener);
    }
}
