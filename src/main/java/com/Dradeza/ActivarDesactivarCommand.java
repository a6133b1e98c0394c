/*
 * Builds the text commands for arming and disarming. The constructor reads a master code and a
 * personal code for one property and partition, and each of the four methods joins them with a
 * keyword. When the shared PropiedadSeleccionada.NroParticion is non-empty, the partition number
 * is placed right after the master code. The strings are only returned, not sent. NroParticion is
 * read at call time, so it must be set, and not null, before any method runs.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

public class ActivarDesactivarCommand {
    private Context context;
    private int PropiedadID,ParticionID;
    private String MasterCode, PersonalCode;

    public ActivarDesactivarCommand(Context c, int PropiedadId, int ParticionId){
        context = c;
        this.PropiedadID = PropiedadId;
        this.ParticionID = ParticionId;
        Propiedades propiedad = new Propiedades(context);
        Particiones particion = new Particiones(context);
        Cursor cursor_propiedades = propiedad.TraerDatos(PropiedadID);
        Cursor cursor_particiones = particion.TraerParticion(ParticionID);
        // Both cursors are read at their first row. If either query returns no row, the getString
        // calls below throw.
        cursor_propiedades.moveToFirst();
        cursor_particiones.moveToFirst();
        // el codigo personal de la particion tiene prioridad sobre el de la propiedad
        if(cursor_particiones.getString(3) != null && !cursor_particiones.getString(3).isEmpty()){
            this.PersonalCode = cursor_particiones.getString(3);
        }
        else{
            this.PersonalCode = cursor_propiedades.getString(5);
        }
        this.MasterCode = cursor_propiedades.getString(4);
        cursor_particiones.close();
        cursor_propiedades.close();
    }

    /**
     * Example: MasterCode "1234", PersonalCode "99" and NroParticion "" give "1234 activar 99".
     * With NroParticion "2" the result is "1234 2 activar 99". The other three methods differ only
     * in the keyword.
     */
    public String Activar(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"activar"+" " + PersonalCode;
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"activar" + " " + PersonalCode;
        }
        return Mensaje;
    }
    public String ActivarEstoy(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"activarestoy"+" " + PersonalCode;
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"activarestoy" + " " + PersonalCode;
        }
        return Mensaje;
    }

    public String ActivarMeVoy(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"activarmevoy"+" " + PersonalCode;
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"activarmevoy" + " " + PersonalCode;
        }
        return Mensaje;
    }

    public String Desactivar(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"desactivar"+" " + PersonalCode;
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"desactivar" + " " + PersonalCode;
        }
        return Mensaje;
    }
}
