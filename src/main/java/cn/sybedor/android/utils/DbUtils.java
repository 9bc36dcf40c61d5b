/*
 * One helper around SQLiteDatabase.execSQL.
 */
package cn.sybedor.android.utils;

import android.database.sqlite.SQLiteDatabase;

public final class DbUtils {

    /**
     * Creates table with the given column definitions unless it exists.
     */
    public static void createTable(SQLiteDatabase db, String table, String columns) {
        // Table and columns go into the SQL as given: createTable(db, "t", "_id INTEGER") runs
        // CREATE TABLE IF NOT EXISTS t (_id INTEGER).
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }
}
