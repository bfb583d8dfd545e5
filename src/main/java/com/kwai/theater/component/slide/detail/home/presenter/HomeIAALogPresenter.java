/*
 * Reports an IAA ad conversion callback once the tube entered from an IAA ad has finished playing
 * twice. onBind reads the tube id and ad callback parameter from the caller context's episode
 * param. It registers a video listener when the entry is flagged as from an IAA ad and the
 * callback parameter is non-empty. Each playback completion is posted to the UI thread and counted
 * in tryReportIaaLog. The second completion of the matching tube triggers doRequest, which logs a
 * monitor event and sends an IAAAdCallBackRequest. mHasReportCallback keeps the request to once
 * per bind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAAdCallBackRequest;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.EmptyResultData;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: IAA转化上报
 */
public class HomeIAALogPresenter extends HomeBasePresenter {
    private static final String TAG = "HomeIAALogPresenter";

    private String mTubeId;
    private String mCallbackParam;
    private boolean mIsFromIaaAd;
    /**
     * Set once the request has been sent, so that later completions return before any counting.
     */
    private boolean mHasReportCallback;
    /**
     * Counts completions of the matching tube only, and it is reset to 0 on each bind.
     */
    private int mPlayCompletedCnt;

    private DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
        @Override
        public void onVideoPlayCompleted(int position, final DetailInfo detailInfo) {
            super.onVideoPlayCompleted(position, detailInfo);

            // Counting is done in a task posted to the UI thread, so the counter and flag are
            // updated there whichever thread delivers the callback.
            Utils.postOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    tryReportIaaLog(detailInfo);
                }
            });
        }
    };

    private void doRequest() {
        // The monitor event is logged before the network call, so it is recorded even if the
        // request later fails.
        IAAMonitorReport.logIaaConversion(mCallerContext.mEpisodeParam);

        Logger.i(TAG, "doRequest tubeId:" + mTubeId);
        // The ad callback parameter from the episode param is the payload carried by the request.
        TubeAdParam requestParam = TubeAdParam.obtain().setAdCallBack(mCallbackParam);
        new Networking<IAAAdCallBackRequest, EmptyResultData>() {
            @NonNull
            @Override
            public IAAAdCallBackRequest createRequest() {
                return new IAAAdCallBackRequest(requestParam);
            }

            @NonNull
            @Override
            public EmptyResultData parseData(String rawData) throws JSONException {
                // The raw response is parsed into an EmptyResultData. Only success is logged here;
                // other outcomes go to the adapter's default handling.
                JSONObject jsonObject = new JSONObject(rawData);
                EmptyResultData result = new EmptyResultData();
                result.parseJson(jsonObject);
                return result;
            }
        }.request(new RequestListenerAdapter<IAAAdCallBackRequest, EmptyResultData>() {
            @Override
            public void onSuccess(@NonNull IAAAdCallBackRequest request, @NonNull EmptyResultData resultData) {
                super.onSuccess(request, resultData);
                Logger.i(TAG, "report onSuccess");
            }
        });
    }

    private void tryReportIaaLog(DetailInfo detailInfo) {
        if (mHasReportCallback) {
            return;
        }

        // A completion counts only when the entry is from an IAA ad, the completed item's tube id
        // equals the bound tube id, and a callback parameter exists. Completions of other tubes
        // are ignored.
        if (mIsFromIaaAd && StringUtil.isEquals(DetailInfoHelper.getTubeId(detailInfo), mTubeId)
                && StringUtil.isNotEmpty(mCallbackParam)) {
            this.mPlayCompletedCnt++;

            Logger.d(TAG, "tryReportIaaLog mPlayCompletedCnt:" + mPlayCompletedCnt);
            // Tracing it: the first matching completion makes the count 1 and sends nothing. The
            // second makes it 2, calls doRequest and sets the flag, and any further completion
            // returns at the top.
            if (mPlayCompletedCnt >= 2) {
                doRequest();
                mHasReportCallback = true;
            }
        }
    }


    @Override
    public void onBind() {
        super.onBind();

        SlideHomeParam param = mCallerContext.mEpisodeParam;
        mTubeId = param.mTubeId;
        // Both the report flag and the counter are reset on each bind, so every bind can report
        // once.
        mHasReportCallback = false;
        mPlayCompletedCnt = 0;

        // Without an ad param, the callback parameter and IAA flag are left as they are. On a
        // fresh instance they are null and false, so no listener is added.
        if (param.mSlideAdParam != null) {
            mCallbackParam = param.mSlideAdParam.callbackParam;
            mIsFromIaaAd = param.mSlideAdParam.isFromIaaAd;
        }

        if (mIsFromIaaAd && StringUtil.isNotEmpty(mCallbackParam)) {
            HomeListenerManager.getInstance().addVideoListener(mVideoListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The listener is removed on every unbind, whether or not onBind added it.
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
    }
}
