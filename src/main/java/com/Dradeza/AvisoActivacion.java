/*
 * Builds activation-notice commands for one property. The constructor reads the master code from
 * column 4 of the property row once. Both methods put it before the keyword "mactivacion", with
 * the shared partition number in between when that value is non-empty.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

import java.util.List;

public class AvisoActivacion {
    private Context context;
    private int PropiedadID;
    private String MasterCode;
    public AvisoActivacion(Context c, int PropiedadId){
        context = c;
        this.PropiedadID = PropiedadId;
        Propiedades propiedad = new Propiedades(context);
        Cursor cursor = propiedad.TraerDatos(PropiedadID);
        cursor.moveToFirst();
        this.MasterCode = cursor.getString(4);
        cursor.close();
        propiedad.CloseDataBase();
    }

    public String DejarEnviarAvisos(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"mactivacion";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"mactivacion";
        }
        return Mensaje;
    }

    /**
     * Appends each number after the prefix, in list order, separated by single spaces. An empty
     * list yields the same text as DejarEnviarAvisos. Example: ["111","222"] with code "1234" and
     * no partition gives "1234 mactivacion 111 222".
     */
    public String CelularesAvisar(List<String> num){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(MasterCode + " "+"mactivacion");
        }else{
            Mensaje.append(MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"mactivacion");
        }

        for(String e : num){
            Mensaje.append(" " + e);
        }
        return Mensaje.toString();
    }
}
