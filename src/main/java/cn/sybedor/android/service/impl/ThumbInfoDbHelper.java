/*
 * Builds the thumbInfo table's column list, an autoincrement id, a unique non-null sha1 text
 * column and an access_time column defaulting to 0, and hands it to DbUtils.createTable with the
 * table name.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.DbTable;
import cn.sybedor.android.utils.DbUtils;

final class ThumbInfoDbHelper extends DbTable {

    ThumbInfoDbHelper(String dbName) {
        super(dbName);
    }

    @Override
    public void onCreate(Context context, SQLiteDatabase db) {
    	StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("sha1").append(" TEXT NOT NULL UNIQUE, ");
        sb.append("access_time").append(" LONG NOT NULL DEFAULT 0");
        DbUtils.createTable(db, "thumbInfo", sb.toString());
    }
}
