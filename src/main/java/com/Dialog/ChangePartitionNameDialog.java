package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

/**
 * Edits an existing partition. The main partition (position "0") may only be renamed, while the
 * others may change name, code and number.
 */
public class ChangePartitionNameDialog extends DialogFragment {

    /**
     * These stay null until Aceptar accepts the input. onDismiss writes to the database only when
     * they are set.
     */
    private String name, codigo, number;
    /**
     * id comes from argument "id" and position from argument "position". Both must be in the
     * arguments Bundle before the dialog is shown.
     */
    private int id;
    private String position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Recibir el id y posicion de la particion a modificar
        id = getArguments().getInt("id");
        position = getArguments().getString("position");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view;
        //Inflater
        /*Genera el layout adecuado en dependencia de la posicion
         * recibida. Si es igual a 0 es la particion principal ya que
         * esta no se puede modificar, solo se permite cambiarle el nombre*/
        if (position.matches("0")) {
            // This layout is for renaming only, so only the name is read when position is "0".
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_partition_name, null);
            dialog.setTitle("Cambiar el nombre");
        } else {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_partition_edit, null);
            dialog.setTitle("Editar partición");
        }
        final EditText title = view.findViewById(R.id.partition_title);
        final EditText code = view.findViewById(R.id.partition_code);
        final EditText num = view.findViewById(R.id.partition_number);

        Button btnAceptar = view.findViewById(R.id.accept_button);
        Button btnCancelar = view.findViewById(R.id.cancel_button);

        title.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setView(view);//se inserta el layout
        //Para SDK <= 10 no se puede cmabiar el tema del dialog,solo el fondo
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            title.setBackgroundColor(getResources().getColor(R.color.white));
            // The code field is only coloured for the edit layout, matching the branch that uses
            // it.
            if (!position.matches("0"))
                code.setBackgroundColor(getResources().getColor(R.color.white));
        }

        /*Boton Aceptar*/

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position "0" needs only a non-empty name. The number and code checks apply to
                // the other partitions.
                if (position.matches("0")) {
                    if (title.getText().toString().trim().equals("")) {
                        title.setError("El nombre no puede estar vacío");
                    } else {
                        /*Guardamos el nombre de la particion*/
                        name = title.getText().toString().trim();
                        dismiss();
                    }
                } else {
                    if (title.getText().toString().trim().equals("")) {
                        title.setError("El nombre no puede estar vacío");
                    } else {
                        if (num.getText().toString().trim().equals("")) {
                            num.setError("El número no puede estar vacío");
                        } else {
                            if (code.getText().toString().trim().equals("")) {
                                code.setError("El código no puede estar vacío");

                            } else {
                                ParticionesModel p = new ParticionesModel();
                                if (num.getText().toString().trim().equals("1")) {
                                    num.setError("El número de partición 1 esta reservado para la partición principal");
                                } else {
                                    // A number that validateNumber reports as taken is still
                                    // accepted when it equals position, so the partition can keep
                                    // its current number.
                                    if (p.validateNumber(num.getText().toString().trim()) && !num.getText().toString().trim().equals(position)) {
                                        num.setError("El número de partición ya existe");
                                    } else {
                                        /*Guardamos el nombre,numero y codigo de la particion*/
                                        name = title.getText().toString().trim();
                                        codigo = code.getText().toString().trim();
                                        number = num.getText().toString().trim();
                                        dismiss();
                                    }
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
                /*cerramos el diálogo*/
                dismiss();
            }
        });

        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ParticionesFragment f = new ParticionesFragment();
        ParticionesModel part = new ParticionesModel();
        /*Habiendo aceptado pasamos el nombre*/
        if (position.matches("0")) {
            if (name != null && name != "")
                part.editPartition(name, id);//Modico el nombre de la particion
        } else {
            // number is not checked separately because Aceptar stores it in the same step as name
            // and codigo.
            if (name != null && name != "")
                if (codigo != null && codigo != "")
                    part.editPartition(name, codigo, number, id);//Modico nombre, codigo y numero de la particion
        }
        // The list fragment is replaced in every case so it shows the edited values, unless the
        // dialog closes because its screen is torn down (e.g. the device turns).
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
