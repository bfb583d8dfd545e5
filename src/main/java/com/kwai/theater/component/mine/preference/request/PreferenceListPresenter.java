/*
 * Defines the paged source for the user's preference list. Each page request sends a
 * PreferenceQueryRequest, parses the response text as a JSON object into a PreferenceResultData,
 * and takes its userPreferenceInfos as the page items. isErrorCode and isEmptyData both return
 * false, so this class flags no error code and no parsed result.
 */
package com.kwai.theater.component.mine.preference.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.component.mine.preference.model.PreferenceResultData;
import com.kwai.theater.component.mine.preference.model.UserPreferenceInfo;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceListPresenter extends BasePageList<UserPreferenceInfo, PreferenceResultData> {
    @Override
    public boolean isErrorCode(int errorCode) {
        return false;
    }

    @Override
    public boolean isEmptyData(PreferenceResultData preferenceResultData) {
        return false;
    }

    @Override
    public List<UserPreferenceInfo> getItems(PreferenceResultData preferenceResultData, boolean isRefresh) {
        return preferenceResultData.userPreferenceInfos;
    }

    @Override
    public NetworkRequest2<NetworkRequest, PreferenceResultData> createPageRequest() {
        return new NetworkRequest2<NetworkRequest, PreferenceResultData>() {
            @NonNull
            @Override
            public NetworkRequest createRequest() {
                return new PreferenceQueryRequest();
            }

            @NonNull
            @Override
            public PreferenceResultData parseResponse(String responseString) throws JSONException {
                // A response that is not a valid JSON object throws JSONException out of
                // parseResponse.
                JSONObject dataJson = new JSONObject(responseString);
                PreferenceResultData resultData = new PreferenceResultData();
                resultData.parseJson(dataJson);
                return resultData;
            }
        };
    }
}
