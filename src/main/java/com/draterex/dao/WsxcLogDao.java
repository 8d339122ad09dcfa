/*
 * Stores WsxcLog entities in the WSXC_LOG table through greenDAO. An entity has a nullable Long
 * id, seven nullable text fields (settingLog, appLog, deviceLog, netLog, userLog, serviceKey,
 * serviceLog) and a required time_stamp. Writes go through bindValues, which fills statement slots
 * 1 to 9 from the fields in column order. Reads go through readKey or either readEntity overload,
 * which take columns offset to offset+8. The insert path returns the new row id through
 * updateKeyAfterInsert. The column order in Properties, createTable, the bind indices and the
 * cursor offsets is shared, so adding or moving a column means editing all four in step.
 */
package com.draterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.draterex.dragon.db.log.WsxcLog;

/** 
 * DAO for table "WSXC_LOG".
*/
public class WsxcLogDao extends AbstractDao<WsxcLog, Long> {

    /**
     * Same name as the quoted identifier in createTable and dropTable; renaming one without the
     * others breaks the queries.
     */
    public static final String TABLENAME = "WSXC_LOG";

    /**
     * Properties of entity WsxcLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key in column "_id"; the other ordinals
         * count up to 8 for time_stamp.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SettingLog = new Property(1, String.class, "settingLog", false, "SETTING_LOG");
        public final static Property AppLog = new Property(2, String.class, "appLog", false, "APP_LOG");
        public final static Property DeviceLog = new Property(3, String.class, "deviceLog", false, "DEVICE_LOG");
        public final static Property NetLog = new Property(4, String.class, "netLog", false, "NET_LOG");
        public final static Property UserLog = new Property(5, String.class, "userLog", false, "USER_LOG");
        /**
         * serviceKey is a plain text column like the log fields, with no index and no uniqueness
         * constraint, so duplicate values are allowed.
         */
        public final static Property ServiceKey = new Property(6, String.class, "serviceKey", false, "SERVICE_KEY");
        public final static Property ServiceLog = new Property(7, String.class, "serviceLog", false, "SERVICE_LOG");
        /**
         * Typed as primitive long to match the NOT NULL TIME_STAMP column.
         */
        public final static Property Time_stamp = new Property(8, long.class, "time_stamp", false, "TIME_STAMP");
    }


    public WsxcLogDao(DaoConfig config) {
        super(config);
    }
    
    public WsxcLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing WSXC_LOG table is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite treats it as the rowid; inserting a NULL id
        // makes SQLite choose the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"WSXC_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SETTING_LOG\" TEXT," + // 1: settingLog
                "\"APP_LOG\" TEXT," + // 2: appLog
                "\"DEVICE_LOG\" TEXT," + // 3: deviceLog
                "\"NET_LOG\" TEXT," + // 4: netLog
                "\"USER_LOG\" TEXT," + // 5: userLog
                "\"SERVICE_KEY\" TEXT," + // 6: serviceKey
                "\"SERVICE_LOG\" TEXT," + // 7: serviceLog
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 8: time_stamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WSXC_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WsxcLog entity) {
        // Clears the bindings left by the previous entity so that any field skipped below ends up
        // as NULL rather than a stale value.
        stmt.clearBindings();
 
        // The bind index is the Properties ordinal plus one, because statement parameters are
        // numbered from 1. Example: settingLog, ordinal 1, goes to slot 2, and time_stamp, ordinal
        // 8, goes to slot 9.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text field is bound only when non-null; an empty string is still bound and stored
        // as an empty value, not NULL.
        String settingLog = entity.getSettingLog();
        if (settingLog != null) {
            stmt.bindString(2, settingLog);
        }
 
        String appLog = entity.getAppLog();
        if (appLog != null) {
            stmt.bindString(3, appLog);
        }
 
        String deviceLog = entity.getDeviceLog();
        if (deviceLog != null) {
            stmt.bindString(4, deviceLog);
        }
 
        String netLog = entity.getNetLog();
        if (netLog != null) {
            stmt.bindString(5, netLog);
        }
 
        String userLog = entity.getUserLog();
        if (userLog != null) {
            stmt.bindString(6, userLog);
        }
 
        String serviceKey = entity.getServiceKey();
        if (serviceKey != null) {
            stmt.bindString(7, serviceKey);
        }
 
        String serviceLog = entity.getServiceLog();
        if (serviceLog != null) {
            stmt.bindString(8, serviceLog);
        }
        // Always bound, because the primitive cannot be null and the column rejects NULL.
        stmt.bindLong(9, entity.getTime_stamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WsxcLog entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement type; any column
        // change has to be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String settingLog = entity.getSettingLog();
        if (settingLog != null) {
            stmt.bindString(2, settingLog);
        }
 
        String appLog = entity.getAppLog();
        if (appLog != null) {
            stmt.bindString(3, appLog);
        }
 
        String deviceLog = entity.getDeviceLog();
        if (deviceLog != null) {
            stmt.bindString(4, deviceLog);
        }
 
        String netLog = entity.getNetLog();
        if (netLog != null) {
            stmt.bindString(5, netLog);
        }
 
        String userLog = entity.getUserLog();
        if (userLog != null) {
            stmt.bindString(6, userLog);
        }
 
        String serviceKey = entity.getServiceKey();
        if (serviceKey != null) {
            stmt.bindString(7, serviceKey);
        }
 
        String serviceLog = entity.getServiceLog();
        if (serviceLog != null) {
            stmt.bindString(8, serviceLog);
        }
        stmt.bindLong(9, entity.getTime_stamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's block; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WsxcLog readEntity(Cursor cursor, int offset) {
        // Constructor arguments are in column order, so the WsxcLog constructor must keep that
        // order. Example: with offset 0, column 4 fills netLog and column 8 fills time_stamp.
        WsxcLog entity = new WsxcLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // settingLog
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appLog
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceLog
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // netLog
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userLog
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serviceKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serviceLog
            cursor.getLong(offset + 8) // time_stamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WsxcLog entity, int offset) {
        // Overwrites every field of the given entity, including the ones whose column is NULL, so
        // no value from earlier contents survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSettingLog(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppLog(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceLog(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNetLog(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserLog(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServiceKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServiceLog(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime_stamp(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WsxcLog entity, long rowId) {
        // Stores the database row id on the entity so that a later update or delete targets the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WsxcLog entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WsxcLog entity) {
        // Dereferences the entity directly, so callers must pass a non-null entity; an id of null
        // means the row has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on WsxcLog rows.
        return true;
    }
    
}
