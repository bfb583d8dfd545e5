/*
 * Carries out the merchant bridge calls made by web pages. Navigation requests go to the host
 * plugin web service on the UI thread. Storage calls turn JSON into text for YodaSpHelper.
 * Web-config calls go through WebConfigModelProcessor, page events go to SPBEventCenter, and media
 * previews go to the host data service. register() hands a single instance to BridgeCenter. Until
 * it runs, no page call reaches these methods. Replies are JSON built with a "result" field.
 * Failures use code -1, or 412 when a route is invalid.
 */
package com.kwai.theater.api.component.merchant.bridge;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.ksad.annotation.invoker.InvokeBy;
import com.kuaishou.render.engine.communication.data.SPBEventBean;
import com.kuaishou.render.engine.communication.event.SPBEventCenter;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.bridge.annotation.Param;
import com.kwai.bridge.context.BridgeContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsNewPageConfigParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsOpenMediaBrowserParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsWebConfigParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsWebConfigResult;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.MerchantDebugLoggerParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.MerchantRouterParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.SPBEventParams;
import com.kwai.theater.api.component.merchant.bridge.webConfig.WebConfigModelProcessor;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.theater.api.component.web.sp.YodaSpHelper;
import com.velbeno.gifshow.util.JsonStringBuilder;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import android.text.TextUtils;
import com.kwai.theater.api.core.util.Utils;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.util.ViewUtil;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantBridgeModuleImpl implements MerchantBridgeModule {

    private static final String TAG = "MerchantBridgeModuleImpl";

    /**
     * JSON field name for the status or value in storage replies.
     */
    private static final String CALLBACK_RESULT_KEY = "result";


    /**
     * Annotated so that BridgeRegister's register step calls this method.
     */
    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        if (PatchProxy.applyVoid(null, MerchantBridgeModuleImpl.class, "1")) {
            return;
        }
        BridgeCenter.registerBridgeModule(MerchantBridgeModule.class, new MerchantBridgeModuleImpl());
    }

    @Override
    public void startRouter(BridgeContext ctx, Activity activity, MerchantRouterParams params, Callback<Object> callback) {
        if (PatchProxy.applyVoidFourRefs(ctx, activity, params, callback, this, MerchantBridgeModuleImpl.class, "2")) {
            return;
        }
        // A null params or an empty URL fails at once with code 412, and nothing is posted to the
        // UI thread.
        if (params == null || TextUtils.isEmpty(params.mUrl)) {
            callback.onError(412, "params invalid", null);
            return;
        }
        // The jump runs later on the UI thread, so this method returns before navigation starts.
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                HostServerProvider.getPluginWebService().handleWbeUrlJump(activity, params.mUrl, null);
            }
        });
    }

    /**
     * Returns the value under key as text: null for a null map, a missing key or a null value; the
     * string itself for a String; toString() otherwise. Example: Gson parses the JSON number 3
     * into a Map as the Double 3.0, which yields "3.0".
     */
    private static String getStringFromMap(@NonNull String key, @Nullable Map<String, Object> map) {
        Object result = PatchProxy.applyTwoRefs(key, map, null, MerchantBridgeModuleImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (map == null) {
            return null;
        }
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj == null) {
                return null;
            }
            if (obj instanceof String) {
                return (String) obj;
            }
            return obj.toString();
        }
        return null;
    }

    @Override
    public void setStorage(String storageInfo, Callback<Object> callback) {
        if (PatchProxy.applyVoidTwoRefs(storageInfo, callback, this, MerchantBridgeModuleImpl.class, "5")) {
            return;
        }
        if (TextUtils.isEmpty(storageInfo)) {
            callback.onError(-1, "params is invalid", null);
            return;
        }
        // The input is a JSON object such as {"key":"cart","value":[1,2]}. The value is turned
        // back into JSON text so that any JSON type can be kept as a string. Because Gson parses
        // numbers as Double, this example stores "[1.0,2.0]".
        Map<String, Object> inputObj = XFKwaiWebApi.getGson().fromJson(storageInfo, Map.class);
        String key = getStringFromMap("key", inputObj);
        Object data = inputObj.get("value");
        String toJson = XFKwaiWebApi.getGson().toJson(data);
        // The boolean from putString decides the reply: {"result":1} on success, an error with
        // code -1 otherwise.
        boolean putString = YodaSpHelper.putString(key, toJson);

        if (putString) {
            callback.onSuccess(JsonStringBuilder.newInstance().
                    addProperty(CALLBACK_RESULT_KEY, 1).build());
        } else {
            callback.onError(-1, "get storage failure", null);
        }
    }

    @Override
    public void getStorage(String key, Callback<Object> callback) {
        if (PatchProxy.applyVoidTwoRefs(key, callback, this, MerchantBridgeModuleImpl.class, "4")) {
            return;
        }
        // Empty input fails with -1 before any parsing.
        if (TextUtils.isEmpty(key)) {
            callback.onError(-1, "params is invalid", null);
            return;
        }

        // As in setStorage, the key goes through getStringFromMap, so a non-string "key" is
        // converted to text.
        Map<String, Object> inputObj = GsonHelper.fromJson(key, Map.class);
        String keyValue = getStringFromMap("key", inputObj);

        // A key with nothing stored reads as the empty string. That is still sent as a success,
        // e.g. {"result":""}, so the page must treat "" as absent.
        String value = YodaSpHelper.getString(keyValue, "");

        callback.onSuccess(JsonStringBuilder.newInstance().
                addProperty(CALLBACK_RESULT_KEY, value).build());
    }

    @Override
    public String getNameSpace() {
        // Delegates so that the implementation and MerchantNameSpace use one name.
        return MerchantNameSpace.getNameSpace(this);
    }

    @Override
    public void loadUrlOnNewMerchantPage(Activity activity, JsNewPageConfigParams params) {
        if (PatchProxy.applyVoidTwoRefs(activity, params, this, MerchantBridgeModuleImpl.class, "3")) {
            return;
        }
        // Posts the same host jump as startRouter on the UI thread; there is no callback, so the
        // page learns nothing of the outcome.
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                HostServerProvider.getPluginWebService().handleWbeUrlJump(activity, params.mUrl, null);
            }
        });
    }

    @Override
    public void getRealDeviceHeight(Activity activity, Callback<Object> callback) {
        if (PatchProxy.applyVoidTwoRefs(activity, callback, this, MerchantBridgeModuleImpl.class, "7")) {
            return;
        }
        // getRealSize counts the full display including system bars, unlike getSize. The pixel
        // height is passed through ViewUtil.px2dip before it is sent as "height".
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int height = point.y;
        callback.onSuccess(JsonStringBuilder.newInstance()
                .addProperty("height", ViewUtil.px2dip(height))
                .build()
        );
    }


    @Override
    public void getWebConfig(JsWebConfigParams params, Callback<JsWebConfigResult> callback) {
        if (PatchProxy.applyVoidTwoRefs(params, callback, this, MerchantBridgeModuleImpl.class, "10")) {
            return;
        }
        // An empty key fails with code -1 and an empty message.
        if (TextUtils.isEmpty(params.mKey)) {
            callback.onError(-1, "", null);
            return;
        }
        String value = WebConfigModelProcessor.get().getWebConfigValue(params.mKey);
        JsWebConfigResult result = new JsWebConfigResult();
        // The result is set to 1 whenever a key was given, whatever value the lookup returned.
        result.mResult = 1;
        result.mReturnValue = value;
        callback.onSuccess(result);

    }

    @Override
    public void setWebConfig(JsWebConfigParams params, Callback<Object> callback) {
        if (PatchProxy.applyVoidTwoRefs(params, callback, this, MerchantBridgeModuleImpl.class, "9")) {
            return;
        }
        if (TextUtils.isEmpty(params.mKey)) {
            callback.onError(-1, "", null);
            return;
        }
        // The save's outcome is not checked; the page gets a success with a null payload once the
        // call returns.
        WebConfigModelProcessor.get().saveWebConfigParams(params.mKey, params.mValue);
        callback.onSuccess(null);
    }

    @Override
    public void debugLogger(Activity activity, MerchantDebugLoggerParams params, Callback<Object> callback) {
        if (PatchProxy.applyVoidThreeRefs(activity, params, callback, this, MerchantBridgeModuleImpl.class, "12")) {
            return;
        }
        if (params != null) {
            // Types 2, 3, 4 and 5 map to debug, info, warn and error; any other value logs nothing
            // but still replies with success.
            switch (params.mLogType) {
                case 2:
                    Logger.d(params.mTag, params.mMsg);
                    break;
                case 3:
                    Logger.i(params.mTag, params.mMsg);
                    break;
                case 4:
                    Logger.w(params.mTag, params.mMsg);
                    break;
                case 5:
                    Logger.e(params.mTag, params.mMsg);
                    break;
            }
            // The callback is optional here; without one, logging still happens.
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (callback != null) {
            callback.onError(-1, "params is null", null);
        }
    }

    @Override
    public void dispatchPageEvent(Activity activity, @Param SPBEventParams params) {
        if (PatchProxy.applyVoidTwoRefs(activity, params, this, MerchantBridgeModuleImpl.class, "11")) {
            return;
        }
        if (params == null) {
            return;
        }
        // The payload is parsed from params.data before the task is posted, and only the dispatch
        // runs on the UI thread. A payload that parses to null is dropped inside the task.
        SPBEventBean spbEventWrapper = GsonHelper.fromJson(params.data, SPBEventBean.class);
        Utils.runOnUiThread(() -> {
            if (spbEventWrapper == null) {
                return;
            }
            // isPageEvent chooses page-scoped or global dispatch; the action, the parsed bean, the
            // raw data string and isSticky are passed on either way.
            if (spbEventWrapper.isPageEvent) {
                SPBEventCenter.getInstance().dispatchPageEvent(params.action, spbEventWrapper, params.data, spbEventWrapper.isSticky);
            } else {
                SPBEventCenter.getInstance().dispatchGlobalEvent(params.action, spbEventWrapper, params.data, spbEventWrapper.isSticky);
            }
        });
    }

    @Override
    public void hasMallTab(Activity activity, Callback<Object> callback) {
        if (PatchProxy.applyVoidTwoRefs(activity, callback, this, MerchantBridgeModuleImpl.class, "8")) {
            return;
        }
        try {
            // Always answers that there is no mall tab. The reply is result 1 with hasMallTab as
            // the string "false", sent as JSON text: {"result":1,"hasMallTab":"false"}.
            JsonObject record = new JsonObject();
            record.addProperty("result", 1);
            record.addProperty("hasMallTab", "false");
            callback.onSuccess(record.toString());
        } catch (Exception e) {
            callback.onError(-1, e.getMessage(), null);
        }
    }

    @Override
    public void openMediaBrowserPage(Activity activity, JsOpenMediaBrowserParams params, Callback<Object> callback) {
        if (PatchProxy.applyVoidThreeRefs(activity, params, callback, this, MerchantBridgeModuleImpl.class, "13")) {
            return;
        }
        // A null activity, null params or an empty item list returns without any reply.
        if (activity == null) {
            return;
        }
        if (params == null) {
            return;
        }
        List<JsOpenMediaBrowserParams.JsOpenMediaItemParams> itemsResource = params.mMediaItemList;
        if (CollectionUtils.isEmpty(itemsResource)) {
            return;
        }
        List<PreviewMediaInfo> previewMediaInfos = new ArrayList<>();
        for (int i = 0; i < itemsResource.size(); i++) {
            PreviewMediaInfo item = new PreviewMediaInfo();
            item.setType(itemsResource.get(i).mType);
            // Type 1 sets the URL as an image and type 2 as a remote video; any other type keeps
            // its type number but gets no URL. Items keep the page's order.
            if (itemsResource.get(i).mType == 1) {
                item.setImageUrl(itemsResource.get(i).mUrl);
            } else if (itemsResource.get(i).mType == 2) {
                item.setRemoteVideoUrl(itemsResource.get(i).mUrl);
            }
            previewMediaInfos.add(item);
        }
        // mPageIndex is passed on unchanged with the list, and the callback receives nothing.
        HostServerProvider.getPluginDataService().openMediaBrowserPage(previewMediaInfos, params.mPageIndex);
    }
}
