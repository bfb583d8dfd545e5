/*
 * A frame view that plays one video item in a floating window. bind builds a fresh caller context
 * from the item, position, helper, pager and progress view. It then creates a presenter tree of
 * six child presenters on this view and binds the tree to that context. As an attach listener, the
 * view forwards each attach or detach event to the listeners registered in the context, and it
 * uses two flags so that repeats are dropped. Play, pause and state queries go through the
 * context's player. release tears everything down, and bind calls it first so a rebind starts
 * clean.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowFirstFramePresenter;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowLogPresenter;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowPlayNextPresenter;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowPlayPresenter;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowSeekBarPresenter;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowWatchReportPresenter;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.widget.seekbar.IProgressView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatingWindowPhotoView extends FrameLayout implements AttachChangedListener {

    @NotNull
    private final DetailVideoView detailVideoView;

    @Nullable
    private FloatWindowDetailCallerContext mCallerContext;
    @Nullable
    private Presenter mPresenter;

    /**
     * Page-selection and scroll-end attach states are tracked apart, so each pair of events is
     * filtered on its own.
     */
    private boolean mHasCalledBecomesAttach = false;
    private boolean mHasCalledAttachOnScrollEnd = false;

    @NotNull
    private static final String TAG = "FW_PhotoView";

    public FloatingWindowPhotoView(@NotNull Context context) {
        super(context);
        // Inflating with attach set to true makes the layout's children children of this view. The
        // cast below needs the view with that id to be a DetailVideoView.
        LayoutInflater.from(context).inflate(
                R.layout.floating_window_photo_layout, this, true);
        View findViewById = findViewById(R.id.ksad_video_player);
        detailVideoView = (DetailVideoView) findViewById;
        Logger.i(TAG, "init: detailVideoView=" + detailVideoView);
    }

    public final void bind(@NotNull final DetailInfo adTemplate, final int position,
                           @NotNull final HomePageHelper homePageHelper, @Nullable final SlidePlayViewPager viewPager,
                           @Nullable final IProgressView progressView) {
        Logger.i(TAG, "bind: position=" + position);

        // Unbinds and destroys the previous item's presenters and clears both flags before the new
        // ones are built.
        release();

        // 数据
        FloatWindowDetailCallerContext callerContext = new FloatWindowDetailCallerContext();
        callerContext.mAdTemplate = adTemplate;
        callerContext.mPosition = position;
        callerContext.mHomePageHelper = homePageHelper;

        // 播放
        callerContext.mDetailVideoView = detailVideoView;
        callerContext.mViewPager = viewPager;
        // The slide page is copied from the helper once, at bind time.
        callerContext.mSlidePage = homePageHelper.mSlidePage;

        // 进度条
        callerContext.mMilanoProgressView = progressView;

        // The context is stored before the presenters are created and bound, so isBound already
        // returns true while they bind.
        mCallerContext = callerContext;

        Presenter presenter = new Presenter();
        presenter.addPresenter(new FloatingWindowPlayPresenter());
        presenter.addPresenter(new FloatingWindowLogPresenter());
        // 上报
        presenter.addPresenter(new FloatingWindowWatchReportPresenter());
        // 获取第一帧图
        presenter.addPresenter(new FloatingWindowFirstFramePresenter());
        presenter.addPresenter(new FloatingWindowPlayNextPresenter());
        // 进度条
        presenter.addPresenter(new FloatingWindowSeekBarPresenter());

        mPresenter = presenter;
        // The tree is first created on this view, then bound to the context that was just built.
        presenter.create(this);
        presenter.bind(callerContext);
    }

    @Override
    public void becomesAttachedOnPageSelected() {
        // 已经 becomesAttach 过则不再重复分发
        if (mHasCalledBecomesAttach) {
            return;
        }
        mHasCalledBecomesAttach = true;
        Logger.i(TAG, "becomesAttachedOnPageSelected");

        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        // When the view is unbound, the flag is still set but no one is notified. A later bind
        // calls release, which clears the flag.
        if (callerContext != null && callerContext.mAttachChangedListeners != null) {
            for (AttachChangedListener listener : callerContext.mAttachChangedListeners) {
                listener.becomesAttachedOnPageSelected();
            }
        }
    }

    @Override
    public void becomesDetachedOnPageSelected() {
        // 只在前面 已经 becomesAttach 了，才能 becomesDetach
        if (!mHasCalledBecomesAttach) {
            return;
        }

        mHasCalledBecomesAttach = false;
        Logger.i(TAG, "becomesDetachedOnPageSelected");

        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext != null && callerContext.mAttachChangedListeners != null) {
            for (AttachChangedListener listener : callerContext.mAttachChangedListeners) {
                listener.becomesDetachedOnPageSelected();
            }
        }
    }

    @Override
    public void attachedOnScrollEnd() {
        // Same once-only rule as page selection, but with its own flag.
        if (mHasCalledAttachOnScrollEnd) {
            return;
        }

        mHasCalledAttachOnScrollEnd = true;
        Logger.i(TAG, "attachedOnScrollEnd");

        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext != null && callerContext.mAttachChangedListeners != null) {
            for (AttachChangedListener listener : callerContext.mAttachChangedListeners) {
                listener.attachedOnScrollEnd();
            }
        }

    }

    @Override
    public void detachedOnScrollEnd() {
        // 只在前面 已经 attachedOnScrollEnd 了，才能 detachedOnScrollEnd
        if (!mHasCalledAttachOnScrollEnd) {
            return;
        }

        mHasCalledAttachOnScrollEnd = false;
        Logger.i(TAG, "detachedOnScrollEnd");

        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext != null && callerContext.mAttachChangedListeners != null) {
            for (AttachChangedListener listener : callerContext.mAttachChangedListeners) {
                listener.detachedOnScrollEnd();
            }
        }
    }

    /**
     * True from bind until release.
     */
    public final boolean isBound() {
        return mCallerContext != null;
    }

    /**
     * Does nothing when unbound or when no player has been set in the context yet. Otherwise it
     * flips the state: playing pauses, anything else resumes.
     */
    public final void togglePlay() {
        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext == null) {
            return;
        }

        final DetailMediaPlayerImpl mediaPlayer = callerContext.mDetailMediaPlayerImpl;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.resume();
            }
        }
    }

    public final void pause() {
        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext == null) {
            return;
        }

        // Same guards as togglePlay.
        final DetailMediaPlayerImpl mediaPlayer = callerContext.mDetailMediaPlayerImpl;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reports false both when unbound and when no player is set, so callers can't tell these cases
     * from a paused player.
     */
    public final boolean isPlaying() {
        final FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext == null) {
            return false;
        }

        final DetailMediaPlayerImpl mediaPlayer = callerContext.mDetailMediaPlayerImpl;
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public final void release() {
        Logger.i(TAG, "release");
        // Clearing the flags lets the next bound item receive its first attach events even if the
        // previous item was attached.
        mHasCalledBecomesAttach = false;
        mHasCalledAttachOnScrollEnd = false;

        // Presenters are unbound from their data before they are destroyed.
        if (mPresenter != null) {
            mPresenter.unbind();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = null;

        FloatWindowDetailCallerContext callerContext = mCallerContext;
        if (callerContext != null) {
            callerContext.release();
        }
        // After this, isBound returns false and the playback calls return without doing anything.
        mCallerContext = null;
    }

    /**
     * Has no members and a private constructor. Its only instance is the static field below.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();
}
