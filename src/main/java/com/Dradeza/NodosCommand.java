/*
 * Builds commands that switch nodes on ("encender") or off ("apagar") for a list of nodes or one
 * node, or switch all off at once with "apagartodos". The constructor caches the code from column
 * 4 of the property row. Each method formats "code [partition] keyword nodes", where the partition
 * is PropiedadSeleccionada.NroParticion and appears only when non-empty. Node numbers under 10 are
 * padded to two digits.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

import java.util.List;

public class NodosCommand {

    private int Propiedad_id;
    private String Code;
    private Context c;

    public NodosCommand(int Propiedad_id, Context context){
        this.Propiedad_id = Propiedad_id;
        this.c = context;

        Propiedades p = new Propiedades(this.c);
        Cursor c = p.TraerDatos(this.Propiedad_id);
        c.moveToFirst();
        this.Code = c.getString(4);
        p.CloseDataBase();
    }

    /**
     * Returns the builder rather than a String, so the caller converts or extends it. Example: [2,
     * 15] with code "1234" gives "1234 encender 02 15". With partition "3" it gives "1234 3
     * encender 02 15".
     */
    public StringBuilder EncenderNodos(List<Integer> checkbox){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+"encender");
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"encender");
        }

        for (Integer i:checkbox) {
            String t = i.toString();

            if (i < 10) Mensaje.append(" 0" + t);
            else Mensaje.append(" " + t);
        }
        return Mensaje;
    }
    /**
     * Same as EncenderNodos with "apagar". An empty list leaves only the prefix, and a null
     * element throws when unboxed for i < 10.
     */
    public StringBuilder ApagarNodos(List<Integer> checkbox){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+"apagar");
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"apagar");
        }

        for (Integer i:checkbox) {
            String t = i.toString();
            if (i < 10) Mensaje.append(" 0" + t);
            else Mensaje.append(" " + t);
        }
        return Mensaje;
    }

    /**
     * nodo must be a decimal integer string. parseInt decides the padding, but the appended text
     * is nodo itself, so "9" gives "encender 09" and "09" gives "encender 009".
     */
    public String EncenderNodo(String nodo){
        String Mensaje;
        if (Integer.parseInt(nodo) < 10){
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"encender 0" + nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"encender 0" + nodo;
            }
        }
        else{
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"encender "+ nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"encender " + nodo;
            }
        }
        return Mensaje;
    }
    /**
     * Mirrors EncenderNodo with "apagar". Example: "11" with code "1234" and no partition gives
     * "1234 apagar 11".
     */
    public String ApagarNodo(String nodo){
        String Mensaje;
        if (Integer.parseInt(nodo) < 10){
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"apagar 0" + nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"apagar 0" + nodo;
            }
        }
        else{
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"apagar "+ nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"apagar " + nodo;
            }
        }
        return Mensaje;
    }
    public String ApagarTodos(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"apagartodos";
        }else{
            Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"apagartodos";
        }
        return Mensaje;
    }
}
