/*
 * Room entity for one preload file row in yoda_preload_file, keyed by name. fromPreloadFileInfo
 * builds it from config info by copying name, md5 and url, so filepath stays empty until it is
 * assigned afterwards. Only name takes part in data-class equality and hashing.
 */
package com.kwai.yoda.hybrid.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.kwai.yoda.model.AppConfigParams
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 预加载文件信息
 */
@Entity(tableName = PreloadFileItemDB.TABLE_NAME)
data class PreloadFileItemDB(
   @JvmField
   @PrimaryKey
   @ColumnInfo(name = "name")
   val name: String
) {
    @JvmField
    @ColumnInfo(name = "md5")
    var md5: String = ""

    @JvmField
    @ColumnInfo(name = "url")
    var url: String = ""

    @JvmField
    @ColumnInfo(name = "filepath")
    var filepath: String = ""

    companion object {
        const val TABLE_NAME = "yoda_preload_file"

        @JvmStatic
        fun fromPreloadFileInfo(info: AppConfigParams.PreloadFileInfo) : PreloadFileItemDB {
            val ret = PreloadFileItemDB(info.mName)
            ret.md5 = info.mMd5
            ret.url = info.mUrl
            return ret
        }
    }
}
