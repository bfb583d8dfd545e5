/*
 * Sends one PhotoSchemeBackRequest for a scheme URI through an anonymous Networking subclass built
 * fresh on each call. createRequest builds the request from the captured uri, and parseData turns
 * the response text into a NormalResultData. request() is then given a listener whose callbacks
 * are both empty, so the caller is told nothing about the outcome.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.NormalResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSchemeBackRequestManager {
    public static void call(final Uri uri) {
        if (PatchProxy.applyVoidOneRefs(uri, null, PhotoSchemeBackRequestManager.class, "1")) {
            return;
        }
        new Networking<PhotoSchemeBackRequest, NormalResultData>() {
            @Override
            @NonNull
            public PhotoSchemeBackRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (PhotoSchemeBackRequest) result;
                }
                // The uri is captured from call's parameter, so each Networking instance sends
                // only that one URI.
                return new PhotoSchemeBackRequest(uri);
            }

            @Override
            @NonNull
            public NormalResultData parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (NormalResultData) result;
                }
                NormalResultData normalResultData = new NormalResultData();
                // Response text that is not valid JSON makes the JSONObject constructor throw
                // JSONException, which leaves parseData without returning a result.
                normalResultData.parseJson(new JSONObject(responseString));
                return normalResultData;
            }
        }.request(new RequestListenerAdapter<PhotoSchemeBackRequest, NormalResultData>() {
            // Neither callback does anything, so errors are dropped with no logging or retry, and
            // a successful result is never read.
            @Override
            public void onError(@NonNull PhotoSchemeBackRequest photoSchemeBackRequest, int errorCode, String msg) {
            }

            @Override
            public void onSuccess(@NonNull PhotoSchemeBackRequest photoSchemeBackRequest, @NonNull NormalResultData normalResultData) {
            }
        });
    }
}
