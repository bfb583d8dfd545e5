/*
 * Sends a task report request built from a given URI and parses the JSON reply into
 * NormalResultData. Both listener callbacks are empty, so the result is discarded and the caller
 * learns neither success nor failure.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.network.core.network.JsonRequest;
import com.kwai.theater.framework.network.core.network.NormalResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskReportCaller {

    public static void call(Uri uri) {
        new JsonRequest<TaskReportRequest, NormalResultData>() {
            @NonNull
            @Override
            public TaskReportRequest createRequest() {
                // The URI passed to call is captured here, and each request is built from it.
                return new TaskReportRequest(uri);
            }

            @NonNull
            @Override
            public NormalResultData parseData(String json) throws JSONException {
                NormalResultData resultData = new NormalResultData();
                resultData.parseJson(new JSONObject(json));
                return resultData;
            }
        }.request(new RequestListenerAdapter<TaskReportRequest, NormalResultData>() {
            @Override
            public void onError(@NonNull TaskReportRequest request, int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(@NonNull TaskReportRequest request, @NonNull NormalResultData response) {

            }
        });
    }
}
