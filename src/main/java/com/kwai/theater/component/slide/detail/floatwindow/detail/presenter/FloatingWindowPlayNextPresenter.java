/*
 * Moves the floating-window player on to the next episode when the current one finishes. It also
 * closes the window when an IAA-locked episode starts playing. onBind takes the player and view
 * pager from the caller context and registers a play-state listener on the player and an
 * attach-change listener in the shared list; onUnbind removes both and clears the references. On
 * completion, the next index that is not a feed ad is chosen on the pager's message queue. If
 * there is no pager, no such index, or an exception, the current episode restarts instead. The
 * chosen index is written to mHomePageHelper.mAutoPlayNextPosition, and the page at that position
 * resets it to 0 when it detaches.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowManager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 小窗播放下一集维护点
 *
 */
public final class FloatingWindowPlayNextPresenter extends FloatingWindowBasePresenter {
    @NotNull
    private static final String TAG = "FW_PlayNextPresenter";
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Taken from the caller context in onBind and set to null in onUnbind; when null, completion
     * falls back to restarting the player.
     */
    @Nullable
    private SlidePlayViewPager mViewPager;
    /**
     * The exact instance that mVideoPlayStateListener is registered on, kept so onUnbind
     * unregisters from the same player.
     */
    @Nullable
    private DetailMediaPlayerImpl mMediaPlayerImpl;
    private boolean mPendingIAALockPause;

    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener;

    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener;

    public FloatingWindowPlayNextPresenter() {
        // When PatchProxy reports the call as handled, the constructor returns before either
        // listener field is assigned.
        if (PatchProxy.applyVoid(this, FloatingWindowPlayNextPresenter.class, "1")) {
            return;
        }
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                HomePageHelper mHomePageHelper = FloatingWindowPlayNextPresenter.this.getMCallerContext().mHomePageHelper;
                Intrinsics.checkNotNullExpressionValue(mHomePageHelper, "mCallerContext.mHomePageHelper");
                // Clears the marker only when it names this page's position, so a marker pointing
                // at another page (say 4, while this page is 3) survives this page's detach.
                if (mHomePageHelper.mAutoPlayNextPosition == FloatingWindowPlayNextPresenter.this.getMCallerContext().mPosition) {
                    mHomePageHelper.mAutoPlayNextPosition = 0;
                }
            }
        };
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                DetailInfo detailInfo = FloatingWindowPlayNextPresenter.this.getMCallerContext().mAdTemplate;
                // Locked episodes are not played in the floating window: at playback start a toast
                // is shown and the window is hidden through hide(5).
                if (DetailInfoHelper.isIAALocked(detailInfo)) {
                    Logger.i("FW_PlayNextPresenter", "iaa locked, close floating window");
                    ToastUtils.show(FloatingWindowPlayNextPresenter.this.getContext(), "本剧暂不支持小窗播放");
                    FloatingWindowManager.Companion.getInstance().hide(5);
                }
            }

            @Override
            public void onMediaPlayCompleted() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                DetailInfo detailInfo = FloatingWindowPlayNextPresenter.this.getMCallerContext().mAdTemplate;
                // Saves play position 1 under this episode's photo id before deciding what plays
                // next.
                VideoResumeManager.getInstance().putVideoPlayPosition(String.valueOf(DetailInfoHelper.getPhotoId(detailInfo)), 1L, false, false);
                final SlidePlayViewPager viewPager = FloatingWindowPlayNextPresenter.this.mViewPager;
                // Without a pager there is no list to move through, so the finished episode
                // restarts in place.
                if (viewPager == null) {
                    Logger.w("FW_PlayNextPresenter", "onMediaPlayCompleted: viewPager is null, restart");
                    DetailMediaPlayerImpl detailMediaPlayerImpl = FloatingWindowPlayNextPresenter.this.mMediaPlayerImpl;
                    if (detailMediaPlayerImpl != null) {
                        detailMediaPlayerImpl.restart();
                        return;
                    }
                    return;
                }
                final FloatingWindowPlayNextPresenter floatingWindowPlayNextPresenter = FloatingWindowPlayNextPresenter.this;
                // Posting defers the index search and page switch until after this completion
                // callback returns; the runnable runs on the pager's message queue.
                viewPager.post(new Runnable() {
                    @Override
                    public final void run() {
                        onMediaPlayCompleted$lambda$1(floatingWindowPlayNextPresenter);
                    }
                });
            }

            // Plays the next non-ad episode, or restarts the current one when none follows
            private final void onMediaPlayCompleted$lambda$1(FloatingWindowPlayNextPresenter presenter) {
                if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, getClass(), "3")) {
                    return;
                }
                // The runnable can run after onUnbind, so the pager is read from the presenter
                // again here rather than reusing the captured local; a null pager means the
                // presenter has unbound.
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                SlidePlayViewPager slidePlayViewPager = presenter.mViewPager;
                if (slidePlayViewPager == null) {
                    PatchProxy.onMethodExit(getClass(), "3");
                    return;
                }
                try {
                    List<DetailInfo> data = slidePlayViewPager.getData();
                    if (data == null) {
                        PatchProxy.onMethodExit(getClass(), "3");
                        return;
                    }
                    // The search starts just after this page. With position 2, items 3 and 4 feed
                    // ads and item 5 an episode, i ends at 5. If every later item is an ad, i
                    // reaches data.size() and the player restarts.
                    int i = presenter.getMCallerContext().mPosition + 1;
                    while (i < data.size() && DetailInfoHelper.isFeedAd(data.get(i))) {
                        Logger.i("FW_PlayNextPresenter", "onMediaPlayCompleted: skip feed ad at index=" + i);
                        i++;
                    }
                    if (i < data.size()) {
                        Logger.i("FW_PlayNextPresenter", "onMediaPlayCompleted: play next at index=" + i);
                        // Recorded before switching pages; the page at index i later resets it to
                        // 0 in its own detach listener.
                        presenter.getMCallerContext().mHomePageHelper.mAutoPlayNextPosition = i;
                        slidePlayViewPager.playVideo(i, true);
                        PatchProxy.onMethodExit(getClass(), "3");
                        return;
                    }
                    Logger.i("FW_PlayNextPresenter", "onMediaPlayCompleted: no next, restart");
                    DetailMediaPlayerImpl detailMediaPlayerImpl = presenter.mMediaPlayerImpl;
                    if (detailMediaPlayerImpl != null) {
                        detailMediaPlayerImpl.restart();
                    }
                } catch (Exception e) {
                    Logger.w("FW_PlayNextPresenter", "onMediaPlayCompleted: exception=" + e.getMessage() + ", restart");
                    DetailMediaPlayerImpl detailMediaPlayerImpl2 = presenter.mMediaPlayerImpl;
                    if (detailMediaPlayerImpl2 != null) {
                        detailMediaPlayerImpl2.restart();
                    }
                }
                PatchProxy.onMethodExit(getClass(), "3");
            }
        };
    }

    @Override
    public void onBind() {
        // Reads mDetailMediaPlayerImpl, which FloatingWindowPlayPresenter.onBind stores in the
        // caller context, so this presenter must bind after that one. Otherwise the player is null
        // here and no completion handling is registered.
        if (PatchProxy.applyVoid(this, FloatingWindowPlayNextPresenter.class, "2")) {
            return;
        }
        super.onBind();
        this.mMediaPlayerImpl = getMCallerContext().mDetailMediaPlayerImpl;
        this.mViewPager = getMCallerContext().mViewPager;
        DetailMediaPlayerImpl detailMediaPlayerImpl = this.mMediaPlayerImpl;
        if (detailMediaPlayerImpl != null) {
            detailMediaPlayerImpl.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        getMCallerContext().mAttachChangedListeners.add(this.mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        // Unregisters from the player captured in onBind, then drops both references so that a
        // still-posted runnable finds a null pager and exits.
        if (PatchProxy.applyVoid(this, FloatingWindowPlayNextPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        DetailMediaPlayerImpl detailMediaPlayerImpl = this.mMediaPlayerImpl;
        if (detailMediaPlayerImpl != null) {
            detailMediaPlayerImpl.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        this.mMediaPlayerImpl = null;
        this.mViewPager = null;
        getMCallerContext().mAttachChangedListeners.remove(this.mAttachChangedListener);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
