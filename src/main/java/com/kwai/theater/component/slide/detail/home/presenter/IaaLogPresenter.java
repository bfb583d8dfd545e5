/*
 * Reads the tube id and ad callback parameters from the home launch params. A play listener is
 * registered only when the launch came from an ad and carries a callback. Each play completion
 * then runs a background task that counts completions of that tube. On the second one it reports
 * through IaaTubeHelper and sends an AdUnlockRequest whose URL is the callback parameter.
 * hasReported keeps any later completion from reporting again for this presenter instance.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.base.detail.iaa.IaaTubeHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.detail.iaa.AdUnlockRequest;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.model.CardInfo;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.EmptyResultData;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the ad callback once the tube opened from an IAA ad has finished playing twice. */
public class IaaLogPresenter extends HomePresenterBase {
    public String tubeId;
    public String callbackParam;
    public boolean isFromIaaAd;

    // 是否已回传
    public boolean hasReported;
    public int completedCount;

    @Override
    public void onBind() {
        super.onBind();
        // Must run before the check below, because the fields it tests are filled only here.
        initCallbackParam();
        if (isFromIaaAd && StringUtils2.isNotEmpty(callbackParam)) {
            DetailEventDispatcher.getInstance().addPlayListener(playListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Called whether or not the listener was added in onBind.
        DetailEventDispatcher.getInstance().removePlayListener(playListener);
    }

    private void initCallbackParam() {
        tubeId = this.homeView.homeParam.mTubeId;

        SlideAdParam adParam = this.homeView.homeParam.mSlideAdParam;
        // With no ad param, isFromIaaAd and callbackParam keep their defaults, so no listener is
        // added.
        if (adParam != null) {
            callbackParam = adParam.callbackParam;
            isFromIaaAd = adParam.isFromIaaAd;
        }
    }

    public final DetailPlayListener playListener =
            new DetailPlayAdapter() {
                @Override
                public void onPlayCompleted(int apiStatus, DetailInfo detailInfo) {
                    super.onPlayCompleted(apiStatus, detailInfo);
                    // Counting runs on a ThreadUtils worker, so completedCount and hasReported are
                    // changed off the thread that delivered the callback.
                    ThreadUtils.execute(
                            new TaskRunnable() {
                                @Override
                                public void doTask() {
                                    tryReportIaaLog(detailInfo);
                                }
                            });
                }
            };

    // Counts completed plays of the ad's tube and reports on the second one
    public final void tryReportIaaLog(DetailInfo detailInfo) {
        if (hasReported) {
            return;
        }
        // The tube-id match keeps completions of other tubes from counting. For example, the first
        // completion of the ad's tube makes the count 1 and nothing is sent. The second makes it 2
        // and the report fires.
        if (isFromIaaAd
                && StringUtils2.isEqual(DetailInfoHelper.getTubeId(detailInfo), tubeId)
                && StringUtils2.isNotEmpty(callbackParam)) {
            completedCount++;
            Logger2.debug("HomeIAALogPresenter", "tryReportIaaLog mPlayCompletedCnt:" + completedCount);
            if (completedCount >= 2) {
                sendIaaLogRequest();
                // Set right after the request is started, not after it succeeds, so a failed
                // request is not retried.
                hasReported = true;
            }
        }
    }

    public final void sendIaaLogRequest() {
        IaaTubeHelper.report(homeView.homeParam);
        Logger2.info("HomeIAALogPresenter", "doRequest tubeId:" + tubeId);
        // The ad callback parameter is used as the URL of the card sent to the server.
        final CardInfo cardInfo = CardInfo.create().setUrl(callbackParam);
        new NetworkRequest2<AdUnlockRequest, EmptyResultData>() {
            @NonNull
            @Override
            public AdUnlockRequest createRequest() {
                return new AdUnlockRequest(cardInfo);
            }

            @NonNull
            @Override
            public EmptyResultData parseData(String json) throws JSONException {
                // Throws JSONException if the response body is not a JSON object.
                JSONObject jsonObject = new JSONObject(json);
                EmptyResultData emptyResultData = new EmptyResultData();
                emptyResultData.parseJson(jsonObject);
                return emptyResultData;
            }
        }.request(
                new NetworkCallback<AdUnlockRequest, EmptyResultData>() {
                    @Override
                    public void onSuccess(
                            @NonNull AdUnlockRequest request, @NonNull EmptyResultData response) {
                        super.onSuccess(request, response);
                        Logger2.info("HomeIAALogPresenter", "report onSuccess");
                    }
                });
    }
}
