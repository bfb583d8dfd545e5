package com.kwai.privacykit.intercept

import android.util.Log
import com.kwai.privacykit.intercept.config.PrivacyAccessor
import com.kwai.privacykit.intercept.config.PrivacyConfiguration
import com.kwai.privacykit.intercept.config.PrivacyContext
import com.kwai.privacykit.intercept.config.PrivacyLogger
import com.kwai.privacykit.intercept.config.PrivacyTracker
import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo

/**
 * Entry of the privacy interception library: holds the collaborators handed in by [init], which
 * the checkers and limiters read. Until init has run (or for a part left unset), the privacy
 * license counts as not agreed, nothing is tracked, logs go to android.util.Log and nothing is
 * stored.
 */
object PrivacyInterceptManager {

    private val DEFAULT_ACCESSOR = object : PrivacyAccessor {}

    private val DEFAULT_CONTEXT = object : PrivacyContext {
        override val isAgreedPrivacyLicense: Boolean
            get() = false

        override fun getStringFromSp(key: String, defaultValue: String?): String? = defaultValue

        override fun saveStringToSp(key: String, value: String?) {
        }
    }

    private val DEFAULT_TRACKER = object : PrivacyTracker {
        override fun trackByteCodeIntercept(
                permission: String?,
                function: String?,
                agreedPrivacyLicense: Boolean,
                allowExecute: Boolean,
                forceIntercept: Boolean,
                condition: String?,
                limiterAcquireInfo: LimiterAcquireInfo?
        ) {
        }
    }

    private val DEFAULT_LOGGER = object : PrivacyLogger {
        override fun v(tag: String, msg: String) {
            Log.v(tag, msg)
        }

        override fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        override fun e(tag: String, msg: String, thr: Throwable?) {
            Log.e(tag, msg, thr)
        }
    }

    @Volatile
    private var configuration = PrivacyConfiguration()

    @JvmStatic
    fun init(configuration: PrivacyConfiguration) {
        this.configuration = configuration
    }

    @JvmStatic
    fun isInit(): Boolean = configuration.context != null

    @JvmStatic
    fun getContext(): PrivacyContext = configuration.context ?: DEFAULT_CONTEXT

    @JvmStatic
    fun getAccessor(): PrivacyAccessor = configuration.accessor ?: DEFAULT_ACCESSOR

    @JvmStatic
    fun getTracker(): PrivacyTracker = configuration.tracker ?: DEFAULT_TRACKER

    @JvmStatic
    fun getLogger(): PrivacyLogger = configuration.logger ?: DEFAULT_LOGGER
}
