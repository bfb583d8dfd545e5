/*
 * Builds and caches one Room database per PlatformType, each opened under that platform's dbName
 * with a chain of migrations from schema version 1 to 8. init must run first, because it stores
 * the ContextProvider and creates the migration objects that createDatabase passes to the builder.
 * getDatabase is the cached entry point. The nested migrations add columns to bundle and, at
 * version 7, create sub_bundle together with the delete_subs trigger, which fresh databases get
 * from DatabaseCallback instead.
 */
package com.kwai.kxb.storage

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.kwai.kxb.PlatformType

internal object BundleDatabaseProvider {
    private lateinit var contextProvider: ContextProvider
    private lateinit var migration1To2: Migration
    private lateinit var migration2To3: Migration
    private lateinit var migration3To4: Migration
    private lateinit var migration4To5: Migration
    private lateinit var migration5To6: Migration
    private lateinit var migration6To7: Migration
    private lateinit var migration7To8: Migration

    /**
     * Cache keyed by platform; getDatabase reads and fills it only inside synchronized(databases).
     */
    private val databases = mutableMapOf<PlatformType, BundleStore>()

    /**
     * Only the first call has any effect, and later calls keep the first ContextProvider. Until it
     * runs, createDatabase fails on the unset lateinit fields.
     */
    fun init(contextProvider: ContextProvider) {
        if (this::contextProvider.isInitialized) {
            return
        }

        this.contextProvider = contextProvider

        migration1To2 = BundleMigration1To2(1, 2)
        migration2To3 = BundleMigration2To3(2, 3)
        migration3To4 = BundleMigration3To4(3, 4)
        migration4To5 = BundleMigration4To5(4, 5)
        migration5To6 = BundleMigration5To6(5, 6)
        migration6To7 = BundleMigration6To7(6, 7)
        migration7To8 = BundleMigration7To8(7, 8)
    }

    fun getDatabase(platformType: PlatformType): BundleStore {
        // The getOrPut runs under a lock, so concurrent first calls for a platform share one
        // database.
        return synchronized(databases) { databases.getOrPut(platformType) { createDatabase(platformType) } }
    }


    /**
     * Builds a new database on every call and never touches the cache, so callers that want a
     * shared instance go through getDatabase. Room chains the registered migrations; for example,
     * an on-disk version 5 runs 5→6, 6→7 and 7→8.
     */
    fun createDatabase(platformType: PlatformType): BundleStore {
        return Room.databaseBuilder(contextProvider.get(),
                BundleDataBase::class.java, platformType.dbName)
                .addCallback(DatabaseCallback())
                .addMigrations(migration1To2,
                        migration2To3,
                        migration3To4,
                        migration4To5,
                        migration5To6,
                        migration6To7,
                        migration7To8)
                .e()
                .build().bundleStore()
    }


    /**
     * After a bundle row is deleted, removes every sub_bundle row whose main_id equals the deleted
     * row's id. IF NOT EXISTS lets both the create callback and the 6→7 migration execute it
     * without error.
     */
    private val TRIGGER_SQL = "CREATE TRIGGER IF NOT EXISTS delete_subs \n" +
            "AFTER DELETE ON bundle\n" +
            "FOR EACH ROW\n" +
            "BEGIN\n" +
            "  DELETE FROM sub_bundle WHERE main_id = old.id;\n" +
            "END"

    class DatabaseCallback : RoomDatabase.Callback() {
        /**
         * Runs only when the database file is first created, so upgraded databases get the trigger
         * from BundleMigration6To7 instead.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            db.execSQL(TRIGGER_SQL)
        }
    }

    class BundleMigration1To2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE bundle ADD COLUMN `diff_url` TEXT")
            database.execSQL("ALTER TABLE bundle ADD COLUMN `diff_md5` TEXT")
        }
    }

    class BundleMigration2To3(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE bundle ADD COLUMN `extra_info` TEXT")
        }
    }

    class BundleMigration3To4(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite rejects adding a NOT NULL column without a non-null default, so existing rows
            // receive 0.
            database.execSQL("ALTER TABLE bundle ADD COLUMN `installAppVersion` INTEGER NOT NULL DEFAULT 0")
        }
    }

    class BundleMigration4To5(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE bundle ADD COLUMN `filters_info` TEXT")
        }
    }

    class BundleMigration5To6(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE bundle ADD COLUMN `publish_status` INTEGER NOT NULL DEFAULT 0")
        }
    }

    class BundleMigration6To7(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The composite key (main_id, name) allows at most one sub-bundle row per name under a
            // given main bundle.
            database.execSQL("CREATE TABLE IF NOT EXISTS `sub_bundle` (\n" +
                    "        `main_id` TEXT NOT NULL, \n" +
                    "        `name` TEXT NOT NULL, \n" +
                    "        `urls` TEXT NOT NULL, \n" +
                    "        `md5` TEXT NOT NULL, \n" +
                    "        `download_mode` INTEGER NOT NULL,\n" +
                    "        `installed` INTEGER NOT NULL,\n" +
                    "        PRIMARY KEY(`main_id`, `name`)\n)")
            // Created in the same step as the table, so databases upgraded from version 6 also get
            // cascading deletes.
            database.execSQL(TRIGGER_SQL)
        }
    }

    class BundleMigration7To8(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows start with state 0.
            database.execSQL("ALTER TABLE bundle ADD COLUMN `state` INTEGER NOT NULL DEFAULT 0")
        }
    }
}
