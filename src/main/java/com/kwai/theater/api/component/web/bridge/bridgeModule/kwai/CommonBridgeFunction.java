/*
 * Routes a web page's bridge call to BridgeCenter and turns the outcome into a reply for the page.
 * handler invokes either the forced namespace and command pair given to the constructor or the
 * caller's own pair, and passes an anonymous Callback that normalises the result. Every reply goes
 * through one of the two private callback overloads. For the Kwai namespace that overload runs a
 * JS function named in the params JSON; otherwise it answers through callBackFunction with the
 * callback id. Each reply is then passed to recordFail or recordSuccess.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import android.os.Bundle;

import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.bridge.context.BridgeContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.component.web.yoda.WebViewUtils;
import android.text.TextUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.kernel.debug.YodaLogcat;
import com.kwai.yoda.kernel.helper.GsonHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBridgeFunction extends YodaBridgeFunction {
    /**
     * Forced namespace and command, set only by the two-argument constructor; both must be
     * non-empty to override the caller's pair.
     */
    private String mForceCommand;
    private String mForceNameSpace;

    /**
     * Sends a structured result back to the page. A namespace of Kwai, in any letter case, means
     * the page named its own callback function in params, so the reply runs as that function; any
     * other namespace replies by callbackId.
     */
    private void callback(YodaBaseWebView yodaBaseWebView, String params, FunctionResultParams functionResultParams, String nameSpace, String command, String reserved, String callbackId) {
        if (PatchProxy.isSupport(CommonBridgeFunction.class) && PatchProxy.applyVoid(new Object[]{yodaBaseWebView, params, functionResultParams, nameSpace, command, reserved, callbackId}, this, CommonBridgeFunction.class, "3")) {
            return;
        }
        if ("Kwai".equalsIgnoreCase(nameSpace)) {
            WebViewUtils.callJS(yodaBaseWebView, getCallbackFromStr(params), functionResultParams);
        } else {
            callBackFunction(yodaBaseWebView, functionResultParams, nameSpace, command, null, callbackId);
        }
    }

    /**
     * Reads the callback field from the params JSON. It returns null when params is not valid JSON
     * or lacks that field, since getString throws JSONException for a missing key.
     */
    private String getCallbackFromStr(String params) {
        Object proxyResult = PatchProxy.applyOneRefs(params, this, CommonBridgeFunction.class, "5");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        try {
            return new JSONObject(params).getString("callback");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void handler(final YodaBaseWebView yodaBaseWebView, final String nameSpace, final String command, final String params, final String callbackId) throws Exception {
        // When PatchProxy reports that it handled the call, the method returns without running its
        // own body; the same guard opens the other methods.
        if (PatchProxy.isSupport(CommonBridgeFunction.class) && PatchProxy.applyVoid(new Object[]{yodaBaseWebView, nameSpace, command, params, callbackId}, this, CommonBridgeFunction.class, "2")) {
            return;
        }
        BridgeContext bridgeContext = WebViewUtils.getBridgeContext(yodaBaseWebView);
        String invokeNameSpace;
        String invokeCommand;
        // Example: built with ("event", "dispatchGlobalEvent"), every incoming call runs that
        // command; if either value is null or empty, the incoming pair is used unchanged.
        if (!TextUtils.isEmpty(this.mForceNameSpace) && !TextUtils.isEmpty(this.mForceCommand)) {
            invokeNameSpace = this.mForceNameSpace;
            invokeCommand = this.mForceCommand;
        } else {
            invokeNameSpace = nameSpace;
            invokeCommand = command;
        }
        // Null params become an empty string for the invoke. The replies below still use the
        // original params to look up the callback name, and the caller's nameSpace and command,
        // not the forced ones.
        BridgeCenter.invoke(bridgeContext, invokeNameSpace, invokeCommand, params == null ? "" : params, new Callback<Object>() {
            @Override // com.kwai.bridge.Callback
            public void onError(int code, @NotNull String message, @NotNull Bundle bundle) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "2", this, code, message, bundle)) {
                    return;
                }
                // A failure carries the bridge error code as the result and the message in both
                // message fields.
                FunctionResultParams functionResultParams = new FunctionResultParams();
                functionResultParams.mResult = code;
                functionResultParams.mMessage = message;
                functionResultParams.mMsg = message;
                CommonBridgeFunction.this.callback(yodaBaseWebView, params, functionResultParams, nameSpace, command, null, callbackId);
                CommonBridgeFunction.this.recordFail(yodaBaseWebView, nameSpace, command, params, GsonHelper.toJson(functionResultParams));
            }

            @Override // com.kwai.bridge.Callback
            public void onSuccess(Object result) {
                if (PatchProxy.applyVoidOneRefs(result, this, getClass(), "1")) {
                    return;
                }
                // A null result counts as success, with result 1 and no payload.
                if (result == null) {
                    FunctionResultParams functionResultParams = new FunctionResultParams();
                    functionResultParams.mResult = 1;
                    CommonBridgeFunction.this.callback(yodaBaseWebView, params, functionResultParams, nameSpace, command, null, callbackId);
                    CommonBridgeFunction.this.recordSuccess(yodaBaseWebView, nameSpace, command, params, GsonHelper.toJson(functionResultParams));
                    return;
                }
                if (result instanceof FunctionResultParams) {
                    FunctionResultParams functionResultParams2 = (FunctionResultParams) result;
                    CommonBridgeFunction.this.callback(yodaBaseWebView, params, functionResultParams2, nameSpace, command, null, callbackId);
                    CommonBridgeFunction.this.recordSuccess(yodaBaseWebView, nameSpace, command, params, GsonHelper.toJson(result));
                    return;
                }
                // Any other result becomes JSON text: a string is taken as is, and any other
                // object is serialised with the shared Gson. Example: the string {"url":"a"} is
                // sent as that object plus result 1, while an object that already has a result
                // field keeps its own value.
                String json = result instanceof String ? (String) result : XFKwaiWebApi.getGson().toJson(result);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.has("result")) {
                        jsonObject.put("result", 1);
                    }
                    CommonBridgeFunction.this.callback(yodaBaseWebView, params, jsonObject.toString(), nameSpace, command, null, callbackId);
                    CommonBridgeFunction.this.recordSuccess(yodaBaseWebView, nameSpace, command, params, jsonObject.toString());
                } catch (JSONException e) {
                    YodaLogcat.INSTANCE.e("CommonBridgeFunction callback for: " + nameSpace + "." + command, e);
                    CommonBridgeFunction.this.callback(yodaBaseWebView, params, json, nameSpace, command, null, callbackId);
                    CommonBridgeFunction.this.recordSuccess(yodaBaseWebView, nameSpace, command, params, json);
                }
            }
        });
    }

    private void recordFail(YodaBaseWebView yodaBaseWebView, String nameSpace, String command, String params, String result) {
    }

    private void recordSuccess(YodaBaseWebView yodaBaseWebView, String nameSpace, String command, String params, String result) {
    }

    public CommonBridgeFunction(String forceNameSpace, String forceCommand) {
        if (PatchProxy.applyVoidTwoRefs(forceNameSpace, forceCommand, this, CommonBridgeFunction.class, "1")) {
            return;
        }
        this.mForceNameSpace = forceNameSpace;
        this.mForceCommand = forceCommand;
    }

    /**
     * String counterpart of the callback above, with the same routing, for replies that are
     * already JSON text.
     */
    private void callback(YodaBaseWebView yodaBaseWebView, String params, String result, String nameSpace, String command, String reserved, String callbackId) {
        if (PatchProxy.isSupport(CommonBridgeFunction.class) && PatchProxy.applyVoid(new Object[]{yodaBaseWebView, params, result, nameSpace, command, reserved, callbackId}, this, CommonBridgeFunction.class, "4")) {
            return;
        }
        if ("Kwai".equalsIgnoreCase(nameSpace)) {
            WebViewUtils.callJS(yodaBaseWebView, getCallbackFromStr(params), result);
        } else {
            callBackFunction(yodaBaseWebView, result, nameSpace, command, null, callbackId);
        }
    }

    /**
     * Leaves both forced fields null, so handler always invokes the caller's own namespace and
     * command.
     */
    public CommonBridgeFunction() {
    }
}
