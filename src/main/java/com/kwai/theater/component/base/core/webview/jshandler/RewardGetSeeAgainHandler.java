package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.model.GetSeeAgainDataManager;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

/**
 * Bridge handler "getSeeAgainData": the reward card asks for the "watch another" popup stored for
 * this reward (GetSeeAgainDataManager, by the reward's mdSessionId, the key the reward manager
 * reads it by). The key is named after the manager, not known from the code.
 */
public class RewardGetSeeAgainHandler implements JsBridgeHandler {
    private final TubeRewardInfo mTubeRewardInfo;

    public RewardGetSeeAgainHandler(TubeRewardInfo tubeRewardInfo) {
        mTubeRewardInfo = tubeRewardInfo;
    }

    @NonNull
    @Override
    public String getKey() {
        return "getSeeAgainData";
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback callback) {
        SeeAgainPopupInfo popupInfo = mTubeRewardInfo == null ? null
                : GetSeeAgainDataManager.getInstance().getPopupInfo(mTubeRewardInfo.mdSessionId);
        if (popupInfo == null) {
            callback.onError(-1, "no see again data");
            return;
        }
        callback.onSuccess(popupInfo);
    }

    @Override
    public void onDestroy() {
    }
}
