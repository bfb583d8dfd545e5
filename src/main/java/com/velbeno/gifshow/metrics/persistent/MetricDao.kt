/*
 * Room DAO over the MetricDBRecord table. Both inserts replace any conflicting row, and
 * deleteRecord removes the rows whose uniqueKey column matches.
 */
package com.velbeno.gifshow.metrics.persistent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MetricDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(record: MetricDBRecord?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(records: List<MetricDBRecord>?)

    @Query("SELECT * FROM MetricDBRecord")
    fun getAll(): List<MetricDBRecord>?

    @Query("DELETE FROM MetricDBRecord WHERE uniqueKey = :uniqueKey")
    fun deleteRecord(uniqueKey: Int)
}
