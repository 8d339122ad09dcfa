/*
 * Maps UploadModel objects to the fifteen-column UPLOAD_MODEL table. Schema methods create and
 * drop the table; the bindValues overloads write each field at its ordinal plus one, binding
 * primitive int fields always and skipping null text and time fields. The full-row reader passes
 * every column, in order, to the UploadModel constructor, while the in-place reader sets the same
 * columns through setters. Each insert copies the new rowid into the entity.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.drafts.UploadModel;

/** 
 * DAO for table "UPLOAD_MODEL".
*/
public class UploadModelDao extends AbstractDao<UploadModel, Long> {

    public static final String TABLENAME = "UPLOAD_MODEL";

    /**
     * Properties of entity UploadModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 fix the column order used by createTable, both bindValues overloads and
         * both readers; the constructor call in readEntity also depends on it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_type = new Property(1, int.class, "file_type", false, "FILE_TYPE");
        public final static Property Group_id = new Property(2, String.class, "group_id", false, "GROUP_ID");
        public final static Property Theme_id = new Property(3, String.class, "theme_id", false, "THEME_ID");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
        public final static Property File_url = new Property(7, String.class, "file_url", false, "FILE_URL");
        public final static Property File_url_qiniu = new Property(8, String.class, "file_url_qiniu", false, "FILE_URL_QINIU");
        public final static Property IsCompress = new Property(9, int.class, "isCompress", false, "IS_COMPRESS");
        public final static Property Compress_url = new Property(10, String.class, "compress_url", false, "COMPRESS_URL");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property Upload_reset = new Property(12, int.class, "upload_reset", false, "UPLOAD_RESET");
        /**
         * start_time and upload_time are wrapper Long fields, so either may be null and then
         * stored as NULL.
         */
        public final static Property Start_time = new Property(13, Long.class, "start_time", false, "START_TIME");
        public final static Property Upload_time = new Property(14, Long.class, "upload_time", false, "UPLOAD_TIME");
    }


    public UploadModelDao(DaoConfig config) {
        super(config);
    }
    
    public UploadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Four integer columns are NOT NULL for the primitive fields file_type, width, height,
        // isCompress and upload_reset, while every text column and both time columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 1: file_type
                "\"GROUP_ID\" TEXT," + // 2: group_id
                "\"THEME_ID\" TEXT," + // 3: theme_id
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"SIZE\" TEXT," + // 6: size
                "\"FILE_URL\" TEXT," + // 7: file_url
                "\"FILE_URL_QINIU\" TEXT," + // 8: file_url_qiniu
                "\"IS_COMPRESS\" INTEGER NOT NULL ," + // 9: isCompress
                "\"COMPRESS_URL\" TEXT," + // 10: compress_url
                "\"STATUS\" TEXT," + // 11: status
                "\"UPLOAD_RESET\" INTEGER NOT NULL ," + // 12: upload_reset
                "\"START_TIME\" INTEGER," + // 13: start_time
                "\"UPLOAD_TIME\" INTEGER);"); // 14: upload_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // file_type is primitive and always bound, so an unset value is stored as 0.
        stmt.bindLong(2, entity.getFile_type());
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }
 
        String theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindString(4, theme_id);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(7, size);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(8, file_url);
        }
 
        String file_url_qiniu = entity.getFile_url_qiniu();
        if (file_url_qiniu != null) {
            stmt.bindString(9, file_url_qiniu);
        }
        // isCompress is bound at index 10, its ordinal 9 plus one, and never skipped.
        stmt.bindLong(10, entity.getIsCompress());
 
        String compress_url = entity.getCompress_url();
        if (compress_url != null) {
            stmt.bindString(11, compress_url);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
        // upload_reset, ordinal 12, is bound at index 13 between the nullable status and
        // start_time.
        stmt.bindLong(13, entity.getUpload_reset());
 
        // For a model with start_time 1000 and no upload_time, index 14 gets 1000 and index 15 is
        // left unbound, so UPLOAD_TIME becomes NULL.
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(14, start_time);
        }
 
        Long upload_time = entity.getUpload_time();
        if (upload_time != null) {
            stmt.bindLong(15, upload_time);
        }
    }

    /**
     * Same field-to-index mapping for the platform's SQLiteStatement; edits must be applied to
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFile_type());
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }
 
        String theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindString(4, theme_id);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(7, size);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(8, file_url);
        }
 
        String file_url_qiniu = entity.getFile_url_qiniu();
        if (file_url_qiniu != null) {
            stmt.bindString(9, file_url_qiniu);
        }
        stmt.bindLong(10, entity.getIsCompress());
 
        String compress_url = entity.getCompress_url();
        if (compress_url != null) {
            stmt.bindString(11, compress_url);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
        stmt.bindLong(13, entity.getUpload_reset());
 
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(14, start_time);
        }
 
        Long upload_time = entity.getUpload_time();
        if (upload_time != null) {
            stmt.bindLong(15, upload_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at offset+0; the offset lets this DAO read its columns from a cursor that
        // also holds other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadModel readEntity(Cursor cursor, int offset) {
        // Every argument position must match the constructor's parameter order; swapping two
        // values of the same type, such as width and height, would compile but load the wrong
        // fields.
        UploadModel entity = new UploadModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // file_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // theme_id
            cursor.getInt(offset + 4), // width
            cursor.getInt(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // size
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // file_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // file_url_qiniu
            cursor.getInt(offset + 9), // isCompress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // compress_url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.getInt(offset + 12), // upload_reset
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // start_time
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // upload_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadModel entity, int offset) {
        // The in-place reader follows the same offsets as the constructor call, from offset+0 to
        // offset+14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_type(cursor.getInt(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTheme_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFile_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFile_url_qiniu(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsCompress(cursor.getInt(offset + 9));
        entity.setCompress_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpload_reset(cursor.getInt(offset + 12));
        // The time columns are checked for NULL first, because getLong would not give a null Long.
        entity.setStart_time(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpload_time(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadModel entity, long rowId) {
        // Writes the insert's rowid into id, so a later update or delete of the same object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadModel entity) {
        // Throws on a null entity, unlike getKey; a null id means the model has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets existing UploadModel instances be refreshed from the database through the
        // in-place reader.
        return true;
    }
    
}
