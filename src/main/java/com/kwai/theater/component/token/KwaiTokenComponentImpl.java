/*
 * Connects the Kwai token component interface to the host's IHostKwaiTokenService, which is looked
 * up from ServiceProvider on every call and never stored, so this class keeps no state of its own.
 * The clipboard task and the token-text task wrap the caller's KwaiTokenCallBack in an
 * ITokenResultListener adapter. That adapter reposts each success or failure to the UI thread
 * through Utils.runOnUiThread and a SafeRunnable, and drops it when the callback is null. Regex
 * update, regex matching and cancel are forwarded with no wrapping. Each method first lets
 * PatchProxy take the call and returns early when it does.
 */
package com.kwai.theater.component.token;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.token.IHostKwaiTokenService;
import com.kwai.theater.api.host.token.ITokenResultListener;
import com.kwai.theater.component.api.token.KwaiTokenCallBack;
import com.kwai.theater.component.api.token.KwaiTokenComponent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class KwaiTokenComponentImpl extends DefaultComponents implements KwaiTokenComponent {
    @Override
    public void init(Context context) {
        // When PatchProxy returns true, the call has been handled there and the host service is
        // not initialized here.
        if (PatchProxy.applyVoidOneRefs(context, this, KwaiTokenComponentImpl.class, "1")) {
            return;
        }
        // Any Throwable from the lookup or from initService is logged and swallowed, so a failing
        // host service never makes component init throw.
        try {
            ServiceProvider.getHostService(IHostKwaiTokenService.class).initService();
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }

    @Override
    public Class<?> getComponentsType() {
        // Reports the interface, not this implementation class, as the component's type.
        return KwaiTokenComponent.class;
    }

    @Override // com.kwai.theater.component.api.token.KwaiTokenComponent
    public boolean enableKwaiToken() {
        // This is a constant, so callers always see the token feature as enabled.
        return true;
    }

    @Override // com.kwai.theater.component.api.token.KwaiTokenComponent
    public void runClipboardTask(final KwaiTokenCallBack listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiTokenComponentImpl.class, "2")) {
            return;
        }
        // The anonymous adapter moves each host result onto the UI thread before it reaches the
        // caller's listener.
        ServiceProvider.getHostService(IHostKwaiTokenService.class).runClipboardTask(new ITokenResultListener() {
            @Override
            public void onTokenSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // With a null listener the result is ignored and nothing is posted to the UI
                // thread.
                if (listener != null) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            listener.onTokenSuccess();
                        }
                    });
                }
            }

            @Override
            public void onTokenFailed(final int errorCode, final String errorMsg) {
                // The two-argument callback goes through applyVoidIntObject, which passes
                // errorCode as a primitive int next to errorMsg.
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                    return;
                }
                if (listener != null) {
                    // errorCode and errorMsg are final so the runnable can capture them and
                    // deliver them unchanged on the UI thread.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            listener.onTokenFailed(errorCode, errorMsg);
                        }
                    });
                }
            }
        });
    }

    @Override // com.kwai.theater.component.api.token.KwaiTokenComponent
    public void runTokenTextTask(String token, String kwaiAppName, boolean isTokenText, boolean isCharging, final KwaiTokenCallBack callback) {
        // Because && short-circuits, the five-element Object[] with the boxed booleans is only
        // built when isSupport returns true.
        if (PatchProxy.isSupport(KwaiTokenComponentImpl.class) && PatchProxy.applyVoid(new Object[]{token, kwaiAppName, Boolean.valueOf(isTokenText), Boolean.valueOf(isCharging), callback}, this, KwaiTokenComponentImpl.class, "3")) {
            return;
        }
        // All four arguments reach the host unchanged, and results go through the same UI-thread
        // adapter as the clipboard task.
        ServiceProvider.getHostService(IHostKwaiTokenService.class).runTokenTextTask(token, kwaiAppName, isTokenText, isCharging, new ITokenResultListener() {
            @Override
            public void onTokenSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (callback != null) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            callback.onTokenSuccess();
                        }
                    });
                }
            }

            @Override
            public void onTokenFailed(final int errorCode, final String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                    return;
                }
                if (callback != null) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            callback.onTokenFailed(errorCode, errorMsg);
                        }
                    });
                }
            }
        });
    }

    @Override // com.kwai.theater.component.api.token.KwaiTokenComponent
    public void updateTokenMatchRegex() {
        if (PatchProxy.applyVoid(this, KwaiTokenComponentImpl.class, "5")) {
            return;
        }
        ServiceProvider.getHostService(IHostKwaiTokenService.class).updateTokenMatchRegex();
    }

    @Override // com.kwai.theater.component.api.token.KwaiTokenComponent
    public boolean isTokenMatchRegex(String text) {
        // Any result other than the PatchProxyResult.class sentinel is unboxed from Boolean and
        // returned; otherwise the host service decides the match.
        Object result = PatchProxy.applyOneRefs(text, this, KwaiTokenComponentImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return ServiceProvider.getHostService(IHostKwaiTokenService.class).isTokenMatchRegex(text);
    }

    @Override // com.kwai.theater.component.api.token.KwaiTokenComponent
    public void cancelKwaiTokenTask() {
        if (PatchProxy.applyVoid(this, KwaiTokenComponentImpl.class, "4")) {
            return;
        }
        // No task handle is passed, so the host service decides which token task gets cancelled.
        ServiceProvider.getHostService(IHostKwaiTokenService.class).cancelKwaiTokenTask();
    }
}
