/*
 * Bundles the application context, two RxJava schedulers, nine service objects and a list of
 * business configs into one holder with read-only properties. The constructor is private, so
 * instances come only from the nested Builder, whose own constructor is internal and so callable
 * only within this module. Callers chain the setters, each storing one value and returning the
 * same Builder, then call build(), which hands every stored value to the constructor. All twelve
 * single-value setters must run before build(), because each one backs a lateinit field.
 */
package com.kwai.kop.pecan

import android.content.Context
import com.kwai.kop.pecan.bizconfig.KskBizConfig
import com.kwai.kop.pecan.service.AppService
import com.kwai.kop.pecan.service.DownloadService
import com.kwai.kop.pecan.service.EmbedService
import com.kwai.kop.pecan.service.KeyValueService
import com.kwai.kop.pecan.service.LogService
import com.kwai.kop.pecan.service.PreloadService
import com.kwai.kop.pecan.service.RequestService
import com.kwai.kop.pecan.service.StatService
import com.kwai.kop.pecan.service.SwitchService
import io.reactivex.Scheduler
import java.util.ArrayList

/**
 * bizConfigs is typed as List, but it is the Builder's own ArrayList passed through directly, not
 * a copy.
 */
class PecanConfig private constructor(val context: Context,
                                      val appService: AppService,
                                      val normalIoScheduler: Scheduler,
                                      val highIoScheduler: Scheduler,
                                      val statisticsService: StatService,
                                      val logService: LogService,
                                      val switchService: SwitchService,
                                      val preferenceService: KeyValueService,
                                      val requestService: RequestService,
                                      val downloadService: DownloadService,
                                      val embedService: EmbedService,
                                      val preloadService: PreloadService,
                                      val bizConfigs: List<KskBizConfig>) {

  class Builder internal constructor() {
    /**
     * Reading any of these lateinit fields before its setter has run throws
     * UninitializedPropertyAccessException, so build() fails unless every setter was called.
     */
    private lateinit var mContext: Context
    private lateinit var mAppService: AppService
    private lateinit var mNormalIoScheduler: Scheduler
    private lateinit var mHighIoScheduler: Scheduler
    private lateinit var mStatisticsService: StatService
    private lateinit var mLogService: LogService
    private lateinit var mSwitchService: SwitchService
    private lateinit var mPreferenceService: KeyValueService
    private lateinit var mEmbedService: EmbedService
    private lateinit var mPreloadService: PreloadService
    private lateinit var mRequestService: RequestService
    private lateinit var mDownloadService: DownloadService
    /**
     * Starts empty, so if addBizConfig is never called, the built config gets an empty list.
     */
    private val bizConfigs = ArrayList<KskBizConfig>()

    fun setContext(context: Context): Builder {
      // Keeps the application context instead of the passed one, so passing an Activity does not
      // leave the config holding that Activity.
      mContext = context.applicationContext
      return this
    }

    fun setAppService(service: AppService): Builder {
      mAppService = service
      return this
    }

    fun setNormalIoScheduler(scheduler: Scheduler): Builder {
      mNormalIoScheduler = scheduler
      return this
    }

    fun setHighIoScheduler(scheduler: Scheduler): Builder {
      mHighIoScheduler = scheduler
      return this
    }

    fun setStatisticsService(service: StatService): Builder {
      mStatisticsService = service
      return this
    }

    fun setLogService(service: LogService): Builder {
      mLogService = service
      return this
    }

    fun setSwitchService(service: SwitchService): Builder {
      mSwitchService = service
      return this
    }

    fun setPreferenceService(service: KeyValueService): Builder {
      mPreferenceService = service
      return this
    }

    fun setEmbedService(service: EmbedService): Builder {
      mEmbedService = service
      return this
    }

    fun setPreloadService(service: PreloadService): Builder {
      mPreloadService = service
      return this
    }

    fun setRequestService(service: RequestService): Builder {
      mRequestService = service
      return this
    }

    fun setDownloadService(service: DownloadService): Builder {
      mDownloadService = service
      return this
    }

    /**
     * Appends in call order without checking for duplicates, so a config added twice appears
     * twice.
     */
    fun addBizConfig(bizConfig: KskBizConfig): Builder {
      bizConfigs.add(bizConfig)
      return this
    }

    /**
     * Arguments follow the constructor's order, where request and download come before embed and
     * preload; because the live ArrayList is passed, later addBizConfig calls on this Builder also
     * change the built config's bizConfigs.
     */
    fun build(): PecanConfig {
      return PecanConfig(mContext,
          mAppService,
          mNormalIoScheduler,
          mHighIoScheduler,
          mStatisticsService,
          mLogService,
          mSwitchService,
          mPreferenceService,
          mRequestService,
          mDownloadService,
          mEmbedService,
          mPreloadService,
          bizConfigs)
    }
  }
}
