/*
 * Room database holding only the MetricDBRecord table, with access through metricDao.
 */
package com.velbeno.gifshow.metrics.persistent

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [MetricDBRecord::class], version = 1)
abstract class MetricDatabase : RoomDatabase() {
    abstract fun metricDao(): MetricDao
}
