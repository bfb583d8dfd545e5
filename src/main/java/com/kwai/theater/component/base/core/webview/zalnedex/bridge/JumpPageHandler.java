/*
 * Opens a page that JS requests, and only through the KRN path. Three theme style flags are
 * written into the request JSON before it is parsed. When useKrn is set and KRN is ready, the host
 * service shows the RN activity with the bundle, component and params. An activity listener then
 * answers the stored JS callback with an empty success on each event, until onDestroy removes it.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.krn.KrnApi;
import com.kwai.theater.component.base.core.listener.ActivityListener;
import com.kwai.theater.component.base.core.listener.ActivityListenerManager;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpPageHandler implements JsBridgeHandler {

    @KsJson
    public static class JumpPageData extends JsonModel {

        public String pageName;

        public String bundleId;

        public String componentName;

        public boolean useKrn;

        public String params;
    }

    /**
     * Replies with a null payload, so JS gets a signal but no data. It uses whichever callback the
     * latest jumpPage call stored.
     */
    public ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onEvent() {
            if (JumpPageHandler.this.callback != null) {
                JumpPageHandler.this.callback.onSuccess(null);
            }
        }
    };
    public Activity activity;
    public JsBridgeCallback callback;

    public JumpPageHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public String getKey() {
        return "jumpPage";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        this.callback = jsBridgeCallback;
        JumpPageData jumpPageData = new JumpPageData();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JsonUtils.putBoolean(jsonObject, "isNewRecStyle", ThemeUtils.isNewRecStyle());
            JsonUtils.putBoolean(jsonObject, "isNewAdStyle", ThemeUtils.isNewAdStyle());
            JsonUtils.putBoolean(jsonObject, "isNewWelfareStyle", ThemeUtils.isNewWelfareStyle());
            jumpPageData.parseJson(jsonObject);
            // Nothing beyond storing the callback happens, and JS gets no reply, in any of these
            // cases: useKrn is not set, the KRN component is missing or not ready, or no host KRN
            // service exists.
            if (jumpPageData.useKrn) {
                KrnApi krnComponent = ComponentManager.getComponent(KrnApi.class);
                if (krnComponent != null && krnComponent.isKrnReady() && ServiceProvider.getService(IHostKRNService.class) != null) {
                    ServiceProvider.getService(IHostKRNService.class).showRNActivityWithParam(this.activity, jumpPageData.bundleId, jumpPageData.componentName, jumpPageData.params);
                    // Registered only after the RN activity has been requested, so no listener is
                    // added for requests that launch nothing.
                    ActivityListenerManager.getInstance().addListener(this.activityListener);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the callback has already been stored, but nothing is launched.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops further null replies to JS after teardown.
        ActivityListenerManager.getInstance().removeListener(this.activityListener);
    }
}
