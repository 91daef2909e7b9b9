/*
 * Holds the database session for the HXConst table. It copies the shared HXConst DAO config, gives
 * that copy an identity scope of the requested type, builds the DAO on it and registers it for
 * HXConst entities.
 */
package com.example.online3d.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hXConstDaoConfig;

    private final HXConstDao hXConstDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope changes only this session's copy, not the entry kept in
        // daoConfigMap.
        hXConstDaoConfig = daoConfigMap.get(HXConstDao.class).clone();
        hXConstDaoConfig.initIdentityScope(type);

        hXConstDao = new HXConstDao(hXConstDaoConfig, this);

        registerDao(HXConst.class, hXConstDao);
    }
    
    public void clear() {
        // Empties the cached HXConst entities, so later loads read rows from the database again
        // instead of returning objects held in memory.
        hXConstDaoConfig.clearIdentityScope();
    }

    public HXConstDao getHXConstDao() {
        return hXConstDao;
    }

}
