/*
 * Sends like requests for the live room described by a DetailInfo and passes each result to the
 * registered listeners. Each requestLike wraps one Networking call in an RxJava Observable that
 * emits on the UI thread. The Observable is subscribed at once and the subscription is kept in a
 * CompositeDisposable. stopMonitoring disposes them all, after which pending responses are
 * dropped. Listener callbacks on the network path are caught and reported, so a throwing listener
 * does not escape into Rx.
 */
package com.kwai.theater.component.adLive.like;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeService {
    private static final String TAG = "LikeService";
    /**
     * Holds every request subscription. Once stopMonitoring disposes it, any disposable added
     * later is disposed on arrival, so a request made afterwards is still sent but its result is
     * never delivered.
     */
    private final CompositeDisposable mAutoDisposables = new CompositeDisposable();
    private final DetailInfo mDetailInfo;
    /**
     * A set, so registering the same listener twice still yields one callback per result.
     */
    private final Set<LiveLikeListener> mLikeListeners = new ArraySet<>();
    private final KwaiAdInfo mKwaiAdInfo;

    public LikeService(DetailInfo detailInfo) {
        mDetailInfo = detailInfo;
        mKwaiAdInfo = DetailInfoHelper.getAdInfo2(detailInfo);
    }

    private void onLikeFailed(Throwable throwable) {
        // The try wraps the whole loop, so if one listener throws, the listeners after it are
        // skipped and the error is reported.
        try {
            for (LiveLikeListener listener : mLikeListeners) {
                listener.onLikeFailed(throwable);
            }
        } catch (Throwable t) {
            ServiceProvider.reportSdkCaughtException(t);
        }
    }

    private void onLikeSuccess(LikeResponse response) {
        try {
            // Same guard as the failure path: a throwing listener stops the remaining ones and the
            // error is reported.
            dispatchLikeSuccess(response);
        } catch (Throwable t) {
            ServiceProvider.reportSdkCaughtException(t);
        }
    }

    public void addLikeRequestListener(LiveLikeListener listener) {
        mLikeListeners.add(listener);
    }

    /**
     * Public and unguarded: when called directly, a listener's exception reaches the caller,
     * unlike on the guarded network path.
     */
    public void dispatchLikeSuccess(LikeResponse response) {
        for (LiveLikeListener listener : mLikeListeners) {
            listener.onLikeSuccess(response);
        }
    }

    public void removeLikeRequestListener(LiveLikeListener listener) {
        mLikeListeners.remove(listener);
    }

    public void requestLike(int likeCount, long likeIntervalMs) {
        // Observable.create runs its body on subscribe, and the subscribe below sets no scheduler,
        // so the network request starts on the calling thread before requestLike returns.
        final Disposable disposable = Observable.create(emitter -> {
            Networking<LikeRequest, LikeResponse> networking = new Networking<LikeRequest, LikeResponse>() {
                @Override
                @NonNull
                public LikeRequest createRequest() {
                    // Body fields: stream id and author id taken from the detail info, the given
                    // like count and interval, and the current user id.
                    LiveParam liveParam = LiveParam.obtain()
                            .setLiveStreamId(LiveHelper.getLiveStreamIdStr(mDetailInfo))
                            .setLikeCount(likeCount)
                            .setLikeIntervalMs(likeIntervalMs)
                            .setAuthorId(LiveHelper.getAuthorId(mDetailInfo))
                            .setKwaiUserId(LiveHelper.getKwaiUserId());
                    return new LikeRequest(liveParam);
                }

                @Override
                @NonNull
                public LikeResponse parseData(String data) throws JSONException {
                    // Malformed JSON text throws JSONException here; errors inside
                    // LikeResponse.parseJson are already caught and logged there.
                    final JSONObject jsonObject = new JSONObject(data);
                    final LikeResponse response = new LikeResponse();
                    response.parseJson(jsonObject);
                    return response;
                }

            };
            networking.request(new RequestListenerAdapter<LikeRequest, LikeResponse>() {
                @Override
                public void onError(@NonNull LikeRequest request, int errorCode, String errorMsg) {
                    super.onError(request, errorCode, errorMsg);
                    // Both callbacks move to the UI thread and check isDisposed there, so
                    // listeners run on the UI thread and never after the subscription is disposed.
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            // Only the message is kept; listeners get a plain Throwable without
                            // the error code.
                            emitter.onError(new Throwable(errorMsg));
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull LikeRequest request, @NonNull LikeResponse response) {
                    super.onSuccess(request, response);
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            // Each request emits exactly one value, then completes.
                            emitter.onNext(response);
                            emitter.onComplete();
                        }
                    });
                }
            });
        }).subscribe(data -> {
            // The cast is needed because the Observable is untyped.
            onLikeSuccess((LikeResponse) data);
        }, throwable -> onLikeFailed(throwable));
        mAutoDisposables.add(disposable);
    }

    public void stopMonitoring() {
        // Disposes every in-flight request. The composite stays disposed, so this instance
        // delivers no further results.
        mAutoDisposables.dispose();
    }

    /**
     * Receives like results on the UI thread.
     */
    public interface LiveLikeListener {
        void onLikeFailed(Throwable error);

        void onLikeSuccess(LikeResponse response);
    }
}
