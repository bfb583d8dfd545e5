/*
 * Adds a debug panel to the live detail page with two buttons that refresh live connections on
 * demand. One button asks the server for a new websocket config; a valid config is applied to the
 * caller context on the UI thread, and the long connection is then disconnected and resumed. The
 * other button asks the shared reconnect manager to fetch a new data source for the current stream
 * and author. onBind must run before either button is used, because it captures the detail info
 * and long connection that both paths read.
 */
package com.kwai.theater.component.adLive.detail.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.longconnection.ILiveLongConnection;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.reconnect.LiveGetNewNativeWebSocketRequest;
import com.kwai.theater.component.adLive.reconnect.LiveGetNewWebsocketConfig;
import com.kwai.theater.component.adLive.reconnect.LiveGetNewWebsocketResult;
import com.kwai.theater.component.adLive.utils.LiveBasicUtil;
import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.component.adLive.video.reconnect.LivePlayerReconnectManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLoginChangePresenter extends LiveDetailBasePresenter {

    private static final String TAG = "LiveLoginChangePresenter";
    /**
     * Static and public, so every instance shares one manager; it is not assigned here and is read
     * only when the play-URL button is clicked.
     */
    public static LivePlayerReconnectManager mReconnectManager;
    private DetailInfo mDetailInfo;
    private ILiveLongConnection mLiveLongConnection;

    @Override
    public void onBind() {
        super.onBind();

        LiveDetailCallerContext context = mCallerContext;
        // Cached so the click handlers, request builder and success callback all use the template
        // and connection captured at bind time.
        mDetailInfo = context.mAdTemplate;
        mLiveLongConnection = context.mLiveLongConnection;
        // The container holding both test buttons is made visible here; without this the buttons
        // cannot be clicked.
        findViewById(R.id.live_test_request).setVisibility(View.VISIBLE);
        findViewById(R.id.test_request_websocket).setOnClickListener(v ->
                requestNewNativeWebSocket()
        );
        // Stream id and author id are read from mDetailInfo at click time, so they reflect the
        // template bound most recently.
        findViewById(R.id.test_request_playUrl).setOnClickListener(v ->
                mReconnectManager.fetchDataSource(0, LiveHelper.getLiveStreamIdStr(mDetailInfo),
                        LiveHelper.getAuthorId(mDetailInfo), null)
        );

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    /**
     * The connection is restarted only when updateNewSocketData returns true. Disconnect comes
     * before resume, so the resume starts from a closed connection using the config just stored in
     * the caller context.
     */
    private void handleSuccess(LiveGetNewWebsocketConfig newPlayConfig) {
        boolean success = LiveBasicUtil.updateNewSocketData(mCallerContext, newPlayConfig);
        Logger.d(TAG, "handleSuccess success: " + success);
        if (success) {
            mLiveLongConnection.disconnect();
            mLiveLongConnection.resume();
        }
    }

    /**
     * Each call builds a fresh request from the current detail info and the current Kwai user id.
     */
    private void requestNewNativeWebSocket() {
        new Networking<LiveGetNewNativeWebSocketRequest, LiveGetNewWebsocketResult>() {
            @NonNull
            @Override
            public LiveGetNewNativeWebSocketRequest createRequest() {
                LiveParam liveParam = LiveParam.obtain()
                        .setLiveStreamId(LiveHelper.getLiveStreamIdStr(mDetailInfo))
                        .setAuthorId(LiveHelper.getAuthorId(mDetailInfo))
                        .setKwaiUserId(LiveHelper.getKwaiUserId());
                return new LiveGetNewNativeWebSocketRequest(liveParam);
            }

            @NonNull
            @Override
            public LiveGetNewWebsocketResult parseData(String data) throws JSONException {
                // A body that is not valid JSON makes this constructor throw JSONException, which
                // propagates out of parseData.
                JSONObject jsonObject = new JSONObject(data);
                LiveGetNewWebsocketResult liveGetNewWebsocketResult = new LiveGetNewWebsocketResult();
                liveGetNewWebsocketResult.parseJson(jsonObject);
                return liveGetNewWebsocketResult;
            }
        }.request(new RequestListenerAdapter<LiveGetNewNativeWebSocketRequest, LiveGetNewWebsocketResult>() {

            @Override
            public void onError(@NonNull LiveGetNewNativeWebSocketRequest kuaishouRequest, int code, String msg) {
                super.onError(kuaishouRequest, code, msg);
                Logger.d(TAG, "requestStartPlay error, errorCode: " + code + ", errorMsg: " + msg);
            }

            @Override
            public void onSuccess(@NonNull LiveGetNewNativeWebSocketRequest kuaishouRequest, @NonNull LiveGetNewWebsocketResult response) {
                super.onSuccess(kuaishouRequest, response);
                // An invalid config is sent to onError with ERROR_DATA_EMPTY, so it takes the same
                // logging path as a failed request and no connection is changed.
                if (response.mWebsocketConfig.isValid()) {
                    Logger.d(TAG, "requestStartPlay success");
                    // handleSuccess is posted to the UI thread, so the context update and the
                    // connection restart run there and not on the thread that delivered this
                    // callback.
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            handleSuccess(response.mWebsocketConfig);
                        }
                    });
                } else {
                    Logger.d(TAG, "requestStartPlay success but newPlayConfig is null");
                    onError(kuaishouRequest, ErrorCode.ERROR_DATA_EMPTY.errorCode, ErrorCode.ERROR_DATA_EMPTY.msg);
                }
            }

        });
    }
}
