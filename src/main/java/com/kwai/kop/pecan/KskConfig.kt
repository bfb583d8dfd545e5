/*
 * Gathers the Android context, two RxJava IO schedulers, the app, statistics, log, switch,
 * preference, request, download, embed and preload services, and a list of biz configs into one
 * object with read-only properties. The constructor is private, so a KskConfig can be made only
 * through Builder. You chain the Builder's setters and then call build(), which passes every
 * collected value to the constructor in one step.
 */
package com.kwai.kop.pecan

import android.content.Context
import com.kwai.kop.pecan.bizconfig.KskBizConfig
import com.kwai.kop.pecan.service.IAppService
import com.kwai.kop.pecan.service.IDownloadService
import com.kwai.kop.pecan.service.IEmbedService
import com.kwai.kop.pecan.service.ILogService
import com.kwai.kop.pecan.service.IPreferenceService
import com.kwai.kop.pecan.service.IPreloadService
import com.kwai.kop.pecan.service.IRequestService
import com.kwai.kop.pecan.service.IStatisticsService
import com.kwai.kop.pecan.service.ISwitchService
import io.reactivex.Scheduler

class KskConfig private constructor(val context: Context,
                val appService: IAppService,
                val normalIoScheduler: Scheduler,
                val highIoScheduler: Scheduler,
                val statisticsService: IStatisticsService,
                val logService: ILogService,
                val switchService: ISwitchService,
                val preferenceService: IPreferenceService,
                val requestService: IRequestService,
                val downloadService: IDownloadService,
                val embedService: IEmbedService,
                val preloadService: IPreloadService,
                val bizConfigs: List<KskBizConfig>) {
    /**
     * Each setter stores its value and returns this same builder through apply, so calls can be
     * chained; setting a value twice keeps the last one.
     */
    class Builder {
        /**
         * Every lateinit field must be set before build(); reading an unset one there throws
         * UninitializedPropertyAccessException, so a missing setter call fails at build time
         * rather than later.
         */
        private lateinit var mContext: Context
        private lateinit var mAppService: IAppService

        private lateinit var mNormalIoScheduler: Scheduler
        private lateinit var mHighIoScheduler: Scheduler

        private lateinit var mStatisticsService: IStatisticsService
        private lateinit var mLogService: ILogService
        private lateinit var mSwitchService: ISwitchService
        private lateinit var mPreferenceService: IPreferenceService
        private lateinit var mRequestService: IRequestService
        private lateinit var mDownloadService: IDownloadService
        private lateinit var mEmbedService: IEmbedService
        private lateinit var mPreloadService: IPreloadService

        /**
         * Starts empty, so calling build() with no registerBizConfig calls gives an empty
         * bizConfigs list.
         */
        private val mBizConfigs: MutableList<KskBizConfig> = arrayListOf()

        // Keeps the application context rather than the given one
        fun context(context: Context): Builder = apply { mContext = context.applicationContext }

        fun appService(service: IAppService): Builder = apply { mAppService = service }

        fun normalIoScheduler(scheduler: Scheduler): Builder = apply { mNormalIoScheduler = scheduler }

        fun highIoScheduler(scheduler: Scheduler): Builder = apply { mHighIoScheduler = scheduler }

        fun statisticsService(service: IStatisticsService): Builder = apply { mStatisticsService = service }

        fun logService(service: ILogService): Builder = apply { mLogService = service }

        fun switchService(service: ISwitchService): Builder = apply { mSwitchService = service }

        fun preferenceService(service: IPreferenceService): Builder = apply { mPreferenceService = service }

        fun requestService(service: IRequestService): Builder = apply { mRequestService = service }

        fun downloadService(service: IDownloadService): Builder = apply { mDownloadService = service }

        fun embedService(service: IEmbedService): Builder = apply { mEmbedService = service }

        fun preloadService(service: IPreloadService): Builder = apply { mPreloadService = service }

        /**
         * Appends in call order; a config registered twice appears twice.
         */
        fun registerBizConfig(bizConfig: KskBizConfig): Builder = apply { mBizConfigs += bizConfig }

        /**
         * Passes mBizConfigs itself, not a copy, so the built config's bizConfigs is the same list
         * object that this builder keeps adding to.
         */
        fun build(): KskConfig {
            return KskConfig(mContext, mAppService, mNormalIoScheduler, mHighIoScheduler, mStatisticsService, mLogService, mSwitchService, mPreferenceService, mRequestService, mDownloadService, mEmbedService, mPreloadService, mBizConfigs)
        }
    }
}
