/*
 * Collects a name, a code and a number for a new partition, checks them when accept is pressed,
 * and stores them in fields before dismissing. onDismiss is the single exit: if all three fields
 * are set it fills a ParticionesModel and calls addPartition, then it swaps in a fresh
 * ParticionesFragment. Cancel, back or a touch outside reach onDismiss with the fields still null,
 * so no row is added. The caller sets _total before showing, and onActivityCreated keeps the
 * keyboard open.
 */
package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.Model.ParticionesModel;
import com.melrivio.ParticionesFragment;
import com.melrivio.R;

/*Este Dialog es muestra en los ajustes cuando insertamos particiones.*/
public class AddPartitionDialog extends DialogFragment {
    /**
     * Read only when the dialog is built, to put it in the title; if never set it stays 0, giving
     * "Nueva partición 0".
     */
    public int _total;

    /**
     * Stay null until every check passes; onDismiss uses that to tell an accepted entry from a
     * closed one.
     */
    private String name, code, number2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        //Inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_partition_edit, null);
        final EditText title = view.findViewById(R.id.partition_title);
        final EditText codigo = view.findViewById(R.id.partition_code);
        final EditText number = view.findViewById(R.id.partition_number);

        // These buttons come from the layout, and the builder gets no buttons of its own, so the
        // dialog closes only through these listeners or a cancel.
        Button btnAceptar = view.findViewById(R.id.accept_button);
        Button btnCancelar = view.findViewById(R.id.cancel_button);

        /*El titulo muestra el valor de _total*/
        dialog.setTitle("Nueva partición " + _total);
        title.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setView(view);
        //Para SDK <= 10 no se puede cmabiar el tema del dialog,solo el fondo
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            title.setBackgroundColor(getResources().getColor(R.color.white));
        }

        /*Boton ACEPTAR*/
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, name then number then code, and stop at the first failure,
                // so an empty name and an empty number show only the name error.
                if (title.getText().toString().trim().equals("")) {
                    title.setError("El nombre no puede estar vacío");
                } else {
                    if (number.getText().toString().trim().equals("")) {
                        number.setError("El número no puede estar vacío");
                    } else {

                        if (codigo.getText().toString().trim().equals("")) {
                            codigo.setError("El código no puede estar vacío");

                        } else {
                            ParticionesModel p = new ParticionesModel();
                            // Compared as trimmed text, so " 1 " is rejected here while "01" goes
                            // on to validateNumber.
                            if (number.getText().toString().trim().equals("1")) {
                                number.setError("El número de partición 1 esta reservado para la partición principal");

                            } else {
                                // A true result blocks saving with the duplicate-number error.
                                if (p.validateNumber(number.getText().toString().trim())) {
                                    number.setError("El número de partición ya existe");

                                } else {
                                    /*guardamos nombre y codigo de partición*/
                                    name = title.getText().toString().trim();
                                    code = codigo.getText().toString().trim();
                                    number2 = number.getText().toString().trim();
                                    // The fields are set before dismiss because onDismiss reads
                                    // them to decide whether to insert.
                                    dismiss();
                                }
                            }

                        }
                    }
                }
            }
        });

        /*Boton CANCELAR*/
        btnCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();//No inserta la particion
            }
        });

        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ParticionesFragment f = new ParticionesFragment();
        ParticionesModel part = new ParticionesModel();
        // All three values must be present for the insert; the model is marked New and not Delete
        // before addPartition receives it.
        if (name != null && name != "")
            if (code != null && code != "")
                if (number2 != null && number2 != "") {
                    part.nombre = name;
                    part.New = true;
                    part.Delete = false;
                    part.codigo = code;
                    part.number = number2;
                    part._id = part.getId();
                    part.addPartition(part);//Llamada para agregar particion
                }
        // The partitions fragment is replaced whether or not a row was added, so the list is
        // reloaded either way, unless the dialog closes because its screen is torn down.
        FragmentManager fra = getFragmentManager();
        if (fra != null)
        fra.beginTransaction()
                .replace(R.id.fragmentAjustes, f)
                .commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Keyboard not hidden
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }
}
