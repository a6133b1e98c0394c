package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.PelroDex.SecurityCode;
import com.melrivio.R;

/**
 * Dialogo no cancelable en el que el usuario debe ingresar el pin
 * previamente establecido; solo se cierra cuando el pin es correcto.
 * <br>
 * botones
 * <ul>
 * <li>permite al usuario aceptar el pin ingresado</li>
 * </ul>
 *         *_______________________Botones__________________*
 *         | btn_aceptar | Button                            |
 *         *_____________*___________________________________*
 * <br>
 * varibles
 * <ul>
 * <li>contiene el pin ingresado por el usuario</li>
 * </ul>
 *         *________________Varibles________________________*
 *         | pin         | EditText                          |
 *         *_____________*___________________________________*
 */
public class pinDialog extends DialogFragment {
	private EditText pin;
	private Button btn_aceptar;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		// el dialogo no se puede cerrar sin ingresar el pin correcto
		this.setCancelable(false);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.pin_dialog_layout, null);
		dialog.setView(view);
		dialog.setTitle("Ingresar código de bloqueo");
		pin = (EditText) view.findViewById(R.id.pin_entry);
		btn_aceptar = (Button) view.findViewById(R.id.accept_button);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			view.setBackgroundColor(getResources().getColor(R.color.white));
		}
		Onclick_aceptar();
		return dialog.create();
	}

	/**
	 * Al presionar sobre el boton aceptar se consulta en la base de datos que el
	 * codigo sea correcto y no se encuentre vacio.
	 */
	private void Onclick_aceptar() {
		btn_aceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String _pin = pin.getText().toString();

				SecurityCode code = new SecurityCode(getActivity());
				// An empty entry is rejected here, before parseInt, which would throw on "".
				if (_pin.matches("")) {
					Toast.makeText(getActivity(), "Código invalido", Toast.LENGTH_SHORT).show();
				} else if (code.ifpin(Integer.parseInt(_pin))) {
					// Only a match closes the dialog; every wrong code leaves it open for another
					// try.
					dismiss();
				} else {
					Toast.makeText(getActivity(), "Código invalido", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after onCreateDialog, so getDialog() is set; the keyboard opens with the dialog
		// so the code can be typed at once.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

}
