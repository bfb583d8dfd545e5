/*
 * Immutable load options that can only be made through the nested builder, since the constructor
 * is private. The builder holds mutable defaults: LOCAL_FIRST mode, minimum version -1, fallback
 * null and HIGH priority. Each with-method overwrites one value and returns the same builder for
 * chaining, and build copies the current values into a new options object.
 */
package com.kwai.kop.model

/** bundle load options  */
class BundleLoadOptions private constructor(
    val loadMode: KopLoadMode,
    val minBundleVersion: Int,
    val isMinVersionFallbackEnabled: Boolean?,
    val priority: KopDownloadPriority
) {

    class BundleLoadOptionsBuilder {
        private var loadMode: KopLoadMode = KopLoadMode.LOCAL_FIRST
        private var minBundleVersion: Int = -1
        /**
         * Null leaves fallback unset, which is distinct from an explicit true or false.
         */
        private var fallbackEnabled: Boolean? = null
        private var priority: KopDownloadPriority = KopDownloadPriority.HIGH

        fun withLoadMode(loadMode: KopLoadMode): BundleLoadOptionsBuilder {
            this.loadMode = loadMode
            return this
        }

        fun withMinBundleVersion(minBundleVersion: Int): BundleLoadOptionsBuilder {
            this.minBundleVersion = minBundleVersion
            return this
        }

        fun withFallbackEnabled(fallbackEnabled: Boolean?): BundleLoadOptionsBuilder {
            this.fallbackEnabled = fallbackEnabled
            return this
        }

        fun withPriority(priority: KopDownloadPriority): BundleLoadOptionsBuilder {
            this.priority = priority
            return this
        }

        fun build(): BundleLoadOptions {
            return BundleLoadOptions(this.loadMode, this.minBundleVersion, this.fallbackEnabled, this.priority)
        }
    }
}
