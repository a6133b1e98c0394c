/*
 * Lists one property's partitions and opens the command grid for the partition tapped.
 * onCreateView reads the property id from the arguments, adds one row per partition cursor row
 * with separators between rows, and tags each row with the partition id from column 0. A tap goes
 * through OnClickParticion, which sets the bar title through SetBarraName. It then swaps in
 * GridCommand and stores the chosen partition in PropiedadSeleccionada's static fields.
 */
package com.melrivio;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PelroDex.Particiones;
import com.Model.PropiedadSeleccionada;

public class ListaParticionesFragment extends Fragment{
	
	private int Propiedad_Id;
	LinearLayout ListaParticiones;	
	
	public ListaParticionesFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_propiedades, container, false);	 		
		ListaParticiones = (LinearLayout)view.findViewById(R.id.Lista_de_propiedades );
		
		Bundle args = getArguments();
		// The key here is "Id", capitalised, unlike other fragments; if it is missing, the id is
		// 0.
		Propiedad_Id = args.getInt("Id");
		Particiones particiones = new Particiones(getActivity());
		int position = 1;
		
		Cursor c = particiones.TraerDatos(Propiedad_Id);	
		if(c.moveToFirst()){
			do{
				View view_Particion_List = inflater.inflate(R.layout.item_list_particion, container, false);
				View view_separate_item = inflater.inflate(R.layout.list_separator, container, false);
				if(position > 1)ListaParticiones.addView(view_separate_item);
				
				TextView NombreParticion = (TextView)view_Particion_List.findViewById(R.id.name_particion);
				// Column 1 is the name, or "Partición principal" when it is null or empty. Column
				// 4, when set, is the prefix, and otherwise the 1-based position is. For example,
				// a third row with an empty column 4 reads "3 - name", and OnClickParticion later
				// parses that "3".
				String nombre = c.getString(1) != null && !c.getString(1).isEmpty() ? c.getString(1) : "Partición principal";
				if(c.getString(4) != null && !c.getString(4).isEmpty())	NombreParticion.setText(c.getString(4)+ " - "+ nombre);
				else NombreParticion.setText(position + " - " + nombre);
				
				// The row id is column 0, which OnClickParticion stores as
				// PropiedadSeleccionada.ParticionId.
				view_Particion_List.setId(c.getInt(0));
				ListaParticiones.addView(view_Particion_List);
				
				view_Particion_List.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OnClickParticion(v);
					}
				});
				position +=1;
			}while(c.moveToNext());
			
			// Shapes are applied only when the cursor had rows. One row is fully rounded, and
			// three or more children round the first and last rows.
			if(ListaParticiones.getChildCount() == 1)ListaParticiones.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
			else{
				if(ListaParticiones.getChildCount() >=3){
					ListaParticiones.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
					 ListaParticiones.getChildAt(ListaParticiones.getChildCount() -1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
				}
			}
			
		}	
		c.close();
		
		
		return view;
	}
	
	private void OnClickParticion(View v){
		int id = v.getId();
		SetBarraName(id);
		
		FragmentManager fragment = getFragmentManager();
		GridCommand commandos = new GridCommand();
		
		// commit only schedules the replacement on the main thread, so ParticionId and
		// NroParticion, set below in this same click, are in place before GridCommand builds its
		// view.
		fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, commandos).commit();
		MainActivity.flagProp = "GridCommandos";
		
		PropiedadSeleccionada.ParticionId = id;
		TextView text = (TextView)v.findViewById(R.id.name_particion);
		// Takes the text before the first "-": "3 - Casa" gives "3". A non-numeric prefix makes
		// parseInt throw. For 1 or less, NroParticion is cleared, so no number is sent.
		String textoDefinitivo = text.getText().toString().split("-")[0].trim();		
		if(Integer.parseInt(textoDefinitivo) > 1) PropiedadSeleccionada.NroParticion = textoDefinitivo;	
		else PropiedadSeleccionada.NroParticion = "";
	}
	
	/**
	 * Puts " - " plus the name from column 1 (or "Partición principal", as in the list) into
	 * BarFragment's static field, then swaps in a new bar fragment.
	 */
	public void SetBarraName(int id){
		Particiones p = new Particiones(getActivity());
		Cursor c = p.TraerParticion(id);
		
		// Expects TraerParticion to return a row for id, since the name is read from the first
		// row.
		c.moveToFirst();
		String nombre = " - " + (c.getString(1) != null && !c.getString(1).isEmpty() ? c.getString(1) : "Partición principal");
		c.close();
		// The name is set before the replacement is committed. The new BarFragment gets no
		// arguments, so this static field is the only value passed to it here.
		BarFragment.txtnombreParticion = nombre;				
		FragmentManager fragment = getFragmentManager();	
		BarFragment barra = new BarFragment();		
		fragment.beginTransaction().replace(R.id.fragmentBarra, barra).commit();			
	}

}
