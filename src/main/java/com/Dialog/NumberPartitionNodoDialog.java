/*
 * Asks for the number of a new node in a partition and validates it. On success it opens
 * NamePartitionNodoDialog with the number, partition id and position id, then closes itself. All
 * validation is in the accept handler: the text is parsed, capped at 127 and checked against the
 * partition's existing nodes through ParticionesModel.ifRepeatNodos. Errors are shown on the input
 * field and leave the dialog open for another try.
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

public class NumberPartitionNodoDialog extends DialogFragment {

    private int partition_id;
    private String position_id;

    public NumberPartitionNodoDialog() {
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


        dialog.setTitle(R.string.dialog_partition_number_nodo);
        dialog.setView(view);

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
            e.setBackgroundColor(getResources().getColor(R.color.white));
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks an empty field, since parsing is skipped then.
                int nronodo = -1;
                final ParticionesModel Pmodel = new ParticionesModel();
                if(!e.getText().toString().trim().equals("")){
                    try {
                        nronodo = Integer.parseInt(e.getText().toString().trim());
                    } catch (NumberFormatException ex) {
                        // Only digits can be typed, so a number that does not fit is too large.
                        nronodo = Integer.MAX_VALUE;
                    }
                }
                // The range test comes first so the MAX_VALUE set for overflow gets the range
                // message. For example, "300" fails here, an empty field stays -1 and hits the
                // next branch, and "12" goes on to the duplicate check.
                if (nronodo > 127) {
                    e.setError("El número no puede ser mayor a 127");
                } else if(nronodo == -1){
                    e.setError("Ingrese el número de nodo");
                } else if(Pmodel.ifRepeatNodos(nronodo,partition_id)){
                    e.setError("No es posible repetir nodos");
                }else{

                    NamePartitionNodoDialog n = new NamePartitionNodoDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("nronodo", nronodo);
                    bundle.putInt("partition_id", partition_id);
                    bundle.putString("position_id", position_id);
                    n.setArguments(bundle);
                    // The name dialog is shown on the same fragment manager before this dialog
                    // dismisses itself.
                    n.show(getFragmentManager(),null);
                    NumberPartitionNodoDialog.this.dismiss();

                }

            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPartitionNodoDialog.this.dismiss();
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
