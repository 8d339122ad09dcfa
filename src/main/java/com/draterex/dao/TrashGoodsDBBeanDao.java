/*
 * Maps TrashGoodsDBBean objects to rows of the TRASH_GOODS_DBBEAN SQLite table through greenDAO's
 * AbstractDao, keyed by the string KEY column. createTable and dropTable build or remove the table
 * together with its index on DELETE_TIME_FORMAT. The base class calls bindValues to copy an entity
 * into a prepared insert or update statement, and calls readEntity or readKey to rebuild entities
 * or keys from query cursors. The Properties ordinals, the column order in createTable, the
 * one-based bind positions and the zero-based cursor offsets all follow the same fourteen-column
 * order, so a change to any of them must be made in all of them.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draterex.dragon.db.TrashGoodsDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRASH_GOODS_DBBEAN".
*/
public class TrashGoodsDBBeanDao extends AbstractDao<TrashGoodsDBBean, String> {

    public static final String TABLENAME = "TRASH_GOODS_DBBEAN";

    /**
     * Properties of entity TrashGoodsDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark KEY as the primary key. Each ordinal is the column's
         * position after the cursor offset in readEntity and is one less than its bind index in
         * bindValues.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property GoodsNum = new Property(2, String.class, "goodsNum", false, "GOODS_NUM");
        /**
         * ImgCount, SubItemCount and ThemeType are primitive int, which is why their columns are
         * NOT NULL and their bindings and reads have no null check.
         */
        public final static Property ImgCount = new Property(3, int.class, "imgCount", false, "IMG_COUNT");
        public final static Property Imgs = new Property(4, String.class, "imgs", false, "IMGS");
        public final static Property LinkTitle = new Property(5, String.class, "linkTitle", false, "LINK_TITLE");
        public final static Property MarkCode = new Property(6, String.class, "markCode", false, "MARK_CODE");
        /**
         * DeleteTime and UpdateTime are boxed Long, so a missing time is stored and read back as
         * SQL NULL rather than as 0.
         */
        public final static Property DeleteTime = new Property(7, Long.class, "deleteTime", false, "DELETE_TIME");
        public final static Property DeleteTimeFormat = new Property(8, String.class, "deleteTimeFormat", false, "DELETE_TIME_FORMAT");
        public final static Property SubItemCount = new Property(9, int.class, "subItemCount", false, "SUB_ITEM_COUNT");
        public final static Property SubTitle = new Property(10, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property ThemeType = new Property(11, int.class, "themeType", false, "THEME_TYPE");
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
        public final static Property UpdateTime = new Property(13, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public TrashGoodsDBBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TrashGoodsDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so calling with true on a
        // database that already has them leaves both untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so a plain insert of a key that is already present
        // violates the constraint, and a null key cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"TRASH_GOODS_DBBEAN\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"GOODS_NUM\" TEXT," + // 2: goodsNum
                "\"IMG_COUNT\" INTEGER NOT NULL ," + // 3: imgCount
                "\"IMGS\" TEXT," + // 4: imgs
                "\"LINK_TITLE\" TEXT," + // 5: linkTitle
                "\"MARK_CODE\" TEXT," + // 6: markCode
                "\"DELETE_TIME\" INTEGER," + // 7: deleteTime
                "\"DELETE_TIME_FORMAT\" TEXT," + // 8: deleteTimeFormat
                "\"SUB_ITEM_COUNT\" INTEGER NOT NULL ," + // 9: subItemCount
                "\"SUB_TITLE\" TEXT," + // 10: subTitle
                "\"THEME_TYPE\" INTEGER NOT NULL ," + // 11: themeType
                "\"TITLE\" TEXT," + // 12: title
                "\"UPDATE_TIME\" INTEGER);"); // 13: updateTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TRASH_GOODS_DBBEAN_DELETE_TIME_FORMAT ON \"TRASH_GOODS_DBBEAN\"" +
                " (\"DELETE_TIME_FORMAT\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so the DELETE_TIME_FORMAT index
        // needs no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRASH_GOODS_DBBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrashGoodsDBBean entity) {
        // Statements are reused across entities. A null field below is simply left unbound, so
        // without this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // Bind positions are one-based, so the column with ordinal n binds at n + 1; for
            // example, updateTime, ordinal 13, binds at 14.
            stmt.bindString(1, key);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String goodsNum = entity.getGoodsNum();
        if (goodsNum != null) {
            stmt.bindString(3, goodsNum);
        }
        // Int fields cannot be null, so they are bound on every call with no check.
        stmt.bindLong(4, entity.getImgCount());
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(5, imgs);
        }
 
        String linkTitle = entity.getLinkTitle();
        if (linkTitle != null) {
            stmt.bindString(6, linkTitle);
        }
 
        String markCode = entity.getMarkCode();
        if (markCode != null) {
            stmt.bindString(7, markCode);
        }
 
        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(8, deleteTime);
        }
 
        String deleteTimeFormat = entity.getDeleteTimeFormat();
        if (deleteTimeFormat != null) {
            stmt.bindString(9, deleteTimeFormat);
        }
        stmt.bindLong(10, entity.getSubItemCount());
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(11, subTitle);
        }
        stmt.bindLong(12, entity.getThemeType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrashGoodsDBBean entity) {
        // Performs the same binding as the DatabaseStatement version, but for the platform
        // SQLiteStatement; the two bodies must stay in step column for column.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String goodsNum = entity.getGoodsNum();
        if (goodsNum != null) {
            stmt.bindString(3, goodsNum);
        }
        stmt.bindLong(4, entity.getImgCount());
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(5, imgs);
        }
 
        String linkTitle = entity.getLinkTitle();
        if (linkTitle != null) {
            stmt.bindString(6, linkTitle);
        }
 
        String markCode = entity.getMarkCode();
        if (markCode != null) {
            stmt.bindString(7, markCode);
        }
 
        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(8, deleteTime);
        }
 
        String deleteTimeFormat = entity.getDeleteTimeFormat();
        if (deleteTimeFormat != null) {
            stmt.bindString(9, deleteTimeFormat);
        }
        stmt.bindLong(10, entity.getSubItemCount());
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(11, subTitle);
        }
        stmt.bindLong(12, entity.getThemeType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(TrashGoodsDBBean entity, long rowId) {
        // The key is the entity's own string and not SQLite's rowid, so rowId is ignored and the
        // key already on the entity is returned.
        return entity.getKey();
    }
    
    @Override
    public String getKey(TrashGoodsDBBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrashGoodsDBBean entity) {
        // A null key counts as no key; this reads the entity directly and so expects a non-null
        // argument.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing rows from entities, matched by
        // their KEY.
        return true;
    }
    
    @Override
    public TrashGoodsDBBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the query must select these fourteen
        // columns in Properties order starting at offset; with offset 3, key comes from cursor
        // column 3 and updateTime from column 16. Nullable columns are tested with isNull first
        // because getLong returns 0 for SQL NULL rather than null.
        TrashGoodsDBBean entity = new TrashGoodsDBBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goodsNum
            cursor.getInt(offset + 3), // imgCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgs
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // linkTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // markCode
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // deleteTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deleteTimeFormat
            cursor.getInt(offset + 9), // subItemCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subTitle
            cursor.getInt(offset + 11), // themeType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // title
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrashGoodsDBBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above, so the two readers must change together.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoodsNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgCount(cursor.getInt(offset + 3));
        entity.setImgs(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMarkCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeleteTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDeleteTimeFormat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubItemCount(cursor.getInt(offset + 9));
        entity.setSubTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThemeType(cursor.getInt(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the KEY column at the given offset, without building an entity, and returns
        // null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    

}
