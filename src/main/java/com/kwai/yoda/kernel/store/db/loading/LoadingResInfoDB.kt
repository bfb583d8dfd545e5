/*
 * Room row and Gson model for a loading resource, keyed by md5 and referenced from
 * LoadingConfigInfoDB.resMd5. Property names differ from storage names: status is stored as
 * "state", resType as "animationType" and resUrl as "newResUrl".
 */
package com.kwai.yoda.kernel.store.db.loading

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Unlike the config entity this is a plain class, so equality is by reference, not by md5.
 */
@Entity(tableName = LoadingResInfoDB.TABLE_NAME)
class LoadingResInfoDB(
    @PrimaryKey
    @ColumnInfo(name = "md5")
    @SerializedName("md5")
    @JvmField
    var md5: String
) {

    companion object {
        const val TABLE_NAME = "yoda_loading_res_info"
    }

    /**
     * The resource download status of loading info in db with [md5]
     */
    @ColumnInfo(name = "state")
    @SerializedName("state")
    @JvmField
    var status: String = "NONE"

    @ColumnInfo(name = "animationType")
    @SerializedName("animationType")
    @JvmField
    var resType: String? = null

    @ColumnInfo(name = "newResUrl")
    @SerializedName("newResUrl")
    @JvmField
    var resUrl: String? = null
}
