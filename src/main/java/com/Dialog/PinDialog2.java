/*
 * Asks for the application code and, when SecurityCode confirms it, runs the action named by the
 * "Tipo" argument. That action is a database backup, a restore, or showing the code, each done by
 * a method on the MainActivity in the public activity field. Whoever shows the dialog must set
 * that field before the accept button is pressed. Tipo is static, so it holds the value from the
 * most recently created instance. Backup and restore first check the storage permission and, if it
 * is missing, request it instead of running. The dialog closes after a press whether or not the
 * code matched.
 */
package com.Dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.PelroDex.Propiedades;
import com.PelroDex.SecurityCode;
import com.melrivio.MainActivity;
import com.melrivio.R;

import java.io.IOException;

public class PinDialog2 extends DialogFragment {

    /**
     * Static, so all instances share it; each onCreate overwrites it from its arguments.
     */
    private static String Tipo;
    private EditText pin;
    private Button btn_aceptar;

    /**
     * Both storage permissions are requested together, while only the read permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public PinDialog2() {
    }

    /**
     * Not set by the constructor; the caller assigns it, and every Tipo branch calls into it.
     */
    public MainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tipo = this.getArguments().getString("Tipo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.pin_dialog_layout, null);

        dialog.setView(view);
        dialog.setTitle("Ingrese el código de la aplicación.");

        pin = (EditText) view.findViewById(R.id.pin_entry);
        btn_aceptar = (Button) view.findViewById(R.id.accept_button);

        // Below API 11 the layout gets an explicit white background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }

        Onclick_aceptar();

        return dialog.create();
    }

    private void Onclick_aceptar() {
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String _pin = pin.getText().toString();

                SecurityCode code = new SecurityCode(getActivity());

                // Unlike PinDeleteDialog, an empty entry closes this dialog after the toast.
                if (_pin.matches("")) {
                    Toast.makeText(getActivity(), "Código invalido", Toast.LENGTH_SHORT).show();
                    PinDialog2.this.dismiss();

                } else {
                    // Recuperamos el pin en la base debe ser == a _pin
                    if (code.ifpin(Integer.parseInt(_pin))) {
                        // Si coincide, ejecutamos la acción indicada por Tipo
                        if ("Backup".equals(Tipo)) {
                            Propiedades propiedades = new Propiedades(getActivity());
                            Cursor c = propiedades.TraerDatos();
                            // Backup only proceeds when the property data returns at least one
                            // row; otherwise a toast says no properties are loaded.
                            if (c.moveToFirst()) {
                                try {
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        // Without the permission this only starts the request with
                                        // code 2; the backup is not run from this branch.
                                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 2);
                                    } else {
                                        String[] lista = {"DATABASE_PROPIEDADES", "DATABASE_PARTICIONES", "DATABASE_PARTITION_NODE", "DATABASE_PARTITION_ZONE"};
                                        activity.DB_Backup(lista, false);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Se a producido un error la operación se a interrumpido.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "No hay propiedades cargadas", Toast.LENGTH_SHORT).show();
                            }
                            // The cursor is closed on both the row and the no-row paths.
                            c.close();
                        } else if ("Restore".equals(Tipo)) {
                            try {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // Restore requests with code 3, so it does not share a request
                                    // code with backup.
                                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 3);
                                } else {
                                    activity.DB_Restore();
                                }
                            } catch (IOException e) {
                                Toast.makeText(getActivity(), "Se a producido un error la operación se a interrumpido.", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else if ("ShowCode".equals(Tipo)) {
                            // Showing the code needs no storage permission and calls the activity
                            // directly.
                            activity.ShowCode();
                        }
                        // Any matched code ends here with a dismiss, even when Tipo matches none
                        // of the three names.
                        PinDialog2.this.dismiss();

                    } else {
                        Toast.makeText(getActivity(), "Código invalido", Toast.LENGTH_SHORT).show();
                        PinDialog2.this.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the soft keyboard as soon as the dialog appears so the code can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
