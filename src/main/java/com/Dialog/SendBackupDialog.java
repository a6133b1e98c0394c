package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melrivio.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Dialogo que solicita una direccion de correo y un asunto, y envia como
 * adjuntos los archivos de respaldo de la base de datos ubicados en la
 * tarjeta sd.
 * <br>
 * editext
 * <ul>
 * <li>el correo de destino y el asunto</li>
 * </ul>
 *         *_________editText__________________*
 *         | direccionCorreo  | EditText        |
 *         | Asunto           | EditText        |
 *         *___________________*_______________*
 * <br>
 * botones
 * <ul>
 * <li>permiten al usuario enviar el correo electronico</li>
 * </ul>
 *         *_______Botones__________*
 *         | Enviar      | Button    |
 *         *_____________*___________*
 */
public class SendBackupDialog extends DialogFragment {
	EditText direccionCorreo;
	EditText Asunto;
	Button Enviar;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sendbackup, null);
		dialog.setView(view);

		direccionCorreo = (EditText) view.findViewById(R.id.dirMail);
		Asunto = (EditText) view.findViewById(R.id.subject);
		Enviar = (Button) view.findViewById(R.id.btn_send_mail);

		dialog.setTitle("Complete la dirección de correo, donde se enviara el backup.");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			view.setBackgroundColor(getResources().getColor(R.color.white));
		}
		Enviar_OnClick();		return dialog.create();
	}

	/**
	 * captura la informacion necesaria para crear y enviar el correo con
	 * multiples archivos adjuntos
	 */
	private void Enviar_OnClick() {
		Enviar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Neither field is validated; an empty address or subject is handed to the mail
				// app as is.
				String Dir = direccionCorreo.getText().toString();
				String Asu = Asunto.getText().toString();

				// Cre un objeto ArrayList<Uri> para almacenar las rutas de
				// acceso a los archivos que se enviarán en el correo
				ArrayList<Uri> uris = new ArrayList<Uri>();

				// Crear el Intent y especificar que se abra el manejador
				// de correo
				Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

				// Tipo de Intent
				intent.setType("text/plain");

				// Lista de correos
				String[] TO = { Dir };

				// Se define la lista de correos en el intent
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
				// Se define el Asunto del correo
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Asu);
				// Rutas de los archivos en la carpeta raiz de la tarjeta sd
				String Ruta_db_1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DATABASE_PROPIEDADES";

				String Ruta_db_2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DATABASE_PARTICIONES";

				String Ruta_db_3 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DATABASE_PARTITION_NODE";

				String Ruta_db_4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DATABASE_PARTITION_ZONE";

				// Creo un objeto File para la ruta de cada archivo en la sd
				// para luego convertirlo en un objeto URI
				File fileIn_DB = new File(Ruta_db_1);
				File fileIn_DB_2 = new File(Ruta_db_2);
				File fileIn_DB_3 = new File(Ruta_db_3);
				File fileIn_DB_4 = new File(Ruta_db_4);

				// Convierto cada objeto File en un URI
				Uri u1 = Uri.fromFile(fileIn_DB);
				Uri u2 = Uri.fromFile(fileIn_DB_2);
				Uri u3 = Uri.fromFile(fileIn_DB_3);
				Uri u4 = Uri.fromFile(fileIn_DB_4);

				// Agrego los Uri a ArrayList
				uris.add(u1);
				uris.add(u2);
				uris.add(u3);
				uris.add(u4);

				// Agrego la lista de uris al intent
				intent.putExtra(Intent.EXTRA_STREAM, uris);

				try {
					// A chooser lets the user pick the sending app each time, even when a default
					// mail client is set.
					startActivity(Intent.createChooser(intent, "Seleccione el medio que quiere utilizar."));
				} catch (Exception ex) {
					// Any exception here is reported to the user as there being no mail client
					// installed.
					Toast.makeText(getActivity(), "No hay clientes de correo instalados.", Toast.LENGTH_SHORT).show();
				} finally {
					// The dialog closes whether the chooser opened or failed.
					SendBackupDialog.this.dismiss();
				}

			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after onCreateDialog, so getDialog() is set; the keyboard is shown when the
		// dialog opens.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
