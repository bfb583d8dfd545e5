/*
 * Room entity for one row of table yoda_biz_info, keyed by bizId, holding version, name, url and
 * two extra payload columns. Only bizId is a constructor property, so data-class equals and
 * hashCode compare bizId alone, while the other columns are set after construction.
 */
package com.kwai.yoda.hybrid.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.kwai.yoda.model.LaunchModel
import kotlin.jvm.JvmField

@Entity(tableName = BizInfoDB.TABLE_NAME)
data class BizInfoDB(
    @JvmField
    @PrimaryKey
    @ColumnInfo(name = "bizId")
    val bizId: String
) {
    @JvmField
    @ColumnInfo(name = "version")
    var version: Int = 0

    @JvmField
    @ColumnInfo(name = "bizName")
    var bizName: String = ""

    @JvmField
    @ColumnInfo(name = "url")
    var url: String = ""

    @JvmField
    @ColumnInfo(name = "data")
    var data: Any? = null

    @JvmField
    @ColumnInfo(name = "launchOptions")
    var launchOptions: LaunchModel? = null

    companion object {
        const val TABLE_NAME = "yoda_biz_info"
    }
}
