/*
 * Opens a KRN page when JS asks for one, and later tells JS when the jump status manager reports a
 * jump to the rec slide page. handleJsCall parses param as JSON into JumpPageInfo. It launches the
 * page from the stored Activity and registers a status listener only when isKRNPage is true,
 * KRNComponent exists with enableKRN true, and the host KRN service exists. That listener invokes
 * the stored callback with no payload, and onDestroy unregisters it.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.krn.KRNComponent;
import com.kwai.theater.component.base.core.listener.WatchTubeJumpStatusManager;
import com.kwai.theater.component.base.core.listener.WatchTubeStatusUpdateListener;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转页面
 */
public class TKJumpPage implements JsHandler {

    private Activity mActivity;
    private JsCallback mCallBackFunction;

    public TKJumpPage(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handleJsCall(String param, @NonNull JsCallback callBackFunction) {
        // Stored before parsing, so it is kept even when param is not valid JSON or no page is
        // launched. It is only invoked from the status listener.
        mCallBackFunction = callBackFunction;
        JumpPageInfo jumpPageInfo = new JumpPageInfo();
        try {
            // A malformed param throws JSONException, which is caught below: nothing is launched
            // and the callback is never called.
            jumpPageInfo.parseJson(new JSONObject(param));
            if (jumpPageInfo.isKRNPage) {
                KRNComponent krnComponent = ComponentsManager.get(KRNComponent.class);
                if (null != krnComponent && krnComponent.enableKRN()) {
                    if (null != ServiceProvider.getHostService(IHostKRNService.class)) {
                        // pageName is parsed but not passed on; only bundleId, componentName and
                        // param go to the host service.
                        ServiceProvider.getHostService(IHostKRNService.class)
                                .showRNActivityWithParam(mActivity, jumpPageInfo.bundleId, jumpPageInfo.componentName, jumpPageInfo.param);
                        //注册页面跳转状态监听
                        WatchTubeJumpStatusManager.getInstance().registerJumpRecSlidePageListener(mWatchTubeStatusUpdateListener);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private WatchTubeStatusUpdateListener mWatchTubeStatusUpdateListener = new WatchTubeStatusUpdateListener() {
        @Override
        public void jumpRecSlidePage() {
            if (mCallBackFunction != null) {
                // Fires on every status update for as long as the listener stays registered, each
                // time with a null result.
                mCallBackFunction.onSuccess(null);
            }
        }
    };

    @Override
    @NonNull
    public String getKey() {
        return TKKeyConstants.JUMP_PAGE;
    }

    @Override
    public void onDestroy() {

        WatchTubeJumpStatusManager.getInstance().unRegisterJumpRecSlidePageListener(mWatchTubeStatusUpdateListener);
    }

    @KsJson
    public static class JumpPageInfo extends BaseJsonParse {

        //是否跳转 KRN 页面
        public boolean isKRNPage;
        //页面所在的bundleid
        public String bundleId;
        //要跳转的ComponentName
        public String componentName;
        //要跳转页面携带的参数
        public String param;
        //页面名字
        public String pageName;
    }


}
