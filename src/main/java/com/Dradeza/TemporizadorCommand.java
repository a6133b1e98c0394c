/*
 * Builds one timer command for a property. The constructor caches the code from column 4 of the
 * property row. EnviarTemporizador then formats the keyword chosen by the caller, a node, and an
 * hour and minute.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

public class TemporizadorCommand {
    private int Propiedad_id;
    private String Code;
    private Context c;

    public TemporizadorCommand(int Propiedad_id, Context context){
        this.Propiedad_id = Propiedad_id;
        this.c = context;

        Propiedades p = new Propiedades(this.c);
        Cursor c = p.TraerDatos(this.Propiedad_id);
        c.moveToFirst();
        this.Code = c.getString(4);
        c.close();
        p.CloseDataBase();
    }


    /**
     * Example: code "1234", no partition, temp "t1", nodo "3", hora "8" and minutos "30" give
     * "1234 t1 03 8 30". Only nodo is padded; hora and minutos are appended as passed.
     */
    public String EnviarTemporizador(String temp,String nodo, String hora, String minutos){
        StringBuilder Mensaje = new StringBuilder();
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+temp+" ");
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+temp+" ");
        }

        if (Integer.parseInt(nodo) < 10)Mensaje.append("0" + nodo+" ");
        else Mensaje.append(nodo+" ");

        Mensaje.append( hora +" "+ minutos);

        return Mensaje.toString();
    }

}
