/*
 * Builds the "simulador" commands for one property: list nodes, stop with "simulador no", or start
 * it on a list of nodes or on one node. The constructor reads the code from column 4 of the
 * property row, then closes the cursor and the database before any method runs. Each method
 * inserts PropiedadSeleccionada.NroParticion after the code only when it is non-empty.
 */
package com.Dradeza;

import android.content.Context;
import android.database.Cursor;

import com.PelroDex.Propiedades;
import com.Model.PropiedadSeleccionada;

import java.util.List;

public class SimuladorCommand {

    private int Propiedad_id;
    private String Code;
    private Context c;

    public SimuladorCommand(int Propiedad_id, Context context){
        this.Propiedad_id = Propiedad_id;
        this.c = context;

        Propiedades p = new Propiedades(this.c);
        Cursor c = p.TraerDatos(this.Propiedad_id);
        c.moveToFirst();
        this.Code = c.getString(4);
        c.close();
        p.CloseDataBase();
    }

    public String ListarNodos(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"simulador";
        }else{
            Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"simulador";
        }
        return Mensaje;
    }

    public String DetenerSimulador(){
        String Mensaje;
        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje = this.Code + " "+"simulador no";
        }else{
            Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"simulador no";
        }
        return Mensaje;
    }

    /**
     * Node numbers below 10 get a leading zero: [5, 20] with code "1234" gives "1234 simulador 05
     * 20". An empty list gives "1234 simulador", the same text ListarNodos returns.
     */
    public StringBuilder ActivarSimPresencia(List<Integer> checkbox){
        StringBuilder Mensaje = new StringBuilder();

        if (PropiedadSeleccionada.NroParticion.matches("")){
            Mensaje.append(this.Code + " "+"simulador");
        }else{
            Mensaje.append(this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"simulador");
        }

        for (Integer i:checkbox) {
            String t = i.toString();
            if (i < 10) Mensaje.append(" 0" + t);
            else Mensaje.append(" " + t);
        }
        return Mensaje;
    }

    /**
     * Single-node form of the same command. nodo must parse as an int and is appended as given, so
     * "5" becomes "05".
     */
    public String ActivarSimPresencia(String nodo){
        String Mensaje;
        if (Integer.parseInt(nodo) < 10){
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"simulador 0" + nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"simulador 0" + nodo;
            }
        }
        else{
            if (PropiedadSeleccionada.NroParticion.matches("")){
                Mensaje = this.Code + " "+"simulador "+ nodo;
            }else{
                Mensaje =  this.Code+ " "+PropiedadSeleccionada.NroParticion+" "+"simulador " + nodo;
            }
        }
        return Mensaje;
    }
}
