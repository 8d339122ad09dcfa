/*
 * Maps UploadFileDbBean objects to rows of the UPLOAD_FILE_DB_BEAN table through greenDAO's
 * AbstractDao, with the key type Void because the table has no primary key column. createTable
 * builds the five-column table plus an index on FILE_MD5. The base class uses bindValues to write
 * rows and readEntity to rebuild them from cursors. The key methods report that no entity has a
 * key, so rows cannot be addressed by key.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draterex.dragon.db.UploadFileDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_FILE_DB_BEAN".
*/
public class UploadFileDbBeanDao extends AbstractDao<UploadFileDbBean, Void> {

    public static final String TABLENAME = "UPLOAD_FILE_DB_BEAN";

    /**
     * Properties of entity UploadFileDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property carries the primary-key flag. Each ordinal gives the column's position after
         * the cursor offset and, plus one, its bind index.
         */
        public final static Property FileMD5 = new Property(0, String.class, "fileMD5", false, "FILE_MD5");
        public final static Property Size = new Property(1, String.class, "size", false, "SIZE");
        /**
         * Width and height are primitive int, so their columns are NOT NULL and they are read and
         * bound without null checks.
         */
        public final static Property Width = new Property(2, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(3, int.class, "height", false, "HEIGHT");
        public final static Property QnUrl = new Property(4, String.class, "qnUrl", false, "QN_URL");
    }


    public UploadFileDbBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UploadFileDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the table and the index statement, so a repeat call with true
        // does not fail on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The FILE_MD5 index is not declared UNIQUE, and no column has a uniqueness constraint, so
        // several rows may share the same hash.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_FILE_DB_BEAN\" (" +
                "\"FILE_MD5\" TEXT," + // 0: fileMD5
                "\"SIZE\" TEXT," + // 1: size
                "\"WIDTH\" INTEGER NOT NULL ," + // 2: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 3: height
                "\"QN_URL\" TEXT);"); // 4: qnUrl
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_UPLOAD_FILE_DB_BEAN_FILE_MD5 ON \"UPLOAD_FILE_DB_BEAN\"" +
                " (\"FILE_MD5\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_FILE_DB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadFileDbBean entity) {
        // Clearing matters because statements are reused: a null fileMD5, size or qnUrl is left
        // unbound and so becomes NULL rather than the previous row's value.
        stmt.clearBindings();
 
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(1, fileMD5);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(2, size);
        }
        // Width and height are bound at positions 3 and 4 on every call, since int values cannot
        // be null.
        stmt.bindLong(3, entity.getWidth());
        stmt.bindLong(4, entity.getHeight());
 
        String qnUrl = entity.getQnUrl();
        if (qnUrl != null) {
            stmt.bindString(5, qnUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadFileDbBean entity) {
        // Performs the same binding as the DatabaseStatement version, but for the platform
        // SQLiteStatement; the two must be kept identical.
        stmt.clearBindings();
 
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(1, fileMD5);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(2, size);
        }
        stmt.bindLong(3, entity.getWidth());
        stmt.bindLong(4, entity.getHeight());
 
        String qnUrl = entity.getQnUrl();
        if (qnUrl != null) {
            stmt.bindString(5, qnUrl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so null is returned for every row.
        return null;
    }

    @Override
    public UploadFileDbBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; with offset 0, fileMD5 comes from column 0 and
        // qnUrl from column 4. Only the String columns are checked with isNull.
        UploadFileDbBean entity = new UploadFileDbBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileMD5
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // size
            cursor.getInt(offset + 2), // width
            cursor.getInt(offset + 3), // height
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // qnUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadFileDbBean entity, int offset) {
        // Overwrites all five fields of an existing entity with the same offsets as the
        // constructor form above.
        entity.setFileMD5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSize(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.getInt(offset + 2));
        entity.setHeight(cursor.getInt(offset + 3));
        entity.setQnUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(UploadFileDbBean entity, long rowId) {
        // The entity has no primary key
        return null;
    }
    
    @Override
    public Void getKey(UploadFileDbBean entity) {
        // With no key column, every entity's key is null regardless of its contents.
        return null;
    }

    @Override
    public boolean hasKey(UploadFileDbBean entity) {
        // Returning false tells the base class that no entity of this type carries a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
