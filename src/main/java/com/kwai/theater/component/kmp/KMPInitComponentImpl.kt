/*
 * Registers this app's implementations of the KMP SDK service interfaces with ServiceManager, then
 * starts the SDK's aggregation config with the host API version and the app version. All of this
 * runs in a single init call under one try block, so the first throwable stops the remaining steps
 * and is reported instead of being thrown. getComponentsType names the KMPInitComponent interface
 * as this component's type.
 */
package com.kwai.theater.component.kmp

import android.content.Context
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.IAdService
import com.kwai.kmp.sdk.service.commerciallog.ICommercialLogReporter
import com.kwai.kmp.sdk.service.conanlog.IConanLogReporter
import com.kwai.kmp.sdk.service.config.IConfigService
import com.kwai.kmp.sdk.service.http.IHttpService
import com.kwai.kmp.sdk.service.logger.ILoggerService
import com.kwai.theater.component.api.kmp.KMPInitComponent
import com.kwai.theater.component.kmp.ad.KMPAdService
import com.kwai.theater.component.kmp.commerciallog.KMPCommercialLogService
import com.kwai.theater.component.kmp.conan.KMPConanLogReporter
import com.kwai.theater.component.kmp.config.KMPConfigService
import com.kwai.theater.component.kmp.http.KMPHttpService
import com.kwai.theater.component.kmp.log.KMPLoggerService
import com.kwai.theater.framework.core.components.DefaultComponents
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.service.ServiceProvider

class KMPInitComponentImpl : DefaultComponents(), KMPInitComponent {
    private var TAG = "KMPInitComponentImpl"

    /**
     * Returns the interface class rather than this implementation class, so the component is
     * identified by its API type.
     */
    override fun getComponentsType(): Class<*> {
        return KMPInitComponent::class.java
    }

    /**
     * The context argument is never read; every step goes through static registries.
     */
    override fun init(context: Context?) {
        try {
            // Each call pairs a new implementation instance with the interface KClass it serves;
            // six interfaces are covered here.
            ServiceManager.register(KMPHttpService(), IHttpService::class)
            ServiceManager.register(KMPConanLogReporter(), IConanLogReporter::class)
            ServiceManager.register(KMPCommercialLogService(), ICommercialLogReporter::class)
            ServiceManager.register(KMPLoggerService(), ILoggerService::class)
            ServiceManager.register(KMPAdService(), IAdService::class)
            ServiceManager.register(KMPConfigService(), IConfigService::class)
            // Runs only after all six registrations have returned without throwing, passing the
            // host API version and the app build version.
            AggregationConfigManager.initWithAppVersion(
                AppEnv.HOST_API_VERSION,
                BuildConfig.APP_VERSION
            )
        } catch (e: Throwable) {
            // Catching Throwable keeps errors and exceptions inside init; any step after the
            // failing one is skipped.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
