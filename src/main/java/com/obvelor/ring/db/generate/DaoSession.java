/*
 * Holds one RemindDataDao built from a copy of the master's config with the requested identity
 * scope, and registers it so session-level calls on RemindData entities reach it.
 */
package com.obvelor.ring.db.generate;

import com.obvelor.ring.bean.RemindData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of this session: {@link RemindDataDao}.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig remindDataDaoConfig;

    private final RemindDataDao remindDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is its own, and clearing it leaves other
        // sessions' caches alone.
        remindDataDaoConfig = daoConfigMap.get(RemindDataDao.class).clone();
        remindDataDaoConfig.initIdentityScope(type);

        remindDataDao = new RemindDataDao(remindDataDaoConfig, this);

        registerDao(RemindData.class, remindDataDao);
    }

    public void clear() {
        // Empties the identity-scope cache only; rows in the database are untouched.
        remindDataDaoConfig.clearIdentityScope();
    }

    public RemindDataDao getRemindDataDao() {
        return remindDataDao;
    }
}
