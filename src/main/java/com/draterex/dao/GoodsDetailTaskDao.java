/*
 * Maps GoodsDetailTask objects to the eight-column GOODS_DETAIL_TASK table and back. createTable
 * and dropTable manage the schema; the bindValues overloads write an entity into a prepared
 * statement, the readEntity methods fill one from a cursor row, and updateKeyAfterInsert copies
 * the new row id back. All of these methods rely on one fixed column order, shared by the
 * Properties ordinals, the CREATE statement, the bind indexes and the cursor offsets.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.GoodsDetailTask;

/** 
 * DAO for table "GOODS_DETAIL_TASK".
*/
public class GoodsDetailTaskDao extends AbstractDao<GoodsDetailTask, Long> {

    /**
     * Table name used by the schema statements and by queries built through this DAO.
     */
    public static final String TABLENAME = "GOODS_DETAIL_TASK";

    /**
     * Properties of entity GoodsDetailTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: ordinal n is read at cursor offset+n and bound at
         * statement index n+1, so adding or reordering a property means changing all of these
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, String.class, "goodsId", false, "GOODS_ID");
        public final static Property AlbumId = new Property(2, String.class, "albumId", false, "ALBUM_ID");
        public final static Property CopyItemId = new Property(3, String.class, "copyItemId", false, "COPY_ITEM_ID");
        public final static Property DetailId = new Property(4, String.class, "detailId", false, "DETAIL_ID");
        public final static Property Detail = new Property(5, String.class, "detail", false, "DETAIL");
        /**
         * Count is a primitive int, so the column is NOT NULL and it is always bound, even when
         * the value is 0.
         */
        public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
        public final static Property Stamp = new Property(7, Long.class, "stamp", false, "STAMP");
    }


    public GoodsDetailTaskDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsDetailTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_DETAIL_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GOODS_ID\" TEXT," + // 1: goodsId
                "\"ALBUM_ID\" TEXT," + // 2: albumId
                "\"COPY_ITEM_ID\" TEXT," + // 3: copyItemId
                "\"DETAIL_ID\" TEXT," + // 4: detailId
                "\"DETAIL\" TEXT," + // 5: detail
                "\"COUNT\" INTEGER NOT NULL ," + // 6: count
                "\"STAMP\" INTEGER);"); // 7: stamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; true turns that into a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_DETAIL_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsDetailTask entity) {
        // Statements are reused between rows, so bindings are cleared first; otherwise a null
        // field would keep the previous row's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so it is inserted as NULL and SQLite assigns the next
            // rowid, because "_id" is an INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(2, goodsId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(3, albumId);
        }
 
        String copyItemId = entity.getCopyItemId();
        if (copyItemId != null) {
            stmt.bindString(4, copyItemId);
        }
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(5, detailId);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
        // For an entity with only goodsId "g1" and count 3, index 2 gets "g1", index 7 gets 3, and
        // every other column is stored as NULL.
        stmt.bindLong(7, entity.getCount());
 
        Long stamp = entity.getStamp();
        if (stamp != null) {
            stmt.bindLong(8, stamp);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform's SQLiteStatement; the two
     * bodies must stay identical or rows would differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsDetailTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(2, goodsId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(3, albumId);
        }
 
        String copyItemId = entity.getCopyItemId();
        if (copyItemId != null) {
            stmt.bindString(4, copyItemId);
        }
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(5, detailId);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
        stmt.bindLong(7, entity.getCount());
 
        Long stamp = entity.getStamp();
        if (stamp != null) {
            stmt.bindLong(8, stamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets the entity start later in a
        // wider cursor, such as a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GoodsDetailTask readEntity(Cursor cursor, int offset) {
        GoodsDetailTask entity = new GoodsDetailTask();
        // Builds an empty object and delegates to the in-place reader, so both read paths share
        // one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GoodsDetailTask entity, int offset) {
        // Nullable columns are checked with isNull first, because getLong and getString cannot
        // return null for a wrapper field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCopyItemId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetailId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No null check here, because COUNT is declared NOT NULL and the field is a primitive int.
        entity.setCount(cursor.getInt(offset + 6));
        entity.setStamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GoodsDetailTask entity, long rowId) {
        // After an insert, the rowid SQLite reports becomes the entity's id; since "_id" aliases
        // the rowid, this equals the stored key, e.g. rowId 5 sets id to 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GoodsDetailTask entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GoodsDetailTask entity) {
        // Unlike getKey, this reads the id without a null check, so the entity itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing instances to be refreshed in place through
        // readEntity(cursor, entity, offset).
        return true;
    }
    
}
