/*
 * Builds the "fototimer" commands for one property: list the current settings, stop with "no", or
 * set hours plus a set of nodes. The constructor caches the code from column 4 of the property
 * row. Every method puts the partition number after that code only when
 * PropiedadSeleccionada.NroParticion is non-empty. Node numbers below 10 are written with a
 * leading zero, so each takes at least two digits.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

import java.util.List;

public class FotoTimerCommand {
    private int Propiedad_id;
    private String Code;
    private Context c;

    public FotoTimerCommand(int Propiedad_id, Context context){
        this.Propiedad_id = Propiedad_id;
        this.c = context;
        Propiedades p = new Propiedades(this.c);
        Cursor c = p.TraerDatos(this.Propiedad_id);
        c.moveToFirst();
        this.Code = c.getString(4);
        p.CloseDataBase();
    }

    public String ListarFotoTimerDatos(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"fototimer";
        }else{
            Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"fototimer";
        }
        return Mensaje;
    }

    public String DetenerFotoTimer(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"fototimer no";
        }else{
            Mensaje = this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"fototimer no";
        }
        return Mensaje;
    }

    /**
     * Returns the builder itself, so the caller may append more. Each node is padded: [3, 12] with
     * Horas "2" and code "1234" gives "1234 fototimer 2 03 12". An empty list leaves only the
     * prefix and the hours. A null element throws on the i < 10 unboxing.
     */
    public StringBuilder EncenderNodosFotoTimer(List<Integer> checkbox, String Horas){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+"fototimer "+ Horas);
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"fototimer "+ Horas);
        }

        for (Integer i:checkbox) {
            String t = i.toString();

            if (i < 10) Mensaje.append(" 0" + t);
            else Mensaje.append(" " + t);
        }
        return Mensaje;
    }

    /**
     * nodo must parse as an int, or parseInt throws. Pass it unpadded: "5" becomes "05", but "05"
     * would become "005".
     */
    public String EncenderNodosFotoTimer(String nodo, String Horas){
        String Mensaje;
        if (Integer.parseInt(nodo) < 10){
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"fototimer "+ Horas +" 0" + nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"fototimer "+ Horas +" 0" + nodo;
            }
        }
        else{
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"fototimer "+ Horas +" "+ nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"fototimer "+ Horas +" " + nodo;
            }
        }
        return Mensaje;
    }
}
