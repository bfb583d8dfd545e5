/*
 * Sends a scheme URI to the scheme request API as a fire-and-forget report. call wraps a
 * TaskReportRequest built from the URI in a NetworkRequest2, parses any reply into
 * NormalResultData, and hands the request an empty callback, so neither success nor failure
 * reaches the caller.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.framework.network.core.network.NormalResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskReportClient {
    public static void call(Uri uri) {
        final NetworkRequest2<TaskReportRequest, NormalResultData> pageListRequest =
                new NetworkRequest2<TaskReportRequest, NormalResultData>() {
                    @NonNull
                    @Override
                    public TaskReportRequest createRequest() {
                        // The request object is built only when the network layer asks for it,
                        // from the URI captured by call.
                        return new TaskReportRequest(uri);
                    }

                    @NonNull
                    @Override
                    public NormalResultData parseData(String response) throws JSONException {
                        NormalResultData normalResultData = new NormalResultData();
                        // A reply that is not a JSON object makes this throw JSONException, which
                        // parseData passes on to its caller.
                        JSONObject jsonObject = new JSONObject(response);
                        normalResultData.parseJson(jsonObject);
                        return normalResultData;
                    }
                };

        // Both callbacks do nothing, so the caller gets no result, and errors are dropped.
        pageListRequest.request(new NetworkCallback<TaskReportRequest, NormalResultData>() {
            @Override
            public void onError(
                    @NonNull TaskReportRequest request, int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(@NonNull TaskReportRequest request,
                    @NonNull NormalResultData data) {
            }
        });
    }
}
