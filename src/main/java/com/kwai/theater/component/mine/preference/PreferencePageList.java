/*
 * Single-page list of user preferences. onCreateRequest builds a Networking that sends a
 * PreferenceRequest and parses the JSON reply into PreferenceResultData, and the page list takes
 * userPreferenceInfos from that result as its items. Both has-more checks return false, so after a
 * success or an error the list reports no further page.
 */
package com.kwai.theater.component.mine.preference;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.model.PreferenceResultData;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.request.PreferenceRequest;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencePageList extends DataPageList<UserPreferenceInfo, PreferenceResultData> {

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        return false;
    }

    @Override
    public boolean getHasMoreFromSuccess(PreferenceResultData preferenceResultData) {
        return false;
    }

    @Override
    public List<UserPreferenceInfo> getCurrentPageItemsFromResponse(PreferenceResultData preferenceResultData, boolean isRefresh) {
        // Returns the parsed list as it is, the same way for a refresh and for a later load.
        return preferenceResultData.userPreferenceInfos;
    }

    @Override
    public Networking<IRequest, PreferenceResultData> onCreateRequest() {
        return new Networking<IRequest, PreferenceResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new PreferenceRequest();
            }

            @NonNull
            @Override
            public PreferenceResultData parseData(String resultJson) throws JSONException {
                // A malformed body throws JSONException out of parseData before any result object
                // is created; reading the fields is left to PreferenceResultData.parseJson.
                JSONObject jsonObject = new JSONObject(resultJson);
                final PreferenceResultData contentResultData = new PreferenceResultData();
                contentResultData.parseJson(jsonObject);
                return contentResultData;
            }
        };
    }
}
