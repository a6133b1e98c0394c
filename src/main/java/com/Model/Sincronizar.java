/*
 * Builds a device command string from its constructor values and sends it by SMS to the stored
 * phone number. SincronizarAlarma sends at once if SEND_SMS is granted; otherwise it requests that
 * permission and keeps the number and command in MainActivity's static fields.
 */
package com.Model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.melrivio.MainActivity;

public class Sincronizar {
    private String ClaveEquipo;
    private String NroParticion;
    private String Comando;
    private String Numero;
    private String Nombre;
    private Context Context;
    private String CellPhone;

    public Sincronizar(String ClaveEquipo, String NroParticion, String Comando, String Numero, String Nombre, Context context, String CellPhone) {
        this.ClaveEquipo = ClaveEquipo;
        this.NroParticion = NroParticion;
        this.Comando = Comando;
        this.Numero = Numero;
        this.Nombre = Nombre;
        this.Context = context;
        this.CellPhone = CellPhone;
    }

    /**
     * Joins five fields with single spaces: "K1", "2", "ARM", "555" and "Casa" give "K1 2 ARM 555
     * Casa", and a null field appears as the text null.
     */
    private String getCommand(){
        String command="";
        command=ClaveEquipo + " " + NroParticion + " " + Comando + " " + Numero + " " + Nombre;
        return command;
    }

    public void SincronizarAlarma(){
        SMS sms = new SMS(this.Context);
        // The permission request below casts the stored context to FragmentActivity, so any other
        // context type throws ClassCastException; its request code 1 is the same one
        // Permission.getPermission uses.
        if( ContextCompat.checkSelfPermission(Context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
        {
            // Remember the pending command so it can be sent once permission is granted
            ActivityCompat.requestPermissions((FragmentActivity) Context,new String[]{Manifest.permission.SEND_SMS},1);
            MainActivity.Numero=CellPhone;
            MainActivity.Comando=getCommand();
        }else {
            sms.sendSMS(CellPhone,getCommand());
        }

    }

}
