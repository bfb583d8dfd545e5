/*
 * Room DAO for the offline package match table, keyed by hyId. Besides whole-row reads, inserts
 * and deletes, it offers narrow updates of delCode, delTime and installMode. These updates touch
 * only the named columns, either for one id or for a list of ids.
 */
package com.kwai.yoda.store.db.offline

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflinePackageMatchDao {

  @Query("select * from yoda_offline_package_match_info")
  fun getAll(): List<OfflinePackageMatchInfo>

  /**
   * A row with the same hyId is replaced whole, so every column takes the new object's value,
   * including any left at its default.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(info: OfflinePackageMatchInfo)

  @Query("delete from yoda_offline_package_match_info")
  fun deleteAll()

  @Query("delete from yoda_offline_package_match_info where hyId = :id")
  fun deleteById(id: String)

  @Query("DELETE FROM yoda_offline_package_match_info WHERE hyId IN (:ids)")
  fun deleteByIds(ids: List<String>)

  /**
   * Only delCode changes here and delTime keeps its stored value, so use updateDelCodeAndTimeById
   * when both must move together.
   */
  @Query("UPDATE yoda_offline_package_match_info SET delCode = :delCode WHERE hyId = :hyId")
  fun updateDelCode(hyId: String, delCode: String?)

  @Query("UPDATE yoda_offline_package_match_info SET delCode = :delCode, delTime = :delTime WHERE hyId = :hyId")
  fun updateDelCodeAndTimeById(hyId: String, delCode: String?, delTime: Long)

  @Query("UPDATE yoda_offline_package_match_info SET delCode = :delCode WHERE hyId IN (:hyIds)")
  fun updateDelCodeByIds(hyIds: List<String>, delCode: String?)

  @Query("UPDATE yoda_offline_package_match_info SET delCode = :delCode, delTime = :delTime WHERE hyId IN (:hyIds)")
  fun updateDelCodeAndTimeByIds(hyIds: List<String>, delCode: String?, delTime: Long)

  @Query("UPDATE yoda_offline_package_match_info SET installMode = :installMode WHERE hyId = :hyId")
  fun updateInstallMode(hyId: String, installMode: Int)

  @Query("select * from yoda_offline_package_match_info where hyId in (:hyIds)")
  fun queryByIds(hyIds: Array<String>): List<OfflinePackageMatchInfo>
}
