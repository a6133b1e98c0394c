/*
 * Asks for a name for a node whose number was chosen in NumberPartitionNodoDialog. When the dialog
 * closes, it stores the node under its partition and opens AddImageNode for it. The two accept
 * buttons only record the trimmed name before dismissing, and the second one also sets a sync
 * flag. All saving happens in onDismiss, so a cancel or back press leaves name null and nothing is
 * saved. When the sync flag is set, onDismiss also sends the node number and name to Sincronizar
 * with the stored device code and cell.
 */
package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Model.NodosModel;
import com.Model.ParticionesModel;
import com.Model.PropiedadesModel;
import com.Model.Sincronizar;
import com.melrivio.R;

public class NamePartitionNodoDialog extends DialogFragment {

    /**
     * Stays null until an accept button passes the blank-name check; onDismiss uses that to tell
     * an accepted dialog from a cancelled one.
     */
    private String name;
    /**
     * Node number read from the "nronodo" argument; its range and uniqueness were checked by the
     * dialog that opened this one.
     */
    private Integer nronodo = 0;
    private int partition_id;
    private int nodo_id;
    private String position_id;
    /**
     * Set only by the accept-and-sync button, so a plain accept saves locally without calling
     * Sincronizar.
     */
    private boolean Sincro = false;


    public NamePartitionNodoDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before show, and the keys must match those
        // NumberPartitionNodoDialog puts in its bundle.
        nronodo = this.getArguments().getInt("nronodo");
        partition_id = this.getArguments().getInt("partition_id");
        position_id = this.getArguments().getString("position_id");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_partition_item_name, null);

        // This PropiedadesModel is read here only to decide whether the sync button is enabled.
        final PropiedadesModel propiedad = new PropiedadesModel();

        final TextView dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        final EditText partition_title = (EditText)view.findViewById(R.id.partition_title);
        Button btnaceptar = (Button) view.findViewById(R.id.accept_button);
        Button btncancelar = (Button) view.findViewById(R.id.cancel_button);
        Button aceptar_sincronizar = (Button) view.findViewById(R.id.accept_sinc_button);
        dialog_title.setText(R.string.dialog_partition_name_nodo);

        dialog.setView(view);

        // The sync button is disabled when the device code or the cell is empty, as the zone
        // dialog needs both.
        if (propiedad.getCodeEquipo().matches("") || propiedad.getcell().matches("")) {
            aceptar_sincronizar.setEnabled(false);

        } else {
            aceptar_sincronizar.setEnabled(true);

        }

        // On API 10 and below the title text and the input background are set to white explicitly.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
            dialog_title.setTextColor(getResources().getColor(R.color.white));
            partition_title.setBackgroundColor(getResources().getColor(R.color.white));
        }
        btncancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NamePartitionNodoDialog.this.dismiss();
            }
        });

        btnaceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces counts as empty; the error is shown on the field and
                // the dialog stays open.
                if(partition_title.getText().toString().trim().equals("")){
                    partition_title.setError("El nombre no puede estar vacío");
                }else{
                    NamePartitionNodoDialog.this.name = partition_title.getText().toString().trim();
                    NamePartitionNodoDialog.this.dismiss();
                }
            }
        });

        aceptar_sincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(partition_title.getText().toString().trim().equals("")){
                    partition_title.setError("El nombre no puede estar vacío");
                }else{
                    NamePartitionNodoDialog.this.name = partition_title.getText().toString().trim();
                    Sincro = true;
                    NamePartitionNodoDialog.this.dismiss();
                }
            }
        });

        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        ParticionesModel partition = new ParticionesModel();

        NodosModel N = new NodosModel();

        // onDismiss also runs after cancel, so the null name is what keeps a cancelled dialog from
        // adding a node.
        if(name != null && nronodo >= 0) {

            N.nombre = name;
            N.numero = nronodo;
            N.New = true;
            N.Delete = false;
            // The id comes from get_id_node before AddNode and is kept in nodo_id so AddImageNode
            // is given the same node id.
            N._id = partition.get_id_node(partition_id);

            nodo_id = N._id;

            partition.AddNode(partition_id,N);

            AddImageNode in = new AddImageNode();
            Bundle bundle = new Bundle();
            bundle.putInt("_id",partition_id);
            bundle.putInt("nid",nodo_id);
            in.setArguments(bundle);
            // The image dialog receives the partition id under "_id" and the node id under "nid".
            in.show(getFragmentManager(),null);
        }
        // Code and cell are read again here without an empty test; the button could only be
        // pressed if both were non-empty when the dialog was built.
        if(Sincro) {
            PropiedadesModel propiedad = new PropiedadesModel();
            String code = propiedad.getCodeEquipo();
            String cell = propiedad.getcell();

            // Passes the literal "nnodo", the node number as text (node 5 becomes "5") and the
            // trimmed name.
            Sincronizar sincronizar = new Sincronizar(code, position_id, "nnodo", nronodo.toString(), name, getActivity(), cell);
            sincronizar.SincronizarAlarma();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the soft keyboard as soon as the dialog appears so the name can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
