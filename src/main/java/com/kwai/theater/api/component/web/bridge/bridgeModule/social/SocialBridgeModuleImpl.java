/*
 * Implements the social bridge. followUser sends a follow request through the ServiceLocator's
 * generic request call and reports the result on the UI thread, while setFollowActivityId only
 * checks its inputs. register adds an instance to BridgeCenter under the SocialBridgeModule
 * interface. Every error reported here uses code 100.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.social;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.bridge.context.BridgeContext;
import com.kwai.theater.api.component.web.bridge.bridgeModule.payment.jsmodel.JsSuccessResult;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean.JsFollowActivityIdParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean.JsFollowRequestParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean.JsFollowRequestResult;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialBridgeModuleImpl implements SocialBridgeModule {

    /**
     * Called through BridgeRegister's "register" method. Each call registers a new instance.
     */
    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        // Each call creates a new instance.
        BridgeCenter.registerBridgeModule(SocialBridgeModule.class, new SocialBridgeModuleImpl());
    }

    @Override
    public void followUser(BridgeContext context, Activity activity, JsFollowRequestParams params, Callback<JsFollowRequestResult> callback) {
        // If params is null or mUserId is empty, an error is returned and no request is sent.
        if (params != null && !TextUtils.isEmpty(params.mUserId)) {
            Map<String, Object> data = getStringObjectMap(params);
            // The map holds only a "url" path and a "params" map; the request service gets nothing
            // else about the call.
            ServiceLocator.get().request(data, new IKRNRequestListener() {
                @Override
                public void onSuccess(String response) {
                    // The response body is ignored: any success reports JsFollowRequestResult(1,
                    // 1).
                    ThreadUtils.runOnUiThread(() -> notifySuccess(callback));
                }

                @Override
                public void onFailed(String e) {
                    // The failure string is passed on unchanged as the error message.
                    ThreadUtils.runOnUiThread(() -> notifyError(callback, e));
                }
            });
        } else {
            callback.onError(100, "userId is null", null);
        }
    }

    @NonNull
    private static Map<String, Object> getStringObjectMap(JsFollowRequestParams params) {
        Map<String, Object> data = new HashMap<>();
        // The endpoint is given as a path only.
        String followApiUrl = "/rest/e/tube/app/ad/relation/follow";
        data.put("url", followApiUrl);
        Map<String, Object> postData = new HashMap<>();
        JSONObject adParam = new JSONObject();
        try {
            adParam.put("toKwaiUserId", params.mUserId);
            // mFollowing true sends followType 0, and false sends 1.
            adParam.put("followType", params.mFollowing ? 0 : 1);
            adParam.put("kwaiUserId", ServiceLocator.get().getKwaiUserId());
        } catch (JSONException e) {
        }
        // The final shape is {url, params: {adParam: {toKwaiUserId, followType, kwaiUserId}}}.
        postData.put("adParam", adParam);
        data.put("params", postData);
        return data;
    }

    private static void notifyError(Callback<JsFollowRequestResult> callback, String response) {
        callback.onError(100, response, null);
    }

    private static void notifySuccess(Callback<JsFollowRequestResult> callback) {
        callback.onSuccess(new JsFollowRequestResult(1, 1));
    }

    @Override
    public void setFollowActivityId(Activity activity, JsFollowActivityIdParams params, Callback<Object> callback) {
        // params must be non-null whenever activity is present, because mActivityId is read
        // without a check.
        if (activity != null) {
            if (!TextUtils.isEmpty(params.mActivityId)) {
                // Success only requires a non-empty mActivityId.
                callback.onSuccess(new JsSuccessResult());
            } else {
                callback.onError(100, "ActivityId is null", null);
            }

        } else {
            callback.onError(100,
                    "Don`t support setFollowActivityId，Activity is null",
                    null);
        }
    }

    @Override
    public String getNameSpace() {
        // Always "social", since SocialNameSpace ignores the module it is given.
        return SocialNameSpace.resolveNameSpace(this);
    }
}
