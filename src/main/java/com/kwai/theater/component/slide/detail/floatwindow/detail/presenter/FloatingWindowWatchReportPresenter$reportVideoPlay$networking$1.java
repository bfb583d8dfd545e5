/*
 * Sends a watch report built from a TubeParam captured at construction, turning it into a
 * TubeWatchRequest and parsing the response body into TubeWatchResultData.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchRequest;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchResultData;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class FloatingWindowWatchReportPresenter$reportVideoPlay$networking$1 extends Networking<TubeWatchRequest, TubeWatchResultData> {
    public final TubeParam $requestParam;

    public FloatingWindowWatchReportPresenter$reportVideoPlay$networking$1(TubeParam tubeParam) {
        this.$requestParam = tubeParam;
    }

    @Override
    @NotNull
    public TubeWatchRequest createRequest() {
        // When PatchProxy returns anything other than the PatchProxyResult.class marker, that
        // object is used as the request instead of building one.
        Object result = PatchProxy.apply(this, FloatingWindowWatchReportPresenter$reportVideoPlay$networking$1.class, "2");
        if (result != PatchProxyResult.class) {
            return (TubeWatchRequest) result;
        }
        return new TubeWatchRequest(this.$requestParam);
    }

    @Override
    @NotNull
    public TubeWatchResultData parseData(@NotNull String dataBody) throws JSONException {
        Object result = PatchProxy.applyOneRefs(dataBody, this, FloatingWindowWatchReportPresenter$reportVideoPlay$networking$1.class, "1");
        if (result != PatchProxyResult.class) {
            return (TubeWatchResultData) result;
        }
        // A body that is not a JSON object throws JSONException out of parseData;
        // TubeWatchResultData.parseJson then reads the fields from the parsed object.
        JSONObject jSONObject = new JSONObject(dataBody);
        TubeWatchResultData tubeWatchResultData = new TubeWatchResultData();
        tubeWatchResultData.parseJson(jSONObject);
        return tubeWatchResultData;
    }
}
