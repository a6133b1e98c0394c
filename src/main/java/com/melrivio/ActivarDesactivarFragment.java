/*
 * Shows four mutually exclusive arm and disarm options for a property and sends the chosen
 * command. onCreateView binds the views, wires one shared check listener and attaches the two
 * button handlers. When sent, the property and partition ids come from PropiedadSeleccionada, or
 * from AtajosFragment's static ids on the "Atajos" tab. The command then either goes into
 * MainActivity's static Numero and Comando fields or is sent at once as an SMS. The shortcut
 * button passes the selected property to a dialog that names a new shortcut.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.Dradeza.ActivarDesactivarCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class ActivarDesactivarFragment extends Fragment
{
	CheckBox activar,activar_modo_estoy,activar_modo_mevoy, desactivar;
	Button btnAtajos, btnEnviar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_activar_desactivar, container,false);
		
		activar = (CheckBox)rootView.findViewById(R.id.chk_activar);
		activar_modo_estoy = (CheckBox)rootView.findViewById(R.id.chk_activar_modo_estoy);
		activar_modo_mevoy = (CheckBox)rootView.findViewById(R.id.chk_activar_modo_mevoy);
		desactivar = (CheckBox)rootView.findViewById(R.id.chk_desactivar);
		btnEnviar = (Button)rootView.findViewById(R.id._enviar);
		btnAtajos = (Button)rootView.findViewById(R.id.atajos);
		
		// When MainActivity.tabsName is the "Atajos" string, this screen is already inside the
		// shortcuts tab, so the button that creates a shortcut is hidden.
		if (MainActivity.tabsName == "Atajos") {
			btnAtajos.setVisibility(Button.INVISIBLE);
		}
		
		// Keeps the four options mutually exclusive
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only a box being checked is handled. The setChecked(false) calls re-enter this
				// listener with isChecked false and are ignored. Unchecking the current box by
				// hand leaves none checked, and then sending does nothing.
				if(isChecked)
				{
					switch(buttonView.getId())
					{
					case R.id.chk_activar:
						activar.setChecked(true);
						activar_modo_estoy.setChecked(false);
						activar_modo_mevoy.setChecked(false);
						desactivar.setChecked(false);
						break;
					case R.id.chk_activar_modo_estoy:
						activar.setChecked(false);
						activar_modo_estoy.setChecked(true);
						activar_modo_mevoy.setChecked(false);
						desactivar.setChecked(false);
						break;
					case R.id.chk_activar_modo_mevoy:
						activar.setChecked(false);
						activar_modo_estoy.setChecked(false);
						activar_modo_mevoy.setChecked(true);
						desactivar.setChecked(false);
						break;
					case R.id.chk_desactivar:
						activar.setChecked(false);
						activar_modo_estoy.setChecked(false);
						activar_modo_mevoy.setChecked(false);
						desactivar.setChecked(true);
						break;
					}
				}
			}
		};
		
		activar.setOnCheckedChangeListener(listener);
		activar_modo_estoy.setOnCheckedChangeListener(listener);
		activar_modo_mevoy.setOnCheckedChangeListener(listener);
		desactivar.setOnCheckedChangeListener(listener);
		
		enviar_OnClick();
		atajos_OnClick();
		
		return rootView;
	}
	
	private void enviar_OnClick()
	{
		btnEnviar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Propiedades and SMS are built fresh on each click from the current activity.
				Propiedades prop = new Propiedades(getActivity());
				SMS sms = new SMS(getActivity());
				ActivarDesactivarCommand activar_desactivar;
				String cell;
				
				// The id source depends on the tab: outside "Atajos" the globally selected
				// property is used, otherwise the property and partition held by AtajosFragment.
				if (MainActivity.tabsName != "Atajos") {
					activar_desactivar = new ActivarDesactivarCommand(getActivity(),
							PropiedadSeleccionada.PropiedadId,PropiedadSeleccionada.ParticionId);
					cell = prop.getPhone(PropiedadSeleccionada.PropiedadId);	
				}
				else {
					activar_desactivar = new ActivarDesactivarCommand(getActivity(),
							AtajosFragment.PropiedadId,AtajosFragment.ParticionId);
					cell = prop.getPhone(AtajosFragment.PropiedadId);
				}
				
				// When getPermission returns true, nothing is sent here. The phone number and the
				// command text are stored in MainActivity's static fields instead. Numero is set
				// even if no box is checked, while Comando is then left unchanged.
				if(Permission.getPermission(getActivity()))
				{
					MainActivity.Numero = cell;
					
					if(activar.isChecked())
						MainActivity.Comando= activar_desactivar.Activar();
					else if(activar_modo_estoy.isChecked())
						MainActivity.Comando=activar_desactivar.ActivarEstoy();
					else if(activar_modo_mevoy.isChecked())
						MainActivity.Comando=activar_desactivar.ActivarMeVoy();
					else if(desactivar.isChecked())
						MainActivity.Comando=activar_desactivar.Desactivar();
				}
				else
				{	
					// Without that result, the command for the checked box goes straight to the
					// property's phone by SMS, and with no box checked nothing is sent.
					if(activar.isChecked())
						sms.sendSMS(cell, activar_desactivar.Activar());
					else if(activar_modo_estoy.isChecked())
						sms.sendSMS(cell, activar_desactivar.ActivarEstoy());
					else if(activar_modo_mevoy.isChecked())
						sms.sendSMS(cell, activar_desactivar.ActivarMeVoy());
					else if(desactivar.isChecked())
						sms.sendSMS(cell, activar_desactivar.Desactivar());
				}
			}
		});
	}
	
	private void atajos_OnClick()
	{
		btnAtajos.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The dialog always gets the globally selected property and partition, the command
				// label "Activar/Desactivar", an empty "Otros" and the image id in
				// BarFragment.img2.
				setNombreAtajo atajoname = new setNombreAtajo();
				Bundle bundle = new Bundle();
		        bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
		        bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
				bundle.putString("Comando", "Activar/Desactivar");
				bundle.putString("Otros", "");
				bundle.putInt("img", BarFragment.img2);
				atajoname.setArguments(bundle);
				atajoname.show(getFragmentManager(), null);

			}
		});	
	}
}
