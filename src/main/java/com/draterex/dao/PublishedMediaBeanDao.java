/*
 * Maps PublishedMediaBean objects to the six-column PUBLISHED_MEDIA_BEAN table. The schema methods
 * create or drop the table; the bindValues overloads write the id, four nullable text fields and
 * the required insert time into a statement, and the readEntity methods read them back from a
 * cursor in the same order. After an insert, the generated row id is copied into the entity.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.PublishedMediaBean;

/** 
 * DAO for table "PUBLISHED_MEDIA_BEAN".
*/
public class PublishedMediaBeanDao extends AbstractDao<PublishedMediaBean, Long> {

    public static final String TABLENAME = "PUBLISHED_MEDIA_BEAN";

    /**
     * Properties of entity PublishedMediaBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Text columns are all nullable; only the key and INSERT_TIME have special handling.
         */
        public final static Property FileMD5 = new Property(1, String.class, "fileMD5", false, "FILE_MD5");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property AbsolutePath = new Property(3, String.class, "absolutePath", false, "ABSOLUTE_PATH");
        public final static Property ShopId = new Property(4, String.class, "shopId", false, "SHOP_ID");
        /**
         * insertTime is a primitive long, so its column is NOT NULL and the value is always
         * written, with 0 when the field was never set.
         */
        public final static Property InsertTime = new Property(5, long.class, "insertTime", false, "INSERT_TIME");
    }


    public PublishedMediaBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PublishedMediaBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is an INTEGER PRIMARY KEY, so a row inserted without an id receives the
        // next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISHED_MEDIA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_MD5\" TEXT," + // 1: fileMD5
                "\"URI\" TEXT," + // 2: uri
                "\"ABSOLUTE_PATH\" TEXT," + // 3: absolutePath
                "\"SHOP_ID\" TEXT," + // 4: shopId
                "\"INSERT_TIME\" INTEGER NOT NULL );"); // 5: insertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISHED_MEDIA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishedMediaBean entity) {
        // Cleared so that an unset text field becomes NULL rather than keeping a value bound for
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(4, absolutePath);
        }
 
        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(5, shopId);
        }
        // Bound unconditionally as the last parameter, index 6, matching ordinal 5.
        stmt.bindLong(6, entity.getInsertTime());
    }

    /**
     * Same column mapping for the platform statement type; any change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishedMediaBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(4, absolutePath);
        }
 
        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(5, shopId);
        }
        stmt.bindLong(6, entity.getInsertTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PublishedMediaBean readEntity(Cursor cursor, int offset) {
        // Uses the no-argument constructor and fills the fields through the shared in-place
        // reader.
        PublishedMediaBean entity = new PublishedMediaBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublishedMediaBean entity, int offset) {
        // Offsets 0 to 4 are checked for NULL because their fields are object types; offset 5 is
        // read directly since INSERT_TIME cannot be NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileMD5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAbsolutePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShopId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getLong yields a primitive, matching the primitive insertTime field.
        entity.setInsertTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PublishedMediaBean entity, long rowId) {
        // Stores the rowid from the insert as the id, so later updates and deletes of the same
        // object address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PublishedMediaBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublishedMediaBean entity) {
        // The entity must be non-null; a null id means the object has not been inserted or loaded
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
