/*
 * Initialises the TTAdSdk ad library only once, then starts it. A static flag blocks start until
 * init has run. get hands out the SDK's ad manager.
 */
package com.kwai.theater.csj.config;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwai.theater.api.core.util.Logger;

public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Set right after TTAdSdk.init returns, not when start succeeds, and never reset.
     */
    private static boolean sInit;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("喜番免费短剧")
                .debug(false)
                .build();
    }

    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig());
            sInit = true;
            Logger.d(TAG, "初始化成功");
        } else {
            Logger.d(TAG, "您已经初始化过了");
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Calling init a second time skips TTAdSdk.init but still calls start again.
     */
    public static void init(Context context) {
        doInit(context);
        start(context);
    }

    /**
     * Without a prior init it shows a long toast and returns. Otherwise the callback only logs the
     * failure code and message, or the SDK ready state.
     */
    public static void start(Context context) {
        if (!sInit) {
            Toast.makeText(context, "还没初始化SDK，请先进行初始化", Toast.LENGTH_LONG).show();
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            }

            @Override
            public void success() {
                Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
            }
        });
    }
}
