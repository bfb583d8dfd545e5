/*
 * Keeps a single treasure-box state holder that fetches box data over the network, reports welfare
 * task completions, and runs a once-per-second countdown until the box can be fetched again. A
 * fetch result drives the timer: a positive countdown starts it, a zero countdown cancels it, and
 * when the timer runs out the box is fetched again and listeners get onBoxUpdated. Network results
 * and listener fan-out are handed to ThreadUtils.runTask, so listeners are notified through that
 * runner rather than on the calling thread. The countdown subscription and remainingMillis are
 * shared by the timer callbacks, startCountdown and getRemainingMillis.
 */
package com.kwai.theater.component.welfare.treasureBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.task.TaskProgressCallback;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.CoinSoundPlayer;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TreasureBoxManager {
    /**
     * Receivers of every notify method. Each notification walks this list inside a ThreadUtils
     * task.
     */
    private final ArrayList<TreasureBoxListener> listeners;
    /**
     * Buffer reused by formatCountdown. It is cleared on each call, so it only holds the latest
     * formatted time.
     */
    private final StringBuilder timeText;
    /**
     * Handle of the running Observable.interval chain. startCountdown replaces it, and
     * cancelCountdown disposes it but leaves the reference in place.
     */
    private Disposable countdownSubscription;
    /**
     * Time the countdown will show next. startCountdown sets it, each tick lowers it by 1000, and
     * onTimerError restarts the timer from it.
     */
    private long remainingMillis;
    /**
     * When non-null, gets onTaskUpdate(90001, "") after requestTreasureBoxWithCallback sends its
     * request and after completeWelfareTask handles a successful report.
     */
    private TaskProgressCallback task;

    /**
     * Callbacks for box state. onCountdownTick fires once per timer second. onBoxUpdated fires
     * after an expired countdown's refetch. onTaskResult comes from requestTreasureBoxWithCallback
     * with true and from completeWelfareTask with false. onBoxFinished follows a completed task
     * that had a next stage.
     */
    public interface TreasureBoxListener {
        void onBoxFinished(TreasureBoxResultData resultData);

        void onBoxUpdated(TreasureBoxResultData resultData);

        void onCountdownTick(String str);

        void onTaskResult(boolean updateImmediate, TreasureBoxResultData resultData);
    }

    /**
     * Network callback for the task report. It carries the caller's listener, the first report
     * item and the params, so the result can be passed on and logged through CommercialReporter.
     * Both outcomes are moved into TaskRunnables via ThreadUtils.runTask before the listener or
     * reporter is touched.
     */
    public class ReportTaskCallback extends NetworkCallback<TreasureBoxReportRequest, ReportWelfareTaskFinishedResultData> {
        private final ReportWelfareTaskFinishedListener listener;
        private final TaskReportItem item;
        private final TaskReportParams params;

        ReportTaskCallback(ReportWelfareTaskFinishedListener listener, TaskReportItem item, TaskReportParams params) {
            this.listener = listener;
            this.item = item;
            this.params = params;
        }

        @Override
        public void onSuccess(@NonNull TreasureBoxReportRequest request, @NonNull ReportWelfareTaskFinishedResultData data) {
            ThreadUtils.runTask(new TaskResultRunnable(this, data));
        }

        @Override
        public void onError(@NonNull TreasureBoxReportRequest request, int errorCode, String errorMessage) {
            ThreadUtils.runTask(new TaskErrorRunnable(this, errorCode, errorMessage));
        }

        private class TaskResultRunnable extends TaskRunnable {
            private final ReportTaskCallback callback;
            private final ReportWelfareTaskFinishedResultData data;

            TaskResultRunnable(ReportTaskCallback reportTaskCallback, ReportWelfareTaskFinishedResultData data) {
                this.callback = reportTaskCallback;
                this.data = data;
            }

            /**
             * Calls the caller's listener first, whatever the result, and only then logs the
             * outcome.
             */
            @Override
            public void doTask() {
                if (this.callback.listener != null) {
                    this.callback.listener.onFinished(this.data);
                }
                if (this.callback.item != null && this.callback.item.extra != null) {
                    // Success is logged only when result is 1, errorMessage is empty and
                    // statusCode is 0. A result of 1 with an error logs a failure carrying
                    // statusCode and errorMessage.
                    if (this.data.result == 1) {
                        if (StringUtils2.isEmpty(this.data.errorMessage) && this.data.statusCode == 0) {
                            // Like reportWelfareTask, this only reports when item.extra is set.
                            CommercialReporter.reportTaskSuccess(this.callback.params.type, this.callback.item.extra.name, this.callback.item.extra.startTime, this.callback.item.extra.endTime, 0, 0, this.callback.item.name);
                            return;
                        } else {
                            CommercialReporter.reportTaskFailed(this.callback.params.type, this.callback.item.extra.name, this.callback.item.extra.startTime, this.callback.item.extra.endTime, 0, 0, this.callback.item.name, this.data.statusCode, this.data.errorMessage);
                            return;
                        }
                    }
                    // Reached only when result is not 1. The failure then carries result as its
                    // code, together with errorMsg.
                    CommercialReporter.reportTaskFailed(this.callback.params.type, this.callback.item.extra.name, this.callback.item.extra.startTime, this.callback.item.extra.endTime, 0, 0, this.callback.item.name, this.data.result, this.data.errorMsg);
                }
            }
        }

        private class TaskErrorRunnable extends TaskRunnable {
            private final ReportTaskCallback callback;
            private final int code;
            private final String message;

            TaskErrorRunnable(ReportTaskCallback reportTaskCallback, int code, String message) {
                this.callback = reportTaskCallback;
                this.code = code;
                this.message = message;
            }

            /**
             * Passes the transport error code and message on unchanged, then logs a task error
             * when the item has extra data. There is no result check on this path.
             */
            @Override
            public void doTask() {
                if (this.callback.listener != null) {
                    this.callback.listener.onError(this.code, this.message);
                }
                if (this.callback.item != null && this.callback.item.extra != null) {
                    CommercialReporter.reportTaskError(this.callback.params.type, this.callback.item.extra.name, this.callback.item.extra.startTime, this.callback.item.extra.endTime, 0, 0, this.callback.item.name, this.code, this.message);
                }
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization runs that creation once, even across
     * threads.
     */
    private static class InstanceHolder {
        private static final TreasureBoxManager INSTANCE = new TreasureBoxManager();

        static TreasureBoxManager getInstance() {
            return INSTANCE;
        }
    }

    public static TreasureBoxManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private TreasureBoxManager() {
        this.listeners = new ArrayList<>();
        this.timeText = new StringBuilder();
    }

    /**
     * Runs once per interval emission while holding the instance lock. The text is formatted
     * before the decrement, so a 5000 ms period shows 00:05 down to 00:01 and leaves
     * remainingMillis at 0.
     */
    private synchronized void onTimerTick(Long count) throws Exception {
        notifyCountdownTick(formatCountdown(this.remainingMillis));
        this.remainingMillis -= 1000;
    }

    /**
     * An error in the interval chain restarts the countdown from remainingMillis, so the display
     * continues from the last tick instead of the original period.
     */
    private void onTimerError(Throwable th) throws Exception {
        startCountdown(this.remainingMillis);
    }

    /**
     * Runs once take() has passed all its ticks. It disposes the finished subscription, then
     * refetches the box. requestTreasureBox restarts or cancels the countdown from the new
     * response before onBoxUpdated fans out, and fetch errors are dropped here.
     */
    private void onTimerComplete() throws Exception {
        cancelCountdown();
        requestTreasureBox(new TreasureBoxCallback() {
            @Override
            public void onFinished(@NonNull final TreasureBoxResultData resultData) {
                ThreadUtils.runTask(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        TreasureBoxManager.this.notifyBoxUpdated(resultData);
                    }
                });
            }

            @Override
            public void onError(int code, @Nullable String errorMsg) {
            }
        });
    }

    /**
     * Fetches the box and sends a success to listeners through onTaskResult with updateImmediate
     * true. The given listener is only used for fetch errors.
     */
    public void requestTreasureBoxWithCallback(final ReportWelfareTaskFinishedListener listener) {
        requestTreasureBox(new TreasureBoxCallback() {
            @Override
            public void onFinished(@NonNull final TreasureBoxResultData resultData) {
                ThreadUtils.runTask(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        TreasureBoxManager.this.notifyTaskResult(true, resultData);
                    }
                });
            }

            @Override
            public void onError(int code, @NonNull String errorMessage) {
                if (listener != null) {
                    listener.onError(code, errorMessage);
                }
            }
        });
        // This update fires as soon as the request is sent, not after its result arrives.
        if (this.task != null) {
            this.task.onTaskUpdate(90001, "");
        }
    }

    /**
     * Fetches the current box, parses the JSON body into TreasureBoxResultData, sets the countdown
     * from the response and then passes the result to the given callback. Both outcomes run inside
     * ThreadUtils tasks.
     */
    public void requestTreasureBox(final TreasureBoxCallback listener) {
        try {
            new NetworkRequest2<TreasureBoxRequest, TreasureBoxResultData>() {
                @Override
                @NonNull
                public TreasureBoxRequest createRequest() {
                    return new TreasureBoxRequest();
                }

                @Override
                @NonNull
                public TreasureBoxResultData parseData(String responseData) throws JSONException {
                    TreasureBoxResultData resultData = new TreasureBoxResultData();
                    resultData.parseJson(new JSONObject(responseData));
                    return resultData;
                }
            }.request(new NetworkCallback<TreasureBoxRequest, TreasureBoxResultData>() {
                @Override
                public void onSuccess(@NonNull TreasureBoxRequest request, final @NonNull TreasureBoxResultData responseData) {
                    ThreadUtils.runTask(new TaskRunnable() {
                        @Override
                        public void doTask() {
                            // A countdown of 0 stops any running timer. A negative one also leaves
                            // it stopped, since startCountdown cancels first and then returns.
                            if (responseData.countdown != 0) {
                                TreasureBoxManager.this.startCountdown(responseData.countdown);
                            } else {
                                TreasureBoxManager.this.cancelCountdown();
                            }
                            // The timer is set before the callback runs, so for a positive
                            // countdown getRemainingMillis already returns the new period inside
                            // onFinished.
                            if (listener != null) {
                                listener.onFinished(responseData);
                            }
                        }
                    });
                }

                @Override
                public void onError(@NonNull TreasureBoxRequest request, final int errorCode, final String errorMessage) {
                    ThreadUtils.runTask(new TaskRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onError(errorCode, errorMessage);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end here, and the callback
            // is then never called.
            ServiceProvider.handleException(e);
        }
    }

    /**
     * Reports task completion, then refreshes the box. When the response has a nextStage,
     * listeners first get that stage with updateImmediate = false, its countdown starts if it is
     * nonzero, and the caller is told. After a fresh fetch, onBoxFinished is sent. When there is
     * no nextStage, the caller is told and the fresh fetch is sent, through onTaskResult.
     */
    public void completeWelfareTask(TaskReportParams welfareParams, final ReportWelfareTaskFinishedListener listener) {
        reportWelfareTask(welfareParams, new ReportWelfareTaskFinishedListener() {
            @Override
            public void onError(final int errorCode, @NonNull final String errorMessage) {
                ThreadUtils.runTask(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        if (listener != null) {
                            listener.onError(errorCode, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFinished(@NonNull final ReportWelfareTaskFinishedResultData responseData) {
                ThreadUtils.runTask(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        TreasureBoxResultData result;
                        // The coin sound plays before any listener is told, on both the next-stage
                        // and the plain path.
                        if (responseData.needCoinSound) {
                            CoinSoundPlayer.play();
                        }
                        // The next stage is copied field by field into a TreasureBoxResultData, so
                        // listeners get the same type a box fetch produces.
                        if (responseData.nextStage != null) {
                            result = new TreasureBoxResultData();
                            result.status = responseData.nextStage.status;
                            result.titles = responseData.nextStage.titles;
                            result.countdown = responseData.nextStage.countdown;
                            result.finishedToast = responseData.nextStage.finishedToast;
                            result.id = responseData.nextStage.id;
                            result.taskToken = responseData.nextStage.taskToken;
                            result.popupInfo = responseData.nextStage.popupInfo;
                            TreasureBoxManager.this.notifyTaskResult(false, result);
                            // A zero countdown leaves any running timer alone here. The fetch
                            // below then starts or cancels the timer from the server's current
                            // data, and startCountdown cancels first, so the fetched countdown
                            // replaces this one.
                            if (responseData.nextStage.countdown != 0) {
                                TreasureBoxManager.this.startCountdown(responseData.nextStage.countdown);
                            }
                            if (listener != null) {
                                listener.onFinished(responseData);
                            }
                            // The stage result has already gone out. The fetched box goes out as
                            // onBoxFinished, and fetch errors are ignored.
                            TreasureBoxManager.this.requestTreasureBox(new TreasureBoxCallback() {
                                @Override
                                public void onFinished(@NonNull final TreasureBoxResultData resultData) {
                                    ThreadUtils.runTask(new TaskRunnable() {
                                        @Override
                                        public void doTask() {
                                            TreasureBoxManager.this.notifyBoxFinished(resultData);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, @Nullable String errorMsg) {
                                }
                            });
                        } else {
                            // Without a next stage, listeners hear nothing until the fetch
                            // returns. Its result then goes out through onTaskResult with
                            // updateImmediate false.
                            if (listener != null) {
                                listener.onFinished(responseData);
                            }
                            TreasureBoxManager.this.requestTreasureBox(new TreasureBoxCallback() {
                                @Override
                                public void onFinished(@NonNull final TreasureBoxResultData resultData) {
                                    ThreadUtils.runTask(new TaskRunnable() {
                                        @Override
                                        public void doTask() {
                                            TreasureBoxManager.this.notifyTaskResult(false, resultData);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, @Nullable String errorMsg) {
                                }
                            });
                        }
                        // Sent after either branch, before the follow-up fetch has answered.
                        if (TreasureBoxManager.this.task != null) {
                            TreasureBoxManager.this.task.onTaskUpdate(90001, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs a start for the first report item only, when it has extra data, then posts the report.
     * The same item goes to ReportTaskCallback, which uses it for the success, failure or error
     * log.
     */
    private void reportWelfareTask(final TaskReportParams params, final ReportWelfareTaskFinishedListener listener) {
        try {
            // getItem(0) may return null. Then no start, finish or error is logged, but the
            // listener is still called with the outcome.
            TaskReportItem firstItem = params.getItem(0);
            if (!(firstItem == null || firstItem.extra == null)) {
                CommercialReporter.reportTaskStart(params.type, firstItem.extra.name, firstItem.extra.startTime, firstItem.extra.endTime, 0, 0, firstItem.name);
            }
            new NetworkRequest2<TreasureBoxReportRequest, ReportWelfareTaskFinishedResultData>() {
                @Override
                @NonNull
                public TreasureBoxReportRequest createRequest() {
                    return new TreasureBoxReportRequest(params);
                }

                @Override
                @NonNull
                public ReportWelfareTaskFinishedResultData parseData(String responseData) throws JSONException {
                    ReportWelfareTaskFinishedResultData resultData = new ReportWelfareTaskFinishedResultData();
                    resultData.parseJson(new JSONObject(responseData));
                    return resultData;
                }
            }.request(new ReportTaskCallback(listener, firstItem, params));
        } catch (Exception e) {
            // Any failure here, including a null params, goes to handleException, and the listener
            // never hears about it.
            ServiceProvider.handleException(e);
        }
    }

    /**
     * Replaces any running countdown with one of period milliseconds, counted in whole seconds.
     * For example, 5500 gives take(5): the ticks show 00:05 through 00:01 and remainingMillis ends
     * at 500. A period under 1000 gives take(0), which completes at once and refetches the box
     * without a tick.
     */
    public synchronized void startCountdown(long period) {
        cancelCountdown();
        // A negative period leaves the previous timer stopped and remainingMillis unchanged.
        if (period < 0) {
            return;
        }
        this.remainingMillis = period;
        // The first tick comes one second after subscribing. The three consumers route tick, error
        // and completion back into this instance.
        this.countdownSubscription = Observable.interval(1, TimeUnit.SECONDS).take(period / 1000).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long item) throws Exception {
                TreasureBoxManager.this.onTimerTick(item);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                TreasureBoxManager.this.onTimerError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                TreasureBoxManager.this.onTimerComplete();
            }
        });
    }

    /**
     * Disposing stops further ticks and the completion action, so no refetch follows. The field
     * keeps the disposed handle, which the isDisposed check tolerates.
     */
    public void cancelCountdown() {
        if (this.countdownSubscription != null && !this.countdownSubscription.isDisposed()) {
            this.countdownSubscription.dispose();
        }
    }

    /**
     * Splits the time into whole minutes and seconds, each padded to at least two digits. For
     * example, 125000 ms is 125 s, which gives 2 min 5 s, or "02:05". 3725000 ms gives "62:05",
     * because minutes are not carried into hours.
     */
    public String formatCountdown(long millis) {
        long seconds = millis / 1000;
        long min = seconds / 60;
        long sec = seconds % 60;
        this.timeText.setLength(0);
        if (min < 10) {
            this.timeText.append('0');
        }
        this.timeText.append(min).append(':');
        if (sec < 10) {
            this.timeText.append('0');
        }
        this.timeText.append(sec);
        // A new String is returned, so later reuse of the buffer does not change earlier results.
        return this.timeText.toString();
    }

    /**
     * Read without the lock. During a countdown this is already 1000 below the last text sent,
     * because onTimerTick lowers it after formatting.
     */
    public long getRemainingMillis() {
        return this.remainingMillis;
    }

    /**
     * Each notify method builds its own TaskRunnable and walks listeners inside it. Listeners
     * therefore hear about an event only when ThreadUtils runs that task, even when the caller is
     * already inside a task.
     */
    private void notifyCountdownTick(final String countdownText) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                Iterator it = TreasureBoxManager.this.listeners.iterator();
                while (it.hasNext()) {
                    ((TreasureBoxListener) it.next()).onCountdownTick(countdownText);
                }
            }
        });
    }

    /**
     * immediate is passed through as onTaskResult's updateImmediate. It is true from
     * requestTreasureBoxWithCallback and false from completeWelfareTask.
     */
    private void notifyTaskResult(final boolean immediate, final TreasureBoxResultData treasureBoxResultData) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                Iterator it = TreasureBoxManager.this.listeners.iterator();
                while (it.hasNext()) {
                    ((TreasureBoxListener) it.next()).onTaskResult(immediate, treasureBoxResultData);
                }
            }
        });
    }

    /**
     * Used only after a completed task with a next stage has been followed by a fresh box fetch.
     */
    private void notifyBoxFinished(final TreasureBoxResultData resultData) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                Iterator it = TreasureBoxManager.this.listeners.iterator();
                while (it.hasNext()) {
                    ((TreasureBoxListener) it.next()).onBoxFinished(resultData);
                }
            }
        });
    }

    /**
     * Used only when an expired countdown's refetch succeeds.
     */
    private void notifyBoxUpdated(final TreasureBoxResultData resultData) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                Iterator it = TreasureBoxManager.this.listeners.iterator();
                while (it.hasNext()) {
                    ((TreasureBoxListener) it.next()).onBoxUpdated(resultData);
                }
            }
        });
    }
}
