package com.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.PelroDex.SecurityCode;
import com.melrivio.AjustesFragment;
import com.melrivio.R;

/**
 * Dialogo que permite al usuario establecer un codigo numerico de seguridad
 * de al menos cuatro digitos para proteger la aplicacion.
 * <br>
 * varibles
 * <ul>
 * <li>sirven para mostrar mensajes de error</li>
 * </ul>
 *         *_______Varibles___________________*
 *         | pin             | EditText       |
 *         | pin_repeat      | EditText       |
 *         *_________________*________________*
 * <br>
 * botones
 * <ul>
 * <li>permiten al usuario aceptar o cancelar la configuracion</li>
 * </ul>
 *         *_______Botones________*
 *         | btn_aceptar | Button  |
 *         | btn_cancelar| Button  |
 *         *_____________*_________*
 */
public class PinSetDialog extends DialogFragment {

	/**
	 * The entered code and its repeat are compared as text before being stored as an int.
	 */
	private EditText pin;
	private EditText pin_repeat;
	private Button btn_aceptar, btn_cancelar;

	@Override
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.pin_set_dialog_layout, null);
		// campos de ingreso del codigo
		pin = (EditText) view.findViewById(R.id.pin_entry);
		pin_repeat = (EditText) view.findViewById(R.id.pin_entry_repeat);
		// botones de administracion
		btn_aceptar = (Button) view.findViewById(R.id.accept_button);
		btn_cancelar = (Button) view.findViewById(R.id.cancel_button);

		dialog.setTitle("Configuración del código de seguridad");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			view.setBackgroundColor(getResources().getColor(R.color.white));
		}

		dialog.setView(view);
		Onclick_aceptar();
		Onclick_cancelar();

		return dialog.create();
	}

	/**
	 * Valida el codigo ingresado y su repeticion; si son correctos lo guarda y
	 * activa el toggle de seguridad en ajustes
	 */
	private void Onclick_aceptar() {
		btn_aceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String _pin = pin.getText().toString();
				String _pin_repeat = pin_repeat.getText().toString();

				// Checks run in order and stop at the first failure, so each press marks only one
				// field; the dialog stays open until all three pass.
				if (_pin.length() < 4) {
					pin.setError("Minimo 4 caracteres");
				} else if (_pin_repeat.length() < 4) {
					pin_repeat.setError("Minimo 4 caracteres");
				} else if (!_pin.equals(_pin_repeat)) {
					pin_repeat.setError("No coinciden los códigos");
				} else {
					// If SetCode throws, dismiss and the toggle are never reached, so the dialog
					// stays open and the toggle is unchanged.
					SetCode(_pin);
					dismiss();
					AjustesFragment.setToggle(true);
				}

			}

		});
	}

	/**
	 * Al cancelar, el codigo no se establece: se cierra el dialogo y se
	 * desactiva el toggle de seguridad en ajustes
	 */
	private void Onclick_cancelar() {
		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Cancelling switches the settings toggle off, so settings do not show protection
				// as active when no code was set here.
				AjustesFragment.setToggle(false);
			}
		});

	}

	/**
	 * establece el codigo seleccionado por el usuario, previamente validado,
	 * en la base de datos
	 *
	 * @param code : clave de seguridad establecida por el usuario
	 */
	private void SetCode(String code) {
		// Stored as an int, so leading zeros are lost: "0042" is saved as 42.
		int _code = Integer.parseInt(code);
		SecurityCode setcode = new SecurityCode(getActivity());
		setcode.Setpin(_code);
		setcode.CloseDataBase();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateDialog, so getDialog() already returns the dialog; the keyboard opens
		// with it so digits can be typed at once.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
