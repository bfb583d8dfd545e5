/*
 * Holds one Room-backed BundleDao per platform, each in its own database file named by the
 * platform's dbName. init must run first: it stores the context provider and builds the migration
 * chain that every later database build reads, and reading those lateinit fields earlier throws.
 * Schema steps run from version 1 to 8, adding bundle columns and the sub_bundle table. Fresh
 * databases get the delete trigger through the create callback, and upgraded ones get it through
 * the 6-to-7 migration.
 */
package com.kwai.kxb.storage

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.kwai.kxb.PlatformType

object BundleStorageProvider {
    /**
     * Set once by init, or through the property-reference class in this package; supplies the
     * Context that Room builds with.
     */
    internal lateinit var mContextProvider: IContextProvider

    /**
     * Cache of built DAOs keyed by platform; guarded by its own monitor in of.
     */
    private val mMap: MutableMap<PlatformType, BundleDao> = mutableMapOf()

    private lateinit var mMigration_1_2: Migration

    private lateinit var mMigration_2_3: Migration

    private lateinit var mMigration_3_4: Migration

    private lateinit var mMigration_4_5: Migration

    private lateinit var mMigration_5_6: Migration

    private lateinit var mMigration_6_7: Migration

    private lateinit var mMigration_7_8: Migration

    // Removes the sub bundles of a bundle row when that row is deleted
    internal val mDeleteSubTrigger = "CREATE TRIGGER IF NOT EXISTS delete_subs \n" +
            "AFTER DELETE ON bundle\n" +
            "FOR EACH ROW\n" +
            "BEGIN\n" +
            "  DELETE FROM sub_bundle WHERE main_id = old.id;\n" +
            "END"

    fun init(contextProvider: IContextProvider) {
        // Repeat calls are ignored, so the first provider and migrations stay in force.
        if (::mContextProvider.isInitialized) {
            return
        }
        mContextProvider = contextProvider

        mMigration_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE bundle ADD COLUMN `diff_url` TEXT")
                database.execSQL("ALTER TABLE bundle ADD COLUMN `diff_md5` TEXT")
            }
        }

        mMigration_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE bundle ADD COLUMN `extra_info` TEXT")
            }
        }

        mMigration_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL with a default lets existing rows be filled with 0 when the column is
                // added.
                database.execSQL("ALTER TABLE bundle ADD COLUMN `installAppVersion` INTEGER NOT NULL DEFAULT 0")
            }
        }

        mMigration_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE bundle ADD COLUMN `filters_info` TEXT")
            }
        }

        mMigration_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE bundle ADD COLUMN `publish_status` INTEGER NOT NULL DEFAULT 0")
            }
        }

        mMigration_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `sub_bundle` (\n" +
                            "        `main_id` TEXT NOT NULL, \n" +
                            "        `name` TEXT NOT NULL, \n" +
                            "        `urls` TEXT NOT NULL, \n" +
                            "        `md5` TEXT NOT NULL, \n" +
                            "        `download_mode` INTEGER NOT NULL,\n" +
                            "        `installed` INTEGER NOT NULL,\n" +
                            "        PRIMARY KEY(`main_id`, `name`)\n" +
                            ")")
                // Databases upgraded past version 6 never run onCreate, so the trigger is
                // installed here as well.
                database.execSQL(mDeleteSubTrigger)
            }
        }

        mMigration_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE bundle ADD COLUMN `state` INTEGER NOT NULL DEFAULT 0")
            }
        }
    }

    /**
     * Builds each platform's database lazily on first use and caches it. The getOrPut runs under a
     * lock, so concurrent first calls share one database.
     */
    fun of(platformType: PlatformType): BundleDao {
        return synchronized(mMap) { mMap.getOrPut(platformType, { createBundleDaoByPlatform(platformType) }) }
    }

    /**
     * Reads mContextProvider and the migration fields, so init must have run or a lateinit read
     * throws.
     */
    private fun createBundleDaoByPlatform(platformType: PlatformType): BundleDao {
        return Room.databaseBuilder(
            mContextProvider.get(),
            BundleDataBase::class.java,
            platformType.dbName
        ).addCallback(object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Runs only when the file is first created at the current schema, so no migration
                // adds the trigger for it.
                db.execSQL(mDeleteSubTrigger)
            }
        }).addMigrations(mMigration_1_2,
            mMigration_2_3,
            mMigration_3_4,
            mMigration_4_5,
            mMigration_5_6,
            mMigration_6_7,
            mMigration_7_8)
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()
            .bundleDao()
    }
}
