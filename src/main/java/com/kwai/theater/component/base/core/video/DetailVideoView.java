package com.kwai.theater.component.base.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.component.model.response.model.PhotoInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The frame an episode's video shows in: a TextureView that the page's player draws on (or, with a
 * shared player, the host's shared view put in its place), laid out to the video's size. A
 * vertical video fills the frame (cropped), a horizontal one, a landscape page or an ad keeps its
 * whole picture; each new size is told to the size listeners with the scale type chosen.
 */
public class DetailVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** Told the video's size and how it is scaled into the frame. */
    public interface OnVideoSizeChangeListener {
        void onSizeChange(int width, int height, ImageView.ScaleType scaleType);
    }

    /** The same news for the listeners that keep the video's size themselves. */
    public interface VideoSizeListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight, ImageView.ScaleType scaleType);
    }

    public TextureView mTextureView;

    private final DetailVideoViewUIConfig mUIConfig = new DetailVideoViewUIConfig();
    private final List<OnVideoSizeChangeListener> mSizeChangeListeners = new CopyOnWriteArrayList<>();
    private final List<VideoSizeListener> mVideoSizeListeners = new CopyOnWriteArrayList<>();

    @Nullable
    private View mSharedView;
    @Nullable
    private Surface mSurface;
    @Nullable
    private IHostMediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private int mVideoHeight;

    public DetailVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DetailVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void addVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        mSizeChangeListeners.add(listener);
    }

    public void removeVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        mSizeChangeListeners.remove(listener);
    }

    public void addVideoSizeListener(VideoSizeListener listener) {
        mVideoSizeListeners.add(listener);
    }

    public void removeVideoSizeListener(VideoSizeListener listener) {
        mVideoSizeListeners.remove(listener);
    }

    /** Lays the frame out to the size the item announces, before the first frame comes. */
    public void setVideoInfo(@Nullable PhotoInfo.VideoInfo videoInfo) {
        if (videoInfo != null && videoInfo.width > 0 && videoInfo.height > 0) {
            adaptVideoSize(videoInfo.width, videoInfo.height);
        }
    }

    /** A strategy above 0 (with force) keeps the whole picture whatever the video's shape. */
    public void setAdaptStrategy(boolean force, int strategy) {
        mUIConfig.setForce(force);
        mUIConfig.setAdaptStrategy(strategy);
    }

    /** A landscape page or a feed ad keeps the whole picture. */
    public void setHorizontalFeedAdConfig(boolean isHorizontal, boolean isAd) {
        mUIConfig.setHorizontal(isHorizontal);
        mUIConfig.setAd(isAd);
    }

    /** The player draws on this frame's surface from now on (at once if the surface is there). */
    public void setMediaPlayer(@Nullable IHostMediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        if (mediaPlayer != null && mSurface != null) {
            mediaPlayer.setSurface(mSurface);
        }
    }

    /** Shows the host's shared player view in place of the texture view; null puts it back. */
    public void setSharedView(@Nullable View sharedView) {
        if (mSharedView == sharedView) {
            return;
        }
        if (mSharedView != null) {
            removeView(mSharedView);
        }
        mSharedView = sharedView;
        if (sharedView != null) {
            if (sharedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sharedView.getParent()).removeView(sharedView);
            }
            addView(sharedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mTextureView.setVisibility(GONE);
        } else {
            mTextureView.setVisibility(VISIBLE);
        }
    }

    /** The view the picture is on now: the shared view while one is shown, else the texture view. */
    public View getActiveVideoView() {
        return mSharedView != null ? mSharedView : mTextureView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public void showVideo() {
        getActiveVideoView().setVisibility(VISIBLE);
    }

    public void hideVideo() {
        getActiveVideoView().setVisibility(GONE);
    }

    /** Fits the picture of the given size into the frame and tells the size listeners. */
    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mUIConfig.setHorizontalVideo(videoWidth > videoHeight);
        ImageView.ScaleType scaleType = scaleType();
        layoutVideo(scaleType);
        for (OnVideoSizeChangeListener listener : mSizeChangeListeners) {
            listener.onSizeChange(videoWidth, videoHeight, scaleType);
        }
        for (VideoSizeListener listener : mVideoSizeListeners) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, scaleType);
        }
    }

    /** The whole picture (fit) for landscape videos, landscape pages, ads and forced adaptation; else cover (crop). */
    private ImageView.ScaleType scaleType() {
        return mUIConfig.isHorizontalVideo() || mUIConfig.isHorizontal() || mUIConfig.isAd()
                || (mUIConfig.isForce() && mUIConfig.useAdaptStrategy())
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Posted: a size set on the texture view inside this layout pass is not laid out.
            post(() -> layoutVideo(scaleType()));
        }
    }

    /** Sizes the texture view to the video's shape: inside the frame (fit) or covering it (crop). */
    private void layoutVideo(ImageView.ScaleType scaleType) {
        int frameWidth = getWidth();
        int frameHeight = getHeight();
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float videoRatio = (float) mVideoWidth / mVideoHeight;
        float frameRatio = (float) frameWidth / frameHeight;
        boolean fitWidth = scaleType == ImageView.ScaleType.FIT_CENTER ? videoRatio > frameRatio : videoRatio < frameRatio;
        int width;
        int height;
        if (fitWidth) {
            width = frameWidth;
            height = Math.round(frameWidth / videoRatio);
        } else {
            height = frameHeight;
            width = Math.round(frameHeight * videoRatio);
        }
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            mTextureView.setLayoutParams(params);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
