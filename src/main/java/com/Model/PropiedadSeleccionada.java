/*
 * Process-wide static holder for the selected property id, partition id and partition number;
 * Limpiar resets all three.
 */
package com.Model;

public class PropiedadSeleccionada {
    public static int PropiedadId=0;
    public static int ParticionId=0;
    public static String NroParticion="";

    public static void Limpiar(){
        PropiedadId = 0;
        ParticionId = 0;
        NroParticion="";
    }
}
