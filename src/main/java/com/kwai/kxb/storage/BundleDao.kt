/*
 * Room data access for the bundle table, where state 0 marks a normal row and the markDeleted
 * queries soft-delete rows by setting state to 1, while deleteBundles and deleteAll remove rows
 * outright. Every read returns BundleEntity, which pairs a main row with its sub bundle rows.
 */
package com.kwai.kxb.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface BundleDao {

    @Query("SELECT * FROM bundle")
    @Transaction
    fun getAll(): List<BundleEntity>

    @Query("SELECT * FROM bundle where state = 0")
    @Transaction
    fun getAllNormal(): List<BundleEntity>

    @Query("SELECT * FROM bundle WHERE bundle_id IN (:bundleIds) and state = 0")
    @Transaction
    fun getNormalByBundlesIds(bundleIds: List<String>): List<BundleEntity>

    /**
     * Rows come highest version_code first, so the first element is the newest normal version.
     */
    @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId and state = 0 order by version_code desc")
    @Transaction
    fun getNormalByBundleIdOrderByVersion(bundleId: String): List<BundleEntity>

    @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId order by version_code desc")
    @Transaction
    fun getByBundleIdOrderByVersion(bundleId: String): List<BundleEntity>

    @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId and version_code = :versionCode and state = 0")
    @Transaction
    fun findNormalBundle(bundleId: String, versionCode: Int): BundleEntity?

    @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId and version_code = :versionCode")
    @Transaction
    fun findBundle(bundleId: String, versionCode: Int): BundleEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateBundles(
        mainBundles: List<MainBundleEntity>,
        subBundles: List<SubBundleEntity>
    )

    @Delete
    fun deleteBundles(mainBundles: List<MainBundleEntity>)

    /**
     * This is a partial update: Room matches each SubBundleInstallInfo to a SubBundleEntity row by
     * primary key and writes only the fields it carries.
     */
    @Update(entity = SubBundleEntity::class)
    fun updateSubInstalled(subBundleInstallInfos: List<SubBundleInstallInfo>)

    @Query("DELETE FROM bundle")
    fun deleteAll()

    /**
     * This marks single rows by primary key, while markDeletedByBundleId marks every version of
     * each given bundle id.
     */
    @Query("UPDATE bundle SET state = 1 where id in (:primaryKeys) ")
    fun markDeletedByBundle(primaryKeys: List<String>)

    @Query("UPDATE bundle SET state = 1 where bundle_id IN (:bundleIds)")
    fun markDeletedByBundleId(bundleIds: List<String>)
}
