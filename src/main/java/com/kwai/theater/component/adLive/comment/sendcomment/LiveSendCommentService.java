package com.kwai.theater.component.adLive.comment.sendcomment;

import androidx.annotation.NonNull;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's comments to a live room; each answer reaches the given listener on the UI
 * thread, with the parameters it was sent with (their content the comment).
 */
public class LiveSendCommentService {
    private final DetailInfo mDetailInfo;

    public LiveSendCommentService(DetailInfo detailInfo) {
        mDetailInfo = detailInfo;
    }

    public void sendComment(String content, SendCommentListener listener) {
        final LiveParam liveParam = LiveHelper.getLiveParam(mDetailInfo);
        liveParam.content = content;
        new Networking<LiveSendCommentRequest, LiveSendCommentResponse>() {
            @NonNull
            @Override
            public LiveSendCommentRequest createRequest() {
                return new LiveSendCommentRequest(liveParam);
            }

            @NonNull
            @Override
            public LiveSendCommentResponse parseData(String data) throws JSONException {
                LiveSendCommentResponse response = new LiveSendCommentResponse();
                response.parseJson(new JSONObject(data));
                return response;
            }
        }.request(new RequestListenerAdapter<LiveSendCommentRequest, LiveSendCommentResponse>() {
            @Override
            public void onError(@NonNull LiveSendCommentRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        listener.onSendCommentError(errorCode, errorMsg, liveParam);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull LiveSendCommentRequest request, @NonNull LiveSendCommentResponse response) {
                super.onSuccess(request, response);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        listener.onSendCommentSuccess(response, liveParam);
                    }
                });
            }
        });
    }

    public interface SendCommentListener {
        void onSendCommentError(int errorCode, String errorMsg, LiveParam liveParam);

        void onSendCommentSuccess(LiveSendCommentResponse response, LiveParam liveParam);
    }
}
