/*
 * Maps ThemeImageOnly objects to the thirteen-column THEME_IMAGE_ONLY table. Most columns are NOT
 * NULL: primitive int and long fields are always bound, three required text fields are bound
 * without checks, and only the id, img_url_qiniu and size may be NULL. The bindValues overloads
 * and readEntity methods share the column order set by the Properties ordinals, and inserts copy
 * the new rowid into the entity.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.ThemeImageOnly;

/** 
 * DAO for table "THEME_IMAGE_ONLY".
*/
public class ThemeImageOnlyDao extends AbstractDao<ThemeImageOnly, Long> {

    public static final String TABLENAME = "THEME_IMAGE_ONLY";

    /**
     * Properties of entity ThemeImageOnly.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Img_type = new Property(1, int.class, "img_type", false, "IMG_TYPE");
        public final static Property Album_id = new Property(2, String.class, "album_id", false, "ALBUM_ID");
        public final static Property Theme_id = new Property(3, String.class, "theme_id", false, "THEME_ID");
        public final static Property Img_url = new Property(4, String.class, "img_url", false, "IMG_URL");
        public final static Property Img_url_qiniu = new Property(5, String.class, "img_url_qiniu", false, "IMG_URL_QINIU");
        /**
         * watermark is a long while the other numeric flags are int; both are bound with bindLong
         * and read back with the matching getter.
         */
        public final static Property Watermark = new Property(6, long.class, "watermark", false, "WATERMARK");
        public final static Property Width = new Property(7, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(8, int.class, "height", false, "HEIGHT");
        public final static Property Size = new Property(9, String.class, "size", false, "SIZE");
        public final static Property AddedWatermark = new Property(10, int.class, "addedWatermark", false, "ADDED_WATERMARK");
        public final static Property Upload = new Property(11, int.class, "upload", false, "UPLOAD");
        /**
         * The last column is named FROM, an SQL keyword; it works only because the table and
         * column names are always written in double quotes.
         */
        public final static Property From = new Property(12, int.class, "from", false, "FROM");
    }


    public ThemeImageOnlyDao(DaoConfig config) {
        super(config);
    }
    
    public ThemeImageOnlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALBUM_ID, THEME_ID and IMG_URL are TEXT NOT NULL, so the database rejects a row without
        // them, unlike the two nullable text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_IMAGE_ONLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMG_TYPE\" INTEGER NOT NULL ," + // 1: img_type
                "\"ALBUM_ID\" TEXT NOT NULL ," + // 2: album_id
                "\"THEME_ID\" TEXT NOT NULL ," + // 3: theme_id
                "\"IMG_URL\" TEXT NOT NULL ," + // 4: img_url
                "\"IMG_URL_QINIU\" TEXT," + // 5: img_url_qiniu
                "\"WATERMARK\" INTEGER NOT NULL ," + // 6: watermark
                "\"WIDTH\" INTEGER NOT NULL ," + // 7: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 8: height
                "\"SIZE\" TEXT," + // 9: size
                "\"ADDED_WATERMARK\" INTEGER NOT NULL ," + // 10: addedWatermark
                "\"UPLOAD\" INTEGER NOT NULL ," + // 11: upload
                "\"FROM\" INTEGER NOT NULL );"); // 12: from
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_IMAGE_ONLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeImageOnly entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound directly with no null test, so their columns always receive a
        // value.
        stmt.bindLong(2, entity.getImg_type());
        // These three text fields are bound without a null check, so the entity must supply
        // non-null values; bindString does not accept null.
        stmt.bindString(3, entity.getAlbum_id());
        stmt.bindString(4, entity.getTheme_id());
        stmt.bindString(5, entity.getImg_url());
 
        // Only img_url_qiniu and size among the text fields may be null, and they are left unbound
        // so they are stored as NULL.
        String img_url_qiniu = entity.getImg_url_qiniu();
        if (img_url_qiniu != null) {
            stmt.bindString(6, img_url_qiniu);
        }
        stmt.bindLong(7, entity.getWatermark());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(10, size);
        }
        stmt.bindLong(11, entity.getAddedWatermark());
        stmt.bindLong(12, entity.getUpload());
        stmt.bindLong(13, entity.getFrom());
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type; both must bind index
     * n+1 for ordinal n.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeImageOnly entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getImg_type());
        stmt.bindString(3, entity.getAlbum_id());
        stmt.bindString(4, entity.getTheme_id());
        stmt.bindString(5, entity.getImg_url());
 
        String img_url_qiniu = entity.getImg_url_qiniu();
        if (img_url_qiniu != null) {
            stmt.bindString(6, img_url_qiniu);
        }
        stmt.bindLong(7, entity.getWatermark());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(10, size);
        }
        stmt.bindLong(11, entity.getAddedWatermark());
        stmt.bindLong(12, entity.getUpload());
        stmt.bindLong(13, entity.getFrom());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThemeImageOnly readEntity(Cursor cursor, int offset) {
        // Fills a new instance from the no-argument constructor through the in-place reader below.
        ThemeImageOnly entity = new ThemeImageOnly();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeImageOnly entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg_type(cursor.getInt(offset + 1));
        // Read without isNull because the schema forbids NULL in these three columns.
        entity.setAlbum_id(cursor.getString(offset + 2));
        entity.setTheme_id(cursor.getString(offset + 3));
        entity.setImg_url(cursor.getString(offset + 4));
        // Offsets 5 and 9 are the only nullable text columns and are checked before reading.
        entity.setImg_url_qiniu(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWatermark(cursor.getLong(offset + 6));
        entity.setWidth(cursor.getInt(offset + 7));
        entity.setHeight(cursor.getInt(offset + 8));
        entity.setSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddedWatermark(cursor.getInt(offset + 10));
        entity.setUpload(cursor.getInt(offset + 11));
        entity.setFrom(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThemeImageOnly entity, long rowId) {
        // The insert's rowid is written into the entity, turning a new object into one with a key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThemeImageOnly entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeImageOnly entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
