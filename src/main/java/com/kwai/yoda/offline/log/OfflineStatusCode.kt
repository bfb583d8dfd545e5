/*
 * Groups the string status codes for offline package logs into source-only annotation classes,
 * each holding its codes as constants. The hundreds digit separates the families: 1xx delete
 * reasons, 2xx backend no-diff reasons, 3xx no-diff and MD5 messages, and 4xx download failures.
 * Because the annotations are retained only in source, only the string values reach runtime. No
 * value is currently shared between families, so a code alone identifies its family.
 */
package com.kwai.yoda.offline.log

object OfflineStatusCode {
    // === Delete Code
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
    annotation class DelCode {
        companion object {
            const val UNKNOWN: String = "101"
            const val LOW_DISK: String = "102"
            const val MANUAL: String = "103"
            const val DOWNLOAD_FAIL: String = "104"
            const val OFFLINE: String = "105"
            const val IMMEDIATELY: String = "106"
            const val UDE_TIME_LIMIT: String = "107"
            const val UDE_SIZE_LIMIT: String = "108"
            const val V2_INCREMENTAL_FAIL: String = "109"
            const val V2_INCREMENTAL_ZIP_DEL: String = "110"
        }
    }

    // 未下载的没达到update条件的没有匹配上的业务错误类型
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.CLASS)
    annotation class NoDiffMsg {
        companion object {
            /**
             * SAME_VERSION is also the name of ResMD5ErrorMsg's 303, so qualify it by the
             * annotation when referencing either one.
             */
            const val SAME_VERSION: String = "301" // 当前已经是这个版本
        }
    }

    // 下载失败原因统计
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.CLASS, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.PROPERTY)
    annotation class DownloadFailCode {
        companion object {
            /**
             * UNKNOWN here is 401, distinct from DelCode.UNKNOWN, which is 101, so the two are not
             * interchangeable.
             */
            const val UNKNOWN: String = "401"
            const val THROTTLE: String = "402"
            const val UDE: String = "403"
            const val NO_WIFI: String = "404"
            const val NETWORK_ERROR: String = "405"

            // 是因为非重要的包处于下载状态，不可以继续下载
            const val DOWNLOADING: String = "406"
            const val NOT_IMPORTANT: String = "407"
        }
    }

    // 资源md5校验错误
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.CLASS)
    annotation class ResMD5ErrorMsg {
        companion object {
            /**
             * These 302 and 303 continue the 3xx run begun by NoDiffMsg's 301.
             */
            const val MATCH_INFO_NOT_UPDATE_BEFORE: String = "302"
            const val SAME_VERSION: String = "303" // 当前已经是这个版本
        }
    }

    // 下载失败reason code，服务端下发过来的
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.CLASS, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.TYPE, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
    annotation class BackendNoDiffCode {
        companion object {
            const val NO_DIFF: String = "201"
            const val NO_VERSION: String = "202"
        }
    }
}
