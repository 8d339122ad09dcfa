/*
 * Maps QQZoneThemeBean objects to the QQZONE_THEME_BEAN table, which has an id, a unique text
 * qqzone_id and an optional time. The schema methods create and drop the table; binding and
 * reading follow the same three-column order, and the full-row reader builds the entity through
 * its three-argument constructor. Inserts copy the new rowid back into the entity.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.QQZoneThemeBean;

/** 
 * DAO for table "QQZONE_THEME_BEAN".
*/
public class QQZoneThemeBeanDao extends AbstractDao<QQZoneThemeBean, Long> {

    public static final String TABLENAME = "QQZONE_THEME_BEAN";

    /**
     * Properties of entity QQZoneThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Maps to a column declared UNIQUE, so at most one row may hold a given non-null
         * qqzone_id.
         */
        public final static Property Qqzone_id = new Property(1, String.class, "qqzone_id", false, "QQZONE_ID");
        public final static Property Qqzone_time = new Property(2, Long.class, "qqzone_time", false, "QQZONE_TIME");
    }


    public QQZoneThemeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public QQZoneThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting a second row with the same QQZONE_ID violates the UNIQUE constraint and fails;
        // SQLite still allows several rows whose QQZONE_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QQZONE_THEME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QQZONE_ID\" TEXT UNIQUE ," + // 1: qqzone_id
                "\"QQZONE_TIME\" INTEGER);"); // 2: qqzone_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QQZONE_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QQZoneThemeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qqzone_id = entity.getQqzone_id();
        if (qqzone_id != null) {
            stmt.bindString(2, qqzone_id);
        }
 
        // The time is a wrapper Long, so an unset value is stored as NULL rather than 0.
        Long qqzone_time = entity.getQqzone_time();
        if (qqzone_time != null) {
            stmt.bindLong(3, qqzone_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QQZoneThemeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qqzone_id = entity.getQqzone_id();
        if (qqzone_id != null) {
            stmt.bindString(2, qqzone_id);
        }
 
        Long qqzone_time = entity.getQqzone_time();
        if (qqzone_time != null) {
            stmt.bindLong(3, qqzone_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QQZoneThemeBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order of id, qqzone_id and
        // qqzone_time, matching cursor offsets 0, 1 and 2.
        QQZoneThemeBean entity = new QQZoneThemeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qqzone_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // qqzone_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QQZoneThemeBean entity, int offset) {
        // Updates an existing instance with the same three columns, each NULL becoming a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQqzone_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQqzone_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QQZoneThemeBean entity, long rowId) {
        // The rowid from the insert becomes the id, so the in-memory object and its row share one
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QQZoneThemeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QQZoneThemeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
