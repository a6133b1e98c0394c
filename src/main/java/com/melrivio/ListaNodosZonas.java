/*
 * Lists the selected partition's nodes or zones with checkboxes and sends one of several commands
 * for the checked entries. The arguments decide everything: TipoLista picks the data source and
 * title, and Origen and Comando pick which command class and method build the text in the click
 * handler. Rows are read back from the views on click, so the checkbox ids assigned while building
 * are the values passed to the commands. The Atajos tab uses AtajosFragment's static ids and other
 * tabs use PropiedadSeleccionada's. EnviarComando is the single exit for every command.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Dradeza.IncluirExcluirCommand;
import com.Dradeza.NocheCommand;
import com.Dradeza.NodosCommand;
import com.Dradeza.SimuladorCommand;
import com.PelroDex.Nodos;
import com.PelroDex.Propiedades;
import com.PelroDex.Zonas;
import com.Helper.Permission;
import com.Helper.ResourceTraslator;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

import java.util.ArrayList;
import java.util.List;

public class ListaNodosZonas extends Fragment {

	Button Enviar;
	TextView titulo;
	LinearLayout Lista;
	/**
	 * These three fields are filled from the arguments in onCreateView. The click handler switches
	 * on Origen and Comando, so both must be non-null, because a switch on a null String throws
	 * NullPointerException.
	 */
	String TipoLista;
	String Comando;
	String Origen;
	
	
	public ListaNodosZonas(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_content_nodos_zonas, container, false);
		Lista = (LinearLayout)view.findViewById(R.id._lista_);
		titulo =(TextView)view.findViewById(R.id.title_command_item);
		Enviar = (Button)view.findViewById(R.id._enviar);
		 
		 // getArguments must be non-null here, or these calls throw.
		 TipoLista = getArguments().getString("TipoLista");
		 Comando = getArguments().getString("Comando");
		 Origen = getArguments().getString("Origen");
		 titulo.setText(TipoLista);
		 int flag = 1;
		 Cursor c;
		 
		 // Only "Nodos" and "Zonas" fill the list. Any other TipoLista leaves it empty, and the
		 // click handler then works with an empty selection.
		 if("Nodos".equals(TipoLista)){	
			 Nodos nodos = new Nodos(getActivity());
			 
			 if(MainActivity.tabsName != "Atajos") c= nodos.TraerDatos(PropiedadSeleccionada.ParticionId);
			 else c = nodos.TraerDatos(AtajosFragment.ParticionId);
			 
			 // For each row, column 1 is the number shown and the checkbox id, column 2 is the
			 // name, and column 3 is an image value. If setImageResource throws, that value is
			 // retried through ResourceTraslator.traslator. A separator goes only before rows
			 // after the first.
			 if(c.moveToFirst()){
				do{
					View viewList =  inflater.inflate(R.layout.item_child_lista_nodos_zonas, container, false);
					View view_separate_item = inflater.inflate(R.layout.list_separator, container, false);
					 TextView t = (TextView)viewList.findViewById(R.id.txt_number_);
					 ImageView i = (ImageView)viewList.findViewById(R.id.img_nodo);
					 CheckBox chk = (CheckBox)viewList.findViewById(R.id.chk_);
					 
					 t.setText(c.getInt(1)+" - "+c.getString(2));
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
		 }
		 else if("Zonas".equals(TipoLista)){
			 Zonas zonas = new Zonas(getActivity());
			 
			 if(MainActivity.tabsName != "Atajos") c= zonas.TraerDatos(PropiedadSeleccionada.ParticionId);
			 else c = zonas.TraerDatos(AtajosFragment.ParticionId);
			 
			 // Zone rows use the same row layout but set no image, so the layout's own image
			 // stays.
			 if(c.moveToFirst()){
					do{
						View viewList =  inflater.inflate(R.layout.item_child_lista_nodos_zonas, container, false);
						View view_separate_item = inflater.inflate(R.layout.list_separator, container, false);
						 TextView t = (TextView)viewList.findViewById(R.id.txt_number_);
						 CheckBox chk = (CheckBox)viewList.findViewById(R.id.chk_);
						 
						 t.setText(c.getInt(1)+" - "+c.getString(2));					 				 				 
						 chk.setId(c.getInt(1));
						 
						 if(flag > 1)Lista.addView(view_separate_item);
						 Lista.addView(viewList);				 
						 flag++;
					}while(c.moveToNext());			
				 }
			 c.close();
			 zonas.CloseDataBase();
		 }
		 
		 // n rows give 2n-1 children. One row is fully rounded, three or more children get the top
		 // and bottom shapes, and an empty list gets none.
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
				
				Propiedades propiedades = new Propiedades(getActivity());
				String cell;
				if(MainActivity.tabsName != "Atajos") cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
				else cell = propiedades.getPhone(AtajosFragment.PropiedadId);
				propiedades.CloseDataBase();
				
				int hijos = Lista.getChildCount();
				List<Integer> chequeados = new ArrayList<Integer>();
				
				// The checkbox is taken as the third child of the RelativeLayout rather than found
				// by R.id.chk_, because chk.setId replaced that id with the cursor value.
				for(int i=0;i<hijos;i++){
					View view = Lista.getChildAt(i);
					/*Separators have no RLview; in a row the checkbox is the third child*/
					if(view.findViewById(R.id.RLview)!=null){
						RelativeLayout r=(RelativeLayout)view;
						CheckBox h = (CheckBox)r.getChildAt(2);
						if(h.isChecked()) chequeados.add(h.getId());
					}
				}
				
				// Origen selects the command family and Comando the action within it. Values that
				// match no case send nothing.
				switch(Origen){
				case "Incluir/Excluir":
					switch(Comando){
					case "Incluir":
						IncluirExcluirCommand comando;
						
						if(MainActivity.tabsName != "Atajos") comando = new IncluirExcluirCommand(getActivity(),PropiedadSeleccionada.PropiedadId);
						else comando = new IncluirExcluirCommand(getActivity(),AtajosFragment.PropiedadId);
						
						// The include and exclude results are passed as they are, while the other
						// commands are converted with toString.
						EnviarComando(cell,comando.IncluirZonas(chequeados));			
						break;
					case "Excluir":
						IncluirExcluirCommand comando2;
						if(MainActivity.tabsName != "Atajos") comando2 = new IncluirExcluirCommand(getActivity(),PropiedadSeleccionada.PropiedadId);
						else comando2 = new IncluirExcluirCommand(getActivity(),AtajosFragment.PropiedadId);
						EnviarComando(cell,comando2.ExcluirZonas(chequeados));
						break;
					}
					break;
				case "ControlDeNodos":
					switch(Comando){
					case "EncenderNodos":					
						NodosCommand nodosC;
						if(MainActivity.tabsName != "Atajos")nodosC= new NodosCommand(PropiedadSeleccionada.PropiedadId,getActivity());
						else nodosC= new NodosCommand(AtajosFragment.PropiedadId,getActivity());
						
						// More than 16 checked nodes shows a warning and sends nothing; exactly 16
						// is still sent. For example, with 17 checked only the dialog appears.
						if(chequeados.size() > 16){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("Atención");
							builder.setMessage("Se pueden seleccionar un máximo de 16 nodos");
							builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									dialog.dismiss();
								}
							});
							
							builder.create().show();
						}
						else EnviarComando(cell, nodosC.EncenderNodos(chequeados).toString());	
						break;
					case "ApagarNodos":
						NodosCommand nodosC2 ;
						if(MainActivity.tabsName != "Atajos")nodosC2= new NodosCommand(PropiedadSeleccionada.PropiedadId,getActivity());
						else nodosC2= new NodosCommand(AtajosFragment.PropiedadId,getActivity());
						
						if(chequeados.size() > 16){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("Atención");
							builder.setMessage("Se pueden seleccionar un máximo de 16 nodos");
							builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									dialog.dismiss();
								}
							});
							
							builder.create().show();
						}
						else EnviarComando(cell,nodosC2.ApagarNodos(chequeados).toString());
						break;
					}
				break;
				// Simulador and Noche do not look at Comando.
				case "Simulador":
					SimuladorCommand simulador;
					if(MainActivity.tabsName != "Atajos")simulador=new SimuladorCommand(PropiedadSeleccionada.PropiedadId,getActivity());
					else simulador=new SimuladorCommand(AtajosFragment.PropiedadId,getActivity());
					
					EnviarComando(cell,simulador.ActivarSimPresencia(chequeados).toString());
					break;
					
				case "Noche":
					NocheCommand  noche;
					if(MainActivity.tabsName != "Atajos")noche=new NocheCommand(PropiedadSeleccionada.PropiedadId,getActivity());
					else noche = new NocheCommand(AtajosFragment.PropiedadId, getActivity());
					
					EnviarComando(cell,noche.ApagarNodos(chequeados).toString());
					break;
				}
				
			}
		});
	}
	
	/**
	 * When Permission.getPermission returns true, the command is not sent here: numero and comando
	 * are stored in MainActivity's static Numero and Comando. Otherwise SMS.sendSMS sends it at
	 * once.
	 */
	private void EnviarComando(String numero, String comando){
		/*Enviar comando*/
		SMS sms = new SMS(getActivity());
		if(Permission.getPermission(getActivity()))
		{
			MainActivity.Numero = numero;
			MainActivity.Comando = comando;
		}
		else
			sms.sendSMS(numero, comando);
	}
}
