/*
 * Builds the settings screen. It lists every stored property as a tappable row and has an entry
 * for adding a property and a toggle for the security PIN. Tapping a row loads that property, its
 * partitions and each partition's nodes and zones into model objects, then swaps in
 * NuevaPropiedadFragment. A long press offers deletion, after which Refresh rebuilds this view and
 * the property and shortcut panes and clears BarFragment's static selection fields. Both
 * navigation paths set MainActivity.flagAjus to "NuevaPropiedad".
 */
package com.melrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ToggleButton;

import com.PelroDex.Atajos;
import com.PelroDex.Nodos;
import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.PelroDex.SecurityCode;
import com.PelroDex.Zonas;
import com.Dialog.PinDeleteDialog;
import com.Dialog.PinSetDialog;
import com.Model.ImageHelper;
import com.Model.NodosModel;
import com.Model.ParticionesModel;
import com.Model.PropiedadesModel;
import com.Model.ZonasModel;

@SuppressLint("InflateParams")
public class AjustesFragment extends Fragment {

	RelativeLayout AgregarPropiedad;
	LinearLayout ListPropiedades;
	/**
	 * Static so setToggle can be called without an instance. It refers to the button of the most
	 * recently created view, or to whichever button was last clicked.
	 */
	private static ToggleButton toggle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_ajustes,
				container, false);

		AgregarPropiedad = (RelativeLayout) rootView.findViewById(R.id.rlt_agregar_propiedad);
		ListPropiedades = (LinearLayout) rootView.findViewById(R.id.LinearDynamicHouses);
		toggle = (ToggleButton) rootView.findViewById(R.id.code_button);
		
		ParticionesModel particiones = new ParticionesModel();
		PropiedadesModel propiedades = new PropiedadesModel();
		
		// The models are cleared each time the view is built, before any row can be tapped, so
		// UpdatePropiedad starts filling them from empty.
		particiones.Clean();
		propiedades.clean();
		
		Propiedades ProModel = new Propiedades(getActivity());
		final Cursor c = ProModel.TraerDatos();
			// With no stored properties the loop is skipped, and the add-property entry keeps its
			// background from the layout. Otherwise it takes the middle shape.
			if(c.moveToFirst())
			{
				AgregarPropiedad.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rounded_list_shape_selector_middle));
				
				do
				{
					View view = getLayoutInflater(savedInstanceState).inflate(
							R.layout.item_propiedades, null);
					View separator = inflater.inflate(R.layout.list_separator, container, false);
					
					
					TextView text = (TextView) view.findViewById(R.id.txtDynamic);
					ImageView img = (ImageView) view.findViewById(R.id.imgDynamic);
					
					// Column 2 holds the image as a blob. It is decoded and given rounded corners
					// with radius 30 for the row icon.
					Bitmap bitmap_2 = ImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeByteArray(
							c.getBlob(2), 0, c.getBlob(2).length),30); 
					img.setImageBitmap(bitmap_2);
						
					// The row's view id becomes the property's database id (column 0), which the
					// click and long-click handlers read back through getId.
					view.setId(c.getInt(0));
					text.setText(c.getString(1));
					
					view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							UpdatePropiedad(v);
						}
					});
					
					view.setOnLongClickListener(new View.OnLongClickListener()
					{
						
						@Override
						public boolean onLongClick(View v)
						{
							OnLongClick(v);
							return true;
						}
					});
					
					// A separator goes only between rows, so n properties give 2n - 1 children.
					if(ListPropiedades.getChildCount() > 0) ListPropiedades.addView(separator);
					ListPropiedades.addView(view);
				}while(c.moveToNext());
			}
			c.close();
			ProModel.CloseDataBase();
			
			// One child means one property, so the row gets the fully rounded shape. A count of 2
			// can't occur, because each row after the first brings a separator.
			if(ListPropiedades.getChildCount() == 1)
			{
				ListPropiedades.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rounded_list_shape_selector));
			}
			else if(ListPropiedades.getChildCount() >= 3)
			{
				// For example, two properties give three children. Child 0, the first row, gets the
				// top shape and child 2, the last row, gets the bottom shape.
				ListPropiedades.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rounded_list_shape_selector_top));
				ListPropiedades.getChildAt(
						ListPropiedades.getChildCount() - 1).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.rounded_list_shape_selector_bottom));
			}
			
			AgregraPropiedad();
			ToggleBotton();
			checkstateToggle();

		return rootView;
	}

	private void AgregraPropiedad()
	{
		AgregarPropiedad.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FragmentManager fragment = getFragmentManager();

				NuevaPropiedadFragment NuevaPropiedad = new NuevaPropiedadFragment();

				fragment.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
				.replace(R.id.fragmentAjustes, NuevaPropiedad).commit();

				MainActivity.flagAjus = "NuevaPropiedad";
			}
		});		
	}
	
	private void UpdatePropiedad(View v)
	{
		FragmentManager fragment = getFragmentManager();
		
		// The id is the property's database id set on the row in onCreateView.
		int id = v.getId();
		
		NuevaPropiedadFragment NuevaPropiedad = new NuevaPropiedadFragment();
		
		Propiedades DataPro = new Propiedades(getActivity());
		PropiedadesModel prop = new PropiedadesModel();
		// Set on the class before the fragment opens, so the new NuevaPropiedadFragment instance
		// can read it.
		PropiedadesModel.state = true;
		
		Particiones Datapart = new Particiones(getActivity());
		Nodos DataNodos = new Nodos(getActivity());
		Zonas DataZonas = new Zonas(getActivity());
		
		// Column 1 is the name, 2 the image blob, 3 the phone, and 4 and 5 the two codes. If no
		// row matches, prop keeps only its defaults.
		Cursor cursor = DataPro.TraerDatos(id);
		if (cursor.moveToFirst()) {
			prop.setId(id);
			prop.setPropertiesName(cursor.getString(1));
			prop.setcell(cursor.getString(3));
			prop.setCodeEquipo(cursor.getString(4));
			prop.setCodePersonal(cursor.getString(5));
			prop.setImage(BitmapFactory.decodeByteArray(cursor.getBlob(2), 0, cursor.getBlob(2).length));
		}
		cursor.close();
		
		// Each stored partition is loaded with New and Delete false. Its nodes and zones are then
		// fetched by the partition id in column 0.
		Cursor cursor2 = Datapart.TraerDatos(id);
		if (cursor2.moveToFirst()) {
			do {
			ParticionesModel particiones = new ParticionesModel();
			particiones.nombre = cursor2.getString(1);
			particiones.number = cursor2.getString(4);
			particiones._id = cursor2.getInt(0);
			particiones.codigo = cursor2.getString(3);
			particiones.New = false;
			particiones.Delete = false;
			
			Cursor cursor3 = DataNodos.TraerDatos(cursor2.getInt(0));
			if (cursor3.moveToFirst()) {
				do {
					NodosModel nodos = new NodosModel();
					nodos._id = cursor3.getInt(0);
					nodos.numero = cursor3.getInt(1);
					nodos.nombre = cursor3.getString(2);
					nodos.id_image = cursor3.getInt(3);
					nodos.New = false;
					nodos.Delete = false;
					particiones.nodos.add(nodos);
				} while (cursor3.moveToNext());
			}
			cursor3.close();
			
			Cursor cursor4 = DataZonas.TraerDatos(cursor2.getInt(0));
			if (cursor4.moveToFirst()) {
				do {
					ZonasModel zonas = new ZonasModel();
					zonas._id = cursor4.getInt(0);
					zonas.numero = cursor4.getInt(1);
					zonas.nombre = cursor4.getString(2);
					zonas.New = false;
					zonas.Delete = false;
					particiones.zonas.add(zonas);
				} while (cursor4.moveToNext());
			}
			cursor4.close();
			
			particiones.addPartition(particiones);
			} while (cursor2.moveToNext());
		}
		cursor2.close();

		// The transaction is only committed here. The new fragment builds its view later, after
		// the four databases below are closed.
		fragment.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
		.replace(R.id.fragmentAjustes, NuevaPropiedad).commit();

		DataNodos.CloseDataBase();
		DataZonas.CloseDataBase();
		Datapart.CloseDataBase();
		DataPro.CloseDataBase();
		
		MainActivity.flagAjus = "NuevaPropiedad";
	}
	
	private void OnLongClick(View v)
	{
		// The final locals let the dialog's click handler reach the row id and the five data
		// helpers after this method returns.
		final int id = v.getId();
		final Propiedades p = new Propiedades(getActivity());
		final Atajos at = new Atajos(getActivity());
		final Zonas z = new Zonas(getActivity());
		final Particiones pr = new Particiones(getActivity());
		final Nodos n = new Nodos(getActivity());
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Acciones");
		
		// The dialog has a single button, so dismissing it deletes nothing.
		dialog.setPositiveButton("Eliminar", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
				// Dependent rows are removed by the same property id; nodes and zones find theirs
				// through the partitions, so those go last. Any exception is swallowed, and the
				// screen refreshes either way.
				try
				{
					p.BorrarDatos(id);
					n.BorrarTodo(id);
					z.BorrarTodo(id);
					pr.BorrarTodo(id);
					at.BorrarDatosFromPropiedadID(id);
					
				}
				catch (Exception e)
				{
					
				}
				finally
				{
					Refresh();
				}
			}
		});
		
		dialog.create().show();
	}
	
	private void Refresh()
	{
		FragmentManager f = getFragmentManager();
		// Detaching and reattaching rebuilds this fragment's view, so onCreateView runs again and
		// re-reads the property list from the database.
		f.beginTransaction().detach(this).attach(this).commit();
		Propiedades p = new Propiedades(getActivity());
		AtajosFragment  atajos = new AtajosFragment();
		PropiedadesFragment propiedades = new PropiedadesFragment();
		PropiedadInicioFragment propiedades2 = new PropiedadInicioFragment();
		
		// If any property remains, the properties pane shows the list. Otherwise it shows the
		// start screen. The shortcuts pane is rebuilt in both cases.
		if(p.exist_property())
			f.beginTransaction().replace(R.id.fragmentPropiedades, propiedades).commit();
		
		else
			f.beginTransaction().replace(R.id.fragmentPropiedades, propiedades2).commit();
		
		f.beginTransaction().replace(R.id.fragmentAtajos, atajos).commit();
		
		// The shared bar selection is reset, since it may refer to the property just deleted.
		BarFragment.txtnombreParticion = "";
		BarFragment.txtnombrecomando = "";
		BarFragment.txtnombrePropiedad = "";
		BarFragment.img2 = 0;
		BarFragment.imgdynamic = null;
	}
		
	static public void setToggle(boolean state) {
		toggle.setChecked(state);
	}
	
	private void ToggleBotton() {
		// A click has already flipped the toggle. The matching dialog is opened, and the toggle is
		// set back to its old state right away. It changes only when setToggle is called again,
		// for example by checkstateToggle the next time the view is built.
		toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle = (ToggleButton) v;
				
				if (toggle.isChecked()) {
					PinSetDialog pinset = new PinSetDialog();
					pinset.show(getFragmentManager(), null);
					setToggle(false);
				}
				else {
					PinDeleteDialog pinremove = new PinDeleteDialog();
					pinremove.show(getFragmentManager(), null);
					setToggle(true);
				}
			}
		});
	}
	
	private void checkstateToggle() {
		SecurityCode security = new SecurityCode(getActivity());
		// The toggle mirrors whether SecurityCode reports a stored PIN, and the database helper is
		// closed after the check.
		if (security.ifpin()) {
			setToggle(true);
		}
		else {
			setToggle(false);
		}
		security.CloseDataBase();
	}
}
