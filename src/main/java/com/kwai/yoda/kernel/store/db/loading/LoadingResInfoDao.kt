/*
 * Room DAO for the loading resource table, shaped like LoadingConfigInfoDao but keyed by md5. It
 * offers a full read, an upsert of one or many rows that replaces on an md5 conflict, and deletion
 * of one md5 or of every row.
 */
package com.kwai.yoda.kernel.store.db.loading

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LoadingResInfoDao {

    @Query("select * from ${LoadingResInfoDB.TABLE_NAME}")
    fun getAll(): List<LoadingResInfoDB>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(info: LoadingResInfoDB)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(infoList: List<LoadingResInfoDB>)

    @Query("delete from ${LoadingResInfoDB.TABLE_NAME} where md5 = :md5")
    fun deleteByMD5(md5: String)

    @Query("delete from ${LoadingResInfoDB.TABLE_NAME}")
    fun deleteAll()
}
