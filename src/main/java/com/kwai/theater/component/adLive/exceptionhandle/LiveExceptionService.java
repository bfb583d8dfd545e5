/*
 * Reacts to long-connection server errors in an audience live room, either ending playback through
 * the caller context's end manager or finishing the activity. An end notice does not stop play at
 * once while the stream still plays. pendingLiveStop waits for the player's completion callback or
 * a 5-second UI-thread timer, whichever comes first, and stops at once if the player is already
 * buffering or not playing. State lives in boolean flags that the interface getters and
 * pendingLiveStop read. destroy drops the timer and the completion listener that the constructor
 * registered.
 */
package com.kwai.theater.component.adLive.exceptionhandle;

import android.app.Activity;

import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException;
import com.kwai.theater.api.host.longconnection.ServerException;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.end.LiveAudienceEndReason;
import com.kwai.video.waynelive.listeners.LivePlayerCompleteListener;
import com.kwai.theater.component.adLive.video.listener.LivePlayerController;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.Utils;

public class LiveExceptionService implements LiveAudienceServerExceptionService {
    /**
     * Grace period after an end notice before playback is stopped anyway while it still looks
     * healthy.
     */
    private static final long PENDING_LIVE_STOP_DURATION_MS = 5_000;
    private static final String TAG = "LiveExceptionService";
    private final Activity mActivity;
    private final LiveDetailCallerContext mCallerContext;
    private boolean mHasReceivedLiveEnd;
    private boolean mIsCompletion;
    private boolean mIsKickedOutRoom;
    private final LivePlayerController mPlayerController;
    private Runnable mPendingLiveStopRunnable;

    /**
     * Registered in init, removed by destroy or by the banned path.
     */
    private final LivePlayerCompleteListener mListener = new LivePlayerCompleteListener() {
        /**
         * 直播播放完成
         */
        @Override
        public void onLiveComplete() {
            // If no end notice has arrived yet, pendingLiveStop returns early but this flag stays
            // set, so a later end notice stops play at once.
            mIsCompletion = true;
            pendingLiveStop();
        }
    };

    public LiveExceptionService(Activity activity, LiveDetailCallerContext callerContext) {
        mActivity = activity;
        mCallerContext = callerContext;
        mPlayerController = callerContext.mPlayerController;

        init();
    }

    private void init() {
        mCallerContext.mPlayerController.addCompletionListener(mListener);
        mIsCompletion = false;
    }

    private void internalHandleException(ServerException serverException) {
        // Drops errors once the activity is gone or finishing, so no stop, toast or second finish
        // runs against a closing screen.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        handleServerException(serverException);
    }

    private void postPendingLiveStopRunnable() {
        // The null guard keeps a single timer pending however often pendingLiveStop lands in its
        // waiting branch.
        if (mPendingLiveStopRunnable == null) {
            mPendingLiveStopRunnable = new SafeRunnable() {
                @Override
                public void doTask() {
                    // A timeout counts as completion, so the re-entered pendingLiveStop takes the
                    // stop branch as long as the fragment is still attached.
                    mIsCompletion = true;
                    pendingLiveStop();
                }
            };
            // Posted with this instance as token so destroy can cancel it along with other delayed
            // tasks.
            Utils.runOnUiThreadDelay(mPendingLiveStopRunnable, this, PENDING_LIVE_STOP_DURATION_MS);
        }
    }

    private void removePendingLiveStopRunnable() {
        // Cancels the timer and clears the field so a later wait can post a fresh one.
        if (mPendingLiveStopRunnable != null) {
            Utils.removeUiThreadCallbacks(mPendingLiveStopRunnable);
            mPendingLiveStopRunnable = null;
        }
    }

    private void retryPlayer(Throwable throwable) {
        long delayMs = 0;
        if (throwable instanceof LiveLongConnectionServerException) {
            LiveLongConnectionServerException serverException = (LiveLongConnectionServerException) throwable;
            long minDelayMs = serverException.mMinDelayMs;
            long maxDelayMs = serverException.mMaxDelayMs;
            delayMs = (long) (Math.random() * (maxDelayMs - minDelayMs) + minDelayMs);
        }

        Logger.i(TAG, "onNewLiveOpened, delayMs" + delayMs);
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                mCallerContext.mPlayerController.setPlayerReleaseReason(14);
                mCallerContext.mPlayerController.restartPlay(3);
            }
        }, LiveExceptionService.this, delayMs);
    }

    @Override
    public void destroy() {
        // Cancels UI-thread tasks posted with this instance as token, including the pending-stop
        // timer.
        Utils.removeUiThreadCallbacksWithToken(this);
        mCallerContext.mPlayerController.removeCompletionListener(mListener);
    }

    @Override
    public void handleException(ServerException serverException) {
        internalHandleException(serverException);
    }

    /**
     * Overload taking a bare code: logs it, shows a busy-room toast and closes the activity
     * without touching any flag.
     */
    public void handleServerException(int errorCode) {
        Logger.i(TAG, "handleServerException errorCode: " + errorCode);
        AppToastUtil.showToast("直播间火爆，请稍后重试");
        mActivity.finish();
    }

    @Override
    public boolean hasReceivedLiveEnd() {
        return mHasReceivedLiveEnd;
    }

    @Override
    public boolean isKickedOutRoom() {
        return mIsKickedOutRoom;
    }

    // 收到播放结束状态后，若仍在正常播放，则延缓5s，再结束播放。
    public void pendingLiveStop() {
        // Nothing happens unless the fragment is attached and the end flag, read through the
        // caller context's exception service, is set. So completion alone, before any end notice,
        // only records mIsCompletion.
        if (!mCallerContext.mKsFragment.isAdded() || !mCallerContext.mExceptionService.hasReceivedLiveEnd()) {
            return;
        }
        // 当播放结束回调或者超过等待时间后，关闭直播
        if (mIsCompletion || mPlayerController.isBuffering() || !mPlayerController.isPlaying()) {
            // The timer is cancelled first so it cannot fire a second stop after this one.
            removePendingLiveStopRunnable();
            mPlayerController.setPlayerReleaseReason(3);
            mCallerContext.mLiveAudienceEndManager.stopLivePlay(LiveAudienceEndReason.ANCHOR_CLOSE);
        } else {
            postPendingLiveStopRunnable();
        }
    }

    private void handleServerException(ServerException throwable) {
        int errorCode = throwable.errorCode;
        Logger.i(TAG, "handleServerException errorCode: " + errorCode + ", subCode" + throwable.subCode);

        switch (errorCode) {
            // Sub-code 611 is only logged and does not end the room. Any other sub-code records
            // the end and goes through the delayed-stop check.
            case 601:
                if (throwable.subCode == 611) {
                    Logger.d(TAG, "LIVE_NEW_ONE_OPENED");
                } else {
                    mHasReceivedLiveEnd = true;
                    Logger.i(TAG, "LIVE_AUDIENCE_END handleServerException");
                    pendingLiveStop();
                }
                break;
            case 603:
                // This path ends play at once with no grace period. The completion listener is
                // removed so a later completion cannot stop play again with ANCHOR_CLOSE. If the
                // fragment is detached, only the flag is recorded.
                mHasReceivedLiveEnd = true;
                if (mCallerContext.mKsFragment.isAdded()) {
                    removePendingLiveStopRunnable();
                    mCallerContext.mPlayerController.removeCompletionListener(mListener);
                    mCallerContext.mPlayerController.setPlayerReleaseReason(4);
                    mCallerContext.mLiveAudienceEndManager.stopLivePlay(LiveAudienceEndReason.LIVE_BANNED);
                }
                break;
            case 607:
                // Sets the flag that isKickedOutRoom reports and closes the activity instead of
                // stopping play through the end manager.
                mIsKickedOutRoom = true;
                Logger.i(TAG, "LIVE_KICKED_OUT_ROOM" + throwable.errorMessage);
                mPlayerController.setPlayerReleaseReason(9);
                mActivity.finish();
                break;
            // Closes the activity without setting any flag.
            case 80216:
                Logger.i(TAG, "LIVE_START_PLAY_OVER_LOAD" + throwable.errorMessage);
                mActivity.finish();
                break;
            default:
                // 错误码不小于600且不为608时，记录接口返回的错误信息
                if (errorCode >= 600 && errorCode != 608 && !TextUtils.isEmpty(throwable.errorMessage)) {
                    Logger.i(TAG, "LIVE_START_PLAY_OVER_LOAD" + throwable.errorMessage);
                }
                break;
        }
    }
}
