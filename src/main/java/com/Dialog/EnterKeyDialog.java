package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melrivio.MainActivity;
import com.melrivio.R;

/*Clase para solicitar clave de copia de seguridad*/
public class EnterKeyDialog extends DialogFragment {
    /**
     * Asks for a backup key and starts loading the backup list for it.
     */
    EditText clave;
    Button aceptar;
    /**
     * Must be set by the caller before the dialog is shown. The accept handler calls it without a
     * null check.
     */
    public MainActivity actividad;
    //Variables estaticas para saber desde donde fuimos llamados.
    public static boolean FromCode = false;
    /**
     * FromCode and Code are static so they outlive this dialog. They record that the load was
     * started from here and with which key.
     */
    public static String Code = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_enter_key_backup, null);
        dialog.setView(view);
        dialog.setTitle("Introduzca una clave");
        //Reinicializo las variables
        clave = view.findViewById(R.id.clave);
        aceptar = view.findViewById(R.id.btn_clave);
        aceptar_OnClick();
        //Muestro mensaje
        return dialog.create();
    }

    private void aceptar_OnClick() {
        aceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                /*Validaciones del lado del usuario que debe de llenar el EditText de clave*/
                if (clave.getText().toString().trim().equals("")) {
                    clave.setError("Requerido");
                } else {
                    /*Pongo mis variables estaticas para identificar desde donde se me mando a llamar
                     * y decidir si me va a volver a llamar o no*/
                    FromCode = true;
                    Code = clave.getText().toString().trim();
                    // startDialog is called before ConstructListBackup starts loading.
                    actividad.startDialog();
                    // The key passed here is the same trimmed text just stored in Code. 25000 and
                    // 1 are the same arguments GenerateKeyDialog passes.
                    actividad.ConstructListBackup(clave.getText().toString().trim(), actividad, 25000, 1);
                    dismiss();
                }
            }
        });
    }

    /**
     * The window exists only after creation, so the keyboard is forced visible here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Keyboard not hidden
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }
}
