/*
 * Shows a still image over the floating window's video player until playback begins: the
 * first-frame URL of the bound item, or its cover URL when the first-frame URL is null. onCreate
 * finds the image and player views, and onBind then registers three listeners and starts loading
 * the image with Glide. onUnbind removes the same listener instances and clears the Glide request.
 * The image is hidden on the first playing callback, on a play error, or when the video size is
 * not positive. It is shown again when the page becomes detached on selection. onCreate must run
 * before onBind, since onBind adds the size listener only when the player view is already set.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.core.log.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatingWindowFirstFramePresenter extends FloatingWindowBasePresenter {

    @NotNull
    private static final String TAG = "FW_FirstFramePresenter";

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Stays null until onCreate, so every use checks it first.
     */
    @Nullable
    private ImageView mFirstFrameView;
    @Nullable
    private DetailVideoView mDetailVideoView;
    /**
     * Taken from the caller context in onBind and set back to null in onUnbind, after the
     * play-state listener is unregistered through it.
     */
    @Nullable
    private DetailMediaPlayerImpl mMediaPlayerImpl;
    /**
     * The three listeners are built once in the constructor, so the instance added in onBind is
     * the same one passed to remove in onUnbind.
     */
    @NotNull
    private DetailVideoView.OnVideoSizeChangeListener mOnVideoSizeChangeListener;
    @NotNull
    private AttachChangedListener mAttachChangedListener;
    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener;

    public FloatingWindowFirstFramePresenter() {
        // When PatchProxy returns true, the method returns without running its own body; every
        // method here starts this way.
        if (PatchProxy.applyVoid(this, FloatingWindowFirstFramePresenter.class, "1")) return;
        FloatingWindowFirstFramePresenter presenter = this;
        // Captures the presenter so the lambda can hand it to the static handler.
        this.mOnVideoSizeChangeListener = (width, height, scaleType) -> onVideoSizeChanged(presenter, width, height, scaleType);

        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            // Brings the frame back when the page is detached, so it covers the player again until
            // the next playing callback.
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1"))
                    return;
                ImageView view = FloatingWindowFirstFramePresenter.this.mFirstFrameView;
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }
        };
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            // On a play error the frame is hidden rather than left over the failed player.
            public void onMediaPlayError(int code, int extra) {
                if (PatchProxy.applyVoidIntInt(getClass(), "2", this, code, extra))
                    return;
                ImageView view = FloatingWindowFirstFramePresenter.this.mFirstFrameView;
                if (view != null)
                    view.setVisibility(View.GONE);
            }

            public void onMediaPlaying() {
                if (PatchProxy.applyVoid(this, getClass(), "1"))
                    return;
                ImageView view = FloatingWindowFirstFramePresenter.this.mFirstFrameView;
                if (view == null)
                    return;
                // The check limits the change to the first playing callback after the frame was
                // shown.
                if (view.getVisibility() == View.VISIBLE)
                    view.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Sizes the image to the reported video size. For example, 360 by 640 sets the layout params
     * to 360 by 640 and applies the scale type, while a zero or negative side hides the image
     * instead.
     */
    private final void adjustSize(int width, int height, ImageView.ScaleType scaleType) {
        if (PatchProxy.applyVoidIntIntObject(FloatingWindowFirstFramePresenter.class, "5", this, width, height, scaleType))
            return;

        if (this.mFirstFrameView == null)
            return;

        if (width > 0 && height > 0) {
            ImageView firstFrameView = this.mFirstFrameView;
            ViewGroup.LayoutParams layoutParams = firstFrameView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            firstFrameView.setLayoutParams(layoutParams);
            firstFrameView.setScaleType(scaleType);
        } else {
            this.mFirstFrameView.setVisibility(View.GONE);
        }
    }

    // Resizes the first frame view whenever the video size changes.
    private static final void onVideoSizeChanged(FloatingWindowFirstFramePresenter presenter, int width,
            int height, ImageView.ScaleType scaleType) {
        // Both PatchProxy checks must pass before the handler returns early.
        if (PatchProxy.isSupport2(FloatingWindowFirstFramePresenter.class, "7")
                && PatchProxy.applyVoidFourRefsWithListener(presenter, width, height, scaleType, null,
                FloatingWindowFirstFramePresenter.class, "7")) {
            return;
        }
        // Throws if the presenter is null, and the next line throws if the scale type is null,
        // before any resizing.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullExpressionValue(scaleType, "scaleType");
        presenter.adjustSize(width, height, scaleType);
        PatchProxy.onMethodExit(FloatingWindowFirstFramePresenter.class, "7");
    }

    /**
     * Hides the view for a null or empty URL. Otherwise it makes the view visible before the load
     * starts, so it stays visible while loading.
     */
    private final void showFirstFrameImage(String url) {
        if (PatchProxy.applyVoidOneRefs(url, this, FloatingWindowFirstFramePresenter.class, "6"))
            return;

        if (this.mFirstFrameView == null)
            return;

        if (TextUtils.isEmpty(url)) {
            this.mFirstFrameView.setVisibility(View.GONE);
            return;
        }

        this.mFirstFrameView.setVisibility(View.VISIBLE);
        try {
            // PREFER_RGB_565 asks Glide for 2 bytes per pixel instead of 4 where the image allows
            // it.
            RequestBuilder request = (RequestBuilder) Glide.with(getContext()).load(url).format(DecodeFormat.PREFER_RGB_565);
            ImageView view = this.mFirstFrameView;

            request.into(view);
        } catch (Throwable throwable) {
            // A failed load is only logged, and the view is left visible.
            Logger.printStackTraceOnly(throwable);
        }
    }

    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowFirstFramePresenter.class, "3"))
            return;

        super.onBind();
        DetailInfo adTemplate = getMCallerContext().mAdTemplate;
        Intrinsics.checkNotNullExpressionValue(adTemplate, "mCallerContext.mAdTemplate");
        this.mMediaPlayerImpl = getMCallerContext().mDetailMediaPlayerImpl;

        // Falls back to the cover only when the first-frame URL is null; an empty first-frame URL
        // is kept and ends with the image hidden.
        String url = DetailInfoHelper.getFirstFrameUrl(adTemplate);
        if (url == null) {
            url = DetailInfoHelper.getCoverUrl(adTemplate);
        }

        // Depends on onCreate having found the player view; if it is null, size changes are not
        // tracked.
        if (this.mDetailVideoView != null) {
            this.mDetailVideoView.addVideoSizeChangeListener(this.mOnVideoSizeChangeListener);
        }

        getMCallerContext().mAttachChangedListeners.add(this.mAttachChangedListener);

        if (this.mMediaPlayerImpl != null) {
            this.mMediaPlayerImpl.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        }

        // The image is shown only after all listeners are registered.
        showFirstFrameImage(url);
    }

    public void onCreate() {
        if (PatchProxy.applyVoid(this, FloatingWindowFirstFramePresenter.class, "2"))
            return;

        super.onCreate();
        this.mFirstFrameView = (ImageView) findViewById(R.id.ksad_video_first_frame);
        this.mDetailVideoView = (DetailVideoView) findViewById(R.id.ksad_video_player);
    }

    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowFirstFramePresenter.class, "4"))
            return;

        super.onUnbind();
        // Undoes each registration made in onBind, using the same listener instances.
        getMCallerContext().mAttachChangedListeners.remove(this.mAttachChangedListener);
        if (this.mMediaPlayerImpl != null) {
            this.mMediaPlayerImpl.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        }

        if (this.mDetailVideoView != null) {
            this.mDetailVideoView.removeVideoSizeChangeListener(this.mOnVideoSizeChangeListener);
        }

        this.mMediaPlayerImpl = null;
        ImageView imageView = this.mFirstFrameView;
        if (imageView != null) {
            try {
                // Clearing cancels any pending load into the view and releases the image Glide
                // placed there; failures are only logged.
                Glide.with(getContext()).clear(imageView);
            } catch (Throwable throwable) {
                Logger.printStackTraceOnly(throwable);
            }
        }
    }

    /**
     * Holds no state; the public constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
