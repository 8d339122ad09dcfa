// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn.library.greendao): upgrades a
// greenDAO database schema while keeping the rows. Each listed table is copied to a temporary table, all
// tables are dropped and created anew by the listener, and the rows are copied back for the columns the
// old and new tables share (a new non-null primitive column gets 0).
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MigrationHelper {
    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database database, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(database, daoClass));
        }
        List<String> saved = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (copyToTemp(database, config.tablename)) {
                saved.add(config.tablename);
            }
        }
        // A null listener throws a NullPointerException here. The library's migrate instead falls
        // back to dropping and creating each listed DAO's table itself.
        listener.onDropAllTables(database, true);
        listener.onCreateAllTables(database, false);
        for (DaoConfig config : configs) {
            if (saved.contains(config.tablename)) {
                restoreFromTemp(database, config);
            }
        }
    }

    private static boolean tableExists(Database db, boolean temp, String tableName) {
        String master = temp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean copyToTemp(Database db, String tableName) {
        if (!tableExists(db, false, tableName)) {
            return false;
        }
        String tempName = tableName + TEMP_SUFFIX;
        db.execSQL("DROP TABLE IF EXISTS " + quote(tempName));
        db.execSQL("CREATE TEMPORARY TABLE " + quote(tempName) + " AS SELECT * FROM " + quote(tableName));
        return true;
    }

    private static Set<String> columnsOf(Database db, String tableName) {
        Set<String> columns = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    private static void restoreFromTemp(Database db, DaoConfig config) {
        String tableName = config.tablename;
        String tempName = tableName + TEMP_SUFFIX;
        if (!tableExists(db, true, tempName)) {
            return;
        }
        Set<String> oldColumns = columnsOf(db, tempName);
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        for (Property property : config.properties) {
            String column = property.columnName;
            String value;
            if (oldColumns.contains(column)) {
                value = quote(column);
            } else if (property.type.isPrimitive()) {
                value = "0";
            } else {
                continue;
            }
            if (into.length() > 0) {
                into.append(", ");
                select.append(", ");
            }
            into.append(quote(column));
            select.append(value);
        }
        if (into.length() > 0) {
            db.execSQL("INSERT INTO " + quote(tableName) + " (" + into + ") SELECT " + select + " FROM " + quote(tempName));
        } else {
            Log.w(TAG, "no column of " + tableName + " kept");
        }
        db.execSQL("DROP TABLE " + quote(tempName));
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
