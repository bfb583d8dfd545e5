/*
 * Wraps the KwaiToken SDK as the host's IHostKwaiTokenService singleton. setUp registers it with
 * HostServiceManager. The first initService call builds an IServiceRegister callback object and
 * hands it to KwaiToken.initKwaiToken, together with the app's KPN and fixed platform and business
 * values. Until the SDK reports itself initialized, the task methods do nothing, return false, or
 * report failure code -1. When a task starts, the caller's listener is stored in
 * mTokenResultListener, and the SDK's later callbacks through mService turn result codes into
 * onTokenSuccess or onTokenFailed on that stored listener.
 */
package com.kwai.theater.api.component.token;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.token.IHostKwaiTokenService;
import com.kwai.theater.api.host.token.ITokenResultListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.velbeno.plugin.kwaitoken.IKwaiToken;
import com.velbeno.plugin.kwaitoken.KwaiToken;
import com.velbeno.plugin.kwaitoken.KwaiTokenParams;
import com.velbeno.plugin.kwaitoken.model.BaseDialogInfo;
import com.velbeno.plugin.kwaitoken.service.IServiceRegister;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kwaitoken.KwaiTokenCallbacks;

public class KwaiTokenServiceManager implements IHostKwaiTokenService {
    /**
     * Shared by all tasks: each run replaces it, so callbacks from an earlier task reach whichever
     * listener was set last. It is never cleared.
     */
    private ITokenResultListener mTokenResultListener;
    private IKwaiToken mKwaiToken;
    private IServiceRegister mService;
    private AtomicBoolean mHasInit;

    /**
     * Returns a patch result when PatchProxy supplies one, and otherwise the Holder instance.
     */
    public static KwaiTokenServiceManager getInstance() {
        Object result = PatchProxy.apply(null, KwaiTokenServiceManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (KwaiTokenServiceManager) result;
        }
        return Holder.sInstance;
    }

    private KwaiTokenServiceManager() {
        if (PatchProxy.applyVoid(this, KwaiTokenServiceManager.class, "1")) {
            return;
        }
        this.mHasInit = new AtomicBoolean();
    }

    /**
     * Called from HostServiceManager's initHostService; it only registers the instance, and the
     * SDK is set up later by initService.
     */
    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, KwaiTokenServiceManager.class, "2")) {
            return;
        }
        HostServiceManager.setUpService(IHostKwaiTokenService.class, getInstance());
    }

    @Override
    public void initService() {
        if (!PatchProxy.applyVoid(this, KwaiTokenServiceManager.class, "4")) {
            // Only the first caller sees false from getAndSet, so the SDK is initialized once.
            if (!this.mHasInit.getAndSet(true)) {
                this.initKwaiToken();
            }
        }
    }

    private void initKwaiToken() {
        if (PatchProxy.applyVoid(this, KwaiTokenServiceManager.class, "5")) {
            return;
        }
        this.mKwaiToken = KwaiToken.getInstance();
        // The SDK calls back into this object. Most methods forward to KwaiTokenCallbacks along
        // with the object itself, while the activity, task-result and dialog methods read host
        // state or the stored listener.
        this.mService = new IServiceRegister() {
            @Override
            public Activity getCurrentActivity() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Activity) result;
                }
                return HostServerProvider.getPluginDataService().getCurrentOptimizeActivity();
            }

            @Override
            public boolean isTachBundleValid(String bundleId, String bundleVersion) {
                return KwaiTokenCallbacks.isTachBundleValid(this, bundleId, bundleVersion);
            }

            @Override
            public boolean isQrCodeReadyAndNotTry() {
                return KwaiTokenCallbacks.isQrCodeReady(this);
            }

            @Override
            public String decodeAlbumImageFile(File file) {
                return KwaiTokenCallbacks.decodeAlbumImage(this, file);
            }

            // Only sources 1 and 3 run the token task.
            @Override
            public boolean isRunTokenTask(int source, String param) {
                // The flag never changes, so the result depends on source alone: isRunTokenTask(3,
                // anything) is true, while source 2 or an unknown source such as 7 gives false.
                // param is ignored.
                boolean withAlbumPermission = true;
                switch (source) {
                    case 1:
                        return withAlbumPermission;
                    case 2:
                        return false;
                    case 3:
                        return withAlbumPermission;
                    default:
                        return false;
                }
            }

            @Override
            public String prepareTokenTask(int source, String param) {
                return KwaiTokenCallbacks.prepareTokenTask(this, source, param);
            }

            @Override
            public void callbackReasonResult(int source, int resultCode, String content) {
                KwaiTokenCallbacks.handleReasonResult(this, source, resultCode, content);
            }

            @Override
            public void callbackTokenTaskResult(int source, int resultCode, String token) {
                if (!PatchProxy.applyVoidIntIntObject(getClass(), "3", this, source, resultCode, token)) {
                    // Code 360022 counts as success. Code 10000 is dropped with no listener call,
                    // and every other code goes to onTokenFailed along with the token string. When
                    // no listener is stored, nothing is reported.
                    if (resultCode == 360022) {
                        if (KwaiTokenServiceManager.this.mTokenResultListener != null) {
                            KwaiTokenServiceManager.this.mTokenResultListener.onTokenSuccess();
                        }

                    } else {
                        if (resultCode != 10000 && KwaiTokenServiceManager.this.mTokenResultListener != null) {
                            KwaiTokenServiceManager.this.mTokenResultListener.onTokenFailed(resultCode, token);
                        }

                    }
                }
            }

            @Override
            public boolean showDialogByApp(int source, String dialogJson, @Nullable BaseDialogInfo info) {
                Object result = PatchProxy.applyIntObjectObject(getClass(), "2", this, source, dialogJson, info);
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // Any dialog request is passed to the stored listener as a success, and true is
                // returned unless a patch answers first.
                if (KwaiTokenServiceManager.this.mTokenResultListener != null) {
                    KwaiTokenServiceManager.this.mTokenResultListener.onTokenSuccess();
                }

                return true;
            }

            @Override
            public boolean onClickTargetUrl(String url, boolean hasForward, JsonObject forwardInfo) {
                return KwaiTokenCallbacks.onClickTargetUrl(this, url, hasForward, forwardInfo);
            }

            @Override
            public void callbackClipboardContent(String content) {
                KwaiTokenCallbacks.handleClipboardContent(this, content);
            }
        };
        // Kpf is fixed to ANDROID_PHONE and the sub-business to INVITE; only the KPN comes from
        // the host.
        KwaiTokenParams params = (new KwaiTokenParams(HostServerProvider.getApplication())).setKpn(HostServerProvider.getPluginDataService().getKPN()).setKpf("ANDROID_PHONE").setSubBiz("INVITE");
        // isDevelopEnable is false in this package's BuildConfig, so the plain-HTTP and
        // alternate-host settings are skipped.
        if (BuildConfig.isDevelopEnable) {
            params.setRequestUseHttps(false);
            params.setZTHost("newshare.staging.example");
        }

        // From here on, the SDK holds mService. The other methods check isKwaiTokenInit on
        // mKwaiToken before doing any work.
        this.mKwaiToken.initKwaiToken(HostServerProvider.getApplication(), this.mService, params);
    }

    @Override
    public void cancelKwaiTokenTask() {
        if (!PatchProxy.applyVoid(this, KwaiTokenServiceManager.class, "8")) {
            // Cancel is skipped silently if initService never ran or the SDK has not finished
            // initializing.
            if (this.mKwaiToken != null && this.mKwaiToken.isKwaiTokenInit()) {
                this.mKwaiToken.cancelKwaiTokenTask();
            }
        }
    }

    @Override
    public void runClipboardTask(ITokenResultListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, KwaiTokenServiceManager.class, "6")) {
            if (this.mKwaiToken != null && this.mKwaiToken.isKwaiTokenInit()) {
                try {
                    // The listener is stored before the task starts, so a callback fired during
                    // runClipboardTask already finds it.
                    this.mTokenResultListener = listener;
                    this.mKwaiToken.runClipboardTask();

                } catch (Throwable e) {
                    // A throw from the SDK becomes onTokenFailed(-1, message); getMessage may
                    // return null.
                    if (listener != null) {
                        listener.onTokenFailed(-1, e.getMessage());
                    }

                }

            } else {
                if (listener != null) {
                    // Without an initialized SDK, the caller gets code -1 and a fixed message
                    // instead of an exception.
                    listener.onTokenFailed(-1, "kwai token sdk not init");
                }

            }
        }
    }

    @Override
    public void runTokenTextTask(@Nullable String tagId, @NonNull String extraJson, boolean needShowDialog, boolean autoCancel, @Nullable ITokenResultListener listener) {
        if (!(PatchProxy.isSupport(KwaiTokenServiceManager.class) && PatchProxy.applyVoid(new Object[]{tagId, extraJson, Boolean.valueOf(needShowDialog), Boolean.valueOf(autoCancel), listener}, this, KwaiTokenServiceManager.class, "7"))) {
            if (this.mKwaiToken != null && this.mKwaiToken.isKwaiTokenInit()) {
                try {
                    this.mTokenResultListener = listener;
                    // null is passed as the SDK's own callback, so results arrive only through
                    // mService and then the stored listener.
                    this.mKwaiToken.runTokenTextTask(tagId, extraJson, needShowDialog, autoCancel, null);
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onTokenFailed(-1, e.getMessage());
                    }
                }

            } else {
                if (listener != null) {
                    listener.onTokenFailed(-1, "kwai token sdk not init");
                }
            }
        }
    }

    @Override
    public boolean isTokenMatchRegex(String text) {
        Object result = PatchProxy.applyOneRefs(text, this, KwaiTokenServiceManager.class, "10");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Returns false rather than throwing when the SDK is absent or not initialized.
        return this.mKwaiToken != null && this.mKwaiToken.isKwaiTokenInit() ? this.mKwaiToken.isTokenMatchRegex(text) : false;
    }

    @Override
    public void updateTokenMatchRegex() {
        if (!PatchProxy.applyVoid(this, KwaiTokenServiceManager.class, "9")) {
            if (this.mKwaiToken != null && this.mKwaiToken.isKwaiTokenInit()) {
                // Like cancel, this is a no-op until the SDK is initialized.
                this.mKwaiToken.updateTokenMatchRegex();
            }
        }
    }

    /**
     * Holds the lazily created singleton; the JVM builds sInstance once, on the first getInstance
     * call.
     */
    public static final class Holder {
        private static final KwaiTokenServiceManager sInstance = new KwaiTokenServiceManager();

        private Holder() {
        }
    }
}
