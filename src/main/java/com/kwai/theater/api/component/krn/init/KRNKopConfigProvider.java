/*
 * Builds the KopConfig that connects the KRN/KOP layer to this app: the application context, the
 * app facts, two IO schedulers and one adapter for each service KOP calls out to (stats, logging,
 * switches, preferences, HTTP, downloads, presets and preload). get() creates a fresh builder,
 * executor and set of service objects on every call, so callers that need one shared config must
 * keep the returned object themselves. PatchProxy may replace the whole result before any of this
 * is built.
 */
package com.kwai.theater.api.component.krn.init;

import android.app.Application;

import com.kuaishou.krn.bundle.v2.config.KdsPlatformConfigKt;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.kop.KopConfig;
import com.kwai.kop.KopConfigProvider;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopDownloadService;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopLogService;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopPreloadConfig;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopPresetService;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopRequestService;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopSharedPreferencesService;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopStatService;
import com.kwai.theater.api.component.krn.init.config.apiservice.KopSwitchService;
import com.kwai.theater.api.core.constant.ApiEnv;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

import kk.ExecutorFactory;

import org.jetbrains.annotations.NotNull;

public class KRNKopConfigProvider implements KopConfigProvider {
    /**
     * Shared entry point; the class holds no fields, so this one instance serves every caller.
     */
    @NotNull
    public static final KRNKopConfigProvider INSTANCE = new KRNKopConfigProvider();

    @Override
    @NotNull
    public KopConfig get() {
        Object o = PatchProxy.apply(this, KRNKopConfigProvider.class, "1");
        if (o != PatchProxyResult.class) {
            return (KopConfig) o;
        }
        // A new executor is created on each get() call and wrapped as an RxJava Scheduler with
        // Schedulers.from, so KOP's high-IO work runs on it.
        Executor highIoExecutor = ExecutorFactory.create("xifan_kop_high_io", 0);
        Scheduler fromExecutor = Schedulers.from(highIoExecutor);

        KopConfig.Builder builder = new KopConfig.Builder();
        Application appContext = ApiEnv.getAppContext();
        KopConfig.Builder appService = builder.context(appContext).appService(new KRNKopAppService());

        // Normal IO work goes to the app-wide ASYNC scheduler, keeping it separate from the
        // dedicated high-IO executor above.
        Scheduler ASYNC = KwaiSchedulers.ASYNC;
        KopConfig.Builder statService = appService
                .normalIoScheduler(ASYNC)
                .highIoScheduler(fromExecutor)
                .statService(new KopStatService())
                .logService(new KopLogService())
                .switchService(new KopSwitchService())
                .sharedPreferencesService(new KopSharedPreferencesService())
                .requestService(new KopRequestService())
                .downloadService(new KopDownloadService())
                .presetService(new KopPresetService())
                .preloadConfig(new KopPreloadConfig());

        // The KDS React business config is registered after all services are set, and build()
        // turns the accumulated settings into the returned KopConfig.
        return statService
                .registerBizConfig(KdsPlatformConfigKt.getKdsReactBizConfig())
                .build();
    }
}
