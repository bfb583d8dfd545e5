package com.kwai.yoda.logger

import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.session.logger.sample.LoggerSampler
import java.util.concurrent.ConcurrentHashMap

/**
 * Decides which of the SDK's own log events are reported: each event key may have a sample rule
 * in the switch config (`yoda_batch_sample_rule`, a list of [YodaBatchSampleRule]); a key is drawn
 * once per process at its ratio, and a key without a rule is always reported.
 */
object YodaBatchLogManager {
  private const val SWITCH_BATCH_SAMPLE_RULE = "yoda_batch_sample_rule"

  private val rules: Map<String, YodaBatchSampleRule> by lazy {
    val type = object : TypeToken<List<YodaBatchSampleRule>>() {}.type
    val list: List<YodaBatchSampleRule>? = try {
      Azeroth2.switch.getValue(key = SWITCH_BATCH_SAMPLE_RULE, typeOfT = type, defaultValue = null)
    } catch (e: Exception) {
      null
    }
    list.orEmpty().filter { !it.eventKey.isNullOrEmpty() }.associateBy { it.eventKey!! }
  }

  private val drawn = ConcurrentHashMap<String, Boolean>()

  @JvmStatic
  fun isSample(key: String?): Boolean {
    val rule = rules[key ?: return false] ?: return true
    return drawn.getOrPut(key) {
      rule.sampleSwitch ?: LoggerSampler.shouldSample(rule.sampleRatio ?: 1f)
    }
  }
}
