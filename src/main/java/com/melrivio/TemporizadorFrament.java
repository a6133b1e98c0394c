/*
 * Builds a timer screen that lists the nodes of the current partition as check boxes, with hour
 * and minute spinners, and sends a timer command for the checked node. onCreateView loads the
 * nodes from the Nodos database into rows separated by divider views. A shared listener keeps at
 * most one check box on. On send, the handler finds the checked node by walking the row views,
 * builds the command with TemporizadorCommand, and either stores it in MainActivity's static
 * fields or sends it by SMS. The temp value read from the arguments feeds both the command and the
 * saved shortcut.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dradeza.TemporizadorCommand;
import com.PelroDex.Nodos;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Helper.ResourceTraslator;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

import java.util.ArrayList;
import java.util.List;

public class TemporizadorFrament extends Fragment{
	
	TextView titulo;	
	LinearLayout Lista;
	Button Enviar, btnAtajos;
	/**
	 * Extra command parameter taken from the "Temp" argument; it stays null when the fragment has
	 * no arguments.
	 */
	String  temp;
	Spinner horas, minutos;
	
	private CompoundButton.OnCheckedChangeListener listener;
	/**
	 * Holds every node check box created in onCreateView, so the listener can switch the others
	 * off.
	 */
	private List<CheckBox> lista_chk = new ArrayList<CheckBox>();
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){	
		
		View view = inflater.inflate(R.layout.item_child_temporizador, container, false);
		
		View child = null;
		View separator = null;

		Lista = (LinearLayout) view.findViewById(R.id._lista_);
		
		
		titulo = (TextView) view.findViewById(R.id.title_command_item);
		Enviar = (Button) view.findViewById(R.id._enviar);
		btnAtajos = (Button) view.findViewById(R.id.atajos);
		

		if(MainActivity.tabsName == "Atajos"){		
			btnAtajos.setVisibility(View.INVISIBLE);
		}
		
		horas = (Spinner) view.findViewById(R.id.horas);
		minutos = (Spinner) view.findViewById(R.id.minutos);
		
		if(getArguments() != null){
			temp = getArguments().getString("Temp");  
			
		}
		
		// Spinner labels run from 00 to 99, zero-padded below ten: 5 becomes "05" and 42 stays
		// "42". Both spinners share this range and start at index 1, which is "01".
		String[] numeros = new String[100];
		
		for(Integer i = 0; i < 100; i = i + 1){
			if(i < 10)
				numeros[i] = "0"+ i.toString();
			else
				numeros[i] = i.toString();
		}
	
		ArrayAdapter<String> h = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, numeros);
		horas.setAdapter(h);
		horas.setSelection(1);
		
		ArrayAdapter<String> m = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, numeros);
		minutos.setAdapter(m);
		minutos.setSelection(1);

		
		titulo.setText("Nodos");
		
		Nodos nodos = new Nodos(getActivity());
		Cursor c;
		// Nodes are loaded for the selected partition, or for the shortcut's partition on the
		// Atajos tab.
		if(MainActivity.tabsName != "Atajos"){
			c = nodos.TraerDatos(PropiedadSeleccionada.ParticionId);
		}else{
			c = nodos.TraerDatos(AtajosFragment.ParticionId);
		}
		
		int flag = 1;

		// Solo un nodo puede quedar marcado a la vez
		listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning one box on switches every other box in lista_chk off. Those nested
				// setChecked(false) calls re-enter with isChecked false and do nothing.
				// setChecked(true) on the clicked box fires nothing because it is already on.
				if(isChecked){
					for (CheckBox c : lista_chk){
						if(buttonView.getId() == c.getId()){
							c.setChecked(true);
						}else{
							c.setChecked(false);
						}
					}
				}
			}
		};

		if(c.moveToFirst()) {
			do{						
				child = inflater.inflate(R.layout.item_child_lista_nodos_zonas, container, false);
				separator = inflater.inflate(R.layout.list_separator, container, false);
				TextView t = (TextView) child.findViewById(R.id.txt_number_);
				ImageView i = (ImageView) child.findViewById(R.id.img_nodo);
				CheckBox chk =(CheckBox) child.findViewById(R.id.chk_);
				
				// Cursor column 1 is the node number. It is shown in the row and also becomes the
				// check box id that the send handler reports. Column 2 is the node name and column
				// 3 an image resource.
				t.setText(c.getInt(1) + " - " + c.getString(2));
				// If column 3 is not a usable resource id, setImageResource throws and
				// ResourceTraslator maps the stored value to a usable one.
				try {
					i.setImageResource(c.getInt(3));
				}catch (Exception e){
					i.setImageResource(ResourceTraslator.traslator(c.getInt(3)));
				}

				chk.setId(c.getInt(1));
				chk.setOnCheckedChangeListener(listener);
				lista_chk.add(chk);
				
				// flag counts rows from 1, so a separator goes before every row except the first.
				// Three nodes give row, separator, row, separator, row.
				if(flag > 1){
					Lista.addView(separator);
				}
				Lista.addView(child);				
				flag ++;
			}while(c.moveToNext());
		}
		c.close();
		nodos.CloseDataBase();

		// With n nodes there are 2n-1 children. One node gets the fully rounded background; two or
		// more nodes get a rounded top and a rounded bottom. With no nodes nothing changes.
		if(Lista.getChildCount() == 1){
			Lista.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
			
		}else if (Lista.getChildCount() >= 3){
			Lista.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
			Lista.getChildAt(Lista.getChildCount()-1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
		}
		
		Enviar_OnClick();
		atajos_OnClick();
		
		return view;	
	}
	
		
	private void Enviar_OnClick(){
		Enviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String h  = horas.getSelectedItem().toString();
				String m = minutos.getSelectedItem().toString();
				String Comando = "";
				String cell = "";
				
				Propiedades propiedades = new Propiedades(getActivity());
				SMS sms = new SMS(getActivity());
				TemporizadorCommand Temporizador;
				if(MainActivity.tabsName != "Atajos"){
					cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
					Temporizador = new TemporizadorCommand(PropiedadSeleccionada.PropiedadId, getActivity());
				}else{
					cell = propiedades.getPhone(AtajosFragment.PropiedadId);
					Temporizador = new TemporizadorCommand(AtajosFragment.PropiedadId, getActivity());
				}
				
				// The phone is read before the database is closed, and the command object was
				// built from the same property id.
				propiedades.CloseDataBase();
				
				// id stays 0 if no node is checked, and 0 is then sent as the node id.
				Integer id = 0;
				
				int hijos = Lista.getChildCount();

				for (int i =0;i<hijos;i++){
					
					View view = Lista.getChildAt(i);
					
					// Only children that contain an RLview view are treated as node rows. Each one
					// is cast to RelativeLayout and its third child is read as the check box, so
					// this code depends on the child order of the row layout.
					if(view.findViewById(R.id.RLview) != null){
																
						RelativeLayout lista = (RelativeLayout) view;						
						CheckBox chk = (CheckBox) lista.getChildAt(2);
						if(chk.isChecked()){
							id = chk.getId();
						}
					}
				}
				
				// On the Atajos tab, the shortcut's stored Otros value takes the place of temp.
				if(MainActivity.tabsName != "Atajos"){
					Comando = Temporizador.EnviarTemporizador(temp, id.toString(), h, m);
				}else{
					Comando = Temporizador.EnviarTemporizador(AtajosFragment.Otros, id.toString(), h, m);
				}

				// With permission, the number and command are left in MainActivity's static fields
				// instead of being sent here.
				if(Permission.getPermission(getActivity()) == true ){
					MainActivity.Numero = cell;
					MainActivity.Comando = Comando;
				}else{
					sms.sendSMS(cell, Comando);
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
				bundle.putString("Comando","Temporizador");
				// temp is saved as the shortcut's Otros, the parameter that the Atajos branch of
				// the send handler passes to the command.
				bundle.putString("Otros", temp);
				bundle.putInt("img", BarFragment.img2);
				
				atajoname.setArguments(bundle);
				atajoname.show(getFragmentManager(), null);
				
			}
		});
	}
}
