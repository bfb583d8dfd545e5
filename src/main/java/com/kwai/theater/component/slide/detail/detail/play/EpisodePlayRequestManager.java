/*
 * Fetches the play manifest for the episode described by a DetailInfo and hands the outcome back
 * on the UI thread. requestPlayInfo reads the tube id and the original episode id. It builds one
 * Networking instance: its request carries those ids, and its parser turns the response text into
 * EpisodePlayResultData. It then starts that instance with a listener. The manager keeps only the
 * latest Networking in mNetworking; release cancels it, and each new request calls release first.
 * A null or empty manifest goes to the same onError callback as a network failure.
 */
package com.kwai.theater.component.slide.detail.detail.play;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodePlayRequestManager {
    private static final String TAG = "EpisodePlayRequestManager";

    private Networking<EpisodePlayRequest, EpisodePlayResultData> mNetworking;


    /**
     * Receives the result of requestPlayInfo; each method is invoked inside a runnable posted
     * through Utils.postOnUiThread.
     */
    public interface CallBack {
        void onSuccess(String episodeId, String manifest);

        void onError();
    }

    /**
     * Does nothing if no request has been started yet, because mNetworking is still null then.
     */
    public void release() {
        if (mNetworking != null) {
            mNetworking.cancel();
        }
    }

    public void requestPlayInfo(final DetailInfo detailInfo, final CallBack callBack) {
        // Cancels any earlier request before mNetworking is overwritten, since after the overwrite
        // the older instance can no longer be reached by release.
        release();

        final String tubeId = DetailInfoHelper.getTubeId(detailInfo);
        // This captured value, not anything read from the response, is the episode id later passed
        // to onSuccess.
        final String episodeIdOrigin = CtPhotoInfoHelper.getTubeEpisodeIdOrigin(DetailInfoHelper.getPhotoInfo(detailInfo));
        final TubeParam requestParam = TubeParam.obtain()
                .setTubeId(tubeId)
                .setEpisodeIdOrigin(episodeIdOrigin);
        mNetworking = new Networking<EpisodePlayRequest, EpisodePlayResultData>() {
            @NonNull
            @Override
            public EpisodePlayRequest createRequest() {
                return new EpisodePlayRequest(requestParam);
            }

            @NonNull
            @Override
            public EpisodePlayResultData parseData(String responseString) throws JSONException {
                // A response string that is not valid JSON makes this constructor throw
                // JSONException, so no result object is returned.
                JSONObject jsonObject = new JSONObject(responseString);
                EpisodePlayResultData episodePlayResultData = new EpisodePlayResultData();
                episodePlayResultData.parseJson(jsonObject);
                return episodePlayResultData;
            }
        };

        mNetworking.request(new RequestListenerAdapter<EpisodePlayRequest, EpisodePlayResultData>() {
            @Override
            public void onError(@NonNull EpisodePlayRequest request, int error, String msg) {
                // The error code and message are not forwarded; the callback only learns that the
                // request failed.
                super.onError(request, error, msg);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        callBack.onError();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull EpisodePlayRequest request, @NonNull EpisodePlayResultData response) {
                super.onSuccess(request, response);
                Logger.d(TAG, "requestPlayInfo success tubeId: " + tubeId + ", episodeIdOrigin: " + episodeIdOrigin);
                // TextUtils.isEmpty is true both for null, when parsing never set the field, and
                // for an empty string, which optString returns when manifest is absent; both count
                // as failure.
                if (TextUtils.isEmpty(response.maniFest)) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            callBack.onError();
                        }
                    });
                } else {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            callBack.onSuccess(episodeIdOrigin, response.maniFest);
                        }
                    });
                }
            }
        });
    }
}
