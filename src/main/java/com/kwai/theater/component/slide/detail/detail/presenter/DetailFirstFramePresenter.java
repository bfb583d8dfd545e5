/*
 * Shows a still cover image (the video's first frame, or a cover URL) over the detail video player
 * until playback takes over, and sizes it to match where the video will be drawn. onCreate looks
 * up the two views, onBind picks a size from the video's ratio and loads the image, and onUnbind
 * removes every listener and pending hide. mCurrentWidth and mCurrentHeight are shared by all
 * paths: zero in either one means the cover has no usable size, so the image is not loaded and the
 * cover stays hidden. Page attach, play-state and video-size callbacks later show, hide or resize
 * the cover.
 */
package com.kwai.theater.component.slide.detail.detail.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.detail.CoverBitmapCache;
import com.kwai.theater.component.base.metrics.RecSlideColdStartMetrics;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class DetailFirstFramePresenter extends DetailBasePresenter {
    private static final String TAG = "DetailFirstFramePresenter";

    /** 分享播放器模式下隐藏首帧封面的延迟 */
    private static final long SHARE_COVER_FALLBACK_HIDE_MS = 1200L;

    @Nullable
    private ImageView mFirstFrameView;
    @Nullable
    private DetailVideoView mDetailVideoView;

    /**
     * Last size given to the cover by adjustSize or applyHorizontalLayoutInternal. It may be
     * MATCH_PARENT (-1), which counts as sized because only zero is tested.
     */
    private int mCurrentWidth;
    private int mCurrentHeight;

    // 处理横屏时 DetailVideoView layout 未完成导致的 width/height=0，延迟等 layout 完成后再算 size
    private int mPendingVideoWidth;
    private int mPendingVideoHeight;
    private double mPendingVideoRatio;
    private View.OnLayoutChangeListener mDvvLayoutChangeListener;

    private VideoPlayStateListener mVideoPlayStateListener;

    private AttachChangedListener mAttachChangedListener;

    private DetailVideoView.OnVideoSizeChangeListener mOnVideoSizeChangeListener;

    /**
     * Posted with a delay by hideFirstFrameDelayed and removed in onUnbind, so no hide fires for a
     * view that is bound to another item.
     */
    private final SafeRunnable mHideFirstFrameRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            mFirstFrameView.setVisibility(View.GONE);
        }
    };

    public DetailFirstFramePresenter() {
        // Acts only once the video fills the container in at least one dimension. Example: a
        // 1080x2000 container with a 1080x608 video passes because of the width, while a 720x405
        // video is ignored. The margin is synced whenever the test passes, but the cover is sized
        // and loaded only while it is still unsized.
        mOnVideoSizeChangeListener = new DetailVideoView.OnVideoSizeChangeListener() {
            @Override
            public void onSizeChange(int width, int height, ImageView.ScaleType scaleType) {
                Logger.d(TAG, "onSizeChange width: " + width + ", height: " + height);
                // dvv 容器大小
                final int dvvWidth = mDetailVideoView.getWidth();
                final int dvvHeight = mDetailVideoView.getHeight();
                // 需要同时满足视频和容器大小条件
                final boolean sizeValid =
                        width > 0 && height > 0 && dvvWidth > 0 && dvvHeight > 0;
                if (sizeValid && (width >= dvvWidth || height >= dvvHeight)) {
                    syncTopMarginFromTextureView();
                    if (mCurrentHeight == 0 || mCurrentWidth == 0) {
                        adjustSize(width, height, ImageView.ScaleType.CENTER_CROP);
                        // Loads the image again because showFirstFrameImage hides the cover and
                        // returns while the size is zero.
                        showFirstFrameImage(DetailInfoHelper.getFirstFrameUrl(mCallerContext.mAdTemplate));
                    }
                }
            }
        };

        mDvvLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int newWidth = right - left;
                final int newHeight = bottom - top;
                // A zero-size pass does not remove the listener, so it keeps waiting for a real
                // layout.
                if (newWidth <= 0 || newHeight <= 0) {
                    return;
                }
                // Removes itself on the first non-zero layout, so the deferred layout runs at most
                // once for each registration.
                v.removeOnLayoutChangeListener(this);
                if (mPendingVideoWidth > 0 && mPendingVideoHeight > 0) {
                    Logger.d(TAG, "mDvvLayoutChangeListener fired width=" + newWidth + " height=" + newHeight);
                    applyHorizontalLayoutInternal(mPendingVideoWidth, mPendingVideoHeight,
                            mPendingVideoRatio, newWidth, newHeight);
                }
            }
        };

        // Runs when the page becomes the selected one. A saved resume position hides the cover
        // unless it already holds a drawable. Without one, the cover is hidden only when it has no
        // image and no size.
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected();
                Logger.d(TAG, "start becomesAttachedOnPageSelected");
                final boolean skipCover = shouldSkipCoverForResume();
                final ImageView view = mFirstFrameView;
                final boolean hasDrawable = (view != null && view.getDrawable() != null);
                if (view != null) {
                    if (skipCover) {
                        if (hasDrawable) {
                            // Keep the existing cover visible.
                            Logger.d(TAG, "becomesAttachedOnPageSelected keep shared cover (has drawable)");
                            view.setVisibility(View.VISIBLE);
                        } else {
                            Logger.d(TAG, "becomesAttachedOnPageSelected skip cover: has resume position");
                            view.setVisibility(View.GONE);
                        }
                    } else if (!hasDrawable && (mCurrentWidth == 0 || mCurrentHeight == 0)) {
                        // Hidden only when bind gave the cover no size: a page selected before
                        // its first layout has no laid-out size yet while its cover still loads.
                        view.setVisibility(View.GONE);
                        Logger.d(TAG, "becomesAttachedOnPageSelected set view gone");
                    }
                }
                // Only the two episode slide pages publish the tube id, and only when it is
                // non-empty.
                String slidePage = mCallerContext.mHomePageHelper.mSlidePage;
                if (("EPISODE_SLIDE".equals(slidePage) || "LANDSCAPE_EPISODE_SLIDE".equals(slidePage)) && StringUtil.isNotEmpty(mCallerContext.mAdTemplate.tubeInfo.tubeId)) {
                    // 设置短剧剧集ID
                    AdThirdReportManager.sTubeId = mCallerContext.mAdTemplate.tubeInfo.tubeId;
                }
            }

            // Leaving the page shows the cover again so it is ready next time, unless a resume
            // position means it should stay hidden.
            @Override
            public void becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected();
                final ImageView view = mFirstFrameView;
                if (view == null) {
                    return;
                }
                if (shouldSkipCoverForResume()) {
                    Logger.d(TAG, "becomesDetachedOnPageSelected skip restore cover: has resume position");
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
            }
        };

        // Without a shared player, the cover hides 40 ms after playing starts. With one, it hides
        // 40 ms after the first frame, and 1200 ms after start or playing as a fallback if no
        // first frame is reported. A play error hides it at once.
        mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                super.onMediaPlayStart();
                if (isSharePlayerMode()) {
                    hideFirstFrameDelayed(SHARE_COVER_FALLBACK_HIDE_MS);
                }
            }

            @Override
            public void onMediaPlaying() {
                super.onMediaPlaying();
                hideFirstFrameDelayed(isSharePlayerMode() ? SHARE_COVER_FALLBACK_HIDE_MS : 40);
            }

            @Override
            public void onMediaFirstFrame() {
                super.onMediaFirstFrame();
                if (isSharePlayerMode()) {
                    hideFirstFrameDelayed(40);
                }
            }

            @Override
            public void onMediaPlayError(int code, int extra) {
                super.onMediaPlayError(code, extra);
                mFirstFrameView.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        DetailInfo adTemplate = mCallerContext.mAdTemplate;
        PhotoInfo photoInfo = adTemplate.photoInfo;
        String firstFrameUrl = DetailInfoHelper.getFirstFrameUrl(adTemplate);

        // Resets the scale type because the view is reused across binds.
        mFirstFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Applies when the episode's free field is 2 and there is no first-frame URL. The cover
        // URL is used instead and fills the parent.
        final boolean isCtVideo = (photoInfo.tubeEpisode.free == 2 &&
                TextUtils.isEmpty(firstFrameUrl));
        if (isCtVideo) {
            firstFrameUrl = CtPhotoInfoHelper.getCoverUrl(photoInfo);
            adjustSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, ImageView.ScaleType.CENTER_CROP);
        } else {
            Logger.d(TAG, "onBind width: " +
                    DetailInfoHelper.getFirstFrameWidth(adTemplate) +
                    ", height: " +
                    DetailInfoHelper.getFirstFrameHeight(adTemplate));
            double videoRatio = adTemplate.photoInfo.videoInfo.videoRatio;
            // A ratio below 1 (taller than wide) fills the parent. A ratio of 1 or more goes to
            // the landscape branch.
            if (videoRatio < 1.0) {
                // 竖屏作品占满屏幕
                adjustSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, ImageView.ScaleType.CENTER_CROP);
            } else {
                // 横屏按视频宽高布局
                int firstFrameWidth = photoInfo.videoInfo.width;
                int firstFrameHeight = photoInfo.videoInfo.height;
                // Missing dimensions are rebuilt from the ratio with a width of 1000. Example:
                // ratio 1.7778 gives 1000x562.
                if ((firstFrameWidth <= 0 || firstFrameHeight <= 0) && videoRatio > 0) {
                    firstFrameWidth = 1000;
                    firstFrameHeight = (int) (firstFrameWidth / videoRatio);
                }
                if (firstFrameWidth > 0 && firstFrameHeight > 0) {
                    // Returns false only when the player view is null. The fallback then fits the
                    // screen width: on a 1080-wide screen, 1000x562 becomes 1080x606. The long
                    // cast keeps the product from overflowing int.
                    if (!applyHorizontalLayoutDirectly(firstFrameWidth, firstFrameHeight, videoRatio)) {
                        int width = SystemUtils.getScreenWidth(getContext());
                        adjustSize(width, (int) (((long) width) * firstFrameHeight / firstFrameWidth), ImageView.ScaleType.CENTER_CROP);
                    }
                } else {
                    // Reached when the dimensions are missing and the ratio is not positive, so no
                    // shape can be worked out.
                    mFirstFrameView.setVisibility(View.GONE);
                }
                // Registered only in this branch. onUnbind removes it unconditionally.
                mDetailVideoView.addVideoSizeChangeListener(mOnVideoSizeChangeListener);
            }
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        // Image loading errors are logged so that binding still completes.
        try {
            showFirstFrameImage(firstFrameUrl);
        } catch (Throwable t) {
            Logger.printStackTraceOnly(t);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both views are read by onBind and by the listeners without null checks, so onCreate must
        // run before them.
        mFirstFrameView = (ImageView) findViewById(R.id.ksad_video_first_frame);
        mDetailVideoView = (DetailVideoView) findViewById(R.id.ksad_video_player);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        mDetailVideoView.removeVideoSizeChangeListener(mOnVideoSizeChangeListener);
        mDetailVideoView.removeOnLayoutChangeListener(mDvvLayoutChangeListener);
        mPendingVideoWidth = 0;
        mPendingVideoHeight = 0;
        // 清除首帧图片加载
        if (mFirstFrameView != null) {
            // Stops any pending hide and cancels an in-flight Glide request, so a late load cannot
            // fill a reused view.
            mFirstFrameView.removeCallbacks(mHideFirstFrameRunnable);
            Glide.with(getContext()).clear(mFirstFrameView);
        }
    }

    private void showFirstFrameImage(String firstFrameUrl) {
        try {
            Logger.d(TAG, "url=" + firstFrameUrl
                    + " mCurrentWidth=" + mCurrentWidth
                    + " mCurrentHeight=" + mCurrentHeight
                    + " fromColdCache=" + (mCallerContext != null
                    && mCallerContext.mAdTemplate != null
                    && mCallerContext.mAdTemplate.mFromColdCache));
            // A saved play position takes priority over everything else, so a resumed video does
            // not jump from the frame-zero cover to the resumed frame.
            if (shouldSkipCoverForResume()) {
                Logger.d(TAG, "skip first frame cover: has resume position, avoid frame jump");
                mFirstFrameView.setVisibility(View.GONE);
                return;
            }
            // 命中 CoverBitmapCache 时直接显示预拉取的 Bitmap，跳过 Glide 加载；未命中走 Glide 流程。
            Bitmap cached = CoverBitmapCache.take(firstFrameUrl);
            if (ConfigManagerSingle.Companion.getInstance().enableRecSlideColdCache() && cached != null) {
                Logger.d(TAG, "hit CoverBitmapCache, size=" + cached.getWidth() + "x" + cached.getHeight());
                mFirstFrameView.setVisibility(View.VISIBLE);
                mFirstFrameView.setImageBitmap(cached);
                // 记录冷启动封面可见
                RecSlideColdStartMetrics.markCoverVisible();
                return;
            }
            if (!TextUtils.isEmpty(firstFrameUrl)) {
                // Live third-party union ads with their own player view get no cover. Host API
                // support of level 22 is required before mThirdAdInfo is read.
                if (DetailInfoHelper.isThirdUnionAd(mCallerContext.mAdTemplate)
                        && AppEnv.isHostApiSupport(22)) {
                    ThirdAdInfo thirdAdInfo = mCallerContext.mAdTemplate.feedAd.mThirdAdInfo;
                    if (thirdAdInfo.adType == 5 && thirdAdInfo.isLiveAd && thirdAdInfo.customPlayerView != null) {
                        mFirstFrameView.setVisibility(View.GONE);
                        return;
                    }
                }
                // Unsized covers are not loaded; the video-size listener calls this method again
                // once it has set a size.
                if (mCurrentHeight == 0 || mCurrentWidth == 0) {
                    mFirstFrameView.setVisibility(View.GONE);
                    return;
                }
                mFirstFrameView.setVisibility(View.VISIBLE);
                // RGB_565 decoding uses less memory than ARGB_8888; the cover image needs no
                // alpha.
                Glide.with(getContext())
                        .load(firstFrameUrl)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(mFirstFrameView);
            } else {
                mFirstFrameView.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            Logger.printStackTraceOnly(t);
        }
    }

    /**
     * 按 dvv 的宽高布局首帧图；dvv 尚未 layout 时先按屏幕尺寸估算，并等待 layout 完成后再布局。
     */
    private boolean applyHorizontalLayoutDirectly(int width, int height, double videoRatio) {
        // Returning false makes onBind fall back to a size based on the screen width.
        if (width <= 0 || height <= 0) {
            return false;
        }
        // 用 dvv 的宽高作为容器尺寸
        final int dvvWidth = mDetailVideoView != null ? mDetailVideoView.getWidth() : 0;
        final int dvvHeight = mDetailVideoView != null ? mDetailVideoView.getHeight() : 0;
        Logger.d(TAG, "applyHorizontalLayoutDirectly source dvvWxH=" + dvvWidth + "x" + dvvHeight
                + " videoWxH=" + width + "x" + height + " videoRatio=" + videoRatio);
        // The container is already laid out, so the final layout is applied now.
        if (dvvWidth > 0 && dvvHeight > 0) {
            applyHorizontalLayoutInternal(width, height, videoRatio, dvvWidth, dvvHeight);
            return true;
        }
        // dvv 还没 layout 过——注册 layout 监听器，完成时再应用
        if (mDetailVideoView != null) {
            // The pending values are read by the layout listener once the container is laid out.
            mPendingVideoWidth = width;
            mPendingVideoHeight = height;
            mPendingVideoRatio = videoRatio;
            mDetailVideoView.addOnLayoutChangeListener(mDvvLayoutChangeListener);
            Logger.d(TAG, "applyHorizontalLayoutDirectly mDetailVideoView not laid out yet, wait layout");
            // Until then the screen size stands in for the container. Portrait example: a
            // 1080x2340 screen with a 1000x562 video gives 1080x606. Landscape example: a screen
            // height of 1080 gives 1921x1080. adjustSize centers this estimate with no margin.
            boolean isLandscape = mCallerContext != null && mCallerContext.mIsLandscape;
            int width2 = SystemUtils.getScreenWidth(getContext());
            int height2 = SystemUtils.getScreenHeight(getContext());
            if (isLandscape && height2 > 0) {
                width2 = (int) (((long) width) * height2 / height);
            } else {
                height2 = (int) (((long) width2) * height / width);
            }
            adjustSize(width2, height2, ImageView.ScaleType.CENTER_CROP);
            return true;
        }
        return false;
    }

    /**
     * 内部横竖屏统一布局计算。containerWidth/Height 是视频容器实际宽高（dvv）。
     */
    private void applyHorizontalLayoutInternal(int width, int height, double videoRatio,
                                               int containerWidth, int containerHeight) {
        int imageWidth;
        int imageHeight;
        int topMargin = 0;
        int gravity = Gravity.CENTER;

        // The landscape flag, not the container's shape, decides whether the image is fitted by
        // height or by width.
        boolean isLandscapeMode = mCallerContext != null && mCallerContext.mIsLandscape;
        if (isLandscapeMode) {
            // 横屏：以容器高为基准，宽按视频比例算，上下等高充满，视觉居中
            imageWidth = (int) (((long) containerHeight) * width / height);
            imageHeight = containerHeight;
        } else {
            // 竖屏（包括正方形/横版视频）：以容器宽为基准，高按比例算
            imageWidth = containerWidth;
            imageHeight = (int) (((long) containerWidth) * height / width);
            // The bands are chosen by the videoRatio argument, not by width/height. Example: a
            // 1080x2340 container with a 1920x1080 video gives a height of 607 and a top margin of
            // (int)(1053 - 303.5) = 749, which centers the image at 45% of the height.
            if (videoRatio >= 1.7778) {
                topMargin = (int) (containerHeight * 0.45 - imageHeight / 2.0);
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (videoRatio >= 1.3333) {
                topMargin = (int) (containerHeight * 0.4 - imageHeight / 2.0);
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (videoRatio > 1.0) {
                // Between 1.0 and 1.3333 the image sits below the status bar height plus 55,
                // passed through dip2px. A ratio of exactly 1.0 falls through to plain centering.
                topMargin = ViewUtils.dip2px(getContext(),
                        ViewUtils.getStatusBarHeight(getContext()) + 55);
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                gravity = Gravity.CENTER;
            }
        }
        Logger.d(TAG, "applyHorizontalLayoutInternal isLandscape=" + isLandscapeMode
                + " width=" + imageWidth + " height=" + imageHeight
                + " topMargin=" + topMargin + " gravity=" + gravity
                + " videoRatio=" + videoRatio + " parentWidth=" + containerWidth + " parentHeight=" + containerHeight);
        // Recording the size marks the cover as sized, so the video-size listener will not resize
        // or reload it.
        mCurrentWidth = imageWidth;
        mCurrentHeight = imageHeight;
        ViewGroup.LayoutParams temp = mFirstFrameView.getLayoutParams();
        temp.width = imageWidth;
        temp.height = imageHeight;
        // FrameLayout parents also get the gravity. Other margin layouts get only the top margin.
        if (temp instanceof FrameLayout.LayoutParams) {
            final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) temp;
            flp.topMargin = topMargin;
            flp.gravity = gravity;
        } else if (temp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) temp).topMargin = topMargin;
        }
        mFirstFrameView.setLayoutParams(temp);
        mFirstFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void adjustSize(final int width, final int height, ImageView.ScaleType scaleType) {
        Logger.d(TAG, "adjustSize width: " + width + ", height: " + height);
        // The size is stored before it is checked, so an invalid value such as 0 also marks the
        // cover as unsized.
        mCurrentWidth = width;
        mCurrentHeight = height;
        // Accepts positive pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants in each
        // dimension. Anything else hides the cover and leaves its layout params unchanged.
        if ((width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT)
                && (height > 0 || height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            ViewGroup.LayoutParams temp = mFirstFrameView.getLayoutParams();
            temp.width = width;
            temp.height = height;
            // 清除顶部偏移并居中
            if (temp instanceof FrameLayout.LayoutParams) {
                final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) temp;
                flp.topMargin = 0;
                flp.gravity = Gravity.CENTER;
            } else if (temp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) temp).topMargin = 0;
            }
            mFirstFrameView.setLayoutParams(temp);
            mFirstFrameView.setScaleType(scaleType);
        } else {
            mFirstFrameView.setVisibility(View.GONE);
        }
    }

    /**
     * 有播放进度时需跳过封面，避免帧跳。
     */
    private boolean shouldSkipCoverForResume() {
        try {
            DetailInfo adTemplate = mCallerContext != null ? mCallerContext.mAdTemplate : null;
            if (adTemplate == null) {
                return false;
            }
            // Items from the cold-start cache always keep their cover, even if a play position
            // exists.
            if (adTemplate.mFromColdCache) {
                // 冷启动缓存数据不跳过封面
                return false;
            }
            final SlideLocalScene slideLocalScene = adTemplate.mSlideLocalScene;
            // Only the REC_SLIDE and DRAMA_LIST_SLIDE scenes pass true for the lookup flag. A
            // missing scene passes false.
            boolean isDsl = slideLocalScene != null
                    && ("REC_SLIDE".equals(slideLocalScene.mSlideScene)
                    || "DRAMA_LIST_SLIDE".equals(slideLocalScene.mSlideScene));
            return VideoResumeManager.getInstance().getVideoPlayPosition(adTemplate, isDsl) > 0L;
        } catch (Throwable t) {
            // Any failure counts as "no resume position", so the cover is shown.
            Logger.printStackTraceOnly(t);
        }
        return false;
    }

    private boolean isSharePlayerMode() {
        try {
            // A missing context or play module, or an exception, counts as not sharing a player.
            return mCallerContext != null
                    && mCallerContext.mDetailPlayModule != null
                    && mCallerContext.mDetailPlayModule.isSharePlayer();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** 首帧图的 topMargin 与 TextureView 对齐，并改为顶部水平居中 */
    private void syncTopMarginFromTextureView() {
        try {
            if (mDetailVideoView == null || mFirstFrameView == null) {
                return;
            }
            // Returns without a change when the texture view or a margin-capable params object is
            // missing.
            View textureView = mDetailVideoView.getTextureView();
            if (textureView == null) {
                return;
            }
            ViewGroup.LayoutParams lp = textureView.getLayoutParams();
            if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            int topMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin;
            Logger.d(TAG, "syncTopMarginFromTextureView topMargin: " + topMargin);
            ViewGroup.LayoutParams firstFrameLp = mFirstFrameView.getLayoutParams();
            if (firstFrameLp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) firstFrameLp).topMargin = topMargin;
                // The gravity matters only in a FrameLayout parent; other parents just get the
                // copied margin.
                if (firstFrameLp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) firstFrameLp).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                mFirstFrameView.setLayoutParams(firstFrameLp);
            }
        } catch (Throwable t) {
            Logger.printStackTraceOnly(t);
        }
    }

    private void hideFirstFrameDelayed(long delayMs) {
        // Only a visible cover needs hiding. Repeated calls while it is visible each post the
        // task again, and each one ends in GONE.
        if (mFirstFrameView == null || mFirstFrameView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Uses the view's own message queue. Only onUnbind removes the posted runnable, so a hide
        // scheduled earlier still fires after the cover is shown again.
        mFirstFrameView.postDelayed(mHideFirstFrameRunnable, delayMs);
    }
}
