/*
 * Loads one reward video ad over the network and reports the outcome on the UI thread. requestAd
 * wraps loadKwaiRewardVideoAd: it records a start time, then turns the listener callbacks into an
 * AdInternalCallback result plus a monitoring report carrying the elapsed time.
 * loadKwaiRewardVideoAd builds a Networking request from the param, parses the JSON response into
 * KwaiAdResultData and stores its llsid in the static RewardAdService.sKwaiLssid. It then wraps
 * the ad info in a single KwaiRewardAdControl. An empty result is routed through the error
 * callback, so callers see it as a failure and not as an empty list.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdRequestListener;
import com.kwai.theater.component.reward.kwai.loader.KwaiRewardAdControl;
import com.kwai.theater.component.reward.kwai.request.KwaiAdRequest;
import com.kwai.theater.component.reward.kwai.request.KwaiAdResultData;
import com.kwai.theater.component.reward.network.model.KwaiAdRequestParam;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiRewardLoadManager {
    private static final String TAG = "KSRewardLoadManager";

    /**
     * Both listener callbacks are posted with Utils.runOnUiThread, so the listener is called on
     * the UI thread whatever thread the network layer reports on.
     */
    public static void loadKwaiRewardVideoAd(final KwaiAdRequestParam kwaiAdRequestParam, @NonNull final RewardAdRequestListener rewardAdRequestListener) {
        if (PatchProxy.applyVoidTwoRefs(kwaiAdRequestParam, rewardAdRequestListener, null, KwaiRewardLoadManager.class, "2")) {
            return;
        }
        new Networking<KwaiAdRequest, KwaiAdResultData>() {
            @Override // com.kwai.theater.framework.network.core.network.Networking
            @NonNull
            public KwaiAdRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (KwaiAdRequest) result;
                }
                // The request is built from the caller's param, which the anonymous class
                // captures.
                return new KwaiAdRequest(kwaiAdRequestParam);
            }

            @Override // com.kwai.theater.framework.network.core.network.Networking
            @NonNull
            public KwaiAdResultData parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (KwaiAdResultData) result;
                }
                Logger.d(KwaiRewardLoadManager.TAG, "parseData: " + responseString);
                KwaiAdResultData kwaiAdResultData = new KwaiAdResultData();
                // new JSONObject throws JSONException when the response is not a JSON object;
                // parseData declares it and passes it on without catching it.
                kwaiAdResultData.parseJson(new JSONObject(responseString));
                // Shared static state: every successful parse overwrites the previous llsid, so
                // after overlapping requests the field holds whichever response was parsed last.
                RewardAdService.sKwaiLssid = kwaiAdResultData.llsid;
                Logger.d(KwaiRewardLoadManager.TAG, "parseData llsid: " + kwaiAdResultData.llsid);
                return kwaiAdResultData;
            }
        }.request(new RequestListenerAdapter<KwaiAdRequest, KwaiAdResultData>() {
            @Override // com.kwai.theater.framework.network.core.network.RequestListenerAdapter, com.kwai.theater.framework.network.core.network.RequestListener
            public void onError(@NonNull KwaiAdRequest kwaiAdRequest, final int errorCode, final String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, kwaiAdRequest, errorCode, errorMsg)) {
                    return;
                }
                // The error code and message are captured as finals so the Runnable can report
                // them later on the UI thread.
                Utils.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        Logger.d(KwaiRewardLoadManager.TAG, "onError:" + String.format("code:%s__msg:%s", Integer.valueOf(errorCode), errorMsg));
                        rewardAdRequestListener.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override // com.kwai.theater.framework.network.core.network.RequestListenerAdapter, com.kwai.theater.framework.network.core.network.RequestListener
            public void onSuccess(@NonNull KwaiAdRequest kwaiAdRequest, @NonNull KwaiAdResultData kwaiAdResultData) {
                if (PatchProxy.applyVoidTwoRefs(kwaiAdRequest, kwaiAdResultData, this, getClass(), "1")) {
                    return;
                }
                // Empty data goes through this listener's own onError with the ERROR_DATA_EMPTY
                // code and message, so it reaches the caller on the UI thread exactly like a
                // network failure.
                if (kwaiAdResultData.isEmpty()) {
                    onError(kwaiAdRequest, ErrorCode.ERROR_DATA_EMPTY.errorCode, ErrorCode.ERROR_DATA_EMPTY.msg);
                    return;
                }
                // The list always holds exactly one control built from the parsed ad info, and it
                // is filled before being posted so the Runnable sees it complete.
                final List list = new ArrayList();
                list.add(new KwaiRewardAdControl(kwaiAdResultData.kwaiAdInfo));
                Utils.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        try {
                            rewardAdRequestListener.onRewardVideoResult(list);
                        } catch (Throwable e) {
                            // failures thrown by the listener are ignored
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports each outcome twice, once to adInternalCallback and then to UnionRewardMonitor,
     * always in that order.
     */
    public static void requestAd(KwaiAdRequestParam kwaiAdRequestParam, boolean isPreload, @NonNull final RewardAdService.AdInternalCallback adInternalCallback) {
        if (PatchProxy.applyVoidObjectBooleanObject(KwaiRewardLoadManager.class, "1", null, kwaiAdRequestParam, Boolean.valueOf(isPreload), adInternalCallback)) {
            return;
        }
        // Taken before the request starts, so the reported duration covers network time, parsing
        // and the hop to the UI thread; a start at 1000 ms with a callback at 1450 ms reports 450.
        final Long requestStartTime = Long.valueOf(System.currentTimeMillis());
        Logger.d(TAG, "requestAd posId: " + kwaiAdRequestParam.posId + " tubeId: " + kwaiAdRequestParam.tubeId + " isPreload: " + isPreload);
        loadKwaiRewardVideoAd(kwaiAdRequestParam, new RewardAdRequestListener() {
            @Override // com.kwai.theater.component.reward.base.RewardAdRequestListener
            public void onError(int errorCode, String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, errorCode, errorMsg)) {
                    return;
                }
                Logger.d(KwaiRewardLoadManager.TAG, "requestAd onError code: " + errorCode + " msg: " + errorMsg);
                // Network and empty-data errors forward the code and message unchanged, with a
                // null ad.
                adInternalCallback.onError(null, 2, errorCode, errorMsg);
                // Both failure paths report 31 as the first argument and 0 as the eCPM; the
                // success path below reports 3 and the ad's eCPM.
                UnionRewardMonitor.reportRewardRequestEnd(31, 2, errorMsg, errorCode, System.currentTimeMillis() - requestStartTime.longValue(), 0L);
            }

            @Override // com.kwai.theater.component.reward.base.RewardAdRequestListener
            public void onRewardVideoResult(@Nullable List<RewardAd> list) {
                if (PatchProxy.applyVoidOneRefs(list, this, getClass(), "2")) {
                    return;
                }
                Logger.d(KwaiRewardLoadManager.TAG, "requestAd onRewardVideoResult adList: " + list);
                // A null or empty list is treated as a failure with code 0 and a fixed message,
                // reported to both the callback and the monitor.
                if (ObjectUtil.isEmpty(list)) {
                    adInternalCallback.onError(null, 2, 0, "无数据");
                    UnionRewardMonitor.reportRewardRequestEnd(31, 2, "无数据", 0, System.currentTimeMillis() - requestStartTime.longValue(), 0L);
                    return;
                }
                // Only the first ad is used; the list built by loadKwaiRewardVideoAd always holds
                // exactly one.
                RewardAd rewardAd = list.get(0);
                adInternalCallback.onComplete(rewardAd);
                UnionRewardMonitor.reportRewardRequestEnd(3, 2, "", 0, System.currentTimeMillis() - requestStartTime.longValue(), rewardAd.getECPM());
            }
        });
    }
}
