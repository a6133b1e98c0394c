/*
 * Manages property records in the House table: name, cell phone, image, master code and personal
 * code. Inserts and updates take a Bitmap and store it as PNG bytes produced by trasformImage. The
 * other methods read a single column or the whole table, or delete by _id, and exist_property
 * tells whether any property has been saved.
 */
package com.PelroDex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.DalleTia.Tablas;

import java.io.ByteArrayOutputStream;

public class Propiedades {
	
	private SQLiteDatabase db;
	private Tablas Base;
	
	private Context c;

	public Propiedades(Context _c) {
		this.c = _c;
		Base = new Tablas(c, "DATABASE_PROPIEDADES", null, 3);
		db = Base.getWritableDatabase();
	}
	
	public Cursor TraerDatos() {
		String query = "SELECT * FROM House";
		return db.rawQuery(query, null);
		
	}
	public String getName(int Propiedad_id) {
		String query = "SELECT name FROM House WHERE _id = "+Propiedad_id;
		Cursor c = db.rawQuery(query, null);
		
		// The id must match a row; the first column is read without checking the result of the
		// move.
		c.moveToFirst();
		
		String name = c.getString(0);
		return name;
		
	}
	public String getPhone(int Propiedad_id) {
			String query = "SELECT cellphone FROM House WHERE _id = "+Propiedad_id;
			Cursor c = db.rawQuery(query, null);
			
			c.moveToFirst();
			
			String cell = c.getString(0);
			return cell;
			
		}
	public Cursor TraerDatos(int id) {
		String query = "SELECT * FROM House WHERE _id = "+id;
		return db.rawQuery(query, null);
		
	}
	public long InsertarDatos(String nombre, Bitmap img,String celular,String mastercode,String personalcode) {
		
		ContentValues values = new ContentValues();
		
		values.put("name", nombre);

		values.put("cellphone", celular);
		
		values.put("image_index", trasformImage(img));
		
		values.put("mastercode", mastercode);
		
		values.put("personalcode", personalcode);
		
		// insert returns the new row id, or -1 if the row could not be written.
		long id = db.insert("House", null, values);
		
		return id;
	}
	
	public void ActualizarDatos(int id_,String nombre, Bitmap img,String celular,String mastercode,String personalcode){
		// Every column, including the image, is rewritten, so callers must pass the current values
		// for any fields they are not changing.
		byte[] _img = trasformImage(img);
		String WhereClause = "_id = "+id_;
		ContentValues values = new ContentValues();
		
		values.put("name", nombre);
		values.put("cellphone", celular);
		values.put("mastercode", mastercode);
		values.put("personalcode", personalcode);
		values.put("image_index", _img);
		
		db.update("House", values, WhereClause, null);
	}
	
	public void CloseDataBase() {
		db.close();
	}

	public void BorrarDatos(int id_) {
		db.execSQL("DELETE FROM House WHERE _id = "+id_);
	}

	public byte[] trasformImage(Bitmap img) {
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument, so 0 still keeps the full image; a
		// null bitmap throws NullPointerException here.
		img.compress(Bitmap.CompressFormat.PNG, 0 , outputStream);
		
		return outputStream.toByteArray();
		
	}
	public boolean exist_property() {
	    boolean exist = false;  
	    
	    Cursor PropertyTableData = TraerDatos();
	    
	    if (PropertyTableData.moveToFirst()) {
	        exist = true;
	    }
	    
	    return exist;
	}
}
