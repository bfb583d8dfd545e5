/*
 * Brings up the React Native runtime and its bundle loader at app start. initKDS stores the
 * application as the global context, sets Lottie rendering options, builds a KrnConfig and hands
 * it to KrnManager. It then initializes Kop with the config from KRNKopConfigProvider and asks it
 * to preload the "rt" bundles as a cold start. initKDS runs these steps in that fixed order, so
 * Kop.init always comes before the preload call.
 */
package com.kwai.theater.api.component.krn;

import android.app.Application;

import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.SdkInit;
import com.kuaishou.krn.configs.KrnConfig;
import com.kuaishou.krn.configs.KrnInit;
import com.kuaishou.krn.instance.KrnReactInstanceConfig;
import com.kuaishou.krn.jsexecutor.JsExecutorType;
import com.kuaishou.krn.library.ApkLibraryProvider;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopPreloadSource;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.init.KRNKopConfigProvider;
import com.velbeno.utility.GlobalConfig;

import lottie.bridge.ReactNativeLottiePackage;

import org.jetbrains.annotations.NotNull;

/**
 * One shared instance; the private constructor keeps callers on INSTANCE.
 */
public final class KDSInitModule {
    @NotNull
    public static final KDSInitModule INSTANCE = new KDSInitModule();

    private KDSInitModule() {
    }

    private final void initKop(Application application) {
        // When PatchProxy reports that it handled the call, the method returns without running its
        // own body; most methods here open with such a check.
        if (PatchProxy.applyVoidOneRefs(application, this, KDSInitModule.class, "3")) {
            return;
        }
        Kop.INSTANCE.init(KRNKopConfigProvider.INSTANCE.get());
        preloadKxbBundles(application);
    }

    private final void initKrnConfig(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, this, KDSInitModule.class, "5")) {
            return;
        }
        // The KrnInit callback given to the SDK does no work beyond its own PatchProxy check.
        SdkInit.INSTANCE.initSDK(new KrnInit() {
            @Override
            public void init(@NotNull String source) {
                if (PatchProxy.applyVoidOneRefs(source, this, getClass(), "1")) {
                    return;
                }
            }
        });
        JsExecutorType type = JsExecutorType.V8_JIT;
        // The lite and the full V8 library providers both use the V8_JIT executor type, and the
        // full one is a KRNDvaLibraryProvider that never reports its library as ready. Engine
        // sharing and bundle caching are off by default. The React instance config comes from a
        // lambda rather than being built here.
        KrnConfig config = new KrnConfig.Builder().v8LiteLibraryProvider(new ApkLibraryProvider(type)).v8LibraryProvider(new KRNDvaLibraryProvider(type, "kds_v8_js_executor")).setDefaultShareEngineConfig(false).setDefaultEnableBundleCache(false).context(application).appEnv(new KRNAppEnv()).reactInstanceConfig(() -> createReactInstanceConfig()).build();
        // KrnManager receives the same application through KDSInitParams, together with the
        // finished config.
        KrnManager.get().initialize(new KDSInitParams(application), config);
    }

    private static final KrnReactInstanceConfig createReactInstanceConfig() {
        Object result = PatchProxy.applyWithListener(null, KDSInitModule.class, "6");
        if (result != PatchProxyResult.class) {
            return (KrnReactInstanceConfig) result;
        }
        KrnReactInstanceConfig krnReactInstanceConfig = new KrnReactInstanceConfig(2, 2);
        PatchProxy.onMethodExit(KDSInitModule.class, "6");
        return krnReactInstanceConfig;
    }

    private final void initLottie() {
        if (PatchProxy.applyVoid(this, KDSInitModule.class, "2")) {
            return;
        }
        // These are static settings on ReactNativeLottiePackage, applied before KrnManager is
        // initialized in initKDS; the cache size is 10.
        ReactNativeLottiePackage.setCacheSize(10);
        ReactNativeLottiePackage.setAsyncRenderingOverride(true);
        ReactNativeLottiePackage.setFrameCacheEnabled(true);
        ReactNativeLottiePackage.setBitmapCacheEnabled(true);
        ReactNativeLottiePackage.setDynamicShapesEnabled(true);
        ReactNativeLottiePackage.setTextLayersEnabled(true);
        ReactNativeLottiePackage.setSoftRenderModeConfig(null);
    }

    private final void preload(KopPreloadSource kopPreloadSource) {
        if (PatchProxy.applyVoidOneRefs(kopPreloadSource, this, KDSInitModule.class, "4")) {
            return;
        }
        // The "rt" name matches the one KRNServiceManager uses to look up bundle version codes.
        Kop.INSTANCE.preload("rt", false, kopPreloadSource);
    }

    private final void preloadKxbBundles(Application application) {
    }

    public final void initKDS(@NotNull Application application) {
        if (PatchProxy.applyVoidOneRefs(application, this, KDSInitModule.class, "1")) {
            return;
        }
        // The global context is set first, ahead of the Lottie, KRN and Kop steps.
        GlobalConfig.setApplicationContext(application);
        initLottie();
        initKrnConfig(application);
        initKop(application);
        preload(KopPreloadSource.COLD_START);
    }
}
