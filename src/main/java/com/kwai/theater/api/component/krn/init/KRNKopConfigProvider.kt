/*
 * Assembles the KopConfig handed to KOP. It sets the app context, the app service and two IO
 * schedulers. It also sets the stat, log, switch, preferences, request, download and preset
 * services, the preload config and the React business config. Each call to get builds a fresh
 * config with new service instances, so callers holding an earlier config do not see later ones.
 */
package com.kwai.theater.api.component.krn.init

import com.kuaishou.krn.bundle.v2.config.getKdsReactBizConfig
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.kop.KopConfig
import com.kwai.kop.KopConfigProvider
import com.kwai.theater.api.component.krn.init.config.apiservice.KopDownloadService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopLogService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopPreloadConfig
import com.kwai.theater.api.component.krn.init.config.apiservice.KopPresetService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopRequestService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopSharedPreferencesService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopStatService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopSwitchService
import com.kwai.theater.api.core.constant.ApiEnv
import executors.ExecutorFactory
import io.reactivex.schedulers.Schedulers

object KRNKopConfigProvider: KopConfigProvider {
    override fun get(): KopConfig {

        // On each get call, the executor from ExecutorFactory is wrapped in a new RxJava Scheduler
        // that fills the high IO slot. Normal IO shares KwaiSchedulers.ASYNC instead.
        val kdsIoHighScheduler = Schedulers.from(
            ExecutorFactory.newExecutor(
            "xifan_kop_high_io",
            0)
        )

        return KopConfig.Builder()
            .context(ApiEnv.getAppContext())
            .appService(KRNKopAppService())
            .normalIoScheduler(KwaiSchedulers.ASYNC)
            .highIoScheduler(kdsIoHighScheduler)
            .statService(KopStatService())
            .logService(KopLogService())
            .switchService(KopSwitchService())
            .sharedPreferencesService(KopSharedPreferencesService())
            .requestService(KopRequestService())
            .downloadService(KopDownloadService())
            .presetService(KopPresetService())
            .preloadConfig(KopPreloadConfig())
            .registerBizConfig(getKdsReactBizConfig())
            .build()
    }
}
