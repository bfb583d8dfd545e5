/*
 * Keeps one process-wide manager for a treasure-box pendant task. It fetches the box state from
 * the server, runs a per-second countdown from the returned millisecond value, and reports
 * finished tasks. Server responses and timer ticks are posted to the UI thread and sent to every
 * registered TreasureBoxStatusListener, while a separate IPendantListener gets a fixed status code
 * when an award flow ends. The countdown and the network paths feed each other: a successful fetch
 * with a nonzero countdown restarts the timer, and a finished countdown triggers another fetch.
 */
package com.kwai.theater.component.task.treasureBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.task.IPendantListener;
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.task.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

// 单例模式
public class TreasureBoxTaskManager {
    /**
     * Subscription of the running countdown. It is replaced on each start and disposed by
     * pauseTimer.
     */
    private Disposable mTimerDisposable;
    /**
     * Milliseconds still to show. It is set at start and lowered by 1000 after each tick; pausing
     * leaves it unchanged, so readers still see the last value.
     */
    private long mTimeRemaining;

    /**
     * Single dialog-result listener. Registering another replaces it, and it is only ever called
     * through onSuccess with the same status code from both award paths.
     */
    private IPendantListener mListener;
    /**
     * Kept in registration order with duplicates allowed, so a listener added twice gets each
     * event twice and one remove drops one copy. The notify methods iterate this list inside
     * Utils.runOnUiThread tasks.
     */
    private final ArrayList<TreasureBoxStatusListener> mListeners = new ArrayList<>();
    /**
     * Reused by millisToTimeString; see the note there.
     */
    private final StringBuilder mStringBuilder = new StringBuilder();

    // 静态内部类，只有在使用时才加载
    public static class Holder {
        /**
         * The JVM initializes Holder once, on first access from getInstance, so creation is lazy
         * and needs no explicit locking.
         */
        private static final TreasureBoxTaskManager INSTANCE = new TreasureBoxTaskManager();

        private Holder() {
        }
    }

    // 私有构造
    private TreasureBoxTaskManager() {
    }

    // 提供公开的获取实例方法
    public static TreasureBoxTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    // =============================== 倒计时 ===============================

    public synchronized void startTimer(final long countDownInterval) {
        // 先取消之前的定时器
        pauseTimer();

        // A negative interval stops here after cancelling and leaves mTimeRemaining at its old
        // value. Zero or any value below 1000 goes on to take(0), which completes without a single
        // tick.
        if (countDownInterval < 0) {
            return;
        }
        mTimeRemaining = countDownInterval;

        // interval emits its first value after one second on RxJava's computation scheduler, so
        // ticks arrive off the UI thread. For 5000 ms there are five ticks shown as 00:05 down to
        // 00:01, after which mTimeRemaining is 0 and completion fires. For 5500 ms the first tick
        // still shows 00:05, but 500 is left over at the end. If the stream errors, startTimer is
        // called again with the time left.
        mTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(countDownInterval / 1000)
                .subscribe(t -> {
                            // Locks on the manager so reading, formatting and lowering the
                            // remaining time cannot interleave with startTimer, which holds the
                            // same lock. The text is formatted before the decrement, so the first
                            // tick shows the full starting value.
                            synchronized (this) {
                                notifyCountDownTick(millisToTimeString(mTimeRemaining));
                                mTimeRemaining -= 1000;
                            }
                        },
                        e -> startTimer(mTimeRemaining),
                        () -> {
                            // 再取消防止重复回调
                            pauseTimer();
                            // 等待倒计时结束后刷新一次数据
                            getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
                                // Errors from the end-of-countdown refresh are ignored, and
                                // listeners then get no finish event.
                                @Override
                                public void onError(int errorCode, @Nullable String errorMsg) {
                                }

                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData treasureBoxResultData) {
                                    // getTreasureBoxInfo has already restarted or cancelled the
                                    // timer from the new countdown before this runs, so the next
                                    // stage is counting when listeners hear the finish.
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            notifyCountDownFinish(treasureBoxResultData);
                                        }
                                    });
                                }
                            });
                        });
    }

    /**
     * Does nothing when no timer was started or it is already disposed. It only disposes the
     * subscription and keeps mTimeRemaining.
     */
    public void pauseTimer() {
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
    }

    /**
     * 将毫秒转换为 mm:ss 格式的时间字符串
     */
    public synchronized String millisToTimeString(long millis) {
        // Fractions of a second are dropped and minutes are not wrapped into hours. 125000 ms
        // gives 125 s, which is 2 min 5 s, shown as "02:05". 6000000 ms gives "100:00".
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        // The builder is reset and reused on every call rather than allocated anew. It is shared
        // state, so calls are synchronized to keep concurrent callers from overwriting each other's text.
        mStringBuilder.setLength(0);
        if (minutes < 10) {
            mStringBuilder.append('0');
        }
        mStringBuilder.append(minutes).append(':');
        if (seconds < 10) {
            mStringBuilder.append('0');
        }
        mStringBuilder.append(seconds);
        return mStringBuilder.toString();
    }

    // =============================== 监听器 ===============================

    /**
     * 注册监听器
     */
    public void addListener(TreasureBoxStatusListener listener){
        // The listener stays until removeListener is called with an equal reference. Nothing here
        // ties it to a lifecycle.
        mListeners.add(listener);
    }

    /**
     * 移除监听器
     */
    public void removeListener(TreasureBoxStatusListener listener){
        mListeners.remove(listener);
    }

    /**
     * 倒计时变化回调
     */
    private void notifyCountDownTick(String countDownTime) {
        // Ticks come from a background thread, so delivery is posted to the UI thread. The string
        // is built before posting, so every listener sees that tick's value.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener listener : mListeners) {
                    listener.onCountDownTick(countDownTime);
                }
            }
        });
    }

    /**
     * 倒计时结束回调
     */
    private void notifyCountDownFinish(final TreasureBoxResultData treasureBoxResultData) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener listener : mListeners) {
                    listener.onCountDownFinish(treasureBoxResultData);
                }
            }
        });
    }

    /**
     * 刷新挂件数据回调
     */
    private void notifyRefreshPendantData(final TreasureBoxResultData treasureBoxResultData) {
        // Used after a task report whose response carried a next stage, once the follow-up fetch
        // succeeds.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener listener : mListeners) {
                    listener.onRefreshPendantData(treasureBoxResultData);
                }
            }
        });
    }

    /**
     * 领取奖励回调
     */
    private void notifyReceivedAward(final boolean isAdAward, final TreasureBoxResultData treasureBoxResultData) {
        // isAdAward is true only from refreshTreasureBoxInfo; both branches in reportTaskFinished
        // pass false.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener listener : mListeners) {
                    listener.onReceivedAward(isAdAward, treasureBoxResultData);
                }
            }
        });
    }

    /**
     * Each callback is delivered through Utils.runOnUiThread. onCountDownTick receives mm:ss text.
     * The others receive either fetched data or data built from a report's next stage.
     */
    public interface TreasureBoxStatusListener {
        void onCountDownTick(String countdown);

        void onCountDownFinish(TreasureBoxResultData treasureBoxResultData);

        void onRefreshPendantData(TreasureBoxResultData treasureBoxResultData);

        void onReceivedAward(boolean isAdAward, TreasureBoxResultData treasureBoxResultData);
    }

    // =============================== 网络请求 ===============================

    public void getTreasureBoxInfo(final TreasureBoxRequestResultListener listener) {
        // Any exception while building or sending the request is reported through ServiceProvider
        // and swallowed, and the caller's listener then gets no callback.
        try {
            new Networking<TreasureBoxRequest, TreasureBoxResultData>() {

                @NonNull
                @Override
                public TreasureBoxRequest createRequest() {
                    return new TreasureBoxRequest();
                }

                @NonNull
                @Override
                public TreasureBoxResultData parseData(String string) throws JSONException {
                    // A body that is not a JSON object makes the JSONObject constructor throw
                    // JSONException out of parseData.
                    final TreasureBoxResultData resultData = new TreasureBoxResultData();
                    resultData.parseJson(new JSONObject(string));
                    return resultData;
                }
            }.request(new RequestListenerAdapter<TreasureBoxRequest, TreasureBoxResultData>() {
                // Failures leave the running timer untouched and only reach the optional listener.
                @Override
                public void onError(@NonNull final TreasureBoxRequest treasureBoxRequest, final int errorCode, final String errorMsg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull final TreasureBoxRequest treasureBoxRequest, @NonNull final TreasureBoxResultData treasureBoxResultData) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The server countdown, in milliseconds, sets the timer. A nonzero
                            // value restarts it from that value, though a negative one only
                            // cancels through startTimer's early return; zero cancels it. This
                            // runs before the listener, so getCountingDownTime already shows the
                            // new value inside onSuccess.
                            final long countdown = treasureBoxResultData.countdown;
                            if (countdown != 0) {
                                startTimer(countdown);
                            } else {
                                pauseTimer();
                            }

                            if (listener != null) {
                                listener.onSuccess(treasureBoxResultData);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Public entry for reporting a finished task. reportFinished logs and sends the request, and
     * this wrapper adds the coin sound, pendant updates and follow-up fetches before passing the
     * response on.
     */
    public void reportTaskFinished(final InspireTaskReportParams inspireTaskReportParams,
                                   final ReportWelfareTaskFinishedListener listener) {
        reportFinished(inspireTaskReportParams, new ReportWelfareTaskFinishedListener() {
            @Override
            public void onError(final int errorCode, @NonNull final String errorMsg) {
                // The error is passed on unchanged, and no follow-up fetch or dialog status code
                // follows a failed report.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull final ReportWelfareTaskFinishedResultData response) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // 是否需要播放金币音效
                        if (response.needCoinSound) {
                            SoundUtils.playCoinSound();
                        }

                        // 领取任务完成的回调时服务器已经返回了一部分当前和后续阶段的数据
                        //           存在数据时会附带在 nextStage 中
                        //           没有则需要重新获取最新的数据
                        if (response.nextStage != null) {
                            // Copies seven next-stage fields into a fresh result object, so
                            // listeners get the new stage without waiting for a fetch. Any other
                            // fields keep their defaults.
                            TreasureBoxResultData treasureBoxResultData = new TreasureBoxResultData();
                            treasureBoxResultData.status = response.nextStage.status;
                            treasureBoxResultData.titles = response.nextStage.titles;
                            treasureBoxResultData.countdown = response.nextStage.countdown;
                            treasureBoxResultData.finishedToast = response.nextStage.finishedToast;

                            treasureBoxResultData.id = response.nextStage.id;
                            treasureBoxResultData.taskToken = response.nextStage.taskToken;
                            treasureBoxResultData.popupInfo = response.nextStage.popupInfo;

                            // 领取奖励 回调
                            notifyReceivedAward(false, treasureBoxResultData);

                            // 刷新倒计时
                            final long countdown = response.nextStage.countdown;
                            // A zero countdown does not cancel a running timer here; the follow-up
                            // fetch below then sets the timer from the server value.
                            if (countdown != 0) {
                                startTimer(countdown);
                            }

                            // The caller hears success only after the award notification and the
                            // timer restart have been issued.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }

                            // 刷新最新数据，用于后续阶段
                            getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
                                // This fetch also restarts or cancels the timer from the server
                                // countdown, overriding the start just made. Its errors are
                                // ignored, and then no refresh event is sent.
                                @Override
                                public void onError(int errorCode, @Nullable String errorMsg) {
                                }

                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData treasureBoxResultData) {
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            notifyRefreshPendantData(treasureBoxResultData);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Without a next stage, the award notification waits for fresh data.
                            // Listeners get onReceivedAward with fetched data, or nothing if the
                            // fetch fails.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            // 刷新最新数据，用于后续阶段
                            getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
                                @Override
                                public void onError(int errorCode, @Nullable String errorMsg) {
                                }

                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData treasureBoxResultData) {
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            notifyReceivedAward(false, treasureBoxResultData);
                                        }
                                    });
                                }
                            });
                        }

                        // 弹窗页面成功回调
                        // 关闭弹窗页面的相关逻辑可以在收到这个状态码后处理
                        if (mListener != null) {
                            // Sent on every successful report, with or without a next stage, right
                            // after the branches above have started their fetches and before those
                            // fetches answer.
                            mListener.onSuccess(90001, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches fresh box data and treats it as an ad award. On success, listeners get
     * onReceivedAward with isAdAward true, and fetch errors go to the given listener, whose
     * onSuccess is never called here.
     */
    public void refreshTreasureBoxInfo(final ReportWelfareTaskFinishedListener listener) {
        getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                if (listener != null) {
                    // getTreasureBoxInfo already delivers errors inside a Utils.runOnUiThread
                    // task, so this is not posted again.
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(@NonNull final TreasureBoxResultData treasureBoxResultData) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // 领取广告奖励 回调
                        notifyReceivedAward(true, treasureBoxResultData);
                    }
                });
            }
        });

        // 弹窗页面成功回调
        // 关闭弹窗页面的相关逻辑可以在收到这个状态码后处理
        if (mListener != null) {
            // Unlike reportTaskFinished, the dialog listener is told right away, before the fetch
            // answers and whether or not it succeeds.
            mListener.onSuccess(90001, "");
        }
    }

    public String getCountDownTime() {
        // Zero, whether no countdown has run or it ended exactly, gives an empty string instead of
        // "00:00". A leftover under one second, as in the 5500 ms case, still formats as "00:00".
        if(mTimeRemaining == 0){
            return "";
        }
        return millisToTimeString(mTimeRemaining);
    }

    public long getCountingDownTime() {
        // Raw milliseconds, kept after pausing. Unlike getCountDownTime, it returns 0 rather than
        // an empty string.
        return mTimeRemaining;
    }

    public void registerDialogResultListener(IPendantListener listener) {
        // Replaces any earlier listener; passing null stops the status-code callbacks.
        mListener = listener;
    }

    public IPendantListener getPendantListener() {
        return mListener;
    }

    /**
     * Logs a receive-award event, sends the finish request, then logs the outcome against the same
     * task. Logging needs the first neo info entry; without it the request is still sent but
     * nothing is logged.
     */
    private void reportFinished(final InspireTaskReportParams inspireTaskReportParams,
                                final ReportWelfareTaskFinishedListener listener) {
        try {
            // Read once and captured by the callbacks, so the start log and the outcome logs
            // describe the same entry.
            final InspireTaskReportNeoInfo neoInfoAt = inspireTaskReportParams.getNeoInfoAt(0);
            if (neoInfoAt != null) {
                KCLogReporter.reportReceiveAward(
                        ReceiveAwardReportMsg.obtain()
                                .setStatus(1)
                                .setTaskId(inspireTaskReportParams.taskId)
                                .setTaskToken(neoInfoAt.extParam.taskToken)
                                .setLlsid(neoInfoAt.extParam.llsid)
                                .setCreativeId(neoInfoAt.extParam.creativeId)
                                .setIdempotentId(neoInfoAt.idempotentId)
                );
            }
            new Networking<TreasureBoxReportFinishedRequest, ReportWelfareTaskFinishedResultData>() {
                @NonNull
                @Override
                public TreasureBoxReportFinishedRequest createRequest() {
                    return new TreasureBoxReportFinishedRequest(inspireTaskReportParams);
                }

                @NonNull
                @Override
                public ReportWelfareTaskFinishedResultData parseData(String string) throws JSONException {
                    final ReportWelfareTaskFinishedResultData data = new ReportWelfareTaskFinishedResultData();
                    data.parseJson(new JSONObject(string));
                    return data;
                }
            }.request(new RequestListenerAdapter<TreasureBoxReportFinishedRequest, ReportWelfareTaskFinishedResultData>() {
                @Override
                public void onError(@NonNull TreasureBoxReportFinishedRequest request, final int errorCode, final String errorMsg) {
                    // HTTP failures reach the caller first and are then logged with the error code
                    // and message when neo info exists.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                            if (neoInfoAt != null) {
                                WelfareRewardKCLogUtil.reportAwardHttpError(
                                        inspireTaskReportParams.taskId,
                                        neoInfoAt.extParam.taskToken,
                                        neoInfoAt.extParam.llsid,
                                        neoInfoAt.extParam.creativeId,
                                        0,
                                        0,
                                        neoInfoAt.idempotentId,
                                        errorCode,
                                        errorMsg
                                );
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull TreasureBoxReportFinishedRequest request, @NonNull final ReportWelfareTaskFinishedResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The caller is told before the outcome is logged, whatever the
                            // result. A response whose result is not 1 still arrives through
                            // onSuccess.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            if (neoInfoAt != null) {
                                int result = response.result;
                                // There are three outcomes. Result 1 with an empty errorMessage
                                // and statusCode 0 logs success. Result 1 otherwise logs an API
                                // error with statusCode and errorMessage. Any other result logs an
                                // API error with the result itself as the code and the errorMsg
                                // field as the text.
                                if (result == 1) {
                                    if (StringUtil.isNullString(response.errorMessage) && response.statusCode == 0) {
                                        WelfareRewardKCLogUtil.reportAwardSuccess(
                                                inspireTaskReportParams.taskId,
                                                neoInfoAt.extParam.taskToken,
                                                neoInfoAt.extParam.llsid,
                                                neoInfoAt.extParam.creativeId,
                                                0,
                                                0,
                                                neoInfoAt.idempotentId
                                        );
                                    } else {
                                        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                                inspireTaskReportParams.taskId,
                                                neoInfoAt.extParam.taskToken,
                                                neoInfoAt.extParam.llsid,
                                                neoInfoAt.extParam.creativeId,
                                                0,
                                                0,
                                                neoInfoAt.idempotentId,
                                                response.statusCode,
                                                response.errorMessage
                                        );
                                    }
                                } else {
                                    WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                            inspireTaskReportParams.taskId,
                                            neoInfoAt.extParam.taskToken,
                                            neoInfoAt.extParam.llsid,
                                            neoInfoAt.extParam.creativeId,
                                            0,
                                            0,
                                            neoInfoAt.idempotentId,
                                            result,
                                            response.errorMsg
                                    );
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown before or while sending, such as from reading the params, are
            // reported and swallowed, and the listener gets no callback.
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
