/*
 * Ties the two emotion package DAOs to one database at schema version 6. Constructing a DaoMaster
 * registers each DAO class, which fills daoConfigMap with per-DAO table configuration; newSession
 * hands that map to a DaoSession, which clones the entries. The static helpers create or drop both
 * tables together, and the nested helpers wire table creation into database open: OpenHelper
 * builds the tables for a new file, and DevOpenHelper rebuilds them from scratch on any version
 * upgrade. Each method first lets PatchProxy supply a result and returns it in place of the normal
 * work.
 */
package com.kwai.emotionsdk.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
@Keep
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the target version; a file stored at a lower version triggers
     * onUpgrade when opened, a higher one onDowngrade.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        if (PatchProxy.applyVoidObjectBoolean(DaoMaster.class, "1", null, db, ifNotExists)) {
            return;
        }

        // With ifNotExists true an existing table is left untouched; with false a plain CREATE
        // TABLE is issued, which fails if the table already exists.
        EmotionPackageDao.createTable(db, ifNotExists);
        ExtensionEmotionPackageDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        if (PatchProxy.applyVoidObjectBoolean(DaoMaster.class, "2", null, db, ifExists)) {
            return;
        }

        // With ifExists false, dropping a table that is absent fails; true makes it a no-op.
        EmotionPackageDao.dropTable(db, ifExists);
        ExtensionEmotionPackageDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        Object result = PatchProxy.applyTwoRefs(context, name, null, DaoMaster.class, "3");
        if (result != PatchProxyResult.class) {
            return (DaoSession) result;
        }
        // Each call opens the file and builds a new master, so repeated calls share neither a
        // session nor its entity cache.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase adapter.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Both DAOs must be registered here, since DaoSession looks up their configs in
        // daoConfigMap and clones them.
        registerDaoClass(EmotionPackageDao.class);
        registerDaoClass(ExtensionEmotionPackageDao.class);
    }

    @Override
    public DaoSession newSession() {
        Object result = PatchProxy.apply(this, DaoMaster.class, "4");
        if (result != PatchProxyResult.class) {
            return (DaoSession) result;
        }

        // The default Session scope caches loaded entities by key for the session's lifetime, so
        // loading the same key again returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        Object result = PatchProxy.applyOneRefs(type, this, DaoMaster.class, "5");
        if (result != PatchProxyResult.class) {
            return (DaoSession) result;
        }

        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    @Keep
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            if (PatchProxy.applyVoidOneRefs(db, this, OpenHelper.class, "1")) {
                return;
            }

            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs only for a fresh file that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    @Keep
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            if (PatchProxy.applyVoidObjectIntInt(DevOpenHelper.class, "1", this, db, oldVersion, newVersion)) {
                return;
            }

            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost here: both tables are dropped and then recreated through
            // onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
