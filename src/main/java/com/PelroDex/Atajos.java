/*
 * Stores shortcut rows in the atajos table of its own database, each tied to a property
 * (house_ref) and a partition (partition_ref), with a name, command, extra text and image index.
 * Callers can check for a duplicate with IfExist before InsertarDatos, read rows back as cursors
 * that they must close, and delete rows by id, by property or by partition. The two bulk deletes
 * collect the ids first and then remove each row through BorrarDatos.
 */
package com.PelroDex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class Atajos {

	private SQLiteDatabase db;
	private Tablas Base;
	
	private Context c;
	public Atajos(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_ATAJOS", null, 3);
		db = Base.getWritableDatabase();
	}

	public void InsertarDatos(Integer PropiedadID, Integer ParticionID, String Nombre, String Comando,String Otros,Integer img) {
       
        ContentValues values = new ContentValues();

        values.put("name", Nombre);
        values.put("command", Comando);
        values.put("otros", Otros);
        values.put("image_index", img);
		values.put("house_ref", PropiedadID);
		values.put("partition_ref", ParticionID);
		db.insert("atajos", null, values);
       
	}
	public Cursor TraerDatos() {
		
		String query = "SELECT * FROM atajos ORDER BY house_ref";
		return db.rawQuery(query, null);
	}
	public Cursor TraerDatos(int Atajo_Id) {
		
		String query = "SELECT * FROM atajos WHERE _id = "+Atajo_Id;
		return db.rawQuery(query, null);
	}
	public boolean IfExist(Integer PropiedadID, Integer ParticionID,String Comando,String Otros) {
		
		String query = "SELECT * FROM atajos WHERE command = ? AND otros = ? AND house_ref = "+PropiedadID+" AND partition_ref = "+ParticionID;
		// Command and extra text are bound as arguments, and String.valueOf turns a null into the
		// text "null", so a null is compared against that literal.
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(Comando), String.valueOf(Otros) });
		boolean existe = c.moveToFirst();
		c.close();
		return existe;
	}
	
	public void BorrarDatos(int Atajo_Id) {
		db.execSQL("DELETE FROM atajos WHERE _id = "+Atajo_Id);
	}
	
	public void BorrarDatosFromPropiedadID(int Propiedad_Id) {
		
		String query = "SELECT _id FROM atajos WHERE house_ref = "+Propiedad_Id;
		Cursor c = db.rawQuery(query, null);
		// moveToFirst is false on an empty result, so no delete runs when the property has no
		// shortcuts.
		if (c.moveToFirst()) {
			do {
				BorrarDatos(c.getInt(0));
			} while(c.moveToNext());
		}
		c.close();
	}
	public void BorrarDatosFromParticionID(int Particion_Id) {
		
		String query = "SELECT _id FROM atajos WHERE partition_ref = "+Particion_Id;
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				BorrarDatos(c.getInt(0));
			} while(c.moveToNext());
		}
		c.close();
	}
	
	public void BorrarTodo() {
		db.execSQL("DELETE FROM atajos");
	}
}
