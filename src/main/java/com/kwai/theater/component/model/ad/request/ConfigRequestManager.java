package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Async;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app's remote config: {@link #init} first loads the config kept from the last start,
 * then asks the server for a fresh one ({@link #load}), which {@link SdkConfigManager} takes and
 * keeps for the next start. The start's listener hears both (a new start's listener takes its place).
 */
public class ConfigRequestManager {
    private static final String TAG = "ConfigRequestManager";
    private static volatile ConfigLoadListenerAdapter sListener;
    private static final AtomicBoolean sRequesting = new AtomicBoolean();

    private ConfigRequestManager() {
    }

    public static void init(ConfigLoadListenerAdapter listener) {
        sListener = listener;
        Async.execute(() -> {
            SdkConfigData cached = SdkConfigManager.initData(ServiceProvider.getContext());
            ConfigLoadListenerAdapter l = sListener;
            if (cached != null && l != null) {
                l.onConfigLoadFromCache(cached);
            }
            load();
        });
    }

    /** Asks the server for the config; a request already on its way is not sent twice. */
    public static void load() {
        if (!sRequesting.compareAndSet(false, true)) {
            return;
        }
        new Networking<ConfigRequest, ConfigResultData>() {
            @NonNull
            @Override
            public ConfigRequest createRequest() {
                return new ConfigRequest();
            }

            @NonNull
            @Override
            public ConfigResultData parseData(String response) throws JSONException {
                ConfigResultData resultData = new ConfigResultData();
                resultData.parseJson(new JSONObject(response));
                return resultData;
            }
        }.request(new RequestListenerAdapter<ConfigRequest, ConfigResultData>() {
            @Override
            public void onSuccess(@NonNull ConfigRequest request, @NonNull ConfigResultData resultData) {
                sRequesting.set(false);
                SdkConfigManager.updateSdkConfigData(resultData.sdkConfigData);
                ConfigLoadListenerAdapter l = sListener;
                if (l != null) {
                    l.onConfigLoadFromNet(resultData.sdkConfigData);
                }
            }

            @Override
            public void onError(@NonNull ConfigRequest request, int errorCode, String errorMsg) {
                sRequesting.set(false);
                Logger.e(TAG, "config request failed: " + errorCode + " " + errorMsg);
            }
        });
    }

    static class ConfigRequest extends CommonBaseRequest {
        @Override
        public String getUrl() {
            return ApiHost.getApiConfigInit();
        }
    }

    /** The server's answer: the config sections stand, encrypted, under "data". */
    static class ConfigResultData extends BaseResultData {
        final SdkConfigData sdkConfigData = new SdkConfigData();

        @Override
        public void parseJson(JSONObject json) {
            super.parseJson(json);
            try {
                sdkConfigData.parseJson(new JSONObject(EncryptHelper.getResponseData(json.optString("data"))));
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }
        }
    }
}
