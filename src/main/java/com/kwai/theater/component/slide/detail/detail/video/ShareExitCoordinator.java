/*
 * Holds back a caller's exit action until a shared-cover-drawn event arrives or 250 ms pass,
 * whichever comes first. finishAfterCoverDrawn reads the active internal photo id from
 * TubeShareSessionGuard. If that id is not positive, it runs the action at once. Otherwise it sets
 * the static sWaiting flag, starts a WaitSession that subscribes to SharedCoverDrawnEvent and
 * posts a timeout on the main looper, asks the guard to capture the active shared view, and posts
 * SharedFrameReadyEvent. WaitSession.complete acts once: it clears sWaiting, cancels the timeout
 * and subscription, reports the unlock, opens the guard's handoff window and then runs the action.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.event.SharedCoverDrawnEvent;
import com.kwai.theater.component.slide.detail.event.SharedFrameReadyEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.base.player.ShareTransitionReportMsg;
import com.kwai.theater.framework.core.commercial.base.player.VideoPlayMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退出链路：真正退出前，先等待内流封面绘制完成（SharedCoverDrawnEvent），
 * 再执行真正的退出逻辑。
 *
 * 大致流程
 *
 * 1. 调用方进入 ShareExitCoordinator.finishAfterCoverDrawn。
 * 2. Coordinator 注册一次性事件监听，并预触发一次 SharedFrameReadyEvent。
 * 3. 收到 SharedCoverDrawnEvent 后解除等待，执行真正退出(runnable.run())。
 *
 * 超时兜底
 * 最多等待 250ms，超时后不再等待，直接退出。
 */
public final class ShareExitCoordinator {
    private static final String TAG = "ShareExitCoordinator";
    private static final long WAIT_COVER_MS = 250;
    /**
     * Static, not per session: while it is true, every further finishAfterCoverDrawn call is
     * dropped, so at most one exit is pending. Only WaitSession.complete sets it back to false.
     */
    private static boolean sWaiting = false;

    private ShareExitCoordinator() {}

    public static void finishAfterCoverDrawn(@NonNull String caller, @NonNull Runnable runnable) {
        if (PatchProxy.applyVoidTwoRefs(caller, runnable, null, ShareExitCoordinator.class, "1")) {
            return;
        }
        // A duplicate request is ignored, not queued, so its runnable is never run.
        if (sWaiting) {
            Logger.i(TAG, "[ShareReturn] exit 已在等待中，忽略重复请求 caller=" + caller);
            return;
        }
        long photoId = TubeShareSessionGuard.getActiveInternalPhotoId();
        // Zero or negative means there is no internal frame to wait for. The exit runs
        // synchronously on the calling thread, with no event, no timeout and no handoff mark.
        if (photoId <= 0) {
            Logger.w(TAG, "[ShareReturn] exit 无活跃内流帧(photoId=0)，不等待直接退 caller=" + caller);
            runnable.run();
            return;
        }
        sWaiting = true;
        Logger.i(TAG, "[ShareReturn] exit 等待封面 onPreDraw caller=" + caller
                + " photoId=" + photoId + " (最多 " + WAIT_COVER_MS + "ms)");
        WaitSession session = new WaitSession(caller, photoId, runnable);
        // start runs before the pre-trigger, so the subscription and the timeout already exist
        // when SharedFrameReadyEvent goes out. A cover-drawn event posted in reaction to it can
        // then complete the session.
        session.start();
        // 预触发一次封面抓取与帧就绪事件
        try {
            TubeShareSessionGuard.captureFromActiveInternalSharedView("exit-preTrigger");
            EventBus.getDefault().post(new SharedFrameReadyEvent(String.valueOf(photoId)));
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }

    /**
     * One-shot waiter for a single exit. It owns the main-thread handler, the timeout runnable and
     * the real finish action, and mDone lets complete take effect only once even if both the event
     * and the timeout fire.
     */
    public static final class WaitSession {
        private Handler mHandler;
        private Runnable mTimeoutRunnable;
        private String mCaller;
        private long mPhotoId;
        private Runnable mRealFinish;
        private boolean mDone;

        public WaitSession(String caller, long photoId, Runnable runnable) {
            if (PatchProxy.isSupport(WaitSession.class) && PatchProxy.applyVoidThreeRefs(caller, photoId, runnable, this, WaitSession.class, "1")) {
                return;
            }
            // Main looper, so the timeout runs on the same thread as the MAIN-mode subscriber and
            // both paths into complete run on the main thread.
            mHandler = new Handler(Looper.getMainLooper());
            mDone = false;
            mTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    complete("timeout");
                }
            };
            mCaller = caller;
            mPhotoId = photoId;
            mRealFinish = runnable;
        }

        public void start() {
            if (PatchProxy.applyVoid(this, WaitSession.class, "2")) {
                return;
            }
            try {
                // A registration failure is swallowed, which leaves the timeout posted below as
                // the only path to completion.
                EventBus.getDefault().register(this);
            } catch (Throwable ignored) {
            }
            // If no cover event has come 250 ms after start, complete("timeout") runs and the exit
            // proceeds with coverDrawn reported as false.
            mHandler.postDelayed(mTimeoutRunnable, WAIT_COVER_MS);
        }

        /**
         * Any SharedCoverDrawnEvent completes the session; its contents are not compared with
         * mPhotoId.
         */
        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onSharedCoverDrawn(@NonNull SharedCoverDrawnEvent event) {
            if (PatchProxy.applyVoidOneRefs(event, this, WaitSession.class, "3")) {
                return;
            }
            complete("event");
        }

        private void complete(String reason) {
            if (PatchProxy.applyVoidOneRefs(reason, this, WaitSession.class, "4")) {
                return;
            }
            // The second arrival, whether event after timeout or timeout after event, returns
            // here, so the real finish runs at most once.
            if (mDone) {
                return;
            }
            mDone = true;
            // Cleared before the real finish runs, so the exit action itself can start a new wait.
            sWaiting = false;
            mHandler.removeCallbacks(mTimeoutRunnable);
            try {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } catch (Throwable ignored) {
            }
            Logger.i(TAG, "[ShareReturn] exit 解锁 reason=" + reason + " caller=" + mCaller);
            try {
                VideoPlayMonitor.reportShareTransition(
                        ShareTransitionReportMsg.obtain()
                                .setDirection("exit_unlock")
                                .setPhotoId(mPhotoId)
                                .setCoverDrawn("event".equals(reason)));
            } catch (Throwable ignored) {
            }
            // Opens the guard's handoff window right before the exit action, so
            // isShareHandoffInProgress reads true during and shortly after the exit.
            TubeShareSessionGuard.markShareHandoffStart();
            try {
                // Exceptions from the exit action are logged and not rethrown, because this can
                // run inside a handler callback or event delivery.
                mRealFinish.run();
            } catch (Throwable th) {
                Logger.printStackTrace(th);
            }
        }
    }
}
