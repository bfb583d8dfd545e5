package com.kwai.kop.model

/**
 * Config for Kop.load(LoadConfig).
 */
class LoadConfig private constructor(
    val loadMode: KopLoadMode,
    val limit: Int,
    val enabled: Boolean?,
    val priority: KopDownloadPriority
) {
    /**
     * Builder for LoadConfig.
     */
    class Builder {
        /**
         * Defaults apply to every field not set on the builder: LOCAL_FIRST, no limit, unset
         * enabled, HIGH priority.
         */
        private var loadMode = KopLoadMode.LOCAL_FIRST
        /**
         * -1 means no timeout is applied.
         */
        private var limit = -1
        /**
         * Null keeps enabled unset, which is distinct from false.
         */
        private var enabled: Boolean? = null
        private var priority: KopDownloadPriority = KopDownloadPriority.HIGH

        /**
         * Update load mode of LoadConfig.
         *
         * @param loadMode Default to KopLoadMode.LOCAL_FIRST.
         * @return Builder itself.
         */
        fun setLoadMode(loadMode: KopLoadMode): Builder {
            this.loadMode = loadMode
            return this
        }

        /**
         * Update the timeout for Kop.load().
         * @param limit -1 means ignored.
         */
        fun setLimit(limit: Int): Builder {
            this.limit = limit
            return this
        }

        fun setEnabled(enabled: Boolean?): Builder {
            this.enabled = enabled
            return this
        }

        fun setPriority(priority: KopDownloadPriority): Builder {
            this.priority = priority
            return this
        }

        /**
         * Each call builds a new LoadConfig from the current values, so one builder can make
         * several configs.
         */
        fun build(): LoadConfig {
            return LoadConfig(loadMode, limit, enabled, priority)
        }
    }
}
