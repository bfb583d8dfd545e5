/*
 * Room DAO for the loading config table. It reads every row and upserts one or many rows, where a
 * matching id replaces the old row. It deletes either by id or all rows at once.
 */
package com.kwai.yoda.kernel.store.db.loading

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LoadingConfigInfoDao {

    @Query("select * from ${LoadingConfigInfoDB.TABLE_NAME}")
    fun getAll(): List<LoadingConfigInfoDB>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(info: LoadingConfigInfoDB)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(infoList: List<LoadingConfigInfoDB>)

    /**
     * The query matches column id, which is the column that holds loadingType.
     */
    @Query("delete from ${LoadingConfigInfoDB.TABLE_NAME} where id = :loadingType")
    fun deleteByLoadingType(loadingType: String)

    @Query("delete from ${LoadingConfigInfoDB.TABLE_NAME}")
    fun deleteAll()
}
