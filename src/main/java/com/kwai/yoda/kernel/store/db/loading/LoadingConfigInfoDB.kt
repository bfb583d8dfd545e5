/*
 * Room row and Gson model for one loading configuration, keyed by loadingType, which is stored and
 * serialized under the name "id". Its resMd5 points at the LoadingResInfoDB row with that md5. The
 * remaining columns hold text, colors, size, top offset and timeout values that are read back
 * through LoadingConfigInfoDao.
 */
package com.kwai.yoda.kernel.store.db.loading

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

@Entity(tableName = LoadingConfigInfoDB.TABLE_NAME)
data class LoadingConfigInfoDB(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    @JvmField
    var loadingType: String
) {

    companion object {
        const val TABLE_NAME = "yoda_loading_config_info"
    }

    /**
     * The loading info in db with [loadingType]
     * @see [LoadingResInfoDB]
     */
    @ColumnInfo(name = "resMd5")
    @SerializedName("resMd5")
    @JvmField
    var resMd5: String? = null

    @ColumnInfo(name = "loadingText")
    @SerializedName("loadingText")
    @JvmField
    var loadingText: String? = null

    @ColumnInfo(name = "loadingTextColor")
    @SerializedName("loadingTextColor")
    @JvmField
    var loadingTextColor: String? = null

    @ColumnInfo(name = "bgColor")
    @SerializedName("bgColor")
    @JvmField
    var bgColor: String? = null

    @ColumnInfo(name = "timeout")
    @SerializedName("timeout")
    @JvmField
    var timeout: Long = 0

    @ColumnInfo(name = "height")
    @SerializedName("height")
    @JvmField
    var height: Int = 0

    @ColumnInfo(name = "width")
    @SerializedName("width")
    @JvmField
    var width: Int = 0

    @ColumnInfo(name = "offsetTop")
    @SerializedName("offsetTop")
    @JvmField
    var offsetTop: Int = 0

    /**
     * Identity rests only on loadingType. Two rows that both have type "a" but different bgColor
     * compare equal, which matches how the primary key makes a REPLACE insert overwrite one with
     * the other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadingConfigInfoDB) return false

        return this.loadingType == other.loadingType
    }

    /**
     * Hashes only the same single key, so objects that are equal always share a hash code.
     */
    override fun hashCode(): Int {
        return this.loadingType.hashCode()
    }

    /**
     * Prints only the key, so two equal objects with different settings print the same.
     */
    override fun toString(): String {
        return "LoadingConfigInfoDB(loadingType=$loadingType)"
    }
}
