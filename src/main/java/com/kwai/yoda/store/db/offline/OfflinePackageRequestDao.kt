/*
 * Room DAO for the offline package request table: read all rows, insert with whole-row replacement
 * on a repeated hyId, and delete all rows or one row by hyId.
 */
package com.kwai.yoda.store.db.offline

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflinePackageRequestDao {

  @Query("select * from yoda_offline_package_request_info")
  fun getAll(): List<OfflinePackageRequestInfo>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(info: OfflinePackageRequestInfo)

  @Query("delete from yoda_offline_package_request_info")
  fun deleteAll()

  @Query("delete from yoda_offline_package_request_info where hyId = :id")
  fun deleteById(id: String)
}
