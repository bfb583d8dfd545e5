/*
 * Rate-limits privacy-sensitive method calls per business and scene. Config arrives through init
 * or updateConfig; when the provider accepts it, cached limiters are refreshed or dropped and the
 * raw string is saved so a later provider creation can read it back. tryAcquire checks the global
 * switch, config availability and inputs, then maps the method and biz:scene key to limiter names.
 * It asks every named limiter to admit the call before any of them consumes quota. Limiter
 * instances are created lazily and shared across threads through a concurrent map keyed by name.
 */
package com.kwai.privacykit.intercept.limiter

import com.kwai.privacykit.intercept.PrivacyInterceptManager
import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo
import com.kwai.privacykit.intercept.limiter.model.LimiterResult
import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterInfo
import com.kwai.privacykit.intercept.limiter.provider.LimiterConfigProvider
import com.kwai.privacykit.intercept.limiter.provider.PrivacyLimiterConfigProvider
import com.kwai.privacykit.intercept.limiter.provider.PrivacyLimiterInfoProvider
import com.kwai.privacykit.intercept.utils.PrivacyLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object PrivacyLimiterManager {

    private const val TAG = "PrivacyLimiterManager"
    private const val FRIGATE_LIMITER_CONFIG_KEY = "FRIGATE_LIMITER_CONFIG_KEY"
    /**
     * Shared pass result for the disabled case; unlike the other pass results it carries no
     * acquire info.
     */
    private val RESULT_TRUE = LimiterResult<LimiterAcquireInfo>(true)

    /**
     * Built from the stored config string on first access, so the first updateConfig call loads
     * the saved config before applying the new one.
     */
    private val mConfigProvider: LimiterConfigProvider by lazy {
        PrivacyLimiterConfigProvider(getLimiterConfigCache())
    }

    private val mLimiterCache: ConcurrentHashMap<String, Limiter> by lazy { ConcurrentHashMap<String, Limiter>() }

    fun init(cacheConfig: String?) = updateConfig(cacheConfig)

    /**
     * 更新限流配置
     */
    fun updateConfig(configStr: String?) {
        // The cache refresh and save happen only when the provider reports the new config was
        // taken; otherwise existing limiters and the stored string stay as they were.
        if (mConfigProvider.updateConfig(configStr)) {
            updateLimiterCache()
            updateLimiterConfigCache(configStr)
        }
    }

    fun tryAcquire(method: String?, biz: String?, scene: String?): LimiterResult<LimiterAcquireInfo> {
        val enable = PrivacyInterceptManager.getContext().isLimiterEnable

        PrivacyLog.i(TAG, "tryAcquire method: $method, biz: $biz, scene: $scene, enableRateLimiter=$enable")
        if (!enable) {
            PrivacyLog.i(TAG, "limit result=true, enableRateLimiter=false")
            return RESULT_TRUE
        }
        val configProvider = mConfigProvider
        // A missing config, method or biz lets the call through with isHintRateLimit false and
        // empty limiter names.
        if (!configProvider.isAvailable() || method.isNullOrEmpty() || biz.isNullOrEmpty()) {
            PrivacyLog.i(TAG, "limit result=true, config not available")
            return LimiterResult(
                true,
                LimiterAcquireInfo(false, "", configProvider.getConfigVer())
            )
        }

        // For example, biz "share" with scene "editor" gives "share:editor", while a null or empty
        // scene gives "share".
        val res = getBizScene(biz, scene)
        val limiters = configProvider.findLimiterNames(method, res)
        if (limiters.isNullOrEmpty()) {
            PrivacyLog.i(TAG, "limit result=true, no limiter found")
            return LimiterResult(
                true,
                LimiterAcquireInfo(false, "", configProvider.getConfigVer())
            )
        }

        val passList = ArrayList<Limiter>(limiters.size)
        // Names without limiter info are skipped. The first rejecting limiter returns from
        // tryAcquire itself (a non-local return out of forEach) with its name, and the limiters
        // checked before it have not consumed anything.
        limiters.forEach { limiterName ->
            configProvider.getLimiterInfoByName(limiterName)?.let { limiterInfo ->
                val limiter = getOrCreateLimiter(limiterName, limiterInfo)
                if (!limiter.tryAcquire(res)) {
                    PrivacyLog.i(TAG, "limit result=false, limiter=$limiterName")
                    return LimiterResult(
                        false,
                        LimiterAcquireInfo(true, limiterName, configProvider.getConfigVer())
                    )
                }
                passList.add(limiter)
            }
        }

        // 所有限流器都通过后才统一计数
        if (passList.isNotEmpty()) {
            // Quota is consumed only after every limiter has admitted the call, so a rejection by
            // a later limiter never counts against earlier ones.
            passList.forEach { limiter ->
                limiter.consume(res)
            }
        }
        PrivacyLog.i(TAG, "limit result=true, pass all limiters")
        // Reports every configured name, including names skipped for missing info.
        return LimiterResult(true, LimiterAcquireInfo(false, flattenNameList(limiters), configProvider.getConfigVer()))
    }

    private fun getOrCreateLimiter(
        limiterName: String,
        limiterInfo: PrivacyLimiterInfo
    ): Limiter {
        // If two threads race, putIfAbsent keeps whichever instance landed first and the other new
        // limiter is discarded.
        return mLimiterCache[limiterName] ?: LogRateLimiter(limiterName, PrivacyLimiterInfoProvider(limiterInfo)).let {
            mLimiterCache.putIfAbsent(limiterName, it) ?: it
        }
    }

    @JvmStatic
    private fun flattenNameList(limiters: List<String>): String {
        // For example, ["a", "b"] becomes "a,b", and a single name is returned as is.
        return if (limiters.size == 1) limiters.single() else limiters.joinToString(separator = ",")
    }

    private fun updateLimiterConfigCache(configStr: String?) {
        PrivacyInterceptManager.getContext().saveStringToSp(FRIGATE_LIMITER_CONFIG_KEY, configStr)
    }

    /**
     * 获取限流配置的本地缓存
     */
    internal fun getLimiterConfigCache(): String {
        // Yields "" both when nothing is stored and when the store returns null.
        return PrivacyInterceptManager.getContext().getStringFromSp(FRIGATE_LIMITER_CONFIG_KEY, "") ?: ""
    }

    private fun updateLimiterCache() {
        val provider = mConfigProvider
        // Removes limiters whose names are gone from the new config and gives the remaining ones a
        // provider built from their fresh info, keeping the same instances.
        mLimiterCache.iterator().also {
            while (it.hasNext()) {
                val cur = it.next()
                val limiterInfo = provider.getLimiterInfoByName(cur.key)
                if (limiterInfo == null) {
                    it.remove()
                } else {
                    cur.value.updateProvider(PrivacyLimiterInfoProvider(limiterInfo))
                }
            }
        }
    }

    /**
     * 根据业务类型和业务场景拼接产生业务细项
     *
     * @param biz 业务，如 map, share, photo 等
     * @param scene 场景，如 home, editor 等
     * @return business scene，例如 share, share:editor
     */
    @JvmStatic
    fun getBizScene(biz: String, scene: String?): String {
        return if (scene.isNullOrEmpty()) biz else "$biz:$scene"
    }
}
