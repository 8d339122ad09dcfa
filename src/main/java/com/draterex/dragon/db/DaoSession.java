/*
 * Builds a greenDAO session that holds one DAO for QQZoneThemeBean and one for ThemeImageOnly.
 * Each DAO is bound to its own cloned config and identity scope. clear() empties those scopes, and
 * the getters return the same DAO instances for the session's whole life.
 */
package com.draterex.dragon.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final QQZoneThemeBeanDao qQZoneThemeBeanDao;
    private final ThemeImageOnlyDao themeImageOnlyDao;

    private final DaoConfig qQZoneThemeBeanDaoConfig;
    private final DaoConfig themeImageOnlyDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each DAO class, or get returns null and this line throws.
        // Cloning keeps the identity scope set up next private to this session instead of shared
        // through the map.
        qQZoneThemeBeanDaoConfig = daoConfigMap.get(QQZoneThemeBeanDao.class).clone();
        qQZoneThemeBeanDaoConfig.initIdentityScope(type);

        themeImageOnlyDaoConfig = daoConfigMap.get(ThemeImageOnlyDao.class).clone();
        themeImageOnlyDaoConfig.initIdentityScope(type);

        qQZoneThemeBeanDao = new QQZoneThemeBeanDao(qQZoneThemeBeanDaoConfig, this);
        themeImageOnlyDao = new ThemeImageOnlyDao(themeImageOnlyDaoConfig, this);

        // Registering by entity class lets the inherited session methods find the right DAO for a
        // given entity object.
        registerDao(QQZoneThemeBean.class, qQZoneThemeBeanDao);
        registerDao(ThemeImageOnly.class, themeImageOnlyDao);
    }
    
    /**
     * Drops cached entities from both identity scopes, so later loads read from the database
     * instead of returning earlier instances.
     */
    public void clear() {
        qQZoneThemeBeanDaoConfig.clearIdentityScope();
        themeImageOnlyDaoConfig.clearIdentityScope();
    }

    public QQZoneThemeBeanDao getQQZoneThemeBeanDao() {
        return qQZoneThemeBeanDao;
    }

    public ThemeImageOnlyDao getThemeImageOnlyDao() {
        return themeImageOnlyDao;
    }

}
