/*
 * Holds survey data in the poll table. InsertValue adds a row, UpdateData rewrites the email,
 * name, locality and province of the row whose id matches, and GetData returns all rows as a
 * cursor for the caller to close.
 */
package com.PelroDex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class Poll {

	private SQLiteDatabase db;
	private Tablas Base;
	
	private Context c;
	public Poll(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_POLL", null, 3);
		db = Base.getWritableDatabase();
	}

	public int Ifcomplete() {
		
		String query = "SELECT * FROM poll";
		Cursor cursor = db.rawQuery(query, null);
		// Reports completion as an int: 1 when the table holds any row, and 0 when it is empty.
		int completo = cursor.moveToFirst() ? 1:0;
		cursor.close();
		return completo;
	}
	
	public void InsertValue(String id,String email,String name,String localidad,String provincia) {
		ContentValues values = new ContentValues();
		
		values.put("id", id);
		values.put("email", email);
		values.put("name", name);
		values.put("localidad", localidad);
		values.put("provincia", provincia);
		
		db.insert("poll", null, values);
	}
	public void UpdateData(String id,String email,String name,String localidad,String provincia) {
		ContentValues values = new ContentValues();
			
		values.put("email", email);
		values.put("name", name);
		values.put("localidad", localidad);
		values.put("provincia", provincia);
		
		String WhereClause = "id = ?";

		// The id is bound as an argument; if no row has that id, nothing changes.
		db.update("poll", values, WhereClause, new String[] { String.valueOf(id) });
	}
	public Cursor GetData() {
		
		String query = "SELECT * FROM poll";
		return db.rawQuery(query, null);
	}
}
