/*
 * Asks for a name for a zone whose number was chosen in NumberPartitionZonaDialog. When the dialog
 * closes, it adds the zone to its partition and reloads ParticionesFragment in the fragmentAjustes
 * container. The buttons only record the trimmed name, and accept-and-sync also sets a sync flag.
 * Saving happens in onDismiss, so cancelling leaves name null and stores nothing. With the sync
 * flag set, the zone is sent through Sincronizar if the stored device code and cell are both
 * present. Otherwise the zone just added is deleted again and an error dialog says the property
 * data is missing.
 */
package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Model.ParticionesModel;
import com.Model.PropiedadesModel;
import com.Model.Sincronizar;
import com.Model.ZonasModel;
import com.melrivio.ParticionesFragment;
import com.melrivio.R;

public class NamePartitionZonaDialog extends DialogFragment {

    /**
     * Null until a non-blank name is accepted; the null test in onDismiss separates accept from
     * cancel.
     */
    private String name;
    private Integer nrozona = 0;
    private int partition_id;
    private String position_id;
    /**
     * Set only by accept-and-sync; decides whether onDismiss syncs or, lacking code or cell, rolls
     * the zone back.
     */
    private boolean Sincro = false;

    public NamePartitionZonaDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nrozona = this.getArguments().getInt("nrozona");
        // The partition key here is "PartitionID", not "partition_id"; it must match what
        // NumberPartitionZonaDialog puts in the bundle.
        partition_id = this.getArguments().getInt("PartitionID");
        position_id = this.getArguments().getString("position_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_partition_item_name, null);

        final TextView dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        final EditText partition_title = (EditText)view.findViewById(R.id.partition_title);
        Button btnaceptar = (Button) view.findViewById(R.id.accept_button);
        Button btncancelar = (Button) view.findViewById(R.id.cancel_button);
        Button aceptar_sincronizar = (Button) view.findViewById(R.id.accept_sinc_button);
        dialog_title.setText(R.string.dialog_partition_name_zona);

        dialog.setView(view);

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
            dialog_title.setTextColor(getResources().getColor(R.color.white));
            partition_title.setBackgroundColor(getResources().getColor(R.color.white));
        }

        btncancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NamePartitionZonaDialog.this.dismiss();
            }
        });

        btnaceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(partition_title.getText().toString().trim().equals("")){
                    partition_title.setError("El nombre no puede estar vacío");
                }else{
                    NamePartitionZonaDialog.this.name = partition_title.getText().toString().trim();
                    NamePartitionZonaDialog.this.dismiss();
                }
            }
        });

        aceptar_sincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same blank check as the plain accept, so Sincro is never set for an empty name.
                if(partition_title.getText().toString().trim().equals("")) {
                    partition_title.setError("El nombre no puede estar vacío");
                }else {
                    NamePartitionZonaDialog.this.name = partition_title.getText().toString().trim();
                    Sincro = true;
                    NamePartitionZonaDialog.this.dismiss();

                }
            }
        });

        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        ParticionesModel partition = new ParticionesModel();

        ZonasModel Z = new ZonasModel();

        // onDismiss runs on every dismissal, including cancel, so this guard is what limits saving
        // to accepted names.
        if(name != null && nrozona >= 0) {

            Z.nombre = name;
            Z.numero = nrozona;
            Z.New = true;
            Z.Delete = false;
            // The id is taken before AddZone and kept in Z._id so the sync branch can delete this
            // same zone if syncing is not possible.
            Z._id = partition.get_id_zone(partition_id);

            partition.AddZone(partition_id, Z);

            FragmentManager f = getFragmentManager();
            ParticionesFragment fp = new ParticionesFragment();
            // Replacing the fragment rebuilds the partition screen so the new zone is shown.
            f.beginTransaction().replace(R.id.fragmentAjustes, fp).commit();
        }
        if(Sincro) {
            PropiedadesModel propiedad = new PropiedadesModel();
            String code = propiedad.getCodeEquipo();
            String cell = propiedad.getcell();
            // Sync needs both values; an empty code or cell takes the rollback branch instead.
            if (!code.matches("") && !cell.matches("")) {

                Sincronizar sincronizar = new Sincronizar(code, position_id, "nzona", nrozona.toString(), name, getActivity(), cell);
                sincronizar.SincronizarAlarma();
            } else {

                // Removes the zone saved just above, so a sync that cannot run leaves no new local
                // zone behind.
                partition.DeleteZone(Z._id, partition_id);

                // The message tells the user to complete the property data in Ajustes; its OK
                // button only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Error");
                builder.setMessage("Para sincronizar la información, es necesario que estén cargados todos los datos de la propiedad (Ajustes)");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alerta = builder.create();
                alerta.show();
            }
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the soft keyboard as soon as the dialog appears so the name can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
