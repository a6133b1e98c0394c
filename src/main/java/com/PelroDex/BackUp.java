/*
 * Keeps a backup key in the BackupKey table of its own database: InsertCode adds a row with the
 * given name, and ReturnCode reads it back.
 */
package com.PelroDex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class BackUp {

	private SQLiteDatabase db;
	private Tablas Base;
	
	private Context c;
	public BackUp(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_BACKUP", null, 3);
		db = Base.getWritableDatabase();
	}

	public String ReturnCode() {
       
        String query = "SELECT * FROM BackupKey";
        Cursor cursor = db.rawQuery(query, null);
        // Returns the first column of the first row the query yields, or an empty string when the
        // table is empty; the cursor is closed on both paths.
        if (cursor.moveToFirst()) {
        	String code = cursor.getString(0);
        	cursor.close();
        	return code;
        }
        else {
        	cursor.close();
        	return "";
        }
       
	}
	public void InsertCode(String nombre) {
       
        ContentValues values = new ContentValues();

        values.put("name", nombre);

		db.insert("BackupKey", null, values);
       
	}
}
