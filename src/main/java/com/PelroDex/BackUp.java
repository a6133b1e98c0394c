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

	/**
	 * Returns column 0 of the first BackupKey row, or "" when the table is empty. Which row comes
	 * first is not fixed by the query.
	 */
	public String ReturnCode() {
       
        String query = "SELECT * FROM BackupKey";
        Cursor query2 = db.rawQuery(query, null);
        if (query2.moveToFirst()) {
        	String code = query2.getString(0);
        	query2.close();
        	return code;
        }
        else {
        	query2.close();
        	return "";
        }
       
	}
	public void InsertCode(String nombre) {
       
        ContentValues values = new ContentValues();

        values.put("name", nombre);

		db.insert("BackupKey", null, values);
       
	}
}
