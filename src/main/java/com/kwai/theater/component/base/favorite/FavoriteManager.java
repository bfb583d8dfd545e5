/*
 * Sends favorite or unfavorite requests for a set of tubes. Both public entry points reduce their
 * input to a list of tube ids and call requestFavorite. That method builds a TubeParam, wraps it
 * in a one-off NetworkRequest2 that creates a FavoriteRequest and parses the JSON reply into
 * FavoriteResultData, and then hands the inputs to a FavoriteRequestCallback, which routes the
 * result back to the caller.
 */
package com.kwai.theater.component.base.favorite;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {
    public FavoriteManager() {
    }

    /**
     * Uses the holder class, so the shared instance is built when FavoriteManagerHolder is first
     * initialized.
     */
    public static FavoriteManager getInstance() {
        return FavoriteManager.FavoriteManagerHolder.getInstance();
    }

    public void favoriteTubeInfos(final boolean isFavorite, List<TubeInfo> tubeInfos, FavoriteCallback callback) {
        List<String> tubeIds = new ArrayList<>();
        // The ids follow the order of tubeInfos, and the list must not be null. An empty list
        // still sends a request with no ids.
        for (TubeInfo tubeInfo : tubeInfos) {
            tubeIds.add(tubeInfo.tubeId);
        }
        requestFavorite(isFavorite, tubeIds, tubeInfos, callback);
    }

    public void favoriteTubeIds(final boolean isFavorite, List<String> tubeIds, FavoriteCallback callback) {
        // No TubeInfo objects exist on this path, so the posted FavoriteEvent carries a null
        // mTubeInfoList.
        requestFavorite(isFavorite, tubeIds, null, callback);
    }

    public final void requestFavorite(final boolean isFavorite, List<String> tubeIds, List<TubeInfo> tubeInfos, FavoriteCallback callback) {

        TubeParam tubeParam = TubeParam.obtain().setTubeIds(tubeIds);

        // createRequest captures the tubeParam and flag from this call, so each invocation builds
        // its own request object.
        NetworkRequest2 mRequest = new NetworkRequest2<FavoriteRequest, FavoriteResultData>() {
            @NonNull
            @Override
            public FavoriteRequest createRequest() {
                return new FavoriteRequest(tubeParam, isFavorite);
            }

            @NonNull
            @Override
            public FavoriteResultData parseResponse(String responseString) throws JSONException {
                // A malformed response body throws JSONException out of parseResponse before
                // FavoriteResultData is filled.
                JSONObject jsonObject = new JSONObject(responseString);
                FavoriteResultData resultData = new FavoriteResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
        // The callback keeps the flag, ids, infos and caller callback, and the result tasks build
        // their events from these.
        mRequest.request(new FavoriteRequestCallback(this,isFavorite, tubeIds, tubeInfos, callback));
    }

    public static final class FavoriteManagerHolder {
        public static final FavoriteManager instance =
                new FavoriteManager();

        public static FavoriteManager getInstance() {
            return FavoriteManager.FavoriteManagerHolder.instance;
        }
    }
}
