/*
 * Sends one `PhotoSchemeBackRequest` for a scheme URI. An anonymous `Networking` creates the
 * request from the captured URI and parses the raw response text into a `NormalResultData`. Both
 * listener callbacks are empty, so the caller gets no result or error back.
 */
package com.kwai.theater.component.task.scheme;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.NormalResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSchemeBackRequestManager {

    public static void call(Uri schemeUri) {
        Networking<PhotoSchemeBackRequest, NormalResultData> networking = new Networking<PhotoSchemeBackRequest, NormalResultData>() {
            @NonNull
            @Override
            public PhotoSchemeBackRequest createRequest() {
                // The request, and so its body, is built from the URI captured when call was made.
                return new PhotoSchemeBackRequest(schemeUri);
            }

            @NonNull
            @Override
            public NormalResultData parseData(String rawData) throws JSONException {
                NormalResultData resultData = new NormalResultData();
                // A response body that is not a JSON object throws JSONException from here, and
                // the exception propagates to the Networking caller.
                resultData.parseJson(new JSONObject(rawData));
                return resultData;
            }
        };
        // The request is started right away, and this method returns without waiting for any
        // response.
        networking.request(new RequestListenerAdapter<PhotoSchemeBackRequest, NormalResultData>() {
            @Override
            public void onSuccess(@NonNull PhotoSchemeBackRequest request, @NonNull NormalResultData responseData) {
            }

            @Override
            public void onError(@NonNull PhotoSchemeBackRequest request, int errorCode, String errorMsg) {
            }
        });
    }
}
