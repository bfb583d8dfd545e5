package com.kwai.theater.component.adLive.comment.history;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * Fetches a live room's recent comments and hands the answer, on the UI thread, to its listeners.
 * After stopMonitoring an answer still in flight reaches no one.
 */
public class HistoryCommentsService {
    private final DetailInfo mDetailInfo;
    private final Set<HistoryCommentsListener> mListeners = new ArraySet<>();
    private Networking<HistoryCommentsRequest, HistoryCommentsResponse> mNetworking;
    private boolean mStopped;

    public HistoryCommentsService(DetailInfo detailInfo) {
        mDetailInfo = detailInfo;
    }

    public void addHistoryCommentsListener(HistoryCommentsListener listener) {
        mListeners.add(listener);
    }

    public void removeHistoryCommentsListener(HistoryCommentsListener listener) {
        mListeners.remove(listener);
    }

    public void fetchHistoryComments() {
        mNetworking = new Networking<HistoryCommentsRequest, HistoryCommentsResponse>() {
            @NonNull
            @Override
            public HistoryCommentsRequest createRequest() {
                return new HistoryCommentsRequest(LiveHelper.getLiveParam(mDetailInfo));
            }

            @NonNull
            @Override
            public HistoryCommentsResponse parseData(String data) throws JSONException {
                HistoryCommentsResponse response = new HistoryCommentsResponse();
                response.parseJson(new JSONObject(data));
                return response;
            }
        };
        mNetworking.request(new RequestListenerAdapter<HistoryCommentsRequest, HistoryCommentsResponse>() {
            @Override
            public void onError(@NonNull HistoryCommentsRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (mStopped) {
                            return;
                        }
                        for (HistoryCommentsListener listener : mListeners) {
                            listener.onHistoryCommentsError(new Throwable(errorCode + ": " + errorMsg));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull HistoryCommentsRequest request, @NonNull HistoryCommentsResponse response) {
                super.onSuccess(request, response);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (mStopped) {
                            return;
                        }
                        for (HistoryCommentsListener listener : mListeners) {
                            listener.onHistoryCommentsReceive(response);
                        }
                    }
                });
            }
        });
    }

    public void stopMonitoring() {
        mStopped = true;
        if (mNetworking != null) {
            mNetworking.cancel();
        }
    }

    public interface HistoryCommentsListener {
        void onHistoryCommentsError(Throwable error);

        void onHistoryCommentsReceive(HistoryCommentsResponse response);
    }
}
