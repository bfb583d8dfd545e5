/*
 * Builds the widget-task report call. createRequest supplies a fresh WidgetTaskReportRequest, and
 * parseData turns the response body text into a WidgetTaskReportResultData through a JSONObject.
 * PatchProxy can supply either result instead.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportRequest;
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportResultData;
import com.kwai.theater.framework.network.core.network.Networking;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpisodeWidgetTaskPresenter$requestTaskFinished$networking$1 extends Networking<WidgetTaskReportRequest, WidgetTaskReportResultData> {
    @Override
    @NotNull
    public WidgetTaskReportRequest createRequest() {
        Object apply = PatchProxy.apply(this, EpisodeWidgetTaskPresenter$requestTaskFinished$networking$1.class, "1");
        // PatchProxyResult.class is the marker for "not handled"; any other value is used as the
        // request.
        return apply != PatchProxyResult.class ? (WidgetTaskReportRequest) apply : new WidgetTaskReportRequest();
    }

    @Override
    @NotNull
    public WidgetTaskReportResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, EpisodeWidgetTaskPresenter$requestTaskFinished$networking$1.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (WidgetTaskReportResultData) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(dataBody, "dataBody");
        WidgetTaskReportResultData widgetTaskReportResultData = new WidgetTaskReportResultData();
        // new JSONObject throws JSONException on a malformed or empty body, and parseData passes
        // that on to its caller.
        widgetTaskReportResultData.parseJson(new JSONObject(dataBody));
        return widgetTaskReportResultData;
    }
}
