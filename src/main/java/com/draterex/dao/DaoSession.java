/*
 * Builds one session over a database that owns a single configured DAO for each entity class. The
 * constructor copies every entity's DaoConfig from the shared map, attaches an identity scope of
 * the requested type to each copy, creates the DAO on that copy and registers it under its entity
 * class. The session then serves those DAOs through getters, and clear() empties every per-session
 * entity cache in one call. Each DAO and its config copy live as long as the session.
 */
package com.draterex.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.draterex.dragon.db.GoodsDetailTask;
import com.draterex.dragon.db.PublishedMediaBean;
import com.draterex.dragon.db.QQZoneThemeBean;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.TrashGoodsDBBean;
import com.draterex.dragon.db.UploadFileDbBean;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.db.log.WGLog;
import com.draterex.dragon.db.log.WsxcLog;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs; each copy carries this session's identity scope,
     * which clear() empties.
     */
    private final DaoConfig goodsDetailTaskDaoConfig;
    private final DaoConfig publishedMediaBeanDaoConfig;
    private final DaoConfig qQZoneThemeBeanDaoConfig;
    private final DaoConfig themeImageOnlyDaoConfig;
    private final DaoConfig trashGoodsDBBeanDaoConfig;
    private final DaoConfig uploadFileDbBeanDaoConfig;
    private final DaoConfig uploadModelDaoConfig;
    private final DaoConfig wGLogDaoConfig;
    private final DaoConfig wsxcLogDaoConfig;

    /**
     * One DAO per entity, each built on the matching config copy above and holding this session as
     * its owner.
     */
    private final GoodsDetailTaskDao goodsDetailTaskDao;
    private final PublishedMediaBeanDao publishedMediaBeanDao;
    private final QQZoneThemeBeanDao qQZoneThemeBeanDao;
    private final ThemeImageOnlyDao themeImageOnlyDao;
    private final TrashGoodsDBBeanDao trashGoodsDBBeanDao;
    private final UploadFileDbBeanDao uploadFileDbBeanDao;
    private final UploadModelDao uploadModelDao;
    private final WGLogDao wGLogDao;
    private final WsxcLogDao wsxcLogDao;

    /**
     * The map must hold an entry for every DAO class read below; a missing entry makes get()
     * return null, and clone() then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the map's config untouched, so two sessions built from the same map get
        // separate identity scopes and never share cached entities.
        goodsDetailTaskDaoConfig = daoConfigMap.get(GoodsDetailTaskDao.class).clone();
        // The scope is set before the DAO is built, because the DAO reads the config's scope when
        // it is constructed; building the DAO first would leave it without this cache.
        goodsDetailTaskDaoConfig.initIdentityScope(type);

        publishedMediaBeanDaoConfig = daoConfigMap.get(PublishedMediaBeanDao.class).clone();
        publishedMediaBeanDaoConfig.initIdentityScope(type);

        qQZoneThemeBeanDaoConfig = daoConfigMap.get(QQZoneThemeBeanDao.class).clone();
        qQZoneThemeBeanDaoConfig.initIdentityScope(type);

        themeImageOnlyDaoConfig = daoConfigMap.get(ThemeImageOnlyDao.class).clone();
        themeImageOnlyDaoConfig.initIdentityScope(type);

        trashGoodsDBBeanDaoConfig = daoConfigMap.get(TrashGoodsDBBeanDao.class).clone();
        trashGoodsDBBeanDaoConfig.initIdentityScope(type);

        uploadFileDbBeanDaoConfig = daoConfigMap.get(UploadFileDbBeanDao.class).clone();
        uploadFileDbBeanDaoConfig.initIdentityScope(type);

        uploadModelDaoConfig = daoConfigMap.get(UploadModelDao.class).clone();
        uploadModelDaoConfig.initIdentityScope(type);

        wGLogDaoConfig = daoConfigMap.get(WGLogDao.class).clone();
        wGLogDaoConfig.initIdentityScope(type);

        wsxcLogDaoConfig = daoConfigMap.get(WsxcLogDao.class).clone();
        wsxcLogDaoConfig.initIdentityScope(type);

        // Every DAO is created only after all configs are ready, and each gets this session so it
        // can reach the session's database and its sibling DAOs.
        goodsDetailTaskDao = new GoodsDetailTaskDao(goodsDetailTaskDaoConfig, this);
        publishedMediaBeanDao = new PublishedMediaBeanDao(publishedMediaBeanDaoConfig, this);
        qQZoneThemeBeanDao = new QQZoneThemeBeanDao(qQZoneThemeBeanDaoConfig, this);
        themeImageOnlyDao = new ThemeImageOnlyDao(themeImageOnlyDaoConfig, this);
        trashGoodsDBBeanDao = new TrashGoodsDBBeanDao(trashGoodsDBBeanDaoConfig, this);
        uploadFileDbBeanDao = new UploadFileDbBeanDao(uploadFileDbBeanDaoConfig, this);
        uploadModelDao = new UploadModelDao(uploadModelDaoConfig, this);
        wGLogDao = new WGLogDao(wGLogDaoConfig, this);
        wsxcLogDao = new WsxcLogDao(wsxcLogDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic entity methods
        // can route an object, such as a GoodsDetailTask, to the right table.
        registerDao(GoodsDetailTask.class, goodsDetailTaskDao);
        registerDao(PublishedMediaBean.class, publishedMediaBeanDao);
        registerDao(QQZoneThemeBean.class, qQZoneThemeBeanDao);
        registerDao(ThemeImageOnly.class, themeImageOnlyDao);
        registerDao(TrashGoodsDBBean.class, trashGoodsDBBeanDao);
        registerDao(UploadFileDbBean.class, uploadFileDbBeanDao);
        registerDao(UploadModel.class, uploadModelDao);
        registerDao(WGLog.class, wGLogDao);
        registerDao(WsxcLog.class, wsxcLogDao);
    }
    
    /**
     * Drops cached entity instances for every table; later loads build fresh objects from the
     * database, while objects already handed out are not updated.
     */
    public void clear() {
        goodsDetailTaskDaoConfig.clearIdentityScope();
        publishedMediaBeanDaoConfig.clearIdentityScope();
        qQZoneThemeBeanDaoConfig.clearIdentityScope();
        themeImageOnlyDaoConfig.clearIdentityScope();
        trashGoodsDBBeanDaoConfig.clearIdentityScope();
        uploadFileDbBeanDaoConfig.clearIdentityScope();
        uploadModelDaoConfig.clearIdentityScope();
        wGLogDaoConfig.clearIdentityScope();
        wsxcLogDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the DAOs created in the constructor, so repeated calls yield the same
     * instance for the session's lifetime.
     */
    public GoodsDetailTaskDao getGoodsDetailTaskDao() {
        return goodsDetailTaskDao;
    }

    public PublishedMediaBeanDao getPublishedMediaBeanDao() {
        return publishedMediaBeanDao;
    }

    public QQZoneThemeBeanDao getQQZoneThemeBeanDao() {
        return qQZoneThemeBeanDao;
    }

    public ThemeImageOnlyDao getThemeImageOnlyDao() {
        return themeImageOnlyDao;
    }

    public TrashGoodsDBBeanDao getTrashGoodsDBBeanDao() {
        return trashGoodsDBBeanDao;
    }

    public UploadFileDbBeanDao getUploadFileDbBeanDao() {
        return uploadFileDbBeanDao;
    }

    public UploadModelDao getUploadModelDao() {
        return uploadModelDao;
    }

    public WGLogDao getWGLogDao() {
        return wGLogDao;
    }

    public WsxcLogDao getWsxcLogDao() {
        return wsxcLogDao;
    }

}
