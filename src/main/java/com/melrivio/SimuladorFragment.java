/*
 * Builds a screen with two mutually exclusive check boxes, one to list nodes and one to stop the
 * simulator, and sends the chosen simulator command for the current property. onCreateView binds
 * the views, then wires three click handlers. Each handler reads the property from
 * PropiedadSeleccionada or, on the "Atajos" tab, from AtajosFragment. The send handler either
 * stores the phone number and command in MainActivity's static fields or sends them by SMS,
 * depending on Permission.getPermission. The other two handlers open the node list for this
 * command or open a dialog that saves the command as a shortcut.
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

import com.Dradeza.SimuladorCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class SimuladorFragment extends Fragment{

	RelativeLayout ActivarSimulador;
	CheckBox ListarNodos, DetenerSimulador;
	Button Enviar, btnAtajos;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){	
		
		View view = inflater.inflate(R.layout.fragment_simulador, container, false);
		
		ActivarSimulador = (RelativeLayout) view.findViewById(R.id.rlt_activar_simulador_presencia);
		ListarNodos = (CheckBox) view.findViewById(R.id.chk_listar_nodos_simulador);
		DetenerSimulador = (CheckBox) view.findViewById(R.id.chk_detener_funcion_simulador);
		Enviar = (Button) view.findViewById(R.id._enviar);
		btnAtajos = (Button) view.findViewById(R.id.atajos);
		

		// On the Atajos tab the shortcut button is hidden but still takes up its space, because it
		// is made INVISIBLE rather than GONE.
		if(MainActivity.tabsName == "Atajos"){		
			btnAtajos.setVisibility(View.INVISIBLE);
		}
		
		// Acts only when a box becomes checked, and then forces the other box off.
		// setChecked(false) on the other box re-enters this listener with isChecked false and is
		// ignored. Re-checking the clicked box fires nothing because its state is unchanged.
		// Unchecking a box by hand therefore leaves both boxes off.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){	
					switch (arg0.getId()) {
					case R.id.chk_detener_funcion_simulador:	
						ListarNodos.setChecked(false);
						DetenerSimulador.setChecked(true);
						break;
					case R.id.chk_listar_nodos_simulador:
						ListarNodos.setChecked(true);
						DetenerSimulador.setChecked(false);
						break;
					default:
						break;
					}
				}
			}
		};

		ListarNodos.setOnCheckedChangeListener(listener);
		DetenerSimulador.setOnCheckedChangeListener(listener);
		
		// These calls must come after the findViewById calls above, because each registration
		// dereferences a field bound there.
		Enviar_OnClick();
		ActivarSimulador_OnClick();
		atajos_OnClick();
		
		return view;
	}
	

	private void Enviar_OnClick(){
		Enviar.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				String cell = "";
				Propiedades propiedades = new Propiedades(getActivity());
				SMS sms = new SMS(getActivity());
				
				SimuladorCommand commando;
									
				// The phone number and the command object are built from the same property id: the
				// shortcut screen's id on the Atajos tab, otherwise the globally selected
				// property.
				if(MainActivity.tabsName != "Atajos"){
					cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
					commando = new SimuladorCommand(PropiedadSeleccionada.PropiedadId, getActivity());
				}else{
					cell = propiedades.getPhone(AtajosFragment.PropiedadId);
					commando = new SimuladorCommand(AtajosFragment.PropiedadId, getActivity());
				}

				// With permission nothing is sent here; the number and command go into
				// MainActivity's static fields. Numero is set even when neither box is checked,
				// and Comando then keeps its previous value.
				if(Permission.getPermission(getActivity()) == true ){
					MainActivity.Numero = cell;
					
					if(ListarNodos.isChecked()){
						MainActivity.Comando = commando.ListarNodos();
					}else if(DetenerSimulador.isChecked())
					{
						MainActivity.Comando = commando.DetenerSimulador();
					}
					
				}else{
					// Without permission the command goes out directly by SMS. If neither box is
					// checked, nothing is sent.
					if(ListarNodos.isChecked()){
						sms.sendSMS(cell, commando.ListarNodos());
					}else if(DetenerSimulador.isChecked())
					{
						sms.sendSMS(cell, commando.DetenerSimulador());
					}
				}
			}
		});
	}
	
	private void ActivarSimulador_OnClick(){
		
		ActivarSimulador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The arguments tell the list fragment to show nodes for the Simulador command.
				// The list replaces whichever tab container is active, and the matching
				// MainActivity flag records "ListaSimulador".
				ListaNodosZonas lista = new ListaNodosZonas();
				FragmentManager fragment = getFragmentManager();
				Bundle bundle = new Bundle();
				bundle.putString("TipoLista", "Nodos");
				bundle.putString("Comando", "Simulador");
				bundle.putString("Origen", "Simulador");
				lista.setArguments(bundle);
				
				if(MainActivity.tabsName != "Atajos"){
					fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, lista).commit();
					MainActivity.flagProp = "ListaSimulador";
				}else{
					fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, lista).commit();
					MainActivity.flagAtajos = "ListaSimulador";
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
				
				// The shortcut always records the PropiedadSeleccionada ids, which fits this
				// button being hidden on the Atajos tab. Otros is empty because this command
				// carries no extra parameter.
				bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
				bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
				bundle.putString("Comando","Simulador");
				bundle.putString("Otros","");
				bundle.putInt("img", BarFragment.img2);
				
				atajoname.setArguments(bundle);
				atajoname.show(getFragmentManager(), null);
				
			}
		});
	}
}
