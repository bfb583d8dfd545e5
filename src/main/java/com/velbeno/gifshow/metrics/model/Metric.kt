/*
 * Describes one metric sample and builds it through MetricBuilder, which trims name and labels to
 * fixed limits and computes a uniqueKey from them once. The builder then hands the finished Metric
 * to MetricManager. Metric.build runs a configuring lambda on a fresh builder and then calls
 * build, so a sample goes to MetricManager as soon as it is made. The private constructor leaves
 * builders as the only way to create one. Each builder method first asks PatchProxy and returns
 * its result if it supplies one.
 */
package com.velbeno.gifshow.metrics.model

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.gifshow.metrics.MetricManager

class Metric private constructor() {
    var name = ""
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, Metric::class.java, "1")) {
                return
            }
            field = value
        }
    var number = 0.0

    var labels: MutableMap<String, String> = mutableMapOf()
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, Metric::class.java, "2")) {
                return
            }
            field = value
        }

    var biz = 0
    var uniqueKey: Int = 0
    var enablePercentile = false
    /**
     * Set by build once uniqueKey is computed, so the key is not recomputed.
     */
    var isGenerateUniqueKey: Boolean = false

    class MetricBuilder {
        /**
         * One builder wraps one Metric, and build returns that same object each time.
         */
        private var metric: Metric = Metric()
        /**
         * Limits are in characters: longer names, label keys and values are cut to these lengths,
         * and at most 20 labels are kept.
         */
        private var nameLengthLimit = 64
        private var labelKeyLengthLimit = 64
        private var labelValueLengthLimit = 128
        private var labelsNumLimit = 20

        fun enablePercentile(): MetricBuilder {
            val result = PatchProxy.apply(this, MetricBuilder::class.java, "3")
            if (result !== PatchProxyResult::class.java) {
                return result as MetricBuilder
            }
            metric.enablePercentile = true
            return this
        }

        fun label(key: String?, value: String?): MetricBuilder {
            val result = PatchProxy.applyTwoRefs(key, value, this, MetricBuilder::class.java, "2")
            if (result !== PatchProxyResult::class.java) {
                return result as MetricBuilder
            }
            // Blank keys or values are skipped rather than stored as empty strings.
            if (key.isNullOrBlank() || value.isNullOrBlank()) {
                return this
            }
            // Once 20 labels are held, further calls are ignored, even ones that would overwrite
            // an existing key.
            if (metric.labels.size >= labelsNumLimit) {
                return this
            }
            val labelKey = subString(key, labelKeyLengthLimit)
            val labelValue = subString(value, labelValueLengthLimit)
            metric.labels[labelKey] = labelValue
            return this
        }

        fun name(name: String?, biz: Int): MetricBuilder {
            val result = PatchProxy.applyObjectInt(MetricBuilder::class.java, "1", this, name, biz)
            if (result !== PatchProxyResult::class.java) {
                return result as MetricBuilder
            }
            // A blank name leaves both name and biz unchanged.
            if (name.isNullOrBlank()) {
                return this
            }
            metric.name = subString(name, nameLengthLimit)
            metric.biz = biz
            return this
        }

        fun update(number: Double): MetricBuilder {
            val result = PatchProxy.applyDouble(
                MetricBuilder::class.java, "4", this, number
            )
            if (result !== PatchProxyResult::class.java) {
                return result as MetricBuilder
            }
            metric.number = number
            return this
        }

        fun build(): Metric {
            val result = PatchProxy.apply(this, MetricBuilder::class.java, "5")
            if (result !== PatchProxyResult::class.java) {
                return result as Metric
            }
            // The key is fixed at the first build; labels added afterwards on the same builder do
            // not change it.
            if (!metric.isGenerateUniqueKey) {
                metric.uniqueKey = generateUniqueKey(metric)
                metric.isGenerateUniqueKey = true
            }
            MetricManager.addMetric(metric)
            return metric
        }

        private fun generateUniqueKey(metric: Metric): Int {
            val result = PatchProxy.applyOneRefs(metric, this, MetricBuilder::class.java, "6")
            if (result !== PatchProxyResult::class.java) {
                return (result as Number).toInt()
            }
            // Each Map.Entry hash combines its key and value hashes, and summing ignores order, so
            // the same labels in any order give the same key.
            var labelSum = 0
            if (metric.labels.isNotEmpty()) {
                metric.labels.forEach {
                    labelSum += it.hashCode()
                }
            }
            // With no labels the key is just name.hashCode(); Int arithmetic wraps on overflow.
            return metric.name.hashCode() + labelSum * 31
        }

        private fun subString(str: String?, limitLength: Int): String {
            val result = PatchProxy.applyObjectInt(MetricBuilder::class.java, "7", this, str, limitLength)
            if (result !== PatchProxyResult::class.java) {
                return result as String
            }
            // For example, a 70-character name with limit 64 keeps its first 64 characters, and
            // blank input gives an empty string.
            return if (str.isNullOrBlank()) {
                ""
            } else if (str.length > limitLength) {
                str.substring(0, limitLength)
            } else str
        }
    }

    companion object {
        @JvmStatic
        fun build(metric: MetricBuilder.() -> Unit): Metric {
            val result = PatchProxy.applyOneRefs(metric, this, Metric.Companion::class.java, "1")
            if (result !== PatchProxyResult::class.java) {
                return result as Metric
            }
            val builder = MetricBuilder()
            builder.metric()
            return builder.build()
        }
    }
}
