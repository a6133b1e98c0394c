/*
 * Builds zone inclusion commands for one property. One method asks for the currently included
 * zones, and two list zones after the keyword "incluir" or "excluir". The constructor caches the
 * master code from column 4. Each method inserts PropiedadSeleccionada.NroParticion after that
 * code only when the value is non-empty.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

import java.util.List;

public class IncluirExcluirCommand {
    private Context context;
    private int PropiedadID;
    private String MasterCode;

    public IncluirExcluirCommand(Context c, int PropiedadId){
        context = c;
        this.PropiedadID = PropiedadId;
        Propiedades propiedad = new Propiedades(context);
        Cursor cursor = propiedad.TraerDatos(PropiedadID);
        cursor.moveToFirst();
        this.MasterCode = cursor.getString(4);
        cursor.close();
        propiedad.CloseDataBase();
    }

    public String PedirZonasIncluidas(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"inclusion";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"inclusion";
        }
        return Mensaje;
    }

    /**
     * Unlike the node commands in the other classes, zone numbers are not zero-padded. Example:
     * [3, 12] with code "1234" gives "1234 incluir 3 12". An empty list yields just the prefix.
     */
    public String IncluirZonas(List<Integer> listaZonas){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(MasterCode + " "+"incluir");
        }else{
            Mensaje.append(MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"incluir");
        }

        for (Integer i:listaZonas) {
            String t = i.toString();
            Mensaje.append(" " + t);
        }
        return Mensaje.toString();
    }

    /**
     * Same layout as IncluirZonas with the keyword "excluir". A null list element throws when
     * toString is called.
     */
    public String ExcluirZonas(List<Integer> listaZonas){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(MasterCode + " "+"excluir");
        }else{
            Mensaje.append(MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"excluir");
        }

        for (Integer i:listaZonas) {
            String t = i.toString();
            Mensaje.append(" " + t);
        }
        return Mensaje.toString();
    }
}
