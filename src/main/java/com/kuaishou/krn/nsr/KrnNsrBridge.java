/*
 * Forwards bridge calls from the NSR layer to BridgeCenter, using a context built from the React
 * root view given at construction. invoke reads KrnNsrCommonConfig from KrnManager to build that
 * context. It then logs any error reported to the callback, or any exception thrown while building
 * the context or invoking. Success results are ignored.
 */
package com.kuaishou.krn.nsr;

import android.content.Context;
import android.os.Bundle;

import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.configs.KrnNsrCommonConfig;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.widget.react.KrnReactRootView;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

import nsrbridge.BridgeInvoker;

/**
 * nsr 同层渲染 的 bridge 处理者
 */
public class KrnNsrBridge implements BridgeInvoker {
    /**
     * Supplies both the KrnView and the current React context; if its delegate chain is not ready
     * when invoke runs, the resulting exception is caught and logged below.
     */
    private KrnReactRootView mKrnReactRootView;

    public KrnNsrBridge(KrnReactRootView view) {
        if (PatchProxy.applyVoidOneRefs(view, this, KrnNsrBridge.class, "1")) {
            return;
        }
        mKrnReactRootView = view;
    }

    @Override
    public void invoke(Context context, String appId, String bridgeName, String params) {
        if (PatchProxy.applyVoidFourRefs(context, appId, bridgeName, params, this, KrnNsrBridge.class, "2")) {
            return;
        }
        KrnNsrCommonConfig krnNsrCommonConfig = KrnManager.get().getKrnConfig().getKrnNsrCommonConfig();
        // The missing-config exception is thrown outside the try block, so it reaches the caller
        // instead of being logged.
        if (krnNsrCommonConfig == null) {
            throw new RuntimeException("KrnNsrCommonConfig must be set!");
        }
        try {
            BridgeCenter.invoke(krnNsrCommonConfig.buildKrnNsrBridgeContext(mKrnReactRootView.getKrnDelegate().getKrnView(), mKrnReactRootView.getKrnDelegate().getKrnContext().getReactInstanceManager().getCurrentReactContext()),
                    appId, bridgeName, params, new Callback<Object>() {
                        // Successful results are discarded; nothing is passed back to the NSR
                        // caller.
                        @Override
                        public void onSuccess(@Nullable Object result) {

                        }

                        @Override
                        public void onError(int errorCode, @Nullable String msg, @Nullable Bundle data) {
                            if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, errorCode, msg, data)) {
                                return;
                            }
                            KrnLog.e("KdsNsr", "KrnNsrBridge invoke Error: " + msg, null);
                        }
                    });
        } catch (Exception e) {
            KrnLog.e("KdsNsr", "KrnNsrBridge invoke Exception: " + e, null);
        }
    }
}
