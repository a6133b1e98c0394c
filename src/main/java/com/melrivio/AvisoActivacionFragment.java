/*
 * Screen for the activation-notice command, reachable from a property's tab or from the Atajos
 * tab. Each handler checks MainActivity.tabsName to choose the property source and the container.
 * Outside the Atajos tab it uses PropiedadSeleccionada and fragmentPropiedades; inside it,
 * AtajosFragment's static fields and fragmentAtajos. Enviar builds the command with
 * AvisoActivacion for the property's phone. The CelularesAvisar row opens
 * ItemAvisoActivacionFragment, and the atajos button saves this command as a shortcut.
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
import android.widget.RelativeLayout;

import com.Dradeza.AvisoActivacion;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class AvisoActivacionFragment extends Fragment {	
	//Componentes XML
	RelativeLayout CelularesAvisar;
	CheckBox DejarEnviarAvisos;
	Button Enviar, btnAtajos;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_aviso_activacion, container, false);
		//Traemos los elementos XML       
		CelularesAvisar = (RelativeLayout) view.findViewById(R.id.rlt_celulares_avisar);
		DejarEnviarAvisos = (CheckBox) view.findViewById(R.id.chk_dejar_enviar_avisos);
		Enviar = (Button) view.findViewById(R.id._enviar);
		// This button is hidden when the screen was opened from the Atajos tab, so no shortcut is
		// saved from a shortcut.
		btnAtajos = (Button) view.findViewById(R.id.atajos);
		//oculto el boton de atajos si es llamado por atajos..
		if (MainActivity.tabsName == "Atajos") {btnAtajos.setVisibility(View.INVISIBLE);}
				
		//Eventos
		Enviar_OnClick();   
		CelularesAvisar_OnClick();
		atajos_OnClick();
		
		return view;
	 }		
	 
	 private void Enviar_OnClick(){
			Enviar.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Nothing happens unless the checkbox is ticked.
					if (DejarEnviarAvisos.isChecked()) {
					    //Instanciamos las tablas de Propiedad  
					    Propiedades propiedades = new Propiedades(getActivity());
					    //Instanciamos el objeto SMS
					    SMS sms = new SMS(getActivity());
					    //Instanciamos la Class
					    String PropiedadCel;
					    AvisoActivacion Aviso; 
					    
						if (MainActivity.tabsName != "Atajos") {
						    PropiedadCel = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
						    Aviso = new AvisoActivacion(getActivity() , PropiedadSeleccionada.PropiedadId);
						}else{
							PropiedadCel = propiedades.getPhone(AtajosFragment.PropiedadId);
							Aviso = new AvisoActivacion(getActivity() , AtajosFragment.PropiedadId);
						}
						//consultamos el permiso: si corresponde, guardamos numero y comando, si no enviamos el SMS
					     if (Permission.getPermission(getActivity())) {
					    	 // When getPermission returns true, no SMS is sent here. The phone and
					    	 // command text are stored in MainActivity.Numero and
					    	 // MainActivity.Comando instead.
					    	 MainActivity.Numero = PropiedadCel;
							 MainActivity.Comando = Aviso.DejarEnviarAvisos();
						}else{
					        // Otherwise the command text goes straight to the property's phone
					        // through SMS.sendSMS.
					        sms.sendSMS(PropiedadCel, Aviso.DejarEnviarAvisos());
						}						
					}
				}
			});
	 }
	 
	 private void CelularesAvisar_OnClick(){
			CelularesAvisar.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					
					ItemAvisoActivacionFragment item = new ItemAvisoActivacionFragment();
					FragmentManager fragment = getFragmentManager();
				    // The item screen replaces the container of the current tab, and only that
				    // tab's flag is set.
				    if (MainActivity.tabsName != "Atajos") {		
				    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, item).commit();
						MainActivity.flagProp = "ItemAvisoActivacion";
					}else{
						fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, item).commit();
						MainActivity.flagAtajos = "ItemAvisoActivacion";
					}
					
				}
			});
	 }
	 
	 private void atajos_OnClick(){
			btnAtajos.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					setNombreAtajo atajoname = new setNombreAtajo();
					//Envio de parametros por fragment
					Bundle bundle = new Bundle();
			        // The shortcut takes the property and partition from PropiedadSeleccionada,
			        // empty Otros, and BarFragment.img2 as its image. Its command name is the same
			        // text that AtajosFragment.OnSelectAtajo switches on to reopen this screen.
			        bundle.putInt("PropiedadID",PropiedadSeleccionada.PropiedadId);
			        bundle.putInt("ParticionID",PropiedadSeleccionada.ParticionId);
			        bundle.putString("Comando","Aviso de activacion");
			        bundle.putString("Otros","");
			        bundle.putInt("img", BarFragment.img2);
			        atajoname.setArguments(bundle);
					atajoname.show(getFragmentManager(), null);
				}
			});
	 }	    
}
