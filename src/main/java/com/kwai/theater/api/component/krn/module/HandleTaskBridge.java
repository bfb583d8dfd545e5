/*
 * Exposes to JS a module that forwards a task description string, together with the current
 * activity, to the host plugin data service and reports the outcome through a listener. handleTask
 * resolves its promise with the success message or rejects it with the failure reason, and the
 * failure code is dropped. handleMultiCallbackTask works the same way except for tasks whose JSON
 * "handleName" is "showRewardAd". For those, each success is posted to the UI thread as a
 * "rewardResult" event instead of resolving the promise, because a promise can settle only once.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.NativeToJsKt;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.host.common.IHostHandleTaskListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.utility.TextUtils;

import org.json.JSONObject;

/**
 * React Native 执行任务的 Bridge 模块。
 * 提供 JS 环境中与执行任务相关的功能。
 */
public class HandleTaskBridge extends KrnBridge {

    /**
     * handleName value that switches handleMultiCallbackTask from resolving the promise to sending
     * events.
     */
    private static final String SHOW_REWARD_NAME = "showRewardAd";

    public HandleTaskBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks this module up under this name.
        return "handleTask";
    }

    /**
     * 处理任务，结果通过 promise 返回。
     *
     * @param data     任务数据
     * @param promise  JS 回调
     */
    @ReactMethod
    public void handleTask(final String data, final Promise promise) {
        // The listener captures the promise, and each callback checks it for null before settling
        // it; the integer failure code is not passed to JS.
        IHostHandleTaskListener listener = new IHostHandleTaskListener() {

            @Override
            public void handleFailed(String reason, int code) {
                if (promise != null) {
                    promise.reject(reason);
                }
            }

            @Override
            public void handleSuccess(String successMsg) {
                if (promise != null) {
                    promise.resolve(successMsg);
                }
            }
        };
        HostServerProvider.getPluginDataService().handleTask(getCurrentActivity(), data, listener);
    }


    /**
     * 可多次回调的任务，激励广告结果通过事件通知 JS
     *
     * @param data    任务数据
     * @param promise JS 回调
     */
    @ReactMethod
    public void handleMultiCallbackTask(final String data, final Promise promise) {
        IHostHandleTaskListener listener = new IHostHandleTaskListener() {

            @Override
            public void handleFailed(String reason, int code) {
                if (promise != null) {
                    promise.reject(reason);
                }
            }

            @Override
            public void handleSuccess(final String successMsg) {
                // The task JSON is parsed again on every success. For example, data
                // {"handleName":"showRewardAd"} goes to the event branch, while any other name, a
                // missing key or unparsable data resolves the promise.
                if (SHOW_REWARD_NAME.equals(getHandleName(data))) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The raw success message is the event payload, so JS must subscribe
                            // to "rewardResult" to receive reward outcomes.
                            NativeToJsKt.notifyEventToJs(getReactApplicationContext(), "rewardResult", successMsg);
                        }
                    });
                } else {
                    if (promise != null) {
                        promise.resolve(successMsg);
                    }
                }
            }
        };
        HostServerProvider.getPluginDataService().handleTask(getCurrentActivity(), data, listener);
    }

    /**
     * Returns "" for null or empty data, for invalid JSON (the exception is swallowed) and for a
     * missing key, since optString yields "" then; "" never matches SHOW_REWARD_NAME.
     */
    private String getHandleName(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        try {
            JSONObject json = new JSONObject(data);
            return json.optString("handleName");
        } catch (Throwable ignore) {
        }
        return "";
    }
}
