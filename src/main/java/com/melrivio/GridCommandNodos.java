/*
 * Shows the home automation command grid in two columns from GridViewComandosNodosAdapter and
 * opens the tapped command screen. Each tap replaces the fragmentPropiedades container by position
 * and sets MainActivity.flagProp to "AutomationComand". It then refreshes the bar through
 * SetBarra, which stores the icon and title in BarFragment's static fields before replacing
 * fragmentBarra. The grid is reached from position 6 of GridCommand and leads, among others, to
 * FotoTimerFragment.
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

public class GridCommandNodos extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View ViewCodigo = inflater.inflate(R.layout.img_propiedades, container, false);		
//************************** GRILLA ********************************//
		GridView grilla = (GridView) ViewCodigo.findViewById(R.id.gridviewprop);
		// Two columns over six icons give three full rows.
		grilla.setNumColumns(2);
		grilla.setAdapter(new GridViewComandosNodosAdapter(getActivity()));
//************************** CLIK **********************************//
		grilla.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id)
			{
		    			FragmentManager fragmentManager = getFragmentManager();
		    			
		    		     // Position n matches the adapter's imgs[n]; for example, 3 is
		    		     // R.drawable.fototimer and opens FotoTimerFragment. Positions past 5
		    		     // match no case and do nothing.
		    		     switch(position)
		    		     {
		    		     case 0:
		    		    	 NodosControlFragment nodos = new NodosControlFragment();
		    		    	 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, nodos).commit();
			    			 MainActivity.flagProp = "AutomationComand";
			    			 SetBarra(R.drawable.nodos,"Control Nodos");
		    		    	 break;
		    		     case 1:
		    		    	 SimuladorFragment simulador = new SimuladorFragment();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, simulador).commit();
			    			 MainActivity.flagProp = "AutomationComand";
			    			 SetBarra(R.drawable.simulador,"Simulador");
		    				 break;
		    		     case 2:
		    		    	 NocheFragment noche = new NocheFragment();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, noche).commit();
			    			 MainActivity.flagProp = "AutomationComand";
			    			 SetBarra(R.drawable.noche,"Noche");
		    				 break;
		    		    case 3:
		    		    	FotoTimerFragment timer = new FotoTimerFragment();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, timer).commit();
			    			 MainActivity.flagProp = "AutomationComand";
			    			 // This sets BarFragment.img2 to the photo timer icon, which
			    			 // FotoTimerFragment passes as the img argument when it saves a
			    			 // shortcut.
			    			 SetBarra(R.drawable.fototimer,"Foto Timer");
		    				 break;
		    		    case 4:
		    		    	ListaTemporizador lt = new ListaTemporizador();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, lt).commit();
			    			 MainActivity.flagProp = "AutomationComand";
			    			 SetBarra(R.drawable.temporiza,"Temporizador");
		    				 break;
		    		    case 5:
		    				 ListaTimer ListaTimer1 = new ListaTimer();
			    			 fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, ListaTimer1).commit();
			    			 MainActivity.flagProp = "AutomationComand";
			    			 SetBarra(R.drawable.timer,"Timer");
			    			 break;
		    		     }   
			}
		});
		return ViewCodigo;
	}
	
	
	/**
	 * This works the same way as GridCommand.SetBarra: the static fields are written first, then a
	 * new BarFragment replaces whatever is in fragmentBarra.
	 */
	private void SetBarra(int ImgCommand, String TxtCommand)
	{
		FragmentManager fragmentManager = getFragmentManager();
		BarFragment barra = new BarFragment();
		
		BarFragment.img2 =  ImgCommand; 
		BarFragment.txtnombrecomando = TxtCommand;
		fragmentManager.beginTransaction().replace(R.id.fragmentBarra, barra).commit();   
	     
	}
}
