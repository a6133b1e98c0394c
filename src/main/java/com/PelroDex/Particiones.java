/*
 * Stores the partitions of a property in the partitions table, linked by HOUSE_REF, each with a
 * name, personal code and partition number. Nodos and Zonas open their own instance to list a
 * property's partitions before clearing their rows, and they call CloseDataBase afterwards. The
 * count, number and name lookups each open a cursor, read one value and close it.
 */
package com.PelroDex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class Particiones {

	private SQLiteDatabase db;
	private Tablas Base;
	
	private Context c;
	
	public Particiones(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_PARTICIONES", null, 3);
		db = Base.getWritableDatabase();
	}
	
	public Cursor TraerDatos(int Propiedad_id) {
		
		String query = "SELECT * FROM partitions WHERE HOUSE_REF = "+Propiedad_id;
		
		return db.rawQuery(query, null);
	}

	public int TraerParticionNumero(int Propiedad_id) {
		
		String query = "SELECT numberpartition FROM partitions WHERE HOUSE_REF = "+Propiedad_id;
		
		Cursor c = db.rawQuery(query, null);
		// Only the first matching row is read, so a property with several partitions yields one of
		// their numbers, and a property with none yields 0.
		if (c.moveToFirst()) {
			int numero = c.getInt(0);
			c.close();
			return numero;
		}
		else {
			c.close();
			return 0;
		}

	}
	public String getName(int Particion_Id) {
		
		String query = "SELECT name FROM partitions WHERE _id = "+Particion_Id;
		Cursor c = db.rawQuery(query, null);
		
		c.moveToFirst();
		
		String name = c.getString(0);
		c.close();
		return name;
	}
	public Cursor TraerParticion(int Particion_id) {
		
		String query = "SELECT * FROM partitions WHERE _id = "+Particion_id;
		return db.rawQuery(query, null);
	}
	public int Cant_partition(int Propiedad_id) {
		
		String query = "SELECT COUNT(*) FROM partitions WHERE HOUSE_REF = "+Propiedad_id;
		
		Cursor c = db.rawQuery(query, null);
		// COUNT(*) always returns exactly one row, so the move needs no check; a property with no
		// partitions gives 0.
		c.moveToFirst();
		int cantidad = c.getInt(0);
		c.close();
		return cantidad;
	}

	public long InsertarDatos(String _Nombre, String codigo, String number,long Propiedad_id) {
		
		ContentValues values = new ContentValues();

        values.put("name", _Nombre);
        values.put("personalcode", codigo);
        values.put("numberpartition", number);
        // The long id is narrowed to int, the type that the lookups here take.
        values.put("HOUSE_REF", (int)Propiedad_id);

		long id = db.insert("partitions", null, values);

        return id;
	}
	public void BorrarDatos(int id_){
		db.execSQL("DELETE FROM partitions WHERE _id = "+id_);
	}
	public void BorrarTodo(int id_){
		db.execSQL("DELETE FROM partitions WHERE HOUSE_REF = "+id_);
	}
	public void ActualizarDatos(String Nombre,String codigo,String number,int Id){
		ContentValues values = new ContentValues();

        values.put("name", Nombre);
        values.put("personalcode", codigo);
        values.put("numberpartition", number);

        String WhereClause = "_id = "+Id;

        db.update("partitions", values, WhereClause, null);
	}
	public void CloseDataBase() {
		db.close();

	}

}
