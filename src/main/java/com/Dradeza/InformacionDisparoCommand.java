/*
 * Builds query and action commands with the keywords "replay", "eventos", "eventos2", "eventos3",
 * "memorias", "borrar" and "disparar". The constructor reads the master code from column 4 of the
 * property row, then closes the cursor and the database. Each method only formats "code
 * [partition] keyword", inserting PropiedadSeleccionada.NroParticion only when it is non-empty.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

public class InformacionDisparoCommand {
    private Context context;
    private int PropiedadID;
    private String MasterCode;

    public InformacionDisparoCommand(Context c, int PropiedadId){
        context = c;
        this.PropiedadID = PropiedadId;

        Propiedades propiedad = new Propiedades(context);
        Cursor cursor = propiedad.TraerDatos(PropiedadID);
        // moveToFirst is required before getString. The property row must exist, or getString
        // throws.
        cursor.moveToFirst();
        this.MasterCode = cursor.getString(4);
        cursor.close();
        propiedad.CloseDataBase();
    }

    /**
     * Example: code "1234" with an empty partition gives "1234 replay". With partition "1" it
     * gives "1234 1 replay".
     */
    public String ReplayUltimoDisparoAlarma(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"replay";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"replay";
        }
        return Mensaje;
    } //solicitar replay

    /**
     * The three event methods differ only in the suffix: "eventos", "eventos2" or "eventos3".
     */
    public String UltimosEventosOpcion1(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"eventos";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"eventos";
        }
        return Mensaje;
    } //recibir ultimos eventos opcion 1

    public String UltimosEventosOpcion2(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"eventos2";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"eventos2";
        }
        return Mensaje;
    } //recibir ultimos eventos opcion 2

    public String UltimosEventosOpcion3(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"eventos3";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"eventos3";
        }
        return Mensaje;
    } //recibir ultimos eventos opcion 3

    public String MostrarZonasMemorizadas(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"memorias";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"memorias";
        }
        return Mensaje;
    } //solicitar zonas memorizadas

    public String BorrarMemorias(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"borrar";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"borrar";
        }
        return Mensaje;
    } //borrar zonas memorizadas

    /**
     * Like every method here, it reads NroParticion at call time, not at construction. Changing
     * the selected partition between construction and the call therefore changes the text. A null
     * value throws from matches.
     */
    public String DispararElSistema(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = MasterCode + " "+"disparar";
        }else{
            Mensaje =  MasterCode+ " "+PropiedadSeleccionada.NroParticion+" "+"disparar";
        }
        return Mensaje;
    } //solicitar disparo
}
