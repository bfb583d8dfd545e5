/*
 * Opens the emotion database with greenDAO's drop-and-recreate helper, but narrows when tables are
 * dropped. Upgrades from versions below 5 go through the parent, which drops and recreates every
 * table and so loses stored rows; later upgrades only create tables that are missing, keeping
 * existing data. A downgrade always drops everything and rebuilds the current schema.
 */
package com.kwai.emotionsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.kwai.emotionsdk.db.dao.DaoMaster;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.robust.PatchProxy;
import com.velbeno.utility.LocaleUSUtil;
import com.velbeno.utility.TextUtils;

import org.greenrobot.greendao.database.Database;

@Keep
public class EmotionDbOpenHelper extends DaoMaster.DevOpenHelper {

    private static final String TAG = "EmotionDbOpenHelper";
    private static final String UPGRADE_INFO_STRING_FORMAT = "onUpgrade, oldVersion = %d , newVersion = %d";
    private static final String UPGRADE_INFO_WITH_SQL_STRING_FORMAT = "onUpgrade, oldVersion = %d , newVersion = %d, sql = %s";

    public EmotionDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public EmotionDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (PatchProxy.applyVoidObjectIntInt(EmotionDbOpenHelper.class, "1", this, db, oldVersion, newVersion)) {
            return;
        }

        // Example: a file at version 3 opened with schema 6 takes this branch; one at version 5
        // goes to the else branch.
        if (oldVersion < 5) {
            try {
                EmotionLogger.log(TAG, LocaleUSUtil.format(UPGRADE_INFO_STRING_FORMAT, oldVersion, newVersion));
                super.onUpgrade(db, oldVersion, newVersion);
                EmotionLogger.log(TAG, "onUpgrade, finish");
            } catch (Throwable th) {
                EmotionLogger.log(TAG, TextUtils.emptyIfNull(th.getMessage()));
            }
        } else {
            // Passing true makes each CREATE TABLE use IF NOT EXISTS, so tables already present
            // keep their rows.
            DaoMaster.createAllTables(db, true);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.applyVoidObjectIntInt(EmotionDbOpenHelper.class, "2", this, db, oldVersion, newVersion)) {
            return;
        }

        // wrap turns the raw SQLiteDatabase into the greenDAO Database that the table helpers and
        // onCreate expect.
        DaoMaster.dropAllTables(wrap(db), true);
        onCreate(wrap(db));
    }
}
