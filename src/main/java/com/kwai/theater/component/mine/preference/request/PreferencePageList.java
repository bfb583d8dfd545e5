/*
 * Defines the paged list that fetches the user's preference options in a single request.
 * onCreateRequest supplies a Networking whose request is a PreferenceRequest and whose parser
 * turns the raw response string into PreferenceResultData. The items for the page are taken
 * straight from that result's userPreferenceInfos.
 */
package com.kwai.theater.component.mine.preference.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.preference.model.PreferenceResultData;
import com.kwai.theater.component.mine.preference.model.UserPreferenceInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencePageList extends DataPageList<UserPreferenceInfo, PreferenceResultData> {
    /**
     * Returning false on both error and success marks the list as finished after one load, so the
     * list never asks for a second page.
     */
    @Override
    public boolean getHasMoreFromError(int i10) {
        return false;
    }

    @Override
    public boolean getHasMoreFromSuccess(PreferenceResultData preferenceResultData) {
        return false;
    }

    @Override
    public Networking<IRequest, PreferenceResultData> onCreateRequest() {
        return new Networking<IRequest, PreferenceResultData>() {
            @Override
            @NonNull
            public IRequest createRequest() {
                return new PreferenceRequest();
            }

            @Override
            @NonNull
            public PreferenceResultData parseData(String str) throws JSONException {
                JSONObject jSONObject = new JSONObject(str);
                PreferenceResultData preferenceResultData = new PreferenceResultData();
                preferenceResultData.parseJson(jSONObject);
                return preferenceResultData;
            }
        };
    }

    @Override
    public List<UserPreferenceInfo> getCurrentPageItemsFromResponse(PreferenceResultData preferenceResultData, boolean z10) {
        // The list is handed over as-is, with no copy or filtering; the boolean flag is ignored.
        return preferenceResultData.userPreferenceInfos;
    }
}
