/*
 * Room DAO over yoda_preload_file, keyed by name: inserting an existing name replaces that row,
 * getByName yields null when no row matches, and deleteAll empties the table.
 */
package com.kwai.yoda.hybrid.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PreloadFileInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(preloadFileItemDB: PreloadFileItemDB)

    @Query("select * from yoda_preload_file")
    fun getAll(): List<PreloadFileItemDB>

    @Query("select * from yoda_preload_file where name = :name")
    fun getByName(name: String): PreloadFileItemDB?

    @Query("delete from yoda_preload_file")
    fun deleteAll()
}
