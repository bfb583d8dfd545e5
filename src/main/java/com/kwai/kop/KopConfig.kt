/*
 * Gathers the Android context, two RxJava schedulers, the service implementations, the preload
 * settings and the registered business configs into one holder whose properties are read-only from
 * outside. Callers fill a Builder through chained setters and then call build(), which hands every
 * collected value to the private constructor. Only the nested Builder can reach that constructor.
 * Each method first offers its call to PatchProxy, and when PatchProxy supplies a result or
 * reports the call as handled, the method returns that result instead of running its own body.
 * Every setter except registerBizConfig must run before build(), because build() reads each
 * lateinit field.
 */
package com.kwai.kop

import android.content.Context

import com.kwai.kop.model.KopBizConfig
import com.kwai.kop.services.IKopAppService
import com.kwai.kop.services.IKopDownloadService
import com.kwai.kop.services.IKopLogService
import com.kwai.kop.services.IKopPresetService
import com.kwai.kop.services.IKopRequestService
import com.kwai.kop.services.IKopSharedPreferencesService
import com.kwai.kop.services.IKopStatService
import com.kwai.kop.services.IKopSwitchService
import com.kwai.kop.services.KopPreloadConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.Scheduler

class KopConfig private constructor(
    context: Context,
    appService: IKopAppService,
    normalIoScheduler: Scheduler,
    highIoScheduler: Scheduler,
    statService: IKopStatService,
    logService: IKopLogService,
    switchService: IKopSwitchService,
    sharedPreferencesService: IKopSharedPreferencesService,
    requestService: IKopRequestService,
    downloadService: IKopDownloadService,
    presetService: IKopPresetService,
    preloadConfig: KopPreloadConfig,
    bizConfigs: List<KopBizConfig>
) {
    /**
     * Each property is lateinit with a private setter, so it is written only in the init block
     * below. Reading one that init skipped throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set
    lateinit var appService: IKopAppService
        private set
    lateinit var normalIoScheduler: Scheduler
        private set
    lateinit var highIoScheduler: Scheduler
        private set
    lateinit var statService: IKopStatService
        private set
    lateinit var logService: IKopLogService
        private set
    lateinit var switchService: IKopSwitchService
        private set
    lateinit var sharedPreferencesService: IKopSharedPreferencesService
        private set
    lateinit var requestService: IKopRequestService
        private set
    lateinit var downloadService: IKopDownloadService
        private set
    lateinit var presetService: IKopPresetService
        private set
    lateinit var preloadConfig: KopPreloadConfig
        private set
    lateinit var bizConfigs: List<KopBizConfig>
        private set

    init {
        // PatchProxy.isSupport is checked first, and applyVoid receives the thirteen constructor
        // arguments only when it is true. If applyVoid returns true, none of the assignments run
        // and every property stays uninitialized.
        if (!(PatchProxy.isSupport(KopConfig::class.java) && PatchProxy.applyVoid(
                arrayOf<Any?>(
                    context, appService, normalIoScheduler, highIoScheduler, statService, logService,
                    switchService, sharedPreferencesService, requestService, downloadService, presetService,
                    preloadConfig, bizConfigs
                ), this,
                KopConfig::class.java, "1"
            ))
        ) {
            // Each constructor parameter is copied into its same-named property. The bizConfigs
            // list is assigned by reference, not copied.
            this.context = context
            this.appService = appService
            this.normalIoScheduler = normalIoScheduler
            this.highIoScheduler = highIoScheduler
            this.statService = statService
            this.logService = logService
            this.switchService = switchService
            this.sharedPreferencesService = sharedPreferencesService
            this.requestService = requestService
            this.downloadService = downloadService
            this.presetService = presetService
            this.preloadConfig = preloadConfig
            this.bizConfigs = bizConfigs
        }
    }

    /**
     * Chained setters each return this, so calls can be strung together. Calling a setter twice
     * keeps only the last value.
     */
    class Builder {
        private lateinit var mContext: Context
        private lateinit var mAppService: IKopAppService
        private lateinit var mNormalIoScheduler: Scheduler
        private lateinit var mHighIoScheduler: Scheduler
        private lateinit var mStatService: IKopStatService
        private lateinit var mLogService: IKopLogService
        private lateinit var mSwitchService: IKopSwitchService
        private lateinit var mSharedPreferencesService: IKopSharedPreferencesService
        private lateinit var mRequestService: IKopRequestService
        private lateinit var mDownloadService: IKopDownloadService
        private lateinit var mPresetService: IKopPresetService
        private lateinit var mPreloadConfig: KopPreloadConfig
        private lateinit var mBizConfigs: MutableList<KopBizConfig>

        fun context(context: Context): Builder {
            val result = PatchProxy.applyOneRefs(context, this, Builder::class.java, "1")
            // Any return value other than the PatchProxyResult class object is cast to Builder and
            // returned, and the argument is not stored. Every setter below repeats this check.
            if (result !== PatchProxyResult::class.java) return result as Builder
            // Keeping the application context stops the config from holding on to a shorter-lived
            // context such as an Activity.
            mContext = context.getApplicationContext()
            return this
        }

        fun appService(appService: IKopAppService): Builder {
            val result = PatchProxy.applyOneRefs(appService, this, Builder::class.java, "2")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mAppService = appService
            return this
        }

        fun normalIoScheduler(scheduler: Scheduler): Builder {
            val result = PatchProxy.applyOneRefs(scheduler, this, Builder::class.java, "3")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mNormalIoScheduler = scheduler
            return this
        }

        fun highIoScheduler(scheduler: Scheduler): Builder {
            val result = PatchProxy.applyOneRefs(scheduler, this, Builder::class.java, "4")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mHighIoScheduler = scheduler
            return this
        }

        fun statService(statService: IKopStatService): Builder {
            val result = PatchProxy.applyOneRefs(statService, this, Builder::class.java, "5")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mStatService = statService
            return this
        }

        fun logService(logService: IKopLogService): Builder {
            val result = PatchProxy.applyOneRefs(logService, this, Builder::class.java, "6")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mLogService = logService
            return this
        }

        fun switchService(switchService: IKopSwitchService): Builder {
            val result = PatchProxy.applyOneRefs(switchService, this, Builder::class.java, "7")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mSwitchService = switchService
            return this
        }

        fun sharedPreferencesService(sharedPreferencesService: IKopSharedPreferencesService): Builder {
            val result = PatchProxy.applyOneRefs(sharedPreferencesService, this, Builder::class.java, "8")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mSharedPreferencesService = sharedPreferencesService
            return this
        }

        fun requestService(requestService: IKopRequestService): Builder {
            val result = PatchProxy.applyOneRefs(requestService, this, Builder::class.java, "9")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mRequestService = requestService
            return this
        }

        fun downloadService(downloadService: IKopDownloadService): Builder {
            val result = PatchProxy.applyOneRefs(downloadService, this, Builder::class.java, "10")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mDownloadService = downloadService
            return this
        }

        fun presetService(presetService: IKopPresetService): Builder {
            val result = PatchProxy.applyOneRefs(presetService, this, Builder::class.java, "11")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mPresetService = presetService
            return this
        }

        fun preloadConfig(preloadConfig: KopPreloadConfig): Builder {
            val result = PatchProxy.applyOneRefs(preloadConfig, this, Builder::class.java, "12")
            if (result !== PatchProxyResult::class.java) return result as Builder
            mPreloadConfig = preloadConfig
            return this
        }

        /**
         * Appends rather than replaces, so several configs, duplicates included, are kept in call
         * order. This is the one setter that may be skipped, because the list starts empty.
         */
        fun registerBizConfig(bizConfig: KopBizConfig): Builder {
            val result = PatchProxy.applyOneRefs(bizConfig, this, Builder::class.java, "13")
            if (result !== PatchProxyResult::class.java) return result as Builder
            // If the Builder's init left mBizConfigs uninitialized, this line throws
            // UninitializedPropertyAccessException.
            mBizConfigs.add(bizConfig)
            return this
        }

        /**
         * Reads every lateinit field, so any setter other than registerBizConfig that was never
         * called makes this throw UninitializedPropertyAccessException.
         */
        fun build(): KopConfig {
            val result = PatchProxy.apply(this, Builder::class.java, "14")
            if (result !== PatchProxyResult::class.java) return result as KopConfig
            // mBizConfigs is passed as is, so it becomes the built config's bizConfigs.
            // Registering more configs on the same Builder after build() also adds them to that
            // config's list.
            return KopConfig(
                mContext, mAppService, mNormalIoScheduler, mHighIoScheduler,
                mStatService, mLogService, mSwitchService, mSharedPreferencesService,
                mRequestService, mDownloadService, mPresetService, mPreloadConfig, mBizConfigs
            )
        }

        /**
         * Runs when the Builder is constructed and creates the empty list that registerBizConfig
         * appends to. If applyVoid returns true, the list stays uninitialized and both
         * registerBizConfig and build() throw.
         */
        init {
            if (!PatchProxy.applyVoid(this, Builder::class.java, "15")) {
                mBizConfigs = ArrayList<KopBizConfig>()
            }
        }
    }
}
