/*
 * Decides which logs a page reports by matching the page URI against the session's sampling rules
 * and rolling random draws against the chosen rates. findSampleRule picks a SampleRateConfig first
 * by host, then by path. At each level it tries an exact key, then a suffix or prefix match, then
 * the "*" wildcard. createLoggerHit turns that config into a LoggerSwitch of per-batch flags.
 * Every call draws fresh random numbers, so the same config can give different flags on repeated
 * calls.
 */
package com.kwai.yoda.session.logger.sample

import android.net.Uri
import com.kwai.yoda.session.SessionManager
import com.kwai.yoda.session.logger.LoggerSwitch
import kotlin.collections.first
import kotlin.random.Random

class LoggerSampler {
    companion object {
        /**
         * Returns null when no rule was found, which leaves "no config" apart from a config that
         * sampled nothing.
         */
        fun createLoggerHit(loggerSampleRate: SampleRateConfig?): LoggerSwitch? {
            if (loggerSampleRate == null) return null
            val loggerHit = LoggerSwitch()
            // With rate 0.3, shouldSample gives true on about 30% of calls. The batch flags below
            // are set only when this result is true.
            loggerHit.sampleSummarized = loggerSampleRate.summaryRate?.rate?.let {
                shouldSample(it)
            } ?: true // 未选到summaryRate，默认summary_rate = 1
            if (loggerHit.sampleSummarized) {
                // A null rate makes shouldSample return false, so these batches are off. Only
                // bridge_risk is on, because its rate of 1 always exceeds nextFloat.
                loggerHit.nativeBatchMap["bridge"] = shouldSample(null)
                loggerHit.nativeBatchMap["bridge_api"] = shouldSample(null)
                loggerHit.nativeBatchMap["bridge_risk"] = shouldSample(1f)
                loggerHit.nativeBatchMap["bridge_params"] = shouldSample(null)
                loggerHit.nativeBatchMap["web_log"] = shouldSample(null)
                loggerHit.nativeBatchMap["screen_white_check"] = shouldSample(null)
            }
            return loggerHit
        }

        /**
         * Returns null for a null URI, an empty host, a missing switchLoggerSample config, or when
         * no host or path level matches.
         */
        fun findSampleRule(uri: Uri?): SampleRateConfig? {
            var sampleRule: SampleRateConfig? = null
            uri?.let {
                val host = it.host
                if (!host.isNullOrEmpty()) {
                    SessionManager.sessionSwitchManager.switchLoggerSample?.let { domainConfigMap ->
                        //全匹配
                        var hostConfigMap = domainConfigMap[host]
                        //list匹配,上述全匹配失效时才会走到这
                        if (hostConfigMap == null) {
                            // This is a plain suffix test, so key "b.com" matches host "a.b.com"
                            // and also "xb.com". When several keys match, the first in the map's
                            // iteration order wins.
                            val matchHostMap = domainConfigMap.filterKeys { url -> it.host?.endsWith(url) == true }
                            hostConfigMap = if (matchHostMap.isEmpty()) null else matchHostMap.values.first()
                        }
                        //通配符匹配,上述全匹配和list匹配失效时才会走到这
                        if (hostConfigMap == null) {
                            hostConfigMap = domainConfigMap["*"]
                        }
                        hostConfigMap?.let { sampleMap ->
                            var path = it.path
                            if (path == null) {
                                path = ""
                            }
                            sampleRule = sampleMap[path]
                            if (sampleRule == null) {
                                // This is a prefix test: for path "/a/b", keys "/a" and "/a/b/"
                                // are compared, and only "/a" matches. When several keys match,
                                // the first in iteration order wins, not the longest.
                                val matchHostMap = sampleMap.filterKeys { url -> path.startsWith(url) }
                                if (matchHostMap.isNotEmpty()) {
                                    sampleRule = matchHostMap.values.first()
                                }
                            }
                            if (sampleRule == null) {
                                sampleRule = sampleMap["*"]
                            }
                        }
                    }
                }
            }
            return sampleRule
        }

        /**
         *  对特定请求按一定采样率进行采样
         */
        fun shouldSample(sampleRate: Float?): Boolean {
            // 直接返回false，不做采样
            if (sampleRate == null) return false
            // 单次采样
            val randomNumber = Random.nextFloat()
            return sampleRate > randomNumber
        }
    }
}
