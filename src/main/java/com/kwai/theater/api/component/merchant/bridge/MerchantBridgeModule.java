/*
 * Declares the JavaScript bridge methods a merchant web page can call. Each @Bridge value is the
 * name the page uses for the method, @Param marks the argument taken from the page's call, and a
 * Callback carries the reply back. MerchantBridgeModuleImpl supplies the bodies and registers an
 * instance with BridgeCenter.
 */
package com.kwai.theater.api.component.merchant.bridge;

import android.app.Activity;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.Callback;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;
import com.kwai.bridge.context.BridgeContext;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsNewPageConfigParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsOpenMediaBrowserParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsWebConfigParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsWebConfigResult;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.MerchantDebugLoggerParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.MerchantRouterParams;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.SPBEventParams;

import org.jetbrains.annotations.NotNull;

public interface MerchantBridgeModule extends BridgeModule {

    /**
     * 打开新页面
     **/
    @Bridge("startRouter")
    void startRouter(BridgeContext ctx,
                     Activity activity,
                     @Param MerchantRouterParams params,
                     Callback<Object> callback);

    /**
     * 实现 storage
     **/
    @Bridge("setStorage")
    void setStorage(@Param String storageInfo, Callback<Object> callback);

    /**
     * The argument is a JSON string whose "key" field names the entry; the reply holds the stored
     * JSON text.
     */
    @Bridge("getStorage")
    void getStorage(@Param String key, Callback<Object> callback);

    /**
     * Has no Callback, so the page gets no reply or error from this call.
     */
    @Bridge("loadUrlOnNewMerchantPage")
    void loadUrlOnNewMerchantPage(Activity activity, @Param JsNewPageConfigParams params);

    /**
     * 获取真实的设备高度
     **/
    @Bridge("getRealDeviceHeight")
    void getRealDeviceHeight(
            Activity activity,
            Callback<Object> callback
    );


    /**
     * Reads a value from the web-config store by key; the reply is a typed JsWebConfigResult
     * rather than a plain object.
     */
    @Bridge("getWebConfig")
    void getWebConfig(@Param JsWebConfigParams params,
                      Callback<JsWebConfigResult> callback
    );


    /**
     * Writes a key and value into the same store that getWebConfig reads.
     */
    @Bridge("setWebConfig")
    void setWebConfig(@Param JsWebConfigParams params,
                      Callback<Object> callback);

    /**
     * 打印日志
     */
    @Bridge("debugLogger")
    void debugLogger(Activity activity,
                     @Param MerchantDebugLoggerParams params,
                     Callback<Object> callback);

    /**
     * 派发事件
     */
    @Bridge("dispatchPageEvent")
    void dispatchPageEvent(
            Activity activity,
            @Param SPBEventParams params
    );

    /**
     * 媒体浏览预览
     */
    @Bridge("openMediaBrowserPage")
    void openMediaBrowserPage(
            Activity activity,
            @Param JsOpenMediaBrowserParams params,
            Callback<Object> callback
    );

    /**
     * Replies whether a mall tab is present; it takes no parameters from the page.
     */
    @Bridge("hasMallTab")
    void hasMallTab(Activity activity, Callback<Object> callback);

    /**
     * MerchantNameSpace supplies the value, the fixed string "merchant".
     */
    @Override
    @NotNull
    String getNameSpace();

}
