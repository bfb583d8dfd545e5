/*
 * Sets up the Room database that holds one table, MetricDBRecord, and hands out the single DAO
 * that reads and writes it. createOpenHelper wires a schema delegate into the open helper. The
 * delegate creates the table on first use, drops it on a destructive migration, and checks the
 * stored table layout against the expected one on open. It also passes create, open and
 * destructive-migration events on to any registered callbacks. clearAllTables empties the table
 * and compacts the file, and metricDao lazily creates one shared MetricDao_Impl guarded by a lock.
 */
package com.velbeno.gifshow.metrics.persistent;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MetricDatabase_Impl extends MetricDatabase {
    /**
     * Volatile so that a DAO published by one thread inside the synchronized block is fully
     * visible to threads that read it without the lock.
     */
    private volatile MetricDao _metricDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        Object result = PatchProxy.apply(this, MetricDatabase_Impl.class, "2");
        if (result != PatchProxyResult.class) {
            return (InvalidationTracker) result;
        }
        // The invalidation tracker watches only the MetricDBRecord table. The two empty maps mean
        // there are no shadow tables or views to translate.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "MetricDBRecord");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        Object result = PatchProxy.applyOneRefs(databaseConfiguration, this, MetricDatabase_Impl.class, "1");
        if (result != PatchProxyResult.class) {
            return (SupportSQLiteOpenHelper) result;
        }
        // The open helper uses a RoomOpenHelper whose delegate declares schema version 1. The
        // first identity string passed at the end is the same one that createAllTables writes into
        // room_master_table.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.applyVoidOneRefs(supportSQLiteDatabase, this, getClass(), "1")) {
                    return;
                }
                // uniqueKey is the primary key, and payload is the only column allowed to be NULL.
                // IF NOT EXISTS makes repeating these statements on an existing file harmless.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `MetricDBRecord` (`uniqueKey` INTEGER NOT NULL, `name` TEXT NOT NULL, `biz` INTEGER NOT NULL, `number` REAL NOT NULL, `payload` BLOB, `sum` REAL NOT NULL, `count` INTEGER NOT NULL, `min` REAL NOT NULL, `max` REAL NOT NULL, PRIMARY KEY(`uniqueKey`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity string in a fixed row, so that the stored value can
                // be compared with the one given to RoomOpenHelper.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '145f9aea0c9b5b9974efccc28756b5a6')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.applyVoidOneRefs(supportSQLiteDatabase, this, getClass(), "2")) {
                    return;
                }
                // Dropping the table discards all stored metrics. Each registered callback is then
                // told that a destructive migration happened.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `MetricDBRecord`");
                if (MetricDatabase_Impl.this.mCallbacks != null) {
                    int size = MetricDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MetricDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.applyVoidOneRefs(supportSQLiteDatabase, this, getClass(), "3")) {
                    return;
                }
                if (MetricDatabase_Impl.this.mCallbacks != null) {
                    int size = MetricDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MetricDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.applyVoidOneRefs(supportSQLiteDatabase, this, getClass(), "4")) {
                    return;
                }
                // The database reference is stored and the invalidation tracker is set up before
                // callbacks run, so a callback that queries or observes the database finds both
                // ready.
                MetricDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                MetricDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (MetricDatabase_Impl.this.mCallbacks != null) {
                    int size = MetricDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MetricDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.applyVoidOneRefs(supportSQLiteDatabase, this, getClass(), "5")) {
                    return;
                }
                // Runs before a migration by calling Room's DBUtil.dropFtsSyncTriggers on the
                // database.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object applyOneRefs2 = PatchProxy.applyOneRefs(supportSQLiteDatabase, this, getClass(), "6");
                if (applyOneRefs2 != PatchProxyResult.class) {
                    return (RoomOpenHelper.ValidationResult) applyOneRefs2;
                }
                // The expected layout has nine columns. Each Column takes the column name, the SQL
                // type, whether it is NOT NULL, its position in the primary key (1 for uniqueKey,
                // 0 otherwise), no default value, and a created-from flag of 1.
                HashMap hashMap = new HashMap(9);
                hashMap.put("uniqueKey", new TableInfo.Column("uniqueKey", "INTEGER", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("biz", new TableInfo.Column("biz", "INTEGER", true, 0, null, 1));
                hashMap.put("number", new TableInfo.Column("number", "REAL", true, 0, null, 1));
                hashMap.put("payload", new TableInfo.Column("payload", "BLOB", false, 0, null, 1));
                hashMap.put("sum", new TableInfo.Column("sum", "REAL", true, 0, null, 1));
                hashMap.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                hashMap.put("min", new TableInfo.Column("min", "REAL", true, 0, null, 1));
                hashMap.put("max", new TableInfo.Column("max", "REAL", true, 0, null, 1));
                // The two empty sets mean the expected table has no foreign keys and no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("MetricDBRecord", hashMap, hashSet, hashSet2);
                // The layout actually found in the file is read and compared with the expected
                // one. For example, if payload were stored as NOT NULL, the two TableInfo objects
                // would differ and validation would fail.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "MetricDBRecord");
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The failure message prints the expected and the found table side by side so the
                // mismatch can be seen.
                return new RoomOpenHelper.ValidationResult(false, "MetricDBRecord(com.velbeno.gifshow.metrics.persistent.MetricDBRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "145f9aea0c9b5b9974efccc28756b5a6", "6f7a1b3a81d6f8f878bec2e6bc6ef4bd")).build());
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        if (PatchProxy.applyVoid(this, MetricDatabase_Impl.class, "3")) {
            return;
        }
        // This method refuses to run on the main thread because it performs blocking disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row but keeps the table and its schema.
            writableDatabase.execSQL("DELETE FROM `MetricDBRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.velbeno.gifshow.metrics.persistent.MetricDatabase
    public MetricDao metricDao() {
        Object result = PatchProxy.apply(this, MetricDatabase_Impl.class, "4");
        if (result != PatchProxyResult.class) {
            return (MetricDao) result;
        }
        // Fast path: reading the volatile field once into a local avoids taking the lock after the
        // DAO exists.
        MetricDao metricDao = this._metricDao;
        if (metricDao != null) {
            return metricDao;
        }
        // The second null check inside the lock stops two threads that both missed the fast path
        // from each creating a DAO, so exactly one instance is kept.
        synchronized (this) {
            if (this._metricDao == null) {
                this._metricDao = new MetricDao_Impl(this);
            }
            metricDao = this._metricDao;
        }
        return metricDao;
    }
}
