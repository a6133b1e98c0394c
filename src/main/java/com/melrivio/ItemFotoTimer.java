/*
 * Builds a checklist of the selected partition's nodes, with a checkbox on each row and an hour
 * spinner, then sends a photo-timer command for the checked nodes. onCreateView fills the list
 * from the Nodos cursor and wires the button. The click handler reads the spinner and checkboxes
 * back from the views, so the checkbox ids set while building are the values that reach
 * FotoTimerCommand. MainActivity.tabsName picks the ids: the Atajos tab reads AtajosFragment's
 * static property and partition ids, and any other tab reads PropiedadSeleccionada's.
 */
package com.melrivio;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dradeza.FotoTimerCommand;
import com.PelroDex.Nodos;
import com.PelroDex.Propiedades;
import com.Helper.Permission;
import com.Helper.ResourceTraslator;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

import java.util.ArrayList;
import java.util.List;

public class ItemFotoTimer extends Fragment{

	Button Enviar;
	Spinner horas;
	TextView titulo;
	LinearLayout Lista;

	public ItemFotoTimer() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_child_fototimer, container, false);
		Lista = (LinearLayout)view.findViewById(R.id._lista_);
		titulo =(TextView)view.findViewById(R.id.title_command_item);
		Enviar = (Button)view.findViewById(R.id._enviar);
		horas =(Spinner)view.findViewById(R.id.horas);
		final String [] array_ = getResources().getStringArray(R.array.option_hora);
		horas.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,array_));
		// Index 1 makes the second option_hora entry the default, so the array needs at least two
		// entries.
		horas.setSelection(1);
		 titulo.setText("Nodos");
		
		Nodos nodos = new Nodos(getActivity());
		int flag = 1;
		Cursor c;
		
		if(MainActivity.tabsName != "Atajos") c= nodos.TraerDatos(PropiedadSeleccionada.ParticionId);
		else c = nodos.TraerDatos(AtajosFragment.ParticionId);
		 
		// Each row uses three cursor columns: column 1 is shown as the number and becomes the
		// checkbox id, column 2 is the name, and column 3 is an image value. A separator goes
		// before every row after the first, so n rows give 2n-1 children.
		if(c.moveToFirst()){
			do{
				View viewList =  inflater.inflate(R.layout.item_child_lista_nodos_zonas, container, false);
				View view_separate_item = inflater.inflate(R.layout.list_separator, container, false);
				 TextView t = (TextView)viewList.findViewById(R.id.txt_number_);
				 ImageView i = (ImageView)viewList.findViewById(R.id.img_nodo);
				 CheckBox chk = (CheckBox)viewList.findViewById(R.id.chk_);
				 
				 t.setText(c.getInt(1)+" - "+c.getString(2));
				 // If setImageResource throws for the stored value, the value is passed through
				 // ResourceTraslator.traslator and set again.
				 try{
					 i.setImageResource(c.getInt(3));
				 }
				 catch(Exception e){
					 i.setImageResource(ResourceTraslator.traslator(c.getInt(3)));
				 }				 				 
				 chk.setId(c.getInt(1));
				 
				 if(flag > 1)Lista.addView(view_separate_item);
				 Lista.addView(viewList);				 
				 flag++;
			}while(c.moveToNext());			
		}
		c.close();
		nodos.CloseDataBase();
		
		// Because of the separators, the child count is either 0 or odd. One row gets the fully
		// rounded shape. Three or more children give the first row a rounded top and the last a
		// rounded bottom. With no rows, the list stays empty and unstyled.
		if(Lista.getChildCount() == 1)Lista.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
		else{		  
			if(Lista.getChildCount() >=3){
				Lista.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
				Lista.getChildAt(Lista.getChildCount() -1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
			 }
		 }
		
		
		Enviar_OnClick();
		return view;
	}
	
	private void Enviar_OnClick(){
		
		Enviar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The first space-separated token of the selected entry is the hour. For example,
				// "5 ..." parses to 5 and becomes "05", while "12" stays as it is. A non-numeric
				// token makes parseInt throw.
				String hora = horas.getSelectedItem().toString().split(" ")[0].trim();
				int h = Integer.parseInt(hora);
				if(h < 10) hora = "0" + hora;
				
				Propiedades propiedades = new Propiedades(getActivity());
				String cell;
				FotoTimerCommand Ftimer;
				if(MainActivity.tabsName != "Atajos"){
					cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
					Ftimer = new FotoTimerCommand(PropiedadSeleccionada.PropiedadId,getActivity());
				}
				else{
					cell = propiedades.getPhone(AtajosFragment.PropiedadId);
					Ftimer = new FotoTimerCommand(AtajosFragment.PropiedadId, getActivity());
				}
				propiedades.CloseDataBase();
				
				// The collected ids are the column 1 values placed on the checkboxes, in list
				// order.
				int hijos = Lista.getChildCount();
				List<Integer> chequeados = new ArrayList<Integer>();
				
				for(int i=0;i<hijos;i++){
					View view = Lista.getChildAt(i);
					/*Separators have no RLview; in a row the checkbox is the third child*/
					if(view.findViewById(R.id.RLview)!=null){
						RelativeLayout r=(RelativeLayout)view;
						CheckBox h_ = (CheckBox)r.getChildAt(2);
						if(h_.isChecked()) chequeados.add(h_.getId());
					}
				}
				
				// When Permission.getPermission returns true, nothing is sent here: the number and
				// command text are stored in MainActivity's static Numero and Comando. Otherwise
				// the command goes out at once through SMS.sendSMS.
				SMS sms = new SMS(getActivity());
				/*Enviar comando*/
				if(Permission.getPermission(getActivity()))
				{
					MainActivity.Numero = cell;
					MainActivity.Comando = Ftimer.EncenderNodosFotoTimer(chequeados,hora).toString();
				}
				else
					sms.sendSMS(cell, Ftimer.EncenderNodosFotoTimer(chequeados,hora).toString());
				
			}
		});
	}
}
