/*
 * Manages node rows in the nodes table, each with a number, name, image index and owning
 * partition. Rows are listed per partition ordered by number, and they are updated and deleted by
 * _id. They are cleared either for one partition or, through BorrarTodo, for every partition that
 * a Particiones lookup returns for a property id.
 */
package com.PelroDex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class Nodos {


	private SQLiteDatabase db;
	private Tablas Base;

	private Context c;

	public Nodos(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_PARTITION_NODE", null, 3);
		db = Base.getWritableDatabase();
	}

	public void InsertarDatos(String _Nombre, int _Numero,int _Partition_id,int img_id) {
		// Only the name is bound as a ? argument; the number, image and partition ids are written
		// into the SQL as quoted literals.
		db.execSQL("INSERT INTO nodes(number,name,image_index,partition_ref) VALUES ('"+_Numero+"',?,'"+img_id+"','"+_Partition_id+"')", new Object[] { _Nombre });
	}
	public void ActualizarDatos(String nombre, int numero, int img_id,int _id){
		db.execSQL("UPDATE nodes SET name = ?, number = "+numero+", image_index = "+img_id+" WHERE _id = "+_id, new Object[] { nombre });
	}
	public void BorrarDatos(int id_){
		db.execSQL("DELETE FROM nodes WHERE _id = "+id_);
	}
	public void BorrarTodo(int _id){
		// The Particiones object is built from the context field before the local cursor named c
		// hides that field for the rest of the method.
		Particiones p = new Particiones(c);
		Cursor c = p.TraerDatos(_id);
		if (c.moveToFirst()) {
			do {
				// Column 0 of each partition row is used as the partition_ref to clear.
				db.execSQL("DELETE FROM nodes WHERE partition_ref = "+c.getInt(0));
			} while(c.moveToNext());
		}
		c.close();
		p.CloseDataBase();
	}

	public void BorrarTodoRefPartition(int Partition_id) {
		db.execSQL("DELETE FROM nodes WHERE partition_ref = "+Partition_id);
	}
	public void CloseDataBase() {
		db.close();
	}
	public Cursor TraerDatos() {
		
		String query = "SELECT * FROM nodes";
		return db.rawQuery(query, null);
	}
	
	public Cursor TraerDatos(int Partition_id) {
		
		String query = "SELECT * FROM nodes WHERE partition_ref = "+Partition_id+" ORDER BY number";
		return db.rawQuery(query, null);
	}
	
	public String GetNumber(int nodo_id)
	{
		String query = "SELECT number FROM nodes WHERE _id = "+nodo_id;
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		Integer n = c.getInt(0);
		c.close();
		return n.toString();
	}
}
