/*
 * Supplies the KOP runtime's configuration as a KopConfig built from the app context, two IO
 * schedulers, the local KDS React business config and one adapter for each host service. The
 * adapters cover app info, stat events, logging, switches, shared preferences, requests,
 * downloads, presets and preload checks. Nothing is cached, so each call to get returns an
 * independent config with new adapter instances.
 */
package com.kwai.theater.api.component.krn.init

import com.kuaishou.krn.bundle.v2.config.getKdsReactBizConfig
import com.kwai.async.AsyncExecutors2
import com.kwai.kop.KopConfig
import com.kwai.kop.KopConfigProvider
import com.kwai.theater.api.component.krn.init.config.apiservice.KopDownloadService
import com.kwai.theater.api.component.krn.init.config.apiservice.KopEventLogger
import com.kwai.theater.api.component.krn.init.config.apiservice.KopJsonProcessor
import com.kwai.theater.api.component.krn.init.config.apiservice.KopLogger
import com.kwai.theater.api.component.krn.init.config.apiservice.KopPresetProvider
import com.kwai.theater.api.component.krn.init.config.apiservice.KopPreloadChecker
import com.kwai.theater.api.component.krn.init.config.apiservice.RetrofitProvider
import com.kwai.theater.api.component.krn.init.config.apiservice.SharedPrefsProvider
import com.kwai.theater.api.core.constant.AppConstants
import io.reactivex.schedulers.Schedulers
import threadpool.ElasticThreadPools

object KopClientProvider : KopConfigProvider {

    override fun get(): KopConfig {
        // Each call creates a new elastic executor and scheduler for high-priority IO, while
        // normal IO reuses the shared ASYNC scheduler, so repeated calls do not share a high-IO
        // pool.
        val highIoScheduler =
            Schedulers.from(ElasticThreadPools.createExecutor("xifan_kop_high_io", 0))
        return KopConfig.Builder()
            .setContext(AppConstants.appContext)
            .setAppService(KopHostServices())
            .setNormalIoScheduler(AsyncExecutors2.ASYNC)
            .setHighIoScheduler(highIoScheduler)
            .setStatService(KopEventLogger()) // 事件处理
            .setLogService(KopLogger())
            .setSwitchService(KopJsonProcessor()) //  any 配置
            .setSharedPreferencesService(SharedPrefsProvider()) // SharePref 存储
            .setRequestService(RetrofitProvider()) // 请求服务
            .setDownloadService(KopDownloadService()) // 下载服务
            .setPresetService(KopPresetProvider()) // 预置服务
            .setPreloadConfig(KopPreloadChecker()) // 预下载服务
            .addBizConfig(getKdsReactBizConfig()) // 业务方本地配置
            .build()
    }
}
