/*
 * Gives access to the two emotion package DAOs over one database, each with its own entity cache.
 * The constructor copies each DAO's config from the map DaoMaster built, sets up its identity
 * scope for the requested type, creates the DAO over that config, and registers it under its
 * entity class so the base session's generic entity calls reach the right DAO.
 */
package com.kwai.emotionsdk.db.dao;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.emotionsdk.bean.EmotionPackage;
import com.kwai.emotionsdk.bean.ExtensionEmotionPackage;
import com.kwai.robust.PatchProxy;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

@Keep
public class DaoSession extends AbstractDaoSession {

    private EmotionPackageDao emotionPackageDao;
    private ExtensionEmotionPackageDao extensionEmotionPackageDao;

    private DaoConfig emotionPackageDaoConfig;
    private DaoConfig extensionEmotionPackageDaoConfig;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);
        if (PatchProxy.applyVoidThreeRefs(db, type, daoConfigMap, this, DaoSession.class, "1")) {
            return;
        }

        // Cloning keeps this session's identity scope separate from the shared config map and from
        // any other session built from it.
        emotionPackageDaoConfig =
                daoConfigMap.get(EmotionPackageDao.class).clone();
        // The DAO reads the scope from its config when constructed, so the scope has to be set
        // before the DAO below is created.
        emotionPackageDaoConfig.initIdentityScope(type);

        extensionEmotionPackageDaoConfig =
                daoConfigMap.get(ExtensionEmotionPackageDao.class).clone();
        extensionEmotionPackageDaoConfig.initIdentityScope(type);

        emotionPackageDao =
                new EmotionPackageDao(emotionPackageDaoConfig, this);
        extensionEmotionPackageDao =
                new ExtensionEmotionPackageDao(extensionEmotionPackageDaoConfig, this);

        // These mappings let insert, update, delete and load calls on the session, keyed by entity
        // class, find the matching DAO.
        registerDao(EmotionPackage.class, emotionPackageDao);
        registerDao(ExtensionEmotionPackage.class, extensionEmotionPackageDao);
    }

    public void clear() {
        if (PatchProxy.applyVoid(this, DaoSession.class, "2")) {
            return;
        }

        // Empties both entity caches, so later loads read rows from the database instead of
        // returning cached objects.
        emotionPackageDaoConfig.clearIdentityScope();
        extensionEmotionPackageDaoConfig.clearIdentityScope();
    }

    @NonNull
    public EmotionPackageDao getEmotionPackageDao() {
        return emotionPackageDao;
    }

    @NonNull
    public ExtensionEmotionPackageDao getExtensionEmotionPackageDao() {
        return extensionEmotionPackageDao;
    }
}
