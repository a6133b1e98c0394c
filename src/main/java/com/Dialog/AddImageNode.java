package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.melrivio.MainActivity;
import com.melrivio.ParticionesFragment;
import com.melrivio.R;
import com.melrivio.SelectNodosImg;

/*Este Dialog es invocado cuando insertamos o creamos un nodo.*/
public class AddImageNode extends DialogFragment {


    /**
     * id is the partition id from "_id" and n_id is the node id from "nid". getInt gives 0 for a
     * missing key, and the arguments Bundle must be set before the dialog is shown.
     */
    private int id, n_id;
    /**
     * Stays false unless "Si" is pressed, so "No", back or an outside tap all lead to the
     * partitions list.
     */
    private boolean flag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getInt("_id");//Recibimos el id de la particion
        n_id = getArguments().getInt("nid");//Recibimos el id del nodo
    }

    /*Dialog de prompt con botone de SI y No*/
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        dialog.setTitle("¿Desea elegir una imagen para el nodo?");//Mensaje

        /*Boton de confirmacion*/

        dialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                flag = true;//Confirmo mi eleccion
                dismiss();//cerramos el dialog
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();//Rechazo mi accion
            }
        });
        return dialog.create();
    }


    /**
     * onDismiss runs however the dialog closes, so the next screen is always chosen here rather
     * than in the button handlers.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentManager f = getFragmentManager();
        // Closed because its screen is torn down (e.g. the device turns): no screen to change.
        if (f == null) return;
        //SI
        if (flag) {
            SelectNodosImg pi = new SelectNodosImg();
            Bundle b = new Bundle();
            b.putInt("ID", id);//Envio del id de la particion
            b.putInt("ID_N", n_id);//Envio del id del nodo
            pi.setArguments(b);
            //Cambio de fragmento para seleccionar las imagenes del nodo
            f.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                    .replace(R.id.fragmentAjustes, pi)
                    .commit();
            // Set only on the image path. The partitions path leaves flagAjus unchanged.
            MainActivity.flagAjus = "ImagenesNodos";//Flag de aviso que un cambio ocurrio
        } else {
            //NO
            //Cambiar aun fragmento de  particiones que muestra
            //todas las particiones que tiene la vivivenda
            ParticionesFragment fp = new ParticionesFragment();
            f.beginTransaction()
                    .replace(R.id.fragmentAjustes, fp)
                    .commit();
        }
    }

}
