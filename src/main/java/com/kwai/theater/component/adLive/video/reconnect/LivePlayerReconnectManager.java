package com.kwai.theater.component.adLive.video.reconnect;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.live.IPlayerReconnect;
import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

/**
 * The live player's reconnect for one stream: each fetch asks the live new-play-URL endpoint
 * ({@link ApiHost#getNewPlayUrl}) for the stream's play URLs and hands the answer (the play data as
 * JSON, which the host player reads as its LivePlayData; empty on a failure) to the player; a stop
 * cancels the request in flight, whose answer then reaches nobody.
 */
public class LivePlayerReconnectManager implements IPlayerReconnect {
    private static final String TAG = "LivePlayerReconnectManager";
    private final String mLiveStreamId;
    private Networking<NewPlayUrlRequest, String> mNetworking;
    private volatile boolean mStopped;

    public LivePlayerReconnectManager(String liveStreamId) {
        mLiveStreamId = liveStreamId;
    }

    @Override
    public void fetchDataSource(int reason, String liveStreamId, String authorId, DataSourceCallback callback) {
        mStopped = false;
        final String streamId = liveStreamId != null ? liveStreamId : mLiveStreamId;
        Logger.d(TAG, "fetchDataSource reason: " + reason + " liveStreamId: " + streamId);
        mNetworking = new Networking<NewPlayUrlRequest, String>() {
            @NonNull
            @Override
            public NewPlayUrlRequest createRequest() {
                LiveParam liveParam = LiveParam.obtain()
                        .setLiveStreamId(streamId)
                        .setAuthorId(authorId)
                        .setKwaiUserId(LiveHelper.getKwaiUserId());
                return new NewPlayUrlRequest(liveParam, reason);
            }

            @NonNull
            @Override
            public String parseData(String data) {
                return data == null ? "" : data;
            }
        };
        mNetworking.request(new RequestListenerAdapter<NewPlayUrlRequest, String>() {
            @Override
            public void onSuccess(@NonNull NewPlayUrlRequest request, @NonNull String response) {
                if (mStopped || callback == null) {
                    return;
                }
                callback.onResponse(response);
            }

            @Override
            public void onError(@NonNull NewPlayUrlRequest request, int errorCode, String msg) {
                Logger.e(TAG, "fetchDataSource error: " + errorCode + " " + msg);
                if (mStopped || callback == null) {
                    return;
                }
                callback.onResponse("");
            }
        });
    }

    @Override
    public void stopReconnect() {
        mStopped = true;
        if (mNetworking != null) {
            mNetworking.cancel();
            mNetworking = null;
        }
    }

    /**
     * Posts the stream's live parameters and the restart reason to the new-play-URL endpoint.
     */
    static class NewPlayUrlRequest extends CommonBaseRequest {

        NewPlayUrlRequest(LiveParam liveParam, int reason) {
            putBody("liveParam", liveParam);
            putBody("reason", reason);
        }

        @Override
        public String getUrl() {
            return ApiHost.getNewPlayUrl();
        }
    }
}
