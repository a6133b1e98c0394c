/*
 * Builds the list of saved shortcuts from the Atajos table and routes each tap to the screen for
 * that shortcut's command. onCreateView walks the cursor from TraerDatos and groups consecutive
 * rows with the same property and partition ids into one card. A tap calls OnSelectAtajo, which
 * reloads the row by its id, copies its property, partition and extra data into static fields,
 * then swaps the fragmentAtajos container. Screens opened from this tab read those fields, as
 * AvisoActivacionFragment does with PropiedadId. A long tap calls DeleteAtajo, whose Eliminar
 * button deletes the row and rebuilds this view through Refresh.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Model.PropiedadSeleccionada;
import com.PelroDex.Atajos;
import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.Helper.ResourceTraslator;

public class AtajosFragment extends Fragment {
	//Propiedades
	public static Integer PropiedadId      = 0;
	/**
	 * Set in OnSelectAtajo from column 6 of the tapped row, as PropiedadId above it comes from
	 * column 5. Both are static, so a screen opened from this tab can read them without arguments.
	 */
	public static Integer ParticionId      = 0;
	/**
	 * Copied from column 3 only for the Temporizador and Timer commands; every other command
	 * leaves the previous value here.
	 */
	public static String  Otros 		   = "";
	/**
	 * Partition number of the Atajos tab's commands. MainActivity swaps it with
	 * PropiedadSeleccionada.NroParticion when the tab is entered or left, so each tab sends its own.
	 */
	public static String  NroParticion     = "";
	//Componentes XML
	LinearLayout ListaAtajos;
	TextView title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_atajos, container, false); 			
		
		// One card is added to ListaAtajos for each group of consecutive rows.
		ListaAtajos = (LinearLayout) view.findViewById(R.id.Lista_de_atajos);
		title = (TextView) view.findViewById(R.id.title);
		
		//Cargar los atajos agrupados por propiedad y partición en un LinearLayout (ListaAtajos)
		Atajos      atajos = new Atajos(getActivity()); 
		// Grouping looks only at the previous row, so the cards depend on the order TraerDatos
		// returns. Two rows with the same property and partition, separated by a row of another
		// group, each get their own card.
		Cursor      c = atajos.TraerDatos();		
		// Index in ListaAtajos of the last card added. It starts at -1, so the first card makes it
		// 0, and after three cards it is 2. The else branch below then appends to getChildAt(2).
		Integer     position = -1; //inicializamos el contador
		// Both ids stay null until the first row, which sends that row into the new-card branch.
		Integer     PropiedadID = null;
		Integer     ParticionesID = null;
		
		// An empty cursor builds no cards and only changes the title text.
		if (c.moveToFirst()) {
			do {					
				//Creamos el item de Atajos
				RelativeLayout child = (RelativeLayout) inflater.inflate(R.layout.item_atajos, container, false);
				//creamos el separador de items
				View separador = inflater.inflate(R.layout.list_separator, container, false);
				//Creamos el item de propiedades
				View child2 = inflater.inflate(R.layout.item_propiedades, container, false);
		        //Instanciamos las tablas de Propiedad y Particiones
		        Propiedades propiedades = new Propiedades(getActivity());
				Particiones particiones = new Particiones(getActivity());				
		        //transformamos el child para usar los elemos
				RelativeLayout lista_click = (RelativeLayout) child.findViewById(R.id.lista_click);			
				
				//evaluamos si el atajo pertenece a otra propiedad o partición que el anterior
				if ((PropiedadID == null) && (ParticionesID == null)
				   ||  PropiedadID != c.getInt(5) || ParticionesID != c.getInt(6)) {
					
					// A new card starts on the first row, or when the row's property or partition
					// id differs from the last card's. The card header shows this row's image,
					// name, property name and partition name.
					ImageView  imagenatajo = (ImageView)  child.findViewById(R.id.imgDynamic);
			        TextView   nombreAtajo = (TextView)   child.findViewById(R.id.txtDynamic);	
			        TextView   nombreCasa = (TextView)    child.findViewById(R.id.propiedad_nombre);
			        TextView   nombreParti =(TextView)    child.findViewById(R.id.particion_nombre);
			        			       
			        //setear la imagen
			        try {
			        	// Column 4 is tried first as a drawable resource id. If setImageResource
			        	// throws, the value is passed through ResourceTraslator.traslator and the
			        	// result is used instead.
			        	imagenatajo.setImageResource(c.getInt(4));
					} catch (Exception e) {
						imagenatajo.setImageResource(ResourceTraslator.traslator(c.getInt(4)));
					}
			        
			        nombreAtajo.setText(c.getString(1));
			        nombreCasa.setText("PROPIEDAD: " + propiedades.getName(c.getInt(5)));
			        // With no partition name the partition line is made INVISIBLE, so it still
			        // takes its space in the card.
			        if (particiones.getName(c.getInt(6)) != null) {
			        	nombreParti.setText("PARTICION: " + particiones.getName(c.getInt(6)));
					}else{
						nombreParti.setVisibility(View.INVISIBLE);						
					}
			        
			        //seteo el id de atajo
			        lista_click.setId(c.getInt(0));
			        					      
					// The card's lista_click already carries the row id (column 0) as its view id.
					// OnSelectAtajo and DeleteAtajo read it back with getId, which is the only
					// link from a tapped view to its row. The card is appended before position is
					// increased, so getChildAt(position) points at it.
					ListaAtajos.addView(child);
					
					//declaro variable que me dira si se repite un Propiedades
					PropiedadID = c.getInt(5);
					// Kept so the next row can be compared with this card's property and
					// partition.
					ParticionesID = c.getInt(6);
					
					//le creo un evento click a cada child
					lista_click.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The view passed here is lista_click, whose id is the shortcut's row
							// id.
							OnSelectAtajo(v);
						}
					});
					//le creo un evento long click a cada child
					lista_click.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							DeleteAtajo(v);
							// Returning true consumes the long press, so the plain click handler
							// does not also run.
							return true;
						}
					});
					
					//sumamos el contador de posiciones en ListaAtajos
					position++;
					
				}else{
					//Inserts	
					RelativeLayout sub = (RelativeLayout) ListaAtajos.getChildAt(position);
					// The extra rows of a group go into child 2 of the card. This relies on the
					// order of children in the item_atajos layout.
					LinearLayout listAttachment = (LinearLayout) sub.getChildAt(2);
					
					// A separator is added before each extra row. After n extra rows,
					// listAttachment holds 2n children, with separators at even indexes and rows
					// at odd ones.
					listAttachment.addView(separador);
			    	
			    	//transformamos el child para usar los elementos de list_item
					ImageView  imagen = (ImageView) child2.findViewById(R.id.imgDynamic);
			        TextView   texto = (TextView)   child2.findViewById(R.id.txtDynamic);
			        
			        //setear la imagen
			        try {
			        	imagen.setImageResource(c.getInt(4));
					} catch (Exception e) {
						imagen.setImageResource(ResourceTraslator.traslator(c.getInt(4)));
					}
			        texto.setText(c.getString(1));
			        
			        //Seteo el id al item creado
			        child2.setId(c.getInt(0));
					
					// child2 carries the row id like lista_click does, so its listeners can look
					// up the shortcut. The count checked below is always even after this add.
					// Example: on the second extra row the count is 4, so index 0 gets the top
					// shape, index 1 (4-3) the middle one and index 3 the bottom one. On the first
					// extra row the count is 2 and matches no branch.
					listAttachment.addView(child2);
					
					//Seteo los drawable para que mantengan el estilo redondo
					if (listAttachment.getChildCount() == 1) {
						listAttachment.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
					}else if (listAttachment.getChildCount() == 3){
						listAttachment.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
					    listAttachment.getChildAt(listAttachment.getChildCount()-1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
					}else if (listAttachment.getChildCount() >= 3) {
						listAttachment.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
						listAttachment.getChildAt(listAttachment.getChildCount()-3).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_middle));
					    listAttachment.getChildAt(listAttachment.getChildCount()-1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
					}
					
					//le creo un evento click a cada child
					child2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OnSelectAtajo(v);
						}
					});
					
					//le creo un evento long click a cada child
					child2.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							DeleteAtajo(v);
							return true;
						}
					});
					
				}
				
			} while (c.moveToNext());
		}else{
			// Only reached when the table returned no rows.
			title.setText("Sin atajos cargados.");
		}
		// All views are built before the cursor is closed. The click handlers query the table
		// again by id rather than keeping this cursor.
		c.close();
		
		return view;
	}
	
	/**
	 * Reloads the tapped shortcut by its view id and copies its property and partition into the
	 * static fields and PropiedadSeleccionada.NroParticion. It then replaces the fragmentAtajos
	 * container with the screen for the command text in column 2. A command text with no matching
	 * case opens nothing, but the fields are still updated.
	 */
	private void OnSelectAtajo(View v) {
		
		int ID = v.getId();
		FragmentManager fragment = getFragmentManager();		
	    Atajos      atajos = new Atajos(getActivity()); 
	    String      Command;
	    Cursor      c = atajos.TraerDatos(ID);
	    c.moveToFirst();
	    // Column 2 holds the command text that the switch below compares against.
	    Command = c.getString(2);
	    PropiedadId = c.getInt(5);
	    ParticionId = c.getInt(6);		    
	    // As in ListaParticionesFragment, only a partition number above 1 is sent.
	    Cursor p = new Particiones(getActivity()).TraerParticion(ParticionId);
	    // Column 4 of the partition row is its number. A missing row or a null value gives the
	    // empty string.
	    String numero = p.moveToFirst() && p.getString(4) != null ? p.getString(4) : "";
	    // Example: "2" is kept, while "1" or "" becomes "". This way a first or absent partition
	    // sends no number.
	    PropiedadSeleccionada.NroParticion = !numero.isEmpty() && Integer.parseInt(numero) > 1 ? numero : "";
	    
		// Each case commits a replace with the same slide animations and sets
		// MainActivity.flagAtajos to "Position_01".
		switch (Command) {
		case "Activar/Desactivar":				
			ActivarDesactivarFragment ActDesc = new ActivarDesactivarFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, ActDesc).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Informacion general":
			InformacionGeneralFragment infoG = new InformacionGeneralFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, infoG).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Informacion de disparo":
			InfoUltimoDisparoAlarmaFragment UlInfo = new InfoUltimoDisparoAlarmaFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, UlInfo).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Incluir/Excluir zonas":
			IncluirExcluirZonasFragment IncEx = new IncluirExcluirZonasFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, IncEx).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Aviso de activacion":
			AvisoActivacionFragment avisoAc = new AvisoActivacionFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, avisoAc).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		
		case "Nodos":
			NodosControlFragment nodos = new NodosControlFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, nodos).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Simulador":
			SimuladorFragment simulador = new SimuladorFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, simulador).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Noche":
			NocheFragment noche = new NocheFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, noche).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "FotoTimer":
			FotoTimerFragment fotoTimer = new FotoTimerFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, fotoTimer).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Temporizador":
			// Column 3 is copied before the screen is created, so the new fragment can read Otros
			// when it builds its view.
			Otros = c.getString(3);
			TemporizadorFrament tempo = new TemporizadorFrament();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, tempo).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		case "Timer":
			Otros = c.getString(3);
			TimerFragment timer = new TimerFragment();			    	
	    	fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, timer).commit();
	    	MainActivity.flagAtajos = "Position_01";
			break;
		}
		// The cursor is closed only after the switch, because the Temporizador and Timer cases
		// still read it.
		c.close();
	}
	
	/**
	 * Shows a dialog with one button. Only pressing Eliminar deletes the row whose id the
	 * long-pressed view carries; dismissing the dialog changes nothing.
	 */
	private void DeleteAtajo (View v){
		
		// Declared final so the anonymous dialog listener can capture the id and the table helper.
		final int ID = v.getId();		
		final Atajos atajos = new Atajos(getActivity()); 			
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Acciones");
		dialog.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An exception from BorrarDatos is caught and dropped. Refresh sits in finally, so
				// the list is rebuilt either way.
				try {
					atajos.BorrarDatos(ID);
				} catch (Exception e) {
				}finally{
					Refresh();
				}				
			}
		});		
		dialog.create().show();
	}
	
	//Funciones Globales
	private void Refresh(){
		// Detaching and re-attaching this fragment destroys and re-creates its view, so
		// onCreateView reloads the list from the table.
		FragmentManager f = getFragmentManager();
		f.beginTransaction().detach(this).attach(this).commit();
	}
}
