/*
 * Builds timer commands whose keyword comes from the caller: list a timer's data, stop it with a
 * trailing "no", or set one node with start and end times. The constructor caches the code from
 * column 4 of the property row. Each method puts PropiedadSeleccionada.NroParticion after that
 * code only when it is non-empty.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

public class TimerCommand {
    private int Propiedad_id;
    private String Code;
    private Context c;

    public TimerCommand(int Propiedad_id, Context context){
        this.Propiedad_id = Propiedad_id;
        this.c = context;

        Propiedades p = new Propiedades(this.c);
        Cursor c = p.TraerDatos(this.Propiedad_id);
        c.moveToFirst();
        this.Code = c.getString(4);
        c.close();
        p.CloseDataBase();
    }

    public String ListarDatosTimer(String timer){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+timer;
        }else{
            Mensaje = this.Code + " "+PropiedadSeleccionada.NroParticion+" "+timer;
        }
        return Mensaje;
    }
    /**
     * Example: code "1234", partition "2" and timer "timer1" give "1234 2 timer1 no".
     */
    public String DetenerTimer(String timer){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+timer+" no";
        }else{
            Mensaje = this.Code + " "+PropiedadSeleccionada.NroParticion+" "+timer+" no";
        }
        return Mensaje;
    }

    /**
     * Only nodo is zero-padded. The four time values are appended exactly as passed. Example:
     * timer "timer1", nodo "4" and times "7", "0", "9", "15", with code "1234" and no partition,
     * give "1234 timer1 04 7 0 9 15".
     */
    public String EncenderNodo(String timer,String nodo, String HoraI, String MinutosI,String HoraF, String MinutosF){
        StringBuilder Mensaje = new StringBuilder();
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+timer+" ");
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+timer+" ");
        }

        if (Integer.parseInt(nodo) < 10)Mensaje.append("0" + nodo+" ");
        else Mensaje.append(nodo+" ");

        Mensaje.append(HoraI +" "+ MinutosI + " "+HoraF+" "+MinutosF);

        return Mensaje.toString();
    }
}
