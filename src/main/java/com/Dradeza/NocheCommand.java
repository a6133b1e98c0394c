/*
 * Builds the "noche" commands for one property: list the current setting, stop it with "noche no",
 * or name the nodes to switch off, either as a list or as one node. The constructor caches the
 * code from column 4 of the property row. Every method places PropiedadSeleccionada.NroParticion
 * after that code only when it is non-empty. Node numbers below 10 get a leading zero.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

import java.util.List;

public class NocheCommand {

    private int Propiedad_id;
    private String Code;
    private Context c;

    public NocheCommand(int Propiedad_id, Context context){
        this.Propiedad_id = Propiedad_id;
        this.c = context;

        Propiedades p = new Propiedades(this.c);
        Cursor c = p.TraerDatos(this.Propiedad_id);
        c.moveToFirst();
        this.Code = c.getString(4);
        p.CloseDataBase();
    }

    public String ListarNocheNodos(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"noche";
        }else{
            Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"noche";
        }
        return Mensaje;
    }

    public String DetenerFuncionNoche(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"noche no";
        }else{
            Mensaje = this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"noche no";
        }
        return Mensaje;
    }

    /**
     * Returns the live builder. Example: [1, 10] with code "1234" and no partition gives "1234
     * noche 01 10". An empty list gives "1234 noche", the same text as ListarNocheNodos.
     */
    public StringBuilder ApagarNodos(List<Integer> checkbox){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+"noche");
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"noche");
        }

        for (Integer i:checkbox) {
            String t = i.toString();
            if (i < 10) Mensaje.append(" 0" + t);
            else Mensaje.append(" " + t);
        }
        return Mensaje;
    }

    /**
     * nodo is parsed only to choose the padding, and the original text is appended, so "4" yields
     * "noche 04". A non-numeric nodo throws NumberFormatException.
     */
    public String ApagarNodos(String nodo){
        String Mensaje;
        if (Integer.parseInt(nodo) < 10){
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"noche 0" + nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"noche 0" + nodo;
            }
        }
        else{
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"noche "+ nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"noche " + nodo;
            }
        }
        return Mensaje;
    }
}
