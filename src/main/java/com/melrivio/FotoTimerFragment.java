/*
 * Shows the photo timer command screen: two check boxes choose between listing the timer data and
 * stopping the timer, and the send button builds that command with FotoTimerCommand for the
 * current property. MainActivity.tabsName decides which property id and which container are used:
 * PropiedadSeleccionada and fragmentPropiedades normally, AtajosFragment and fragmentAtajos in the
 * Atajos tab. With permission, the number and the command are only stored in MainActivity's static
 * fields; without it, they go out as an SMS.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.Dradeza.FotoTimerCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class FotoTimerFragment extends Fragment
{
//************************* CONTROLES *******************************//
	RelativeLayout NodosEncender;
	/**
	 * These act as a pair where checking one clears the other. Unchecking is never undone, so both
	 * boxes can end up cleared.
	 */
	CheckBox ListarDatos, DetenerFotoTimer;
	Button Enviar;
	Button btnAtajos;
//************************* METODOS *********************************//
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup   container, Bundle savedInstanceState)
    {
		     View view = inflater.inflate(R.layout.fragment_fototimer, container, false);
//********************** CONTROLES ******************************//
		     NodosEncender = (RelativeLayout) view.findViewById(R.id.rlt_nodos_encender);
		     ListarDatos = (CheckBox) view.findViewById(R.id.chk_listar_datos);
		     DetenerFotoTimer = (CheckBox) view.findViewById(R.id.chk_detener_fototimer);
		     Enviar = (Button) view.findViewById(R.id._enviar);
			btnAtajos = (Button) view.findViewById(R.id.atajos);
		//************************* ATAJOS ********************************//

		if (MainActivity.tabsName == "Atajos") {
			// INVISIBLE hides the shortcut button in the Atajos tab but keeps its space in the
			// layout.
			btnAtajos.setVisibility(View.INVISIBLE);
		}
//******************** CHECKEO LOS CHECKBOX **********************//
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	        {
				 // Only a check is handled. The setChecked(false) on the other box calls back here
				 // with isChecked false and stops, so the two boxes never call each other in a
				 // loop.
				 if (isChecked)
				 {
					 // One listener serves both boxes, so the view id decides which box stays as
					 // the only checked one.
					 switch (buttonView.getId())
					 {
					 case R.id.chk_detener_fototimer:
						 ListarDatos.setChecked(false);
						 DetenerFotoTimer.setChecked(true);
						break;
					 case R.id.chk_listar_datos:
						 ListarDatos.setChecked(true);
						 DetenerFotoTimer.setChecked(false);
					     break;
					 }
				 }
	        }	
        };
        ListarDatos.setOnCheckedChangeListener(listener);
        DetenerFotoTimer.setOnCheckedChangeListener(listener);
//************************  METODOS  *********************************// 
        Enviar_OnClick();
        NodosEncender_OnClick();
        atajos_OnClick();

	    return view;
    }
//******************** CLICK EN ENVIAR  ******************************//
    private void Enviar_OnClick()
    {
    	    Enviar.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
		        {
					 Propiedades propiedades = new Propiedades(getActivity());
						 SMS sms = new SMS(getActivity());
						 String Phone;
						 FotoTimerCommand alarma;

							 // The tab name picks one property id and feeds it to both the phone
							 // lookup and the command, so the number and the command always refer
							 // to the same property.
							 if (MainActivity.tabsName != "Atajos") {
								 Phone = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
								 alarma = new FotoTimerCommand(PropiedadSeleccionada.PropiedadId, getActivity());
							 } else {
								 Phone = propiedades.getPhone(AtajosFragment.PropiedadId);
								 alarma = new FotoTimerCommand(AtajosFragment.PropiedadId, getActivity());
							 }


							 // With permission nothing is sent here: the number and the command
							 // are left in MainActivity's static fields for other code to pick up.
							 if (Permission.getPermission(getActivity()) == true)
							 {
								 MainActivity.Numero = Phone;

								 if (ListarDatos.isChecked()) {
									 MainActivity.Comando = alarma.ListarFotoTimerDatos();
								 } else if (DetenerFotoTimer.isChecked()) {
									 MainActivity.Comando = alarma.DetenerFotoTimer();
								 }
							 }
							 else //LO ENVIO x SMS
							 {
								 // With neither box checked, no SMS is sent. In the branch above,
								 // MainActivity.Numero is still set but Comando keeps its previous
								 // value.
								 if (ListarDatos.isChecked()) {
									 sms.sendSMS(Phone, alarma.ListarFotoTimerDatos());
								 } else if (DetenerFotoTimer.isChecked()) {
									 sms.sendSMS(Phone, alarma.DetenerFotoTimer());
								 }
							 }
		        }	
            });
    }
//*******************  CLICK EN NODOS A ENCENDER  *******************//
	private void NodosEncender_OnClick()
	{
		    NodosEncender.setOnClickListener(new View.OnClickListener()
	        {
			@Override
			public void onClick(View v)
	        {
				ItemFotoTimer infoFototimer = new ItemFotoTimer();
		    	FragmentManager fragmentManager = getFragmentManager();
				// This follows the same tab rule as sending: the ItemFotoTimer list replaces the
				// Atajos container in that tab and the property container otherwise, and the
				// matching flag is set to "ListaFotoTimer".
				if(MainActivity.tabsName != "Atajos") {
					fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, infoFototimer).commit();
					MainActivity.flagProp = "ListaFotoTimer";
				} else {
					fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, infoFototimer).commit();
					MainActivity.flagAtajos = "ListaFotoTimer";
				}
	        }	
	    });
	}

	
	private void atajos_OnClick()
	{
		btnAtajos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNombreAtajo atajoname = new setNombreAtajo();
				Bundle args = new Bundle();
				// The shortcut uses the PropiedadSeleccionada ids whatever the tab. The img
				// argument is BarFragment.img2, which GridCommandNodos sets to the photo timer
				// icon when this screen is opened from its grid.
				args.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
				args.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
				args.putString("Comando", "FotoTimer");
				args.putString("Otros", "");
				args.putInt("img", BarFragment.img2);
				atajoname.setArguments(args);
				atajoname.show(getFragmentManager(), null);
			}
		});
	}
	
}
