/*
 * Network call made after a rewarded ad-free close: it creates a RewardCloseRequest and parses the
 * JSON reply into RewardCloseResultData.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardCloseNetworking extends Networking<CommonBaseRequest, BaseResultData> {
    @Override
    @NotNull
    public RewardCloseRequest createRequest() {
        return new RewardCloseRequest();
    }

    /**
     * The raw string is wrapped in a JSONObject before parsing; malformed JSON surfaces as
     * JSONException to the caller.
     */
    @Override
    @NotNull
    public RewardCloseResultData parseData(@Nullable String data) throws JSONException {
        RewardCloseResultData resultData = new RewardCloseResultData();
        resultData.parseJson(new JSONObject(data));
        return resultData;
    }
}
