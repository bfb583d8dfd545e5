/*
 * Loads a reward video ad over the network and delivers the result to a RewardAdRequestListener on
 * the UI thread. A Networking instance builds a KwaiAdRequest from the entry source and tube id,
 * and parses the JSON reply into KwaiAdResultData. The adapter then either reports an error or
 * wraps the ad info in one control object. enableNewKwai picks the control type: a non-empty
 * top-bar template id selects KwaiRewardAdControl, otherwise RewardAdControl is built.
 */
package com.kwai.theater.component.reward.kwai.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.reward.base.RewardAdRequestListener;
import com.kwai.theater.component.reward.kwai.request.KwaiAdRequest;
import com.kwai.theater.component.reward.kwai.request.KwaiAdResultData;
import com.kwai.theater.component.reward.reward.load.RewardAdControl;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频广告加载管理器
 */
public class KwaiRewardLoadManager {
    private static final String TAG = "KSRewardLoadManager";

    /**
     * Returns false for null input; otherwise true only when the nested reward top-bar template id
     * is non-empty, the same field KwaiRewardTKPagePresenter reads as its template id.
     */
    public static boolean enableNewKwai(KwaiAdInfo ksAdInfo) {
        if (ksAdInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(ksAdInfo.adMatrixInfo.adDataV2.rewardTopBarInfo.templateId);
    }

    public static void loadKwaiRewardVideoAd(final long enterSource, final String tubeId,
                                              final @NonNull RewardAdRequestListener listener) {
        Networking<KwaiAdRequest, KwaiAdResultData> networking = new Networking<KwaiAdRequest, KwaiAdResultData>() {
            @NonNull
            @Override
            public KwaiAdRequest createRequest() {
                return new KwaiAdRequest(enterSource, tubeId);
            }

            @Override
            public @NonNull
            KwaiAdResultData parseData(String data) throws JSONException {
                KwaiAdResultData localAdResultData = new KwaiAdResultData();
                localAdResultData.parseJson(new JSONObject(data));
                return localAdResultData;
            }
        };

        networking.request(new RequestListenerAdapter<KwaiAdRequest, KwaiAdResultData>() {

            @Override
            public void onError(@NonNull KwaiAdRequest request, final int errorCode,
                                final String msg) {
                // Errors are posted to the UI thread before logging and calling the listener, so
                // the listener's onError always runs there.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "onError:" + String.format("code:%s__msg:%s", errorCode, msg));
                        listener.onError(errorCode, msg);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull KwaiAdRequest request,
                                  final @NonNull KwaiAdResultData data) {
                // 判空
                if (data.isEmpty()) {
                    ErrorCode errorCode = ErrorCode.ERROR_DATA_EMPTY;
                    // An empty reply goes through this adapter's own onError, so the listener gets
                    // ERROR_DATA_EMPTY on the UI thread and never an empty result list.
                    onError(request, errorCode.errorCode, errorCode.msg);
                    return;
                }

                // The list always holds exactly one control for the parsed ad.
                List adTemplates = new ArrayList<>();
                if (enableNewKwai(data.kwaiAdInfo)) {
                    adTemplates.add(new KwaiRewardAdControl(data.kwaiAdInfo));
                } else {
                    adTemplates.add(new RewardAdControl(data.kwaiAdInfo));
                }

                Utils.runOnUiThread(() -> {
                    // run on UI 返回
                    try {
                        listener.onRewardVideoResult(adTemplates);
                    } catch (Throwable ignore) {
                    }
                });
            }
        });
    }
}
