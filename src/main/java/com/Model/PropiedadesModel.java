/*
 * Holds the selected property's id, image, name, phone number and two codes, plus a state flag.
 * Every field is static and the accessors reach them through this. All instances therefore share
 * one set of values, and clean resets that set for the whole process.
 */
package com.Model;

import android.graphics.Bitmap;

public class PropiedadesModel {
   /**
    * Static despite the instance setters: setId on any instance changes what getId returns on
    * every other instance.
    */
   private static int id=0;
   private static Bitmap Id_Imagen;
   private static String Properties_name="";
   private static String cell_number="";
   private static String code_equipo="";
   private static String code_personal="";
   public static boolean state=false;

   public void setId(int id){
       this.id=id;
   }

   public int getId(){
       return this.id;
   }

   public void setImage(Bitmap id){
       this.Id_Imagen=id;
   }

    public Bitmap getImage(){
        return this.Id_Imagen;
    }

    public void setPropertiesName(String Name){
        this.Properties_name=Name;
    }

    public String getProPropertiesName(){
        return this.Properties_name;
    }

    public void setcell(String numcell){
        this.cell_number=numcell;
    }

    public String getcell(){
        return this.cell_number;
    }

    public void setCodeEquipo(String code){
        this.code_equipo=code;
    }

    public String getCodeEquipo(){
        return this.code_equipo;
    }

    public void setCodePersonal(String code){
        this.code_personal=code;
    }

    public String getCodePersonal(){
        return this.code_personal;
    }

    /**
     * Resets the defaults: 0, a null image, empty strings and state false.
     */
    public void clean(){
        this.id=0;
        this.Id_Imagen=null;
        this.Properties_name="";
        this.cell_number="";
        this.code_equipo="";
        this.code_personal="";
        this.state=false;
    }

}
