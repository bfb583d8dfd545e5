/*
 * Holds one process-wide manager that lazily opens the emotion package database and caches a
 * single greenDAO session for it. getInstance and getDaosession each use double-checked locking on
 * volatile fields, both locking on the class object, and logout takes the same lock to close and
 * discard the session. The database file is named after the user uid from the SDK config, so after
 * logout the next getDaosession opens the file for whichever uid the config holds at that moment.
 */
package com.kwai.emotionsdk.db;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.kwai.emotionsdk.EmotionSDKConfig;
import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.emotionsdk.db.dao.DaoMaster;
import com.kwai.emotionsdk.db.dao.DaoSession;
import com.kwai.emotionsdk.util.ActivityContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.greenrobot.greendao.database.Database;

@Keep
public final class EmotionDbManager {
    private static volatile EmotionDbManager mInstance = null;
    private volatile DaoSession mDaosession = null;

    private EmotionDbManager() {
    }

    public static EmotionDbManager getInstance() {
        // When the PatchProxy call returns anything other than PatchProxyResult.class, that value
        // replaces the normal result; the same check heads each method here.
        Object result = PatchProxy.apply(null, EmotionDbManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (EmotionDbManager) result;
        }
        if (mInstance == null) {
            synchronized (EmotionDbManager.class) {
                if (mInstance == null) {
                    mInstance = new EmotionDbManager();
                }
            }
        }
        return mInstance;
    }

    @WorkerThread
    public DaoSession getDaosession() {
        Object result = PatchProxy.apply(this, EmotionDbManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (DaoSession) result;
        }
        if (mDaosession == null) {
            synchronized (EmotionDbManager.class) {
                if (mDaosession == null) {
                    // Example: uid 42 gives kwai_emotionPackage_42.db; with no config yet the name
                    // falls back to kwai_emotionPackage_0.db.
                    EmotionSDKConfig config = KwaiEmotionManager.getInstance().getConfig();
                    EmotionDbOpenHelper helper = new EmotionDbOpenHelper(ActivityContext.getInstance().getAppContext(), "kwai_emotionPackage_" + (config == null ? 0 : config.getUid()) + ".db");
                    // Opening writable may run onCreate, onUpgrade or onDowngrade on the helper,
                    // which is disk work and the reason this method is marked for a worker thread.
                    Database db = helper.getWritableDb();
                    mDaosession = new DaoMaster(db).newSession();
                }
            }
        }
        return mDaosession;
    }

    /**
     * Closes the database and drops the cached session, under the same lock used to build it, so the next
     * getDaosession opens the file for the new uid.
     */
    public void logout() {
        synchronized (EmotionDbManager.class) {
            if (mDaosession != null) {
                // Any caller still holding the old session afterwards works against a closed
                // database.
                mDaosession.getDatabase().close();
            }
            mDaosession = null;
        }
    }
}
