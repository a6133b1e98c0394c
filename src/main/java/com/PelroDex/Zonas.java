/*
 * Manages zone rows in the zones table, each with a number, name and partition reference, like the
 * node store but without an image column. Zones are listed per partition ordered by number, and
 * they are edited and deleted by _id. They are cleared for one partition, or for all partitions
 * that a Particiones lookup returns for a property id.
 */
package com.PelroDex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DalleTia.Tablas;

public class Zonas {
    private SQLiteDatabase db;
    private Tablas Base;
    
    private Context c;

    public Zonas(Context _c) {
        this.c = _c;
        Base = new Tablas(c, "DATABASE_PARTITION_ZONE", null, 3);
        db = Base.getWritableDatabase();
    }

    public void InsertarDatos(String _Nombre, int _Numero,int _Partition_id) {
        db.execSQL("INSERT INTO zones(number,name,partition_ref) VALUES ('"+_Numero+"',?,'"+_Partition_id+"')", new Object[] { _Nombre });
    }
    public void ActualizarDatos(String nombre, int numero,int _id){
        db.execSQL("UPDATE zones SET name = ?, number = "+numero+" WHERE _id = "+_id, new Object[] { nombre });
    }
    public void BorrarDatos(int id_){
        db.execSQL("DELETE FROM zones WHERE _id = "+id_);
    }
    public void BorrarTodo(int _id){
        
        // Built from the context field before the local cursor c shadows it; this extra database
        // is closed at the end of the method.
        Particiones p = new Particiones(c);
        Cursor c = p.TraerDatos(_id);
        if (c.moveToFirst()) {
            do {
                // Column 0 of each partition row is used as the partition_ref to clear.
                db.execSQL("DELETE FROM zones WHERE partition_ref = "+c.getInt(0));
            } while(c.moveToNext());
        }
        c.close();
        p.CloseDataBase();
    }

    public void BorrarTodoRefPartition(int Partition_id) {
        db.execSQL("DELETE FROM zones WHERE partition_ref = "+Partition_id);
    }
    public void CloseDataBase() {
        db.close();
    }
    public Cursor TraerDatos() {
        
        String query = "SELECT * FROM zones";
        return db.rawQuery(query, null);
    }
    
    public Cursor TraerDatos(int Partition_id) {
        
        String query = "SELECT * FROM zones WHERE partition_ref = "+Partition_id+" ORDER BY number";
        return db.rawQuery(query, null);
    }
    
    public String GetNumber(int zona_id)
    {
        String query = "SELECT number FROM zones WHERE _id = "+zona_id;
        Cursor c = db.rawQuery(query, null);
        // The zone id must exist; the number is returned as a decimal string, so 12 gives "12".
        c.moveToFirst();
        Integer n = c.getInt(0);
        c.close();
        return n.toString();
    }
}
