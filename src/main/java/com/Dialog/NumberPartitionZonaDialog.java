/*
 * Asks for the number of a new zone in a partition and validates it. On success it opens
 * NamePartitionZonaDialog with the number, partition id and position id, then closes itself. All
 * validation is in the accept handler: the text is parsed, capped at 32 and checked against the
 * partition's existing zones through ParticionesModel.ifRepeatZonas. Errors are shown on the input
 * field and keep the dialog open for another try.
 */
package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.Model.ParticionesModel;
import com.melrivio.R;

public class NumberPartitionZonaDialog extends DialogFragment {

    private int partition_id;
    private String position_id;

    public NumberPartitionZonaDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are only handed on to the name dialog; partition_id is also used for the
        // duplicate check.
        partition_id = this.getArguments().getInt("partition_id");
        position_id = this.getArguments().getString("position_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_partition_name, null);

        final EditText e = (EditText) view.findViewById(R.id.partition_title);
        final Button btnAceptar = (Button) view.findViewById(R.id.accept_button);
        Button btnCancelar = (Button) view.findViewById(R.id.cancel_button);

        dialog.setTitle(R.string.dialog_partition_number_zona);
        dialog.setView(view);

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
            e.setBackgroundColor(getResources().getColor(R.color.white));
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ParticionesModel Pmodel = new ParticionesModel();
                // -1 marks an empty field, since parsing is skipped then.
                int nrozona = -1;
                if(!e.getText().toString().trim().equals("")){
                    try {
                        nrozona = Integer.parseInt(e.getText().toString().trim());
                    } catch (NumberFormatException ex) {
                        // Only digits can be typed, so a number that does not fit is too large.
                        nrozona = Integer.MAX_VALUE;
                    }
                }
                // The range test comes first so the MAX_VALUE set for overflow gets the range
                // message. For example, "40" fails here, an empty field stays -1 and hits the next
                // branch, and "7" goes on to the duplicate check.
                if (nrozona > 32) {
                    e.setError("El número no puede ser mayor a 32");
                } else if(nrozona == -1){
                    e.setError("Ingrese el número de zona");
                } else if(Pmodel.ifRepeatZonas(nrozona,partition_id)){
                    e.setError("No es posible repetir zonas");
                }else{

                    NamePartitionZonaDialog z = new NamePartitionZonaDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("nrozona", nrozona);
                    // Stored under "PartitionID" because that is the key NamePartitionZonaDialog
                    // reads in onCreate.
                    bundle.putInt("PartitionID", partition_id);
                    bundle.putString("position_id",position_id);
                    z.setArguments(bundle);
                    // The name dialog is shown on the same fragment manager before this dialog
                    // dismisses itself.
                    z.show(getFragmentManager(), null);
                    NumberPartitionZonaDialog.this.dismiss();
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPartitionZonaDialog.this.dismiss();
            }
        });

        return dialog.create();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the soft keyboard as soon as the dialog appears so the number can be typed at
        // once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
