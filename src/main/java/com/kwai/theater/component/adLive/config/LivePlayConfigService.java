/*
 * Fetches the start-play configuration for one live detail and passes it to listeners. start()
 * wraps one NetworkRequest2 call in an Observable. If a failure happens while the device is
 * offline, it resubscribes after a 2-second timer. The result goes either to handlePlayConfig or
 * to onStartPlayRequestError. handlePlayConfig updates the live photo through the presenter,
 * notifies each registered PlayConfigListener, sends live error codes to the presenter's exception
 * service and reports the stage to LiveAdMonitor. setPresenter and addListener belong before
 * start(); stop(), release() and dispose() all end the subscription the same way.
 */
package com.kwai.theater.component.adLive.config;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.longconnection.ServerException;
import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;
import com.kwai.theater.component.adLive.config.net.LiveStartPlayRequest;
import com.kwai.theater.component.adLive.config.net.LiveStartPlayResult;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.utils.LiveBasicUtil;
import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.component.adLive.monitor.LiveAdMonitor;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.framework.network.retrofit.consumer.RequestException;
import com.kwai.theater.utility.ThreadUtils;
import com.velbeno.utility.NetworkUtilsCached;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayConfigService {
    /**
     * A copy-on-write set: a listener added twice is notified once, and a listener may add or
     * remove itself during a callback, because iteration runs over a snapshot.
     */
    public final Set<PlayConfigListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Source of the request parameters and of the ad info for every monitor report; start()
     * dereferences the mLiveDetailInfo.extAdInfo.adInfo chain with no try block around it.
     */
    public final DetailInfo detailInfo;
    /**
     * Holds the fetch subscription. Once disposed, it disposes anything added later, so a start()
     * after stop() or release() still sends the request, but the emitter's isDisposed checks drop
     * the results.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set through setPresenter and read by handlePlayConfig, both for the live photo update and
     * for the exception service.
     */
    public LiveDetailCallerContext presenter;

    public LivePlayConfigService(DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Runs one start-play request and turns its callback into emitter events. A valid config, or
     * one that carries a live error, is emitted as onNext followed by onComplete; anything else
     * becomes onError with a RequestException. It runs again on every retry, so the request and
     * its LiveParam are rebuilt each time.
     */
    private void requestStartPlay(
            @NonNull final ObservableEmitter<LiveStartPlayConfig> emitter
    ) throws Exception {

        new NetworkRequest2<LiveStartPlayRequest, LiveStartPlayResult>() {
            @Override
            @NonNull
            public LiveStartPlayRequest createRequest() {
                LiveParam liveParam = LiveHelper.getLiveParam(detailInfo);

                return new LiveStartPlayRequest(liveParam);
            }

            @NonNull
            @Override
            public LiveStartPlayResult parseResponse(String responseString) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseString);
                LiveStartPlayResult result = new LiveStartPlayResult();
                result.parseJson(jsonObject);
                return result;
            }
        }.execute(new NetworkCallback<LiveStartPlayRequest, LiveStartPlayResult>() {
            @Override
            public void onError(
                    @NonNull LiveStartPlayRequest request,
                    int errorCode,
                    String errorMessage
            ) {
                super.onError(request, errorCode, errorMessage);
                Logger2.log("LivePlayConfigService", "requestStartPlay error");
                ThreadUtils.runTask(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // The subscriber may have disposed while the request was in flight, so the
                        // emission is skipped rather than delivered to a finished stream.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // The code and message travel in the RequestException to
                        // NetworkRetryFunction, which decides on connectivity alone and ignores
                        // the code.
                        emitter.onError(new RequestException(errorCode, errorMessage));
                    }
                });
            }

            @Override
            public void onSuccess(
                    @NonNull LiveStartPlayRequest request,
                    @NonNull final LiveStartPlayResult result
            ) {
                super.onSuccess(request, result);
                if (result.mStartPlayConfig.isValid()) {
                    Logger2.log("LivePlayConfigService", "requestStartPlay success");
                    ThreadUtils.runTask(new TaskRunnable() {
                        @Override
                        public void doTask() {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            // onComplete right after onNext ends the stream, so one subscription
                            // delivers at most one config.
                            emitter.onNext(result.mStartPlayConfig);
                            emitter.onComplete();
                        }
                    });
                } else if (result.mStartPlayConfig.isLiveError()) {
                    ThreadUtils.runTask(new TaskRunnable() {
                        @Override
                        public void doTask() {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            emitter.onNext(result.mStartPlayConfig);
                            emitter.onComplete();
                        }
                    });
                } else {
                    // the live code is 1 but the stream id is empty: treated as an empty-data
                    // network error, which goes through onError and may trigger the offline retry.
                    Logger2.log("LivePlayConfigService",
                            "requestStartPlay success but newPlayConfig is null");
                    final NetworkErrorCode errorCode =
                            NetworkErrorCode.EMPTY_DATA;
                    onError(request, errorCode.code, errorCode.msg);
                }
            }
        });
    }

    /**
     * Nothing is replayed: a listener added after a config was handled does not receive that
     * config.
     */
    public void addListener(PlayConfigListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // requestStartPlay runs at once during subscribe, since no scheduler is applied. Success
        // goes to onDataSourceFetched; an error that the retry function passes on goes to
        // onDataSourceFetchError.
        Disposable disposable = Observable.<LiveStartPlayConfig>create(emitter -> requestStartPlay(emitter))
                .retryWhen(new NetworkRetryFunction())
                .subscribe(
                        newPlayConfig -> onDataSourceFetched(newPlayConfig),
                        error -> onDataSourceFetchError(error));

        disposables.add(disposable);

        // Reports the start stage with 0, "" and 0. The outcome is reported later with 1 in the
        // same position from handlePlayConfig, or with 2 from onStartPlayRequestError.
        LiveAdMonitor.reportLiveAdStartPlay(
                detailInfo.mLiveDetailInfo.extAdInfo.adInfo,
                detailInfo.mLiveDetailInfo,
                0,
                "",
                0
        );
    }

    /**
     * Must be set before a config arrives: handlePlayConfig passes it to
     * LiveBasicUtil.updateLivePhoto and dereferences it on the live-error path.
     */
    public void setPresenter(LiveDetailCallerContext presenter) {
        this.presenter = presenter;
    }

    /**
     * Retries after a delay while the network is disconnected; otherwise passes the error on.
     */
    public static class NetworkRetryFunction implements
            Function<Observable<Throwable>, ObservableSource<?>> {
        @Override
        public ObservableSource<?> apply(Observable<Throwable> upstream) throws Exception {
            // Each upstream error maps either to a 2000 ms timer, whose emission makes retryWhen
            // resubscribe and rerun requestStartPlay, or to an error that ends the stream.
            // Example: a failure while offline waits 2 s and retries; if it is still offline, it
            // waits again, with no limit on attempts.
            return upstream.flatMap(error -> retryIfNetworkAvailable(error));
        }

        private ObservableSource retryIfNetworkAvailable(Throwable error) throws Exception {
            // Connectivity is checked when the error arrives, not when the timer fires.
            if (!NetworkUtilsCached.isNetworkConnected()) {
                return createRetryDelay();
            }
            return Observable.error(error);
        }

        public final Observable<?> createRetryDelay() {
            return Observable.timer(2000L, TimeUnit.MILLISECONDS);
        }
    }

    private void onDataSourceFetched(LiveStartPlayConfig newPlayConfig) throws Exception {
        Logger2.logInfo("LivePlayConfigService", "fetchDataSource success");

        handlePlayConfig(newPlayConfig);
    }

    /**
     * Reached only with an error that the retry function passed on, which is one that arrived
     * while the network was connected.
     */
    private void onDataSourceFetchError(Throwable error) throws Exception {
        Logger2.logError("LivePlayConfigService", "fetchDataSource error", error);

        onStartPlayRequestError(error);
    }

    public void release() {
        dispose();
    }

    /**
     * Catches and reports any throwable, including one from a null in the detailInfo chain, so the
     * subscriber's error handler never throws. A null error falls back to a fixed message.
     */
    public final void onStartPlayRequestError(Throwable msg) {
        try {
            Logger2.logError("LivePlayConfigService", "onStartPlayRequestError error", msg);

            LiveAdMonitor.reportLiveAdStartPlay(
                    detailInfo.mLiveDetailInfo.extAdInfo.adInfo,
                    detailInfo.mLiveDetailInfo,
                    2,
                    msg != null ? msg.getMessage() : "fetchDataSource error",
                    1
            );

        } catch (Throwable e) {
            ServiceProvider.reportError(e);
        }
    }

    /**
     * Order matters: the live photo is updated before listeners hear of the config, and the
     * exception service is told after them. Any throwable, from a listener or from a null
     * presenter, skips the remaining steps and is reported through ServiceProvider instead of
     * reaching the Rx subscriber.
     */
    public final void handlePlayConfig(LiveStartPlayConfig newPlayConfig) {
        try {
            // isValid() is passed on its own, so a live-error config still reaches
            // updateLivePhoto, flagged as not valid.
            LiveBasicUtil.updateLivePhoto(presenter, newPlayConfig, newPlayConfig.isValid());

            for (PlayConfigListener listener : listeners) {
                if (newPlayConfig.isLiveError()) {
                    listener.onPlayConfigError(newPlayConfig);
                } else {
                    listener.onPlayConfigReady(newPlayConfig);
                }
            }

            if (newPlayConfig.isLiveError()) {
                // Every non-1 result code goes to the page's exception service as a
                // ServerException (601: the live has ended).
                presenter.mExceptionService.handleException(
                        new ServerException(newPlayConfig.liveErrorCode, 0, "startPlay error"));

                // The live error code goes in the last argument; the success branch below passes 0
                // there.
                LiveAdMonitor.reportLiveAdStartPlay(
                        detailInfo.mLiveDetailInfo.extAdInfo.adInfo,
                        detailInfo.mLiveDetailInfo,
                        1,
                        "newPlayConfig.isLiveError",
                        newPlayConfig.liveErrorCode
                );
            } else {
                LiveAdMonitor.reportLiveAdStartPlay(
                        detailInfo.mLiveDetailInfo.extAdInfo.adInfo,
                        detailInfo.mLiveDetailInfo,
                        1,
                        "",
                        0
                );
            }

        } catch (Throwable e) {
            ServiceProvider.reportError(e);
        }
    }

    public void stop() {
        dispose();
    }

    public void removeListener(PlayConfigListener service) {
        listeners.remove(service);
    }

    /**
     * Only the Rx side is cancelled. The emitter has no cancellable set, so a NetworkRequest2
     * already running still calls back and finds the emitter disposed.
     */
    public void dispose() {
        disposables.dispose();
    }
}
