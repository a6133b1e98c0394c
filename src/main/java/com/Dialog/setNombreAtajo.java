package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.PelroDex.Atajos;
import com.melrivio.AtajosFragment;
import com.melrivio.R;

/**
 * Dialogo que recibe en forma de bundle los datos de un elemento de la
 * biblioteca de atajos y solicita al usuario el nombre con el que se guardara
 * el atajo.
 * <br>
 * varibles
 * <ul>
 * <li>manejan la informacion que se trae desde los demas fragments</li>
 * </ul>
 *         *_______Varibles___________________*
 *         | PropiedadID     | int            |
 *         | ParticionID     | int            |
 *         | Comando         | String         |
 *         | Otros           | String         |
 *         | img             | int            |
 *         | nombreAtajo     | EditText       |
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
public class setNombreAtajo extends DialogFragment {

	private int PropiedadID;
	private int ParticionID;
	private String Comando;
	private String Otros;
	private int img;

	private EditText nombreAtajo;
	private Button btn_aceptar, btn_cancelar;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must set the arguments before showing the dialog; getArguments() must be
		// non-null, and a missing key yields 0 for the ints and null for the strings.
		this.PropiedadID = getArguments().getInt("PropiedadID");
		this.ParticionID = getArguments().getInt("ParticionID");
		this.Comando = getArguments().getString("Comando");
		this.Otros = getArguments().getString("Otros");
		this.img = getArguments().getInt("img");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(R.layout.set_name_dialog_atajo, null);
		this.nombreAtajo = (EditText) view.findViewById(R.id.pin_entry);
		this.btn_aceptar = (Button) view.findViewById(R.id.accept_button);
		this.btn_cancelar = (Button) view.findViewById(R.id.cancel_button);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			view.setBackgroundColor(getResources().getColor(R.color.white));
		}
		dialog.setTitle("Nombre del atajo");
		dialog.setView(view);
		Onclick_aceptar();
		Onclick_cancelar();

		return dialog.create();
	}

	/**
	 * Cierra el dialogo sin guardar el atajo.
	 */
	private void Onclick_cancelar() {
		this.btn_cancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Valida que el nombre no este vacio y que el atajo no exista en la base de
	 * datos; si no existe lo inserta y recarga el fragment de atajos. Ante un
	 * error muestra un mensaje. En todos los casos se cierra el dialogo.
	 */
	private void Onclick_aceptar() {
		this.btn_aceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nombre_atajo = nombreAtajo.getText().toString();

				// An empty name keeps the dialog open with an error on the field; every other path
				// closes it.
				if (nombre_atajo.matches("")) {
					nombreAtajo.setError("No puede estar vacio.");
				} else {
					Atajos atajo = new Atajos(getActivity());

					try {
						// Duplicates are matched on property, partition, command and Otros only,
						// so the same shortcut under a different name is rejected.
						if (!atajo.IfExist(PropiedadID, ParticionID, Comando, Otros)) {
							atajo.InsertarDatos(PropiedadID, ParticionID, nombre_atajo, Comando, Otros, img);
							Toast.makeText(getActivity(), "Agregado", Toast.LENGTH_SHORT).show();
							// Replacing the container with a new AtajosFragment reloads the list
							// so the new shortcut appears.
							FragmentManager fragment = getFragmentManager();
							AtajosFragment atajos = new AtajosFragment();
							fragment.beginTransaction().replace(R.id.fragmentAtajos, atajos).commit();
						} else {
							Toast.makeText(getActivity(), "Error: Registro duplicado", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception ex) {
						// Any exception from the lookup, insert or fragment swap shows this one
						// generic message, without saying which step failed.
						Toast.makeText(getActivity(), "Se ha producido un error", Toast.LENGTH_SHORT).show();
					}finally{
						// Closes the dialog after success, duplicate and error alike.
						dismiss();
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after onCreateDialog, so getDialog() is set; the keyboard opens with the dialog
		// so the name can be typed at once.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
