/*
 * Singleton that runs a treasure-box countdown: it fetches the box state from the network, drives
 * a one-second RxJava interval timer from the server countdown, and broadcasts events to
 * registered status listeners on the UI thread. getTreasureBoxInfo passes a non-zero server
 * countdown into startTimer. When the timer completes, it fetches again and broadcasts
 * onCountDownFinish. reportTaskFinished sends a task-finished report through reportFinished, which
 * logs the award outcome. It then turns the reply's next stage, or a fresh fetch, into award and
 * refresh broadcasts, and may restart the timer. mTimeRemaining and mTimerDisposable are shared
 * between timer ticks and callers, and are guarded by the instance lock in startTimer and in the
 * tick.
 */
package com.kwai.theater.component.welfare.treasureBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.task.IPendantListener;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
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

public class TreasureBoxTaskManager {
    /**
     * Milliseconds left in the current countdown. startTimer sets it and each tick lowers it by
     * 1000. Completion does not reset it, so a countdown of 5500 ends at 500, and getCountDownTime
     * then returns "00:00" rather than "".
     */
    private long mTimeRemaining; //计时剩余时间
    /**
     * Subscription of the running interval. pauseTimer disposes it before each startTimer replaces
     * it, so only one interval changes mTimeRemaining at a time.
     */
    private Disposable mTimerDisposable;
    /**
     * Reused buffer for millisToTimeString. It is shared by every caller, which is why that method
     * is synchronized.
     */
    private final StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Status listeners that every notify method walks. It is a plain ArrayList with no duplicate
     * check and no locking; reads happen inside UI-thread tasks.
     */
    private final ArrayList<TreasureBoxStatusListener> mListeners = new ArrayList<>();
    /**
     * Single pendant listener. Registering replaces the previous one. refreshTreasureBoxInfo and
     * successful reports call it with onSuccess(90001, "").
     */
    private IPendantListener mListener;

    /**
     * Private so that the only instance is Holder.INSTANCE.
     */
    private TreasureBoxTaskManager() {
    }

    /**
     * Holder is loaded on the first call here. The JVM runs class initialization once, so
     * concurrent first calls still share one instance.
     */
    public static TreasureBoxTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    // 单例的静态内部类
    public static class Holder {
        private static final TreasureBoxTaskManager INSTANCE = new TreasureBoxTaskManager();

        private Holder() {
        }
    }

    /**
     * Builds the request and parser through an anonymous Networking subclass, and posts both
     * outcomes to the UI thread. Anything thrown while setting up the request is reported and
     * swallowed, and in that case the listener gets no callback at all.
     */
    public void getTreasureBoxInfo(final TreasureBoxRequestResultListener listener) {
        try {
            new Networking<TreasureBoxRequest, TreasureBoxResultData>() {
                @Override
                @NonNull
                public TreasureBoxRequest createRequest() {
                    return new TreasureBoxRequest();
                }

                @Override
                @NonNull
                public TreasureBoxResultData parseData(String data) throws JSONException {
                    TreasureBoxResultData resultData = new TreasureBoxResultData();
                    resultData.parseJson(new JSONObject(data));
                    return resultData;
                }
            }.request(new RequestListenerAdapter<TreasureBoxRequest, TreasureBoxResultData>() {
                @Override
                public void onError(@NonNull TreasureBoxRequest request, final int code, final String msg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onError(code, msg);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull TreasureBoxRequest request, @NonNull
                                      final TreasureBoxResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The timer is re-armed before the listener runs, so a listener that
                            // reads getCountingDownTime sees the new value. For example, a
                            // countdown of 90000 gives 90 ticks.
                            if (response.countdown != 0) {
                                startTimer(response.countdown);
                            } else {
                                // A zero countdown only stops ticking. mTimeRemaining keeps
                                // whatever value it last had.
                                pauseTimer();
                            }
                            if (listener != null) {
                                listener.onSuccess(response);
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
     * 将毫秒格式化为字符串
     */
    public synchronized String millisToTimeString(long millis) {
        // Example: 125999 ms gives 125 s, minute 2 and second 5, which produces "02:05". Minutes
        // are not wrapped into hours, so 3600000 ms prints "60:00".
        long seconds = millis / 1000;
        long minute = seconds / 60;
        long second = seconds % 60;
        // Clears the text left over from the previous call, because the buffer is shared.
        mStringBuilder.setLength(0);
        if (minute < 10) {
            mStringBuilder.append('0');
        }
        mStringBuilder.append(minute).append(':');
        if (second < 10) {
            mStringBuilder.append('0');
        }
        mStringBuilder.append(second);
        return mStringBuilder.toString();
    }

    public String getCountDownTime() {
        // Exactly zero maps to an empty string. Any positive remainder under 1000 still formats as
        // "00:00".
        if (mTimeRemaining == 0) {
            return "";
        } else {
            return millisToTimeString(mTimeRemaining);
        }
    }

    public long getCountingDownTime() {
        return mTimeRemaining;// ms
    }

    /**
     * Stops the old interval first, so a restart never leaves two timers running. A negative
     * countdown just stops the timer and leaves mTimeRemaining unchanged.
     */
    public synchronized void startTimer(long countdown) {
        pauseTimer();
        if (countdown < 0) {
            return;
        }
        mTimeRemaining = countdown;

        // The tick count is countdown/1000, truncated: 5500 gives 5 ticks, the first after one
        // second. Anything under 1000 gives take(0), which completes at once and goes straight to
        // the refetch. Interval emits on RxJava's computation scheduler, hence the lock in the
        // tick and the UI posting in the notify methods. An error restarts the timer from
        // mTimeRemaining.
        mTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(countdown / 1000)
                .subscribe(
                        ignored -> {
                            // The text is taken before the decrement. A countdown of 3000 shows
                            // "00:03", "00:02" and "00:01", then mTimeRemaining reaches 0 and the
                            // stream completes.
                            synchronized (this) {
                                // 每秒回调方法
                                notifyCountDownTick(millisToTimeString(mTimeRemaining));
                                // 更新剩余时间
                                mTimeRemaining -= 1000;
                            }
                        },
                        throwable -> {
                            // 错误处理
                            startTimer(mTimeRemaining);
                        },
                        () -> {
                            // 计时结束
                            pauseTimer();
                            // After completion the state is fetched again. getTreasureBoxInfo
                            // re-arms the timer if the new countdown is non-zero, before listeners
                            // receive onCountDownFinish with the new data.
                            getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData data) {
                                    // This runs on the UI thread because getTreasureBoxInfo posts
                                    // onSuccess. notifyCountDownFinish posts once more before
                                    // walking the listeners.
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            notifyCountDownFinish(data);
                                        }
                                    });

                                }

                                // A failed refetch is dropped: no finish event is sent and the
                                // timer stays stopped until some later call starts it.
                                @Override
                                public void onError(int code, @Nullable String msg) {

                                }
                            });
                        });
    }

    /**
     * Disposing does not run the completion action, so pausing never triggers the refetch.
     * mTimeRemaining is kept as it was. This method takes no lock.
     */
    public void pauseTimer() {
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
    }

    /**
     * Adding the same listener twice delivers each event to it twice.
     */
    public void addListener(TreasureBoxStatusListener listener) {
        mListeners.add(listener);
    }

    public void registerDialogResultListener(IPendantListener listener) {
        mListener = listener;
    }

    /**
     * Removes only the first matching entry, following ArrayList.remove.
     */
    public void removeListener(TreasureBoxStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Ticks arrive on the interval's thread, so delivery is posted to the UI thread. The loop
     * variable named mListener shadows the pendant field, so only status listeners are called
     * here.
     */
    private void notifyCountDownTick(String left) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener mListener : mListeners) {
                    mListener.onCountDownTick(left);
                }
            }
        });
    }

    private void notifyCountDownFinish(final TreasureBoxResultData data) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener mListener : mListeners) {
                    mListener.onCountDownFinish(data);
                }
            }
        });
    }

    /**
     * isNotify is true when called from refreshTreasureBoxInfo and false when called from the
     * report paths.
     */
    private void notifyReceivedAward(final boolean isNotify, final TreasureBoxResultData data) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener mListener : mListeners) {
                    mListener.onReceivedAward(isNotify, data);
                }
            }
        });
    }

    /**
     * Used only after a report whose reply has a next stage, to push the state fetched afterwards.
     */
    private void notifyRefreshPendantData(final TreasureBoxResultData data) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TreasureBoxStatusListener mListener : mListeners) {
                    mListener.onRefreshPendantData(data);
                }
            }
        });
    }

    /**
     * Fetches the box state and broadcasts it as onReceivedAward(true, data). Because the fetch
     * goes through getTreasureBoxInfo, it may also restart or stop the timer.
     */
    public void refreshTreasureBoxInfo(final ReportWelfareTaskFinishedListener listener) {
        getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
            @Override
            public void onSuccess(@NonNull final TreasureBoxResultData data) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        notifyReceivedAward(true, data);
                    }
                });
            }

            @Override
            public void onError(int code, @NonNull String error) {
                // This already runs on the UI thread via getTreasureBoxInfo. The given listener
                // hears only about errors; a successful refresh never reaches it.
                if (listener != null) {
                    listener.onError(code, error);
                }
            }
        });
        // The pendant listener is told right away, before the fetch returns and whatever its
        // outcome.
        if (mListener != null) {
            mListener.onSuccess(90001, "");
        }
    }

    public IPendantListener getPendantListener() {
        return mListener;
    }

    /**
     * Wraps reportFinished and re-posts both outcomes to the UI thread. reportFinished calls
     * onSuccess for any parsed reply, so this success path also runs when the reply's result is
     * not 1.
     */
    public void reportTaskFinished(final InspireTaskReportParams inspireTaskReportParams, final ReportWelfareTaskFinishedListener listener) {
        reportFinished(inspireTaskReportParams, new ReportWelfareTaskFinishedListener() {
            @Override
            public void onError(final int code, @NonNull final String error) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (listener != null) {
                            listener.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull final ReportWelfareTaskFinishedResultData response) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // The coin sound plays before any broadcast or listener call.
                        if (response.needCoinSound) {
                            SoundUtils.playCoinSound();
                        }
                        // The next stage is copied field by field into a TreasureBoxResultData, so
                        // listeners get the same type as a fetch result. It is broadcast with
                        // isNotify false before the caller's listener runs.
                        if (response.nextStage != null) {
                            TreasureBoxResultData data = new TreasureBoxResultData();
                            data.status = response.nextStage.status;
                            data.titles = response.nextStage.titles;
                            data.countdown = response.nextStage.countdown;
                            data.finishedToast = response.nextStage.finishedToast;
                            data.id = response.nextStage.id;
                            data.taskToken = response.nextStage.taskToken;
                            data.popupInfo = response.nextStage.popupInfo;
                            notifyReceivedAward(false, data);
                            // A zero next-stage countdown leaves any running timer untouched,
                            // because pauseTimer is not called here.
                            if (response.nextStage.countdown != 0) {
                                startTimer(response.nextStage.countdown);
                            }
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            // The follow-up fetch goes through getTreasureBoxInfo, so a non-zero
                            // server countdown restarts the timer again and replaces the one just
                            // started from the next stage.
                            getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData data) {
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            notifyRefreshPendantData(data);
                                        }
                                    });

                                }

                                @Override
                                public void onError(int code, @Nullable String msg) {
                                }
                            });
                        } else {
                            // Without a next stage, the award broadcast waits for the fetch and
                            // carries the server's state instead of data built from the reply.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            getTreasureBoxInfo(new TreasureBoxRequestResultListener() {
                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData data) {
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            notifyReceivedAward(false, data);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, @Nullable String msg) {
                                }
                            });
                        }
                        // The pendant listener is told after either branch, whatever the reply's
                        // result field says.
                        if (mListener != null) {
                            mListener.onSuccess(90001, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs the award start, sends the report, then logs the outcome. Logging happens only when the
     * first neo info and its extParam are present. neoInfoAt is captured once and reused in both
     * callbacks.
     */
    private void reportFinished(final InspireTaskReportParams inspireTaskReportParams, final ReportWelfareTaskFinishedListener listener) {
        try {
            // A null inspireTaskReportParams throws here. The catch below reports that exception
            // and the listener is never called.
            final InspireTaskReportNeoInfo neoInfoAt = inspireTaskReportParams.getNeoInfoAt(0);
            if (neoInfoAt != null && neoInfoAt.extParam != null) {
                WelfareRewardKCLogUtil.reportAwardStart(
                        inspireTaskReportParams.taskId,
                        neoInfoAt.extParam.taskToken,
                        neoInfoAt.extParam.llsid,
                        neoInfoAt.extParam.creativeId,
                        0,
                        0,
                        neoInfoAt.idempotentId);
            }

            new Networking<TreasureBoxReportFinishedRequest, ReportWelfareTaskFinishedResultData>() {
                @Override
                @NonNull
                public TreasureBoxReportFinishedRequest createRequest() {
                    return new TreasureBoxReportFinishedRequest(inspireTaskReportParams);
                }

                @Override
                @NonNull
                public ReportWelfareTaskFinishedResultData parseData(String data) throws JSONException {
                    ReportWelfareTaskFinishedResultData resultData = new ReportWelfareTaskFinishedResultData();
                    resultData.parseJson(new JSONObject(data));
                    return resultData;
                }
            }.request(new RequestListenerAdapter<TreasureBoxReportFinishedRequest, ReportWelfareTaskFinishedResultData>() {
                @Override
                public void onError(@NonNull TreasureBoxReportFinishedRequest request, final int code, final String msg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The caller hears about the error first, then the HTTP error is
                            // logged with the network code and message.
                            if (listener != null) {
                                listener.onError(code, msg);
                            }

                            if (neoInfoAt != null && neoInfoAt.extParam != null) {
                                WelfareRewardKCLogUtil.reportAwardHttpError(inspireTaskReportParams.taskId,
                                        neoInfoAt.extParam.taskToken,
                                        neoInfoAt.extParam.llsid,
                                        neoInfoAt.extParam.creativeId,
                                        0,
                                        0,
                                        neoInfoAt.idempotentId,
                                        code,
                                        msg);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull TreasureBoxReportFinishedRequest request, @NonNull final ReportWelfareTaskFinishedResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {

                        @Override
                        public void doTask() {
                            // The listener gets every parsed reply, including API-level failures,
                            // before it is classified for logging.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            if (neoInfoAt != null && neoInfoAt.extParam != null) {
                                // result 1 with an empty errorMessage and statusCode 0 counts as
                                // success. For example, result 1 with statusCode 0 and
                                // errorMessage "x" is logged as an API error. A result other than
                                // 1 is logged with result and errorMsg, a different message field
                                // from errorMessage.
                                if (response.result == 1) {
                                    if (StringUtil.isNullString(response.errorMessage) && response.statusCode == 0) {
                                        WelfareRewardKCLogUtil.reportAwardSuccess(
                                                inspireTaskReportParams.taskId,
                                                neoInfoAt.extParam.taskToken,
                                                neoInfoAt.extParam.llsid,
                                                neoInfoAt.extParam.creativeId,
                                                0,
                                                0,
                                                neoInfoAt.idempotentId);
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
                                                response.errorMessage);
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
                                            response.result,
                                            response.errorMsg);
                                }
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
     * Receives countdown and award events. The notify methods invoke every callback on the UI
     * thread, and onCountDownTick gets text formatted as "mm:ss".
     */
    public interface TreasureBoxStatusListener {
        void onCountDownTick(String left);

        void onCountDownFinish(TreasureBoxResultData response);

        void onReceivedAward(boolean isNotify, TreasureBoxResultData response);

        void onRefreshPendantData(TreasureBoxResultData data);
    }
}
