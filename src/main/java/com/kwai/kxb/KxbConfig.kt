/*
 * Gathers the services, scheduler, preload settings and per-platform configs that the rest of the
 * library reads into one object, built through a fluent builder. Callers chain setter calls on
 * Builder, each storing a value and returning the same builder, then call build, which fills in
 * default implementations for optional pieces left unset. Context, app system service, update API
 * service and download service have no defaults, so they must be set before build. The private
 * constructor makes Builder.build the only way to create an instance.
 */
package com.kwai.kxb

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.kwai.kxb.network.IUpdateApiService
import com.kwai.kxb.platform.PlatformConfig
import com.kwai.kxb.preload.PreloadConfig
import com.kwai.kxb.preload.internal.DefaultPreloadConfig
import com.kwai.kxb.service.DefaultBundleCompatibilityService
import com.kwai.kxb.service.DefaultLogService
import com.kwai.kxb.service.DefaultPresetService
import com.kwai.kxb.service.DefaultSharedPreferencesService
import com.kwai.kxb.service.DefaultStatisticsService
import com.kwai.kxb.service.DefaultSwitchService
import com.kwai.kxb.service.IAppSystemService
import com.kwai.kxb.service.IBundleCompatibilityService
import com.kwai.kxb.service.IDownloadService
import com.kwai.kxb.service.ILogService
import com.kwai.kxb.service.IPresetService
import com.kwai.kxb.service.ISharedPreferenceService
import com.kwai.kxb.service.IStatisticsService
import com.kwai.kxb.service.ISwitchService
import com.velbeno.utility.SystemUtil
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Every property is a read-only val fixed at construction; sharedPreferenceService is typed
 * nullable, yet build always passes a non-null value.
 */
class KxbConfig private constructor(
    val context: Application,
    val appSystemService: IAppSystemService,
    val sharedPreferenceService: ISharedPreferenceService?,
    val updateApiService: IUpdateApiService,
    val downloadService: IDownloadService,
    val logService: ILogService,
    val statisticsService: IStatisticsService,
    val switchService: ISwitchService,
    val presetService: IPresetService,
    val ioScheduler: Scheduler,
    val preloadConfig: PreloadConfig,
    val bundleCompatibilityService: IBundleCompatibilityService,
    val platformConfigs: Map<PlatformType, PlatformConfig>
) {


    /**
     * A builder stays mutable after build and is not reset, so it can be reused; configs built
     * from one builder share its platform map.
     */
    class Builder {
        /**
         * Stores what SystemUtil.getApplication returns rather than the passed context itself,
         * which is why mContext is typed Application.
         */
        fun context(context: Context): Builder {
            this.mContext = SystemUtil.getApplication(context);
            return this;
        }

        fun appSystemService(service: IAppSystemService): Builder {
            this.mAppSystemService = service;
            return this;
        }

        fun sharedPreferenceService(service: ISharedPreferenceService): Builder {
            this.mSharedPreferenceService = service;
            return this;
        }

        fun updateApiService(service: IUpdateApiService): Builder {
            this.mUpdateApiService = service;
            return this;
        }

        fun downloadService(service: IDownloadService): Builder {
            this.mDownloadService = service;
            return this;
        }

        fun logService(service: ILogService): Builder {
            this.mLogService = service;
            return this;
        }

        fun statisticsService(service: IStatisticsService): Builder {
            this.mStatisticsService = service;
            return this;
        }

        fun switchService(service: ISwitchService): Builder {
            this.mSwitchService = service;
            return this;
        }

        fun presetService(service: IPresetService): Builder {
            this.mPresetService = service;
            return this;
        }

        fun ioSchedulers(scheduler: Scheduler): Builder {
            this.mIoScheduler = scheduler;
            return this;
        }

        fun preloadConfig(config: PreloadConfig): Builder {
            this.mPreloadConfig = config;
            return this;
        }

        fun bundleCompatibilityCheckService(service: IBundleCompatibilityService): Builder {
            this.mBundleCompatibilityCheckService = service;
            return this;
        }

        /**
         * Registering the same platform type twice replaces the earlier config while keeping that
         * key's original position in the LinkedHashMap's iteration order.
         */
        fun registerPlatformConfig(platformType: PlatformType, platformConfig: PlatformConfig): Builder {
            mPlatformConfigs[platformType] = platformConfig;
            return this;
        }

        /**
         * Reading the lateinit fields here throws UninitializedPropertyAccessException if context,
         * appSystemService, updateApiService or downloadService was never set; the lint
         * suppression covers the direct use of Schedulers.io() below.
         */
        @SuppressLint("AvoidRxSchedulers")
        fun build(): KxbConfig {
            val context = mContext;
            var sharedPreferenceService = mSharedPreferenceService;
            // A default is created only when no service was supplied, and it is built from the
            // stored Application, so context must be set even then.
            if (sharedPreferenceService == null) {
                sharedPreferenceService = DefaultSharedPreferencesService(mContext)
            }
            // Each optional service below follows the same rule: the caller's value if set,
            // otherwise a new default instance created on every build call.
            val logService: ILogService = if (mLogService != null) mLogService!! else DefaultLogService()
            val statisticsService: IStatisticsService =
                if (mStatisticsService != null) mStatisticsService!! else DefaultStatisticsService()
            val switchService: ISwitchService =
                if (mSwitchService != null) mSwitchService!! else DefaultSwitchService()
            val presetService: IPresetService =
                if (mPresetService != null) mPresetService!! else DefaultPresetService()
            // Without an override, IO work runs on RxJava's shared io scheduler.
            val ioScheduler: Scheduler = if (mIoScheduler != null) mIoScheduler!! else Schedulers.io()
            val preloadConfig: PreloadConfig =
                if (mPreloadConfig != null) mPreloadConfig!! else DefaultPreloadConfig()
            val bundleCompatibilityCheckService: IBundleCompatibilityService =
                if (mBundleCompatibilityCheckService != null) mBundleCompatibilityCheckService!! else DefaultBundleCompatibilityService()

            // mPlatformConfigs is handed over as is, not copied, so platforms registered on this
            // builder after build also show up in the returned config's platformConfigs.
            return KxbConfig(
                context,
                mAppSystemService,
                sharedPreferenceService,
                mUpdateApiService,
                mDownloadService,
                logService,
                statisticsService,
                switchService,
                presetService,
                ioScheduler,
                preloadConfig,
                bundleCompatibilityCheckService,
                mPlatformConfigs
            )
        }

        /**
         * Required values use lateinit with no default, while optional ones are nullable and
         * resolved to defaults in build.
         */
        private lateinit var mContext: Application
        private lateinit var mAppSystemService: IAppSystemService
        private var mSharedPreferenceService: ISharedPreferenceService? = null
        private lateinit var mDownloadService: IDownloadService
        private lateinit var mUpdateApiService: IUpdateApiService
        private var mLogService: ILogService? = null
        private var mStatisticsService: IStatisticsService? = null
        private var mSwitchService: ISwitchService? = null
        private var mPresetService: IPresetService? = null
        private var mIoScheduler: Scheduler? = null
        private var mPreloadConfig: PreloadConfig? = null
        private var mBundleCompatibilityCheckService: IBundleCompatibilityService? = null
        /**
         * Insertion-ordered, so platformConfigs iterates in registration order.
         */
        private var mPlatformConfigs: MutableMap<PlatformType, PlatformConfig> = LinkedHashMap()
    }

}
