/*
 * Decides whether an event log is kept by comparing a random draw with a sample ratio looked up by
 * event key and bundle id. The ratios are read once from the "kop_event_sample_config" switch into
 * nested key and bundle configs, each level with its own default.
 */
package com.kwai.kxb.stat

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.service.ExpConfig

/**
 * 事件日志采样器
 */
internal object EventSampler {

    private const val DEFAULT_SAMPLE_RATIO = 0.001

    /**
     * 事件日志采样组件，每个key有多个采样策略，可按bundleId领域配置采样比例
     */
    class EventSampleConfig(
        @SerializedName("keyConfigs")
        val keyConfigs: List<KeyConfig> = emptyList(),
        @SerializedName("defaultSample")
        val defaultSampleRatio: Double = DEFAULT_SAMPLE_RATIO
    )

    class KeyConfig(
        @SerializedName("key")
        val key: String = "",
        @SerializedName("bundleConfigs")
        val bundleConfigs: List<BundleConfig> = emptyList(),
        @SerializedName("defaultSample")
        val defaultSampleRatio: Double = DEFAULT_SAMPLE_RATIO
    )

    class BundleConfig(
        @SerializedName("bundleIds")
        val bundleIds: List<String> = emptyList(),
        @SerializedName("sample")
        val sampleRatio: Double = DEFAULT_SAMPLE_RATIO
    )

    private val mSampleConfig by lazy {
        ExpConfig.getSwitch(
            "kop_event_sample_config",
            EventSampleConfig::class.java,
            EventSampleConfig()
        )
    }

    /**
     * 获取埋点对应的采样率
     */
    private fun getSampleRatio(key : String, bundleId : String?): Double {
        // Lookup falls back outward: an unknown key uses the top-level default, while a null or
        // empty bundle id, or one not listed, uses that key's default. When several entries match,
        // the first one wins.
        val keyConfig = mSampleConfig.keyConfigs.find { it.key == key } ?: return mSampleConfig.defaultSampleRatio
        if (bundleId.isNullOrEmpty()) return keyConfig.defaultSampleRatio
        val bundleConfig = keyConfig.bundleConfigs.find { it.bundleIds.contains(bundleId) }
            ?: return keyConfig.defaultSampleRatio
        return bundleConfig.sampleRatio
    }

    fun isHitSample(key: String, bundleId: String?): Boolean {
        // Math.random is in [0, 1), so a ratio of 0.001 keeps about one event in a thousand and a
        // ratio of 1 keeps every event.
        return Math.random() <= getSampleRatio(key, bundleId)
    }

}
