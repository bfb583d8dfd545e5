/*
 * Fetches a Kwai reward ad over the network and hands the result to callers on the main thread.
 * loadKsReward builds a NetworkRequest2 that wraps the given params and parses the JSON reply into
 * a KwaiAdResultData. A non-empty result becomes a one-element ad list; an empty one becomes a
 * NO_DATA error. requestAd sits on top of it: it adapts the list callback to a single-ad
 * RewardAdService.AdLoadListener and reports each outcome, with its elapsed time, to
 * UnionRewardMonitor.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdLoadListener;
import com.kwai.theater.component.reward.kwai.loader.KwaiRewardAd;
import com.kwai.theater.component.reward.kwai.request.KwaiAdRequest;
import com.kwai.theater.component.reward.network.model.RewardRequestParams;
import com.kwai.theater.component.reward.kwai.request.KwaiAdResultData;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KsRewardLoadManager {

    public static void loadKsReward(final RewardRequestParams params, @NonNull final RewardAdLoadListener listener) {
        new NetworkRequest2<KwaiAdRequest, KwaiAdResultData>() {

            @Override
            @NonNull
            public KwaiAdRequest createRequest() {
                return new KwaiAdRequest(params);
            }

            @Override
            @NonNull
            public KwaiAdResultData parseResponse(String responseData) throws JSONException {
                Logger2.d("KSRewardLoadManager", "parseData: " + responseData);
                KwaiAdResultData resultData = new KwaiAdResultData();
                resultData.parseJson(new JSONObject(responseData));

                // This runs before the emptiness check in onSuccess. So every parsed reply
                // overwrites the shared static RewardAdService.lastLoadTime with its llsid, even
                // one later reported as NO_DATA.
                RewardAdService.lastLoadTime = resultData.llsid;
                Logger2.d("KSRewardLoadManager", "parseData llsid: " + resultData.llsid);

                return resultData;
            }

        }.execute(new NetworkCallback<KwaiAdRequest, KwaiAdResultData>() {
            @Override
            public void onSuccess(@NonNull KwaiAdRequest kwaiAdRequest, @NonNull KwaiAdResultData kwaiAdResultData) {
                // An empty result is not passed on as a success. It goes through this callback's
                // own onError with NO_DATA's code and message, so the listener sees it on the main
                // thread like any other failure.
                if (kwaiAdResultData.isEmpty()) {
                    NetworkErrorCode code = NetworkErrorCode.NO_DATA;
                    onError(kwaiAdRequest, code.code, code.message);
                    return;
                }

                List<RewardAdInfo2> adList = new ArrayList<>();
                adList.add(new KwaiRewardAd(kwaiAdResultData.kwaiAdInfo));

                // Both outcomes are posted to the main thread, so listeners may touch UI whatever
                // thread the network callback runs on.
                ThreadUtils.runOnMainThread(() -> notifyLoaded(listener, adList));
            }

            @Override
            public void onError(@NonNull KwaiAdRequest kwaiAdRequest, final int code, final String msg) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.d("KSRewardLoadManager", "onError:" + String.format("code:%s__msg:%s", code, msg));
                        listener.onError(code, msg);
                    }
                });
            }

            // Any Throwable from onAdLoaded is caught and dropped. A failing callback, including
            // the monitor report inside requestAd's wrapper, therefore never reaches the network
            // layer or turns into onError.
            private static void notifyLoaded(RewardAdLoadListener rawLoadListener, List<RewardAdInfo2> result) {
                try {
                    rawLoadListener.onAdLoaded(result);
                } catch (Throwable th) {

                }
            }
        });
    }

    public static void requestAd(final RewardRequestParams params, boolean isPreload, @NonNull RewardAdService.AdLoadListener listener) {
        // This is taken before the request starts, so the reported duration covers network,
        // parsing and the main-thread hop. A reply delivered 850 ms later reports 850.
        final Long startTime = System.currentTimeMillis();

        Logger2.d("KSRewardLoadManager", "requestAd posId: " + params.posId + " tubeId: " + params.tubeId + " isPreload: " + isPreload);

        loadKsReward(params, new RewardAdLoadListener() {
            @Override
            public void onAdLoaded(@Nullable List<RewardAdInfo2> list) {
                Logger2.d("KSRewardLoadManager", "requestAd onRewardVideoResult adList: " + list);

                // A null or empty list is reported to the caller as onAdError with code 0 and the
                // same message sent to the monitor, rather than as an empty load.
                if (CollectionUtils3.isEmpty(list)) {
                    listener.onAdError(null, 2, 0, "无数据");
                    UnionRewardMonitor.reportRewardResult(31, 2, "无数据", 0, System.currentTimeMillis() - startTime, 0L);
                    return;
                }

                // Only the first ad is handed on. The monitor gets result 3 and this ad's eCPM
                // here, against 31 and eCPM 0 on both failure paths.
                RewardAdInfo2 ksRewardAd = list.get(0);
                listener.onAdLoaded(ksRewardAd);
                UnionRewardMonitor.reportRewardResult(3, 2, "", 0, (System.currentTimeMillis() - startTime), ksRewardAd.getECPM());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger2.d("KSRewardLoadManager", "requestAd onError code: " + errorCode + " msg: " + errorMsg);
                // loadKsReward's code and message are passed unchanged to both the listener and
                // the monitor, including NO_DATA for an empty reply.
                listener.onAdError(null, 2, errorCode, errorMsg);
                UnionRewardMonitor.reportRewardResult(31, 2, errorMsg, errorCode, (System.currentTimeMillis() - startTime), 0L);
            }
        });
    }


}
