/*
 * Describes a patch for an offline package, keyed and compared by md5. It carries its own table
 * annotation, but the database does not list it. Its url and sourceVersion columns are stored
 * embedded in the request table with the patch_ prefix.
 */
package com.kwai.yoda.store.db.offline

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

@Entity(tableName = "yoda_offline_package_patch_info")
class OfflinePackagePatchInfo(
  @SerializedName("md5")
  @ColumnInfo(name = "md5")
  @PrimaryKey
  @JvmField
  val md5: String
) {
  companion object

  @SerializedName("url")
  @ColumnInfo(name = "url")
  @JvmField
  var patchPackageUrl: String = ""

  @SerializedName("sourceVersion")
  @ColumnInfo(name = "sourceVersion")
  @JvmField
  var sourceVersion: Int = 0

  /**
   * Ignored by Room, so it survives only in JSON and reads back as null from the database.
   */
  @SerializedName("useV2Incremental")
  @Ignore
  @JvmField
  var useV2Incremental: Boolean? = null

  override fun equals(other: Any?): Boolean {
    return this === other || (other is OfflinePackagePatchInfo && this.md5 == other.md5)
  }

  override fun hashCode(): Int {
    return md5.hashCode()
  }

  override fun toString(): String {
    return "OfflinePackagePatchInfoDB(md5=$md5)"
  }
}
