package com.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PelroDex.BackUp;
import com.melrivio.MainActivity;
import com.melrivio.R;

import java.security.SecureRandom;
import java.util.Random;

/**
 * The Generar button's label is its state: "Generar código", then "Copiar código", then "Generar
 * BackUp". Each click checks the exact label text, so changing these strings breaks the flow.
 */
public class GenerateKeyDialog extends DialogFragment {
    //Botones utilizados en el layout
    private Button Generar, Introducir_clave;

    //Textviews utilizados que cambiaran su texto y uso a la hora de ejecucion
    private TextView Key, introduccion;
    private EditText Code;

    /**
     * Must be set before the dialog is shown. Both click handlers call it without a null check.
     */
    public MainActivity main;//referencia del padre
    //variables static
    public static boolean validar_codigo = false;
    /**
     * Static so the code entered for Sincronizar stays available after the dialog is dismissed.
     */
    public static String codigo = "";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_generate_key_backup, null);
        //Reinicializo las variables
        Generar = view.findViewById(R.id.generar);
        Introducir_clave = view.findViewById(R.id.introducir_clave);
        Key = view.findViewById(R.id.key);
        introduccion = view.findViewById(R.id.introduccion);
        Code = view.findViewById(R.id.code);

        dialog.setTitle("Generación de Backup");
        dialog.setView(view);

        //Asigno el comportamiento que tendran ambos botones
        Generar_OnClick();
        Introducir_clave_OnClick();
        return dialog.create();
    }

    private void Generar_OnClick() {
        Generar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Escondo el boton que utilizo para sincronizar desde Introducir Clave
                Introducir_clave.setVisibility(View.INVISIBLE);

                //Genero un numero o copio un numero
                if (Generar.getText().toString().trim().equals("Generar código")) {
                    Random random = new SecureRandom();
                    Integer entero = 0;
                    try {
                        Boolean valid = false;
                        do {
                            // nextDouble is in [0,1), giving 0 to 99999998. The loop retries until
                            // the value has 8 digits and ifPathExist is false. For example, 0.05
                            // gives 4999999, which has 7 digits and is retried, while 0.5 gives
                            // 49999999.
                            entero = (int) (random.nextDouble() * 99999999);
                            //Comprobaciones de carpetas y longitud de caracteres
                            valid = main.ifPathExist(entero.toString());
                        } while (entero.toString().length() != 8 || valid);
                        //Muestro el numero
                        Key.setText(entero.toString());
                        //Intercambio botones para qu eel usuario ahora sea capaz de copiarlo
                        Generar.setText("Copiar código");
                        //Cambio texto introductorio
                        introduccion.setText(R.string.introduccion02);

                    } catch (Exception e) {
                        Log.d("", e.getMessage());
                    }

                } else if (Generar.getText().toString().trim().equals("Copiar código")) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", Key.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Texto copiado", Toast.LENGTH_SHORT).show();
                    //Intercambio botones para que ahora pueda generar el backUp
                    Generar.setText("Generar BackUp");
                    //Cambio textview introductorio
                    introduccion.setText(R.string.introduccion03);

                } else if (Generar.getText().toString().trim().equals("Generar BackUp")) {
                    BackUp backup = new BackUp(getActivity());
                    if (!Key.getText().toString().trim().equals("")) {
                        // The code is stored before the backup runs.
                        backup.InsertCode(Key.getText().toString().trim());
                        try {
                            //Realizo el backup de las tablas indicadas
                            String[] lista = {"DATABASE_PROPIEDADES", "DATABASE_PARTICIONES", "DATABASE_PARTITION_NODE", "DATABASE_PARTITION_ZONE"};
                            main.DB_Backup(lista, true);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Error no se ha podido generar la base", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //No se creo el backup debido a un error
                        Toast.makeText(getActivity(), "Error no se ha podido generar la base", Toast.LENGTH_SHORT).show();
                    }
                    //cierro el dialog
                    dismiss();
                }
            }
        });
    }

    private void Introducir_clave_OnClick() {
        Introducir_clave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Se modifica el visibility de los botones
                if (Introducir_clave.getText().toString().trim().equals("Introducir clave")) {
                    Generar.setVisibility(View.INVISIBLE);
                    Code.setVisibility(View.VISIBLE);
                    Introducir_clave.setText("Sincronizar");
                } else if (Introducir_clave.getText().toString().trim().equals("Sincronizar")) {
                    if (Code.getText().toString().trim().equals("")) {
                        Code.setError("Requerido");
                        // Returning here keeps the dialog open so the code can be entered.
                        return;
                    } else {
                        //Asigno variables static
                        validar_codigo = true;
                        codigo = Code.getText().toString().trim();

                        //Declaro como que ya comence a descargar la base de datos
                        main.startDialog();
                        // Same arguments as EnterKeyDialog uses, with main passed as its own
                        // activity.
                        main.ConstructListBackup(Code.getText().toString().trim(), main, 25000, 1);

                        //cierro el dialog
                        dismiss();
                    }
                }
            }
        });
    }
}
