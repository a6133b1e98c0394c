/*
 * Wraps free text in a command. The constructor caches the property's master code from column 4.
 * SendMensaje places that code, the partition number when PropiedadSeleccionada.NroParticion is
 * non-empty, and the keyword "mensaje" before the text.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

public class EnviarMensaje {
    private Context context;
    private int PropiedadID;
    private String MasterCode;

    public EnviarMensaje(Context c, int PropiedadId){
        context = c;
        this.PropiedadID = PropiedadId;
        Propiedades propiedad = new Propiedades(context);
        Cursor cursor = propiedad.TraerDatos(PropiedadID);
        cursor.moveToFirst();
        this.MasterCode = cursor.getString(4);
        cursor.close();
        propiedad.CloseDataBase();
    }

    /**
     * The text is appended unchanged. Example: code "1234", partition "3" and text "hola" give
     * "1234 3 mensaje hola".
     */
    public String SendMensaje(String Mensaje){
        String MensajeCompleto;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            MensajeCompleto = MasterCode + " "+"mensaje" + " " + Mensaje;
        }else{
            MensajeCompleto =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"mensaje" + " " + Mensaje;
        }
        return MensajeCompleto;
    }
}
