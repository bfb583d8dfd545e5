/*
 * Room database at schema version 8 holding the main and sub bundle tables, converting columns
 * through SourceTypeConverters.
 */
package com.kwai.kxb.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [MainBundleEntity::class, SubBundleEntity::class],
    version = 8
)
@TypeConverters(SourceTypeConverters::class)
internal abstract class BundleDataBase : RoomDatabase() {

    abstract fun bundleDao(): BundleDao
}
