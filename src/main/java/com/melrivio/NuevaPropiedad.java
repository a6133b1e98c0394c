/*
 * Hosts the screen for adding or editing a property. onCreate copies the shared partition list and
 * property fields out of their models, clears the models, and shows NuevaPropiedadFragment in the
 * fragmentAjustes container; onDestroy writes the copied values back. The static position string
 * records which sub-screen is showing and drives onBackPressed, and the static flag tells the
 * fragment it is running inside this activity. A granted permission request with code 1 sends the
 * pending SMS held in MainActivity.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.Model.ParticionesModel;
import com.Model.PropiedadesModel;
import com.Model.SMS;

import java.util.ArrayList;
import java.util.List;

public class NuevaPropiedad extends AppCompatActivity {

    public static String position = "";
    public static boolean flag = false;
    private Bitmap Id_Imagen;
    ParticionesModel particiones = new ParticionesModel();
    PropiedadesModel propiedades = new PropiedadesModel();
    private List<ParticionesModel> save = new ArrayList<>();
    private boolean state = false;
    private int id = 0;
    private String Properties_name = "";
    private String cell_number = "";
    private String Personalcode = "";
    private String Mastercode = "";
    /**
     * Obtained once, when the activity object is built, and reused by onCreate and by every
     * back-navigation replace.
     */
    private final FragmentManager fragm = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_propiedad);
        ActionBar barra = getSupportActionBar();

        if (barra != null){
            barra.hide();
        }

        // The list is copied before Clean resets the model, and onDestroy hands it back.
        save = particiones.getPartition();
        particiones.Clean();
        state = PropiedadesModel.state;
        id = propiedades.getId();
        Id_Imagen = propiedades.getImage();
        Properties_name = propiedades.getProPropertiesName();
        cell_number = propiedades.getcell();
        Personalcode = propiedades.getCodePersonal();
        Mastercode = propiedades.getCodeEquipo();
        // The model is cleared only after every field has been copied into this activity's own
        // fields.
        propiedades.clean();

        NuevaPropiedadFragment AjustesF = new NuevaPropiedadFragment();
        fragm.beginTransaction().replace(R.id.fragmentAjustes,AjustesF).commit();
        position = "";
        // An empty position means the form itself is showing, so the first back press finishes the
        // activity; flag lets the fragment choose that path after saving.
        flag = true;
    }

    @Override
    public void onBackPressed() {
        // position acts as a two-level back stack: "NodosZonas" returns to the partitions list and
        // sets "position01", "position01" returns to the form and clears position, and anything
        // else finishes the activity. For example, from the nodes/zones screen two back presses
        // reach the form and a third closes the activity.
        switch (position) {
            case "position01":
            {
                NuevaPropiedadFragment AjustesF = new NuevaPropiedadFragment();
                fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_right).replace(R.id.fragmentAjustes, AjustesF).commit();
                position = "";
                break;
            }

            case "NodosZonas":
            {
                ParticionesFragment Particiones = new ParticionesFragment();
                fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_right).replace(R.id.fragmentAjustes, Particiones).commit();
                position = "position01";
                break;
            }

            default:
            {
                super.onBackPressed();
                overridePendingTransition(0, R.anim.slide_out_down);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses onCreate, putting back into the models the values that were saved before this
        // screen ran.
        particiones.setPartition(save);
        save.clear();
        PropiedadesModel.state = state;
        propiedades.setId(id);
        propiedades.setImage(Id_Imagen);
        propiedades.setPropertiesName(Properties_name);
        propiedades.setcell(cell_number);
        propiedades.setCodePersonal(Personalcode);
        propiedades.setCodeEquipo(Mastercode);
    }

    /**
     * Same effect as the back button, so this handler steps back one sub-screen rather than always
     * finishing.
     */
    public void closeActivity(View v){
        onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled. If permission is granted, the SMS goes to the number
            // and command stored statically in MainActivity; if it is denied, a dialog with a
            // single dismiss button explains that SMS permission is required.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //INICIAR FUNCIONALIDAD SI EL PERMISO FUE ACEPTADO
                    SMS sms = new SMS(this);
                    sms.sendSMS(MainActivity.Numero,MainActivity.Comando);

                } else {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                    dialogo.setTitle("Permiso Denegado");
                    dialogo.setMessage("Para poder utilizar la aplicación debe permitir el envío de mensajes de texto.");
                    dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogo.create().show();
                }
                return;
            }
        }
    }
}
