/*
 * Base for table definitions: subclasses keep the database name in dbName and create their table
 * in onCreate on the database given.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the named database; onCreate makes it.
 */
public abstract class DbTable {
    protected final String dbName;

    protected DbTable(String dbName) {
        this.dbName = dbName;
    }

    public abstract void onCreate(Context context, SQLiteDatabase db);
}
