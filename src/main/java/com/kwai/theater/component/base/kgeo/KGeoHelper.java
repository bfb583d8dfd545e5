package com.kwai.theater.component.base.kgeo;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the device's geo info once the config has come (InitManager, with the config's
 * kGeoInfoConfig: 0 turns it off) and keeps it for KsAdContext.getKGeoInfo()/getKMac().
 */
public class KGeoHelper {
    private static final String TAG = "KGeoHelper";
    private static volatile KGeoInfo sKGeoInfo;

    public static void intKGeoInfo(int kGeoInfoConfig) {
        if (kGeoInfoConfig <= 0) {
            return;
        }
        new Networking<KGeoRequest, KGeoResultData>() {
            @Override
            @NonNull
            public KGeoRequest createRequest() {
                return new KGeoRequest();
            }

            @Override
            @NonNull
            public KGeoResultData parseData(String response) throws JSONException {
                KGeoResultData resultData = new KGeoResultData();
                resultData.parseJson(new JSONObject(response));
                return resultData;
            }
        }.request(new RequestListenerAdapter<KGeoRequest, KGeoResultData>() {
            @Override
            public void onSuccess(@NonNull KGeoRequest request, @NonNull KGeoResultData resultData) {
                sKGeoInfo = resultData.kGeoInfo;
            }

            @Override
            public void onError(@NonNull KGeoRequest request, int errorCode, String errorMsg) {
                Logger.e(TAG, "intKGeoInfo errorCode=" + errorCode + " errorMsg=" + errorMsg);
            }
        });
    }

    public static IJsonParse getKGeoInfo() {
        return sKGeoInfo;
    }

    public static String getKMac() {
        KGeoInfo info = sKGeoInfo;
        return info == null ? null : info.kMac;
    }
}
