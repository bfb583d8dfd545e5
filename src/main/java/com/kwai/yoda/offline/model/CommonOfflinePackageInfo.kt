/*
 * Extends the base package model with load mode, package type, checksum, download status and a
 * domain mapping, plus integer and string constant sets that the annotations mark as allowed
 * values. Gson fills the fields from JSON, while status also carries a Room column name.
 * getCdnFileMap inverts domainMap so that each file path can be looked up for the key it is listed
 * under.
 */
package com.kwai.yoda.offline.model

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmField

open class CommonOfflinePackageInfo : BaseOfflinePackageInfo {

    /**
     * 0 --> 未知 <br></br>
     * 1 --> 预加载 <br></br>
     * 2 --> 在wifi情况下才支持预加载 <br></br>
     * 3 --> on demand 加载 <br></br>
     * 4 --> local加载 <br></br>
     * 5 --> eva加载 <br></br>
     */


    @Retention(AnnotationRetention.SOURCE)
    annotation class LoadType {
        companion object {
            const val UNKNOWN = 0

            const val PRE = 1

            const val PRE_WIFI = 2

            const val LOAD = 3

            const val LOCAL = 4

            const val EVA = 5
        }
    }

    /**
     * 0 --> 未知 <br></br>
     * 1 --> 全量 <br></br>
     * 2 --> 增量 <br></br>
     * 3 --> 增量 v2 <br></br>
     */

    @Retention(AnnotationRetention.SOURCE)
    annotation class PackageType {
        companion object {
            const val UNKNOWN = 0
            const val FULL = 1
            const val INCREMENTAL = 2
            const val INCREMENTAL_V2 = 3
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class UpdateMode {
        companion object {
            /**
             * 在下载完成后生效
             */
            const val AFTER_DOWNLOAD = 1
            /**
             * 立即更新
             */
            const val IMMEDIATELY = 2
        }

    }

    /**
     * NONE --> 初始状态 <Br></Br>
     * PENDING --> 等待下载状态 <Br></Br>
     * DOWNLOADING --> 正在下载 <Br></Br>
     * DOWNLOADED --> 下载完成 <Br></Br>
     */

    @Retention(AnnotationRetention.SOURCE)
    annotation class Status {
        companion object {
            const val NONE = "NONE"
            const val PENDING = "PENDING"
            const val DOWNLOADING = "DOWNLOADING"
            const val DOWNLOADED = "DOWNLOADED"
        }
    }

    @LoadType
    @SerializedName("loadType")
    @JvmField
    var loadType: Int = 0

    @PackageType
    @SerializedName("packageType")
    @JvmField
    var packageType: Int = 0

    /**
     * Read from the JSON key checksum, not md5.
     */
    @SerializedName("checksum")
    @JvmField
    var md5: String = ""


    /**
     * Starts at NONE, and the Status strings are the values it is expected to hold.
     */
    @ColumnInfo(name = "status")
    @JvmField
    var status: String = Status.NONE


    @SerializedName("domainMapping")
    @JvmField
    var domainMap: Map<String, List<String>> = LinkedHashMap()


    constructor() : super()

    /**
     * 将 domainMap 反转为 文件 -> 域名 的映射
     */

    fun getCdnFileMap(): MutableMap<String, String> {

        // Insertion order follows domainMap; if a child path is listed under two keys, the later
        // key wins, so {a:[x], b:[x]} gives {x:b}.
        val cdnFileMap = LinkedHashMap<String, String>()
        domainMap.forEach { entry ->
            val parentPath = entry.key
            val childPathList = entry.value
            childPathList.forEach { childPath ->
                cdnFileMap[childPath] = parentPath
            }
        }

        // An empty domainMap gives an empty map, and a new map is built on each call.
        return cdnFileMap

    }


}
