/*
 * Keeps a local SQLite table of area records, built and migrated from SQL scripts stored in the
 * app's assets. The open-helper calls onCreate on first open, which rebuilds t_sys_area_info and
 * fills it from schema/t_sys_area_info.sql. On a version bump it calls onUpgrade, which replays
 * one asset script per version step; both paths go through executeScript. loadAreas then reads
 * every row back as AreaList objects.
 */
package com.yg994.delivery.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.yg994.delivery.model.AreaList;
import com.yg994.delivery.state.Defaults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Kept so scripts can be read through the asset manager.
	 */
	private Context context;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first means onCreate still works when the table already exists.
		String dropTable = "DROP TABLE IF EXISTS t_sys_area_info";
		db.execSQL(dropTable);
		String createTable = "CREATE TABLE t_sys_area_info(" +
				"area_id INTEGER," +
				"parent_id INTEGER," +
				"area_name text," +
				"sort INTEGER);";
		db.execSQL(createTable);
		this.executeScript(db, "t_sys_area_info.sql");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// The old version is stored in Defaults.unset before any script runs.
			Defaults.unset = oldVersion;
			int steps = newVersion - oldVersion;
			// Runs one script per version step, in order. From version 2 to 4 it runs
			// update2_3.sql, then update3_4.sql.
			for (int i = 0; i < steps; i++) {
				this.executeScript(db, "update" + (oldVersion + i) + "_" + (oldVersion + i + 1) + ".sql");
			}
		}
	}

	// Runs the statements of an asset script; a statement ends at a line ending with ';'.
	private void executeScript(SQLiteDatabase db, String scriptFileName) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(this.context.getAssets().open("schema/" + scriptFileName)));
			String statement = "";
			// Lines are joined with no separator, so a statement split over lines needs whitespace
			// at a line end or start to keep tokens apart. Text after the last line ending in ';'
			// is never run.
			for (String line; (line = br.readLine()) != null; ) {
				statement = statement + line;
				if (line.trim().endsWith(";")) {
					// Every ';' in the gathered text is removed, not just the last one.
					db.execSQL(statement.replace(";", ""));
					statement = "";
				}
			}
		} catch (IOException ex) {
			// A missing or unreadable asset is only logged. Errors thrown by execSQL are not
			// caught here.
			Log.e("db-error", ex.toString());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException closeEx) {
					Log.e("db-error", closeEx.toString());
				}
			}

		}

	}

	public List loadAreas() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from t_sys_area_info;";

		// Every column is read as a string, whatever type it is stored as, and sort is not mapped.
		// The cursor and the database are closed after the loop.
		Cursor cursor = db.rawQuery(sql, new String[0]);
		for (; cursor.moveToNext(); ) {
			AreaList area = new AreaList();
			String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
			area.setAreaId(area_id);
			area.setAreaName(area_name);
			area.setParentId(parent_id);
			list.add(area);
		}

		cursor.close();
		db.close();
		return list;
	}


}
