/*
 * Holds the settings for shared-disk handling and offers a fluent builder to assemble them.
 * Callers chain setter calls on Builder, each of which stores one value and returns the same
 * builder, then call build(), which copies every builder field into a new SharedDiskConfig in one
 * constructor call. Six of the builder's fields have no default, so each of their setters must run
 * before build().
 */
package com.kwai.performance.fluency.shared.disk

import com.kwai.performance.monitor.base.MonitorConfig
import java.io.File

class SharedDiskConfig(
    @JvmField
    val enable: Boolean,

    @JvmField
    val enableReport: Boolean,

    @JvmField
    val enableClearReport: Boolean,

    @JvmField
    val queryAuth: String,

    @JvmField
    val fileAuth: String,

    @JvmField
    val oppositeQueryAuth: String,

    @JvmField
    val oppositeFileAuth: String,

    @JvmField
    val oppositePackage: String,

    @JvmField
    val tempZipFileDir: File,

    @JvmField
    val appLaunchTime: Long,


    /**
     * 最小支持进行文件共享的 App 版本
     */
    @JvmField
    val minSupportVersion: String?,

    /**
     * 最大支持进行文件共享的 App 版本
     */
    @JvmField
    val maxSupportVersion: String?,

    @JvmField
    val isOnlyForReport: Boolean
): MonitorConfig<SharedDiskManager>()  {

    /**
     * The builder stays mutable and build() does not reset it, so calling build() twice yields two
     * configs with equal values, and later setter calls affect only configs built afterwards.
     */
    class Builder: MonitorConfig.Builder<SharedDiskConfig> {
        private var enable = false

        private var enableReport = false

        private var enableClearReport = false

        /**
         * The lateinit properties from here down to tempZipFileDir throw
         * UninitializedPropertyAccessException when build() reads one that was never set.
         */
        private lateinit var queryAuth: String

        private lateinit var fileAuth: String

        private lateinit var oppositeQueryAuth: String

        private lateinit var oppositeFileAuth: String

        private lateinit var oppositePackage: String

        private lateinit var tempZipFileDir: File

        /**
         * Stays 0 unless setAppLaunchTime is called; nothing here rejects zero or negative values.
         */
        private var appLaunchTime = 0L

        /**
         * Both version bounds default to null and are passed on as raw strings; nothing here
         * parses or compares them.
         */
        private var minSupportVersion: String? = null

        private var maxSupportVersion: String? = null

        private var isOnlyForReport = false

        constructor()

        /**
         * Each setter overwrites its field, so the last call before build() wins.
         */
        fun setEnable(enable: Boolean): Builder {
            this.enable = enable
            return this
        }

        fun setEnableReport(enableReport: Boolean): Builder {
            this.enableReport = enableReport
            return this
        }

        fun setEnableClearReport(enableClearReport: Boolean): Builder {
            this.enableClearReport = enableClearReport
            return this
        }

        fun setQueryAuth(queryAuth: String): Builder {
            this.queryAuth = queryAuth
            return this
        }

        fun setFileAuth(fileAuth: String): Builder {
            this.fileAuth = fileAuth
            return this
        }

        fun setOppositeQueryAuth(oppositeQueryAuth: String): Builder {
            this.oppositeQueryAuth = oppositeQueryAuth
            return this
        }

        fun setOppositeFileAuth(oppositeFileAuth: String): Builder {
            this.oppositeFileAuth = oppositeFileAuth
            return this
        }

        fun setOppositePackage(oppositePackage: String): Builder {
            this.oppositePackage = oppositePackage
            return this
        }

        fun setTempZipFileDir(tempZipFileDir: File): Builder {
            this.tempZipFileDir = tempZipFileDir
            return this
        }

        fun setAppLaunchTime(appLaunchTime: Long): Builder {
            this.appLaunchTime = appLaunchTime
            return this
        }


        /**
         * 最小支持进行文件共享的 App 版本
         */
        fun setMinSupportVersion(minSupportVersion: String?): Builder {
            this.minSupportVersion = minSupportVersion
            return this
        }

        /**
         * 最大支持进行文件共享的 App 版本
         */
        fun setMaxSupportVersion(maxSupportVersion: String?): Builder {
            this.maxSupportVersion = maxSupportVersion
            return this
        }

        fun setOnlyForReport(isOnlyForReport: Boolean): Builder {
            this.isOnlyForReport = isOnlyForReport
            return this
        }

        /**
         * Named arguments tie each builder field to the matching constructor parameter, so
         * reordering the constructor parameters does not break this call.
         */
        override fun build(): SharedDiskConfig  {
            return SharedDiskConfig(
                enable = enable,
                enableReport = enableReport,
                enableClearReport = enableClearReport,
                queryAuth = queryAuth,
                fileAuth = fileAuth,
                oppositeQueryAuth = oppositeQueryAuth,
                oppositeFileAuth = oppositeFileAuth,
                oppositePackage = oppositePackage,
                tempZipFileDir = tempZipFileDir,
                appLaunchTime = appLaunchTime,
                minSupportVersion = minSupportVersion,
                maxSupportVersion = maxSupportVersion,
                isOnlyForReport = isOnlyForReport
            )
        }
    }

}
