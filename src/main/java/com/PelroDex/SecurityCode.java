/*
 * Keeps a numeric PIN in the pin table. Setpin adds a row and Deletepin clears all rows, while
 * ifpin reports whether any PIN is stored or whether the given one matches.
 */
package com.PelroDex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class SecurityCode {
	private SQLiteDatabase db;
	private Tablas Base;
	
	private Context c;

	public SecurityCode(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_SECURITY_CODE", null, 3);
		db = Base.getWritableDatabase();
	}

	public void Setpin(int Code) {
		// Earlier rows are not removed here, so replacing a PIN means calling Deletepin first.
		db.execSQL("INSERT INTO pin(code) VALUES ("+Code+")");
	}
	public void Deletepin() {
		db.execSQL("DELETE FROM pin");
	}
	public boolean ifpin() {
		
		String query = "SELECT * FROM pin";
		Cursor c = db.rawQuery(query, null);
		
		return c.moveToFirst();
		
	}
	public boolean ifpin(int pin) {
		
		String query = "SELECT * FROM pin WHERE code = "+pin;
		Cursor c = db.rawQuery(query, null);
		
		return c.moveToFirst();
		
	}
	public void CloseDataBase() {
		db.close();
	}
}
