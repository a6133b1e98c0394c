/*
 * Builds a timer screen with two mutually exclusive check boxes, one to list the timer's data and
 * one to stop it, plus a row that opens the timer's node details. The timer value comes from
 * ListaTimer.timer, or from AtajosFragment.Otros on the Atajos tab, and TimerCommand uses it to
 * build the command. When Permission.getPermission is true, the command is stored in
 * MainActivity's static fields; otherwise it is sent by SMS to the property's phone.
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

import com.Dradeza.TimerCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class TimerFragment extends Fragment{
		
	RelativeLayout NodosLista;
	CheckBox Listar, Detener;
	Button Enviar, btnAtajos;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){	

		View view = inflater.inflate(R.layout.fragment_timer, container, false);
		
		NodosLista = (RelativeLayout) view.findViewById(R.id.rlt_encendido_nodos_lista);
		Listar = (CheckBox) view.findViewById(R.id.chk_listar_datos);
		Detener = (CheckBox) view.findViewById(R.id.chk_detener_timer);
		Enviar = (Button) view.findViewById(R.id._enviar);
		btnAtajos = (Button) view.findViewById(R.id.atajos);


		if(MainActivity.tabsName == "Atajos"){		
			btnAtajos.setVisibility(View.INVISIBLE);
		}
		
		// Checking one box forces the other off. The re-entrant call with isChecked false is
		// ignored, so unchecking a box by hand can leave both boxes off.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				if(isChecked){	
					switch (arg0.getId()) {
					case R.id.chk_detener_timer:
						Listar.setChecked(false);
						Detener.setChecked(true);
						break;
					case R.id.chk_listar_datos:
						Listar.setChecked(true);
						Detener.setChecked(false);
						break;
					default:
						break;
					}
				}
			}
		};
		
		Listar.setOnCheckedChangeListener(listener);
		Detener.setOnCheckedChangeListener(listener);

		Enviar_OnClick();
		NodosLista_OnClick();
		atajos_OnClick();

		return view;
	}

	private void Enviar_OnClick(){
		Enviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String cell = "";
				String Comando = "";
				Propiedades propiedades = new Propiedades(getActivity());
				SMS sms = new SMS(getActivity());
				
				TimerCommand timer;
				
				// The phone number and the command object use the shortcut's property id on the
				// Atajos tab and the selected property otherwise.
				if(MainActivity.tabsName != "Atajos"){
					cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
					timer = new TimerCommand(PropiedadSeleccionada.PropiedadId, getActivity());	
				}else{
					cell = propiedades.getPhone(AtajosFragment.PropiedadId);
					timer = new TimerCommand(AtajosFragment.PropiedadId, getActivity());
				}

				// Each branch builds its command from the same timer source, then stores or sends
				// it. When neither box is checked nothing happens, and MainActivity.Numero is left
				// untouched.
				if(Listar.isChecked()){
										
					if(MainActivity.tabsName != "Atajos"){
						Comando = timer.ListarDatosTimer(ListaTimer.timer);
					}else{
						Comando = timer.ListarDatosTimer(AtajosFragment.Otros);
					}
					if(Permission.getPermission(getActivity()) == true ){
						MainActivity.Numero = cell;
						MainActivity.Comando = Comando;
					}else{
						sms.sendSMS(cell, Comando);
					}

				}else if(Detener.isChecked()){
					if(MainActivity.tabsName != "Atajos"){
						Comando = timer.DetenerTimer(ListaTimer.timer);
					}else{
						Comando = timer.DetenerTimer(AtajosFragment.Otros);
					}
					if(Permission.getPermission(getActivity()) == true ){
						MainActivity.Numero = cell;
						MainActivity.Comando = Comando;
					}else{
						sms.sendSMS(cell, Comando);
					}
				}
			}	
		});
	}
	
	private void NodosLista_OnClick(){
		NodosLista.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details fragment receives the timer value under "Timer" and replaces the
				// active tab's container. The matching MainActivity flag records "Timer_2".
				TimerFragmentDetails Timer2 = new TimerFragmentDetails();
				Bundle bundle = new Bundle();
				
				if(MainActivity.tabsName != "Atajos"){
					bundle.putString("Timer", ListaTimer.timer);
					Timer2.setArguments(bundle);	
					FragmentManager fragment = getFragmentManager();
					fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, Timer2).commit();					
					MainActivity.flagProp = "Timer_2";
				}else{
					bundle.putString("Timer", AtajosFragment.Otros);
					Timer2.setArguments(bundle);	
					FragmentManager fragment = getFragmentManager();
					fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, Timer2).commit();
					MainActivity.flagAtajos = "Timer_2";
				}
			}
		});
	}  

	private void atajos_OnClick(){

		btnAtajos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNombreAtajo atajoname = new setNombreAtajo();
				Bundle bundle = new Bundle();
				
				bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
				bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
				bundle.putString("Comando", "Timer");
				// The shortcut stores ListaTimer.timer as Otros, the same value the send and
				// details handlers use outside the Atajos tab.
				bundle.putString("Otros", ListaTimer.timer);
				bundle.putInt("img", BarFragment.img2);
				
				atajoname.setArguments(bundle);
				atajoname.show(getFragmentManager(), null);
			}
		});
	}



}
