/*
 * Shows the alarm command menu as a three-column grid fed by GridViewComandosAdapter and opens the
 * chosen command screen. A tap replaces the fragmentPropiedades container with a new fragment
 * picked by position and sets MainActivity.flagProp to "ComandoAlarmas". It then stores that
 * command's icon and title in BarFragment's static fields and swaps a fresh BarFragment into
 * fragmentBarra. Position 6 leads on to the home automation grid in GridCommandNodos.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class GridCommand extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View ViewCodigo = inflater.inflate(R.layout.img_propiedades, container, false);		
	//********************* GRILLA ******************************//
		GridView grilla = (GridView) ViewCodigo.findViewById(R.id.gridviewprop);
		// Three columns over the adapter's seven icons give rows of 3, 3 and 1.
		grilla.setNumColumns(3);
		grilla.setVerticalSpacing(40);
		grilla.setAdapter(new GridViewComandosAdapter(getActivity()));
	//**************** CLCK EN ELEMENTO DE GRILLA *****************//
		grilla.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id)
			{
		    			FragmentManager fragmentManager = getFragmentManager();
		    			
		    		     // Positions follow the adapter's imgs order: 0 is R.drawable.desactivar
		    		     // and 6 is R.drawable.home, and each case passes that same icon to
		    		     // SetBarra. Reordering one side without the other mismatches the screen,
		    		     // the icon and the title. A position with no case does nothing.
		    		     switch(position)
		    		     {
		    		     case 0:
		    		    	 ActivarDesactivarFragment activarDesactivar = new ActivarDesactivarFragment();
			    			 // replace removes whatever fragment currently sits in
			    			 // fragmentPropiedades and puts the command screen in its place, with
			    			 // the slide animations.
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, activarDesactivar).commit();
			    			 MainActivity.flagProp = "ComandoAlarmas";
			    			 SetBarra(R.drawable.desactivar,"Activar/Desactivar");
		    		    	 break;
		    		     case 1:
		    		    	 InformacionGeneralFragment infoF = new InformacionGeneralFragment();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, infoF).commit();
			    			 MainActivity.flagProp = "ComandoAlarmas";
			    			 SetBarra(R.drawable.info,"Informaci\u00f3n general");
		    				 break;
		    		     case 2:
		    		    	 InfoUltimoDisparoAlarmaFragment infoU = new InfoUltimoDisparoAlarmaFragment();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, infoU).commit();
			    			 MainActivity.flagProp = "ComandoAlarmas";
			    			 SetBarra(R.drawable.disparar,"Informaci\u00f3n de disparo");
		    				 break;
		    		     case 3:
		    		    	 IncluirExcluirZonasFragment InEx = new IncluirExcluirZonasFragment();
		    		    	 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, InEx).commit();
			    			 MainActivity.flagProp = "ComandoAlarmas";
			    			 SetBarra(R.drawable.incluir,"Incluir/Excluir zonas");
		    				 break;
		    		     case 4:
		    		    	 AvisoActivacionFragment aviActi = new AvisoActivacionFragment();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, aviActi).commit();
			    			 MainActivity.flagProp = "ComandoAlarmas";
			    			 SetBarra(R.drawable.avisos,"Aviso de activaci\u00f3n");
		    				 break;
		    			 case 5:
		    				 MensajeFragment sms = new MensajeFragment();
		    				 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, sms).commit();
			    			 MainActivity.flagProp = "ComandoAlarmas";
			    			 SetBarra(R.drawable.sms,"Mensaje");
		    				 break;
		    			 case 6:
		    				 GridCommandNodos nodos = new GridCommandNodos();
		    				 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, nodos).commit();
		    				 MainActivity.flagProp = "ComandoAlarmas";
		    				 SetBarra(R.drawable.home,"Home Automation");
		    				 break;
		    		     }   
			}
		});
		return ViewCodigo;
	}
//**************** SETEO BARRA DE lOS COMANDOS  ******************//

private void SetBarra(int ImgCommand, String TxtCommand)
{
	FragmentManager fragmentManager = getFragmentManager();
	BarFragment barra = new BarFragment();
	
	// The icon and title travel through BarFragment's static fields rather than arguments, and
	// they are written before the commit. FotoTimerFragment later reads img2 for its shortcut
	// icon, so the most recent SetBarra call decides that value.
	BarFragment.img2 =  ImgCommand; 
	BarFragment.txtnombrecomando = TxtCommand;
	// replace drops the previous bar fragment in fragmentBarra. The commit is queued rather than
	// run at once.
	fragmentManager.beginTransaction().replace(R.id.fragmentBarra, barra).commit();   
     
}
}
