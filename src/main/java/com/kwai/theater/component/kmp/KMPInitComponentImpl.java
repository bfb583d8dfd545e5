/*
 * Wires the KMP SDK to this app's own implementations when the component is initialized. init
 * works in four stages: it gives video, image and log adapters to ExternalComponentManager,
 * registers eight service implementations with ServiceManager under their service names, passes
 * the host API version and app version to AggregationConfigManager, and sets up KMPInitHelper with
 * a config built from BuildConfig.isDevelopEnable. Each stage runs in its own try block. A
 * Throwable in one stage is reported through ServiceProvider.reportSdkCaughtException, and the
 * later stages still run.
 */
package com.kwai.theater.component.kmp;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.external.ExternalComponentManager;
import com.kwai.kcmp.component.kwui.android.log.ILog;
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager;
import com.kwai.kmp.sdk.components.init.KMPInitConfig;
import com.kwai.kmp.sdk.components.init.KMPInitHelper;
import com.kwai.kmp.sdk.service.ServiceManager;
import com.kwai.kmp.sdk.service.ad.IAdService;
import com.kwai.kmp.sdk.service.commerciallog.ICommercialLogReporter;
import com.kwai.kmp.sdk.service.conanlog.IConanLogReporter;
import com.kwai.kmp.sdk.service.config.IConfigService;
import com.kwai.kmp.sdk.service.exceptioncollect.IExceptionCollectService;
import com.kwai.kmp.sdk.service.http.IHttpService;
import com.kwai.kmp.sdk.service.logger.ILoggerService;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.kmp.KMPInitComponent;
import com.kwai.theater.component.kcmp.external.image.KCMPImageLoaderImpl;
import com.kwai.theater.component.kcmp.external.video.KCMPVideoService;
import com.kwai.theater.component.kmp.ad.KMPAdService;
import com.kwai.theater.component.kmp.commerciallog.KMPCommercialLogService;
import com.kwai.theater.component.kmp.conan.KMPConanLogReporter;
import com.kwai.theater.component.kmp.config.KMPConfigService;
import com.kwai.theater.component.kmp.exception.KMPExceptionCollectService;
import com.kwai.theater.component.kmp.http.KMPHttpService;
import com.kwai.theater.component.kmp.kv.KMPKvService;
import com.kwai.theater.component.kmp.log.KMPLoggerService;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KMPInitComponentImpl extends DefaultComponents implements KMPInitComponent {
    @NotNull
    private String TAG;

    @Override
    @NotNull
    public Class<?> getComponentsType() {
        return KMPInitComponent.class;
    }

    @Override
    public void init(@Nullable Context context) {
        // When PatchProxy reports the call as handled, init returns at once and none of the setup
        // below happens.
        if (PatchProxy.applyVoidOneRefs(context, this, KMPInitComponentImpl.class, "2")) {
            return;
        }
        try {
            ExternalComponentManager.INSTANCE.setVideoService(new KCMPVideoService());
            // The image loader needs a Context, so a null context leaves it unset while the video
            // service and log adapter are still installed.
            if (context != null) {
                ExternalComponentManager.INSTANCE.setImageLoader(new KCMPImageLoaderImpl(context));
            }
            // The adapter forwards each of the SDK's four log levels to the app Logger at the same
            // level. Each method first lets PatchProxy take the call, then checks tag and msg with
            // Intrinsics, which throws on null before Logger is reached.
            ExternalComponentManager.INSTANCE.setLog(new ILog() {
                @Override
                public void i(@NotNull String tag, @NotNull String msg) {
                    if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "3")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    Logger.i(tag, msg);
                }

                @Override
                public void d(@NotNull String tag, @NotNull String msg) {
                    if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "1")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    Logger.d(tag, msg);
                }

                @Override
                public void w(@NotNull String tag, @NotNull String msg) {
                    if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "4")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    Logger.w(tag, msg);
                }

                @Override
                public void e(@NotNull String tag, @NotNull String msg) {
                    if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "2")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    Logger.e(tag, msg);
                }
            });
        } catch (Throwable th) {
            // Catching Throwable here keeps a failure in adapter setup from stopping the service
            // registration below.
            ServiceProvider.reportSdkCaughtException(th);
        }
        try {
            // Each service is registered under the name from its interface's companion, except the
            // key-value service, which uses the literal "IKvService". Registrations run in order,
            // so a throw partway leaves the earlier ones registered and skips the rest.
            ServiceManager.INSTANCE.register(new KMPHttpService(), IHttpService.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPConanLogReporter(), IConanLogReporter.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPCommercialLogService(), ICommercialLogReporter.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPLoggerService(), ILoggerService.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPAdService(), IAdService.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPConfigService(), IConfigService.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPExceptionCollectService(), IExceptionCollectService.Companion.getServiceName());
            ServiceManager.INSTANCE.register(new KMPKvService(), "IKvService");
        } catch (Throwable th2) {
            ServiceProvider.reportSdkCaughtException(th2);
        }
        try {
            AggregationConfigManager.INSTANCE.initWithAppVersion(AppEnv.HOST_API_VERSION, BuildConfig.APP_VERSION);
        } catch (Throwable th3) {
            ServiceProvider.reportSdkCaughtException(th3);
        }
        try {
            // isDevelopEnable is a boxed Boolean, so it is null-checked and unboxed before
            // KMPInitConfig receives it as a primitive flag. With the value false in BuildConfig,
            // setup runs with development mode off and RunLogTrace is never started.
            Boolean isDevelopEnable = BuildConfig.isDevelopEnable;
            Intrinsics.checkNotNullExpressionValue(isDevelopEnable, "isDevelopEnable");
            boolean isDev = isDevelopEnable;
            KMPInitConfig kMPConfig = new KMPInitConfig(isDev);
            KMPInitHelper.INSTANCE.setup(kMPConfig);
            Intrinsics.checkNotNullExpressionValue(isDevelopEnable, "isDevelopEnable");
            // Run-log tracing starts only after KMPInitHelper.setup has completed, and only when
            // the development flag is true.
            if (isDevelopEnable) {
                RunLogTrace.INSTANCE.start();
            }
        } catch (Throwable th4) {
            ServiceProvider.reportSdkCaughtException(th4);
        }
    }

    public KMPInitComponentImpl() {
        // If PatchProxy handles construction, the constructor returns before TAG is assigned here.
        if (PatchProxy.applyVoid(this, KMPInitComponentImpl.class, "1")) {
            return;
        }
        this.TAG = "KMPInitComponentImpl";
    }
}
