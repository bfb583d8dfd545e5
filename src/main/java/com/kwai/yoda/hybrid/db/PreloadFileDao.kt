/*
 * Gives Room access to the yoda_preload_file table; inserting a row that conflicts with an
 * existing one replaces that row instead of failing.
 */
package com.kwai.yoda.hybrid.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PreloadFileDao {

    @Query("select * from yoda_preload_file")
    fun getAll(): List<PreloadFileItemDB>

    /**
     * Gives null when no row has that name.
     */
    @Query("select * from yoda_preload_file where name = :name")
    fun getByName(name: String): PreloadFileItemDB?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(preloadFile: PreloadFileItemDB)

    @Query("delete from yoda_preload_file")
    fun deleteAll()
}
