package com.draterex.dragon.utils;

import android.database.Cursor;

/**
 * Cursor helpers.
 */
public class CursorUtils {

    /** Whether the cursor has a column of that name. */
    public static boolean hasColumnExist(Cursor cursor, String columnName) {
        return cursor != null && columnName != null && cursor.getColumnIndex(columnName) != -1;
    }
}
