/*
 * Maps WGLog entities to rows of the WGLOG table for greenDAO: createTable and dropTable manage
 * the schema, bindValues copies an entity's fields into a prepared statement, and readKey and
 * readEntity turn cursor rows back into entities. Column positions are fixed across all of these:
 * id is at 0, then event_name, event_properties and event_default, with trigger_time at 4.
 * Properties, the CREATE TABLE text, the bind indices (position plus one) and the cursor offsets
 * must therefore change together. The id is a nullable Long key that the database fills on insert
 * and that updateKeyAfterInsert writes back.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.log.WGLog;

/** 
 * DAO for table "WGLOG".
*/
public class WGLogDao extends AbstractDao<WGLog, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "WGLOG";

    /**
     * Properties of entity WGLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, stored in column "_id"; each ordinal equals
         * the cursor offset that readEntity uses for that field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Event_name = new Property(1, String.class, "event_name", false, "EVENT_NAME");
        public final static Property Event_properties = new Property(2, String.class, "event_properties", false, "EVENT_PROPERTIES");
        public final static Property Event_default = new Property(3, String.class, "event_default", false, "EVENT_DEFAULT");
        /**
         * The only primitive field, matching the NOT NULL column, so it is always bound and never
         * read back as null.
         */
        public final static Property Trigger_time = new Property(4, long.class, "trigger_time", false, "TRIGGER_TIME");
    }


    public WGLogDao(DaoConfig config) {
        super(config);
    }
    
    public WGLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when WGLOG already exists, so calling
        // it again does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid, and a row inserted with
        // a NULL _id receives the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"WGLOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_NAME\" TEXT," + // 1: event_name
                "\"EVENT_PROPERTIES\" TEXT," + // 2: event_properties
                "\"EVENT_DEFAULT\" TEXT," + // 3: event_default
                "\"TRIGGER_TIME\" INTEGER NOT NULL );"); // 4: trigger_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WGLOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WGLog entity) {
        // A statement can be reused from an earlier entity, so it is cleared first; otherwise a
        // slot skipped below for a null field would keep the old value instead of becoming NULL.
        stmt.clearBindings();
 
        // Example: a new WGLog with id null and event_name "open" leaves slot 1 unbound, so the
        // database assigns the id, and binds "open" to slot 2.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String event_name = entity.getEvent_name();
        if (event_name != null) {
            stmt.bindString(2, event_name);
        }
 
        String event_properties = entity.getEvent_properties();
        if (event_properties != null) {
            stmt.bindString(3, event_properties);
        }
 
        String event_default = entity.getEvent_default();
        if (event_default != null) {
            stmt.bindString(4, event_default);
        }
        // trigger_time is a primitive, so slot 5 is bound without a null check.
        stmt.bindLong(5, entity.getTrigger_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WGLog entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String event_name = entity.getEvent_name();
        if (event_name != null) {
            stmt.bindString(2, event_name);
        }
 
        String event_properties = entity.getEvent_properties();
        if (event_properties != null) {
            stmt.bindString(3, event_properties);
        }
 
        String event_default = entity.getEvent_default();
        if (event_default != null) {
            stmt.bindString(4, event_default);
        }
        stmt.bindLong(5, entity.getTrigger_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row: 0 for a plain query, larger
        // when another table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WGLog readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, and NULL text columns become null fields.
        // Example: with offset 3 the id comes from column 3 and trigger_time from column 7.
        WGLog entity = new WGLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // event_properties
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // event_default
            cursor.getLong(offset + 4) // trigger_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WGLog entity, int offset) {
        // Refills an existing entity in place with the same column mapping instead of allocating a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvent_properties(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent_default(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrigger_time(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WGLog entity, long rowId) {
        // After insert the rowId equals _id, since that column is the rowid; storing it on the
        // entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WGLog entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WGLog entity) {
        // The entity must not be null; returns false while id is null, for example before the
        // first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}
