/*
 * Builds three status-query commands for one property, with the keywords "estado", "prog" and
 * "info". The constructor loads the master code from column 4 of the property row once. Each
 * method joins that code, the shared partition number when PropiedadSeleccionada.NroParticion is
 * non-empty, and its keyword with single spaces.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

public class InformacionGeneralCommand {

    private Context context;
    private int PropiedadID;
    private String MasterCode;

    public InformacionGeneralCommand(Context c, int PropiedadId){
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
     * matches("") is true only for the empty string, so any other value, even a single space, is
     * treated as a partition. For example, " " gives "1234   estado", with three spaces.
     */
    public String Estado(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"estado";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"estado";
        }
        return Mensaje;
    } //solicitar estado

    public String ListadoProgramacion(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"prog";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"prog";
        }
        return Mensaje;
    } //solicitar listado de programacion del alarma

    public String InformacionAdicional(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"info";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"info";
        }
        return Mensaje;
    } //solicitar informacion adicional
}
