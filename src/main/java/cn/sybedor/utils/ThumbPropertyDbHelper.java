/*
 * Stores a rotation angle per image in the SQLite table thumb_properties, rows found by a sha1
 * string with the file path kept alongside. The writable database is opened once in the
 * constructor and used by every query, so close must be called to release it. getRotateAngle reads
 * an angle, defaulting to 0, and saveRotation adds a change to the stored angle modulo 360.
 */
package cn.sybedor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.sybedor.android.utils.DbUtils;

public class ThumbPropertyDbHelper extends SQLiteOpenHelper {
	SQLiteDatabase database;
	public ThumbPropertyDbHelper(Context context) {
		super(context, "thumb_properties.db", null, 1);
		// Opening here runs onCreate on first use, so the table exists before any query.
		this.database = getWritableDatabase();
	}
	
	public int getRotateAngle(String sha1) {
		int angle = 0;
		Cursor cursor = database.query("thumb_properties",
									   new String[] {
										   "rotate_angle"
									   },
									   "sha1=?",
									   new String[] {
										   sha1
									   },
									   null,
									   null,
									   null);
		// Only the first matching row is read; with no row the angle stays 0.
		if (cursor != null && cursor.moveToFirst()) {
			angle = cursor.getInt(cursor.getColumnIndex("rotate_angle"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return angle;
	}
	
	public void saveRotation(String sha1, String fullPath, int angle) {
		Cursor c = database.query("thumb_properties",
								  new String[] {
									  "rotate_angle"
								  },
								  "sha1=?",
								  new String[] {
									  sha1
								  },
								  null,
								  null,
								  null);
		boolean hasItem = false;
		// the new angle is added to the stored one
		if (c != null && c.moveToFirst()) {
			int oldAngle = c.getInt(c.getColumnIndex("rotate_angle"));
			// Stored 270 plus 180 gives 450 % 360 = 90; a negative sum stays negative, so stored 0
			// plus -90 gives -90.
			angle = (oldAngle + angle) % 360;
			hasItem = true;
		}
		// A new image whose net angle is 0 gets no row, while an existing row is updated even when
		// the sum comes back to 0.
		if (hasItem || angle != 0) {
			ContentValues values = new ContentValues();
			values.put("rotate_angle", angle);
			if (hasItem) {
				// Updates every row with this sha1; the count is only logged.
				int count = database.update("thumb_properties",
						values,
						"sha1=?",
						new String[] {
							sha1
						});
				Log.i("ThumbPropertyHelper", "Count = " + count);
			} else {
				// path and sha1 are written only on insert, so later updates keep the first path
				// seen.
				values.put("path", fullPath);
				values.put("sha1", sha1);
				database.insert("thumb_properties", null, values);
			}
		}
		if (c != null) {
			c.close();
		}
	}
	
	@Override
	public void close() {
		super.close();
		database.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder create = new StringBuilder();
		// id is only a row key; every lookup here goes by sha1.
		create.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		create.append("path").append(" TEXT, ");
		create.append("sha1").append(" TEXT, ");
		create.append("rotate_angle").append(" INTEGER ");
		
        DbUtils.createTable(db,
        	 "thumb_properties",
        	 create.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS thumb_properties");
	}
	
}
