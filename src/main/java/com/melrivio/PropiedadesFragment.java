/*
 * Lists the stored properties read through Propiedades as tappable rows, each with a rounded image
 * and a name, separated by divider views. Tapping a row records the property in
 * PropiedadSeleccionada. It then shows the partition list when the property has more than one
 * partition, or otherwise the command grid with its partition preselected. In both cases SetBarra
 * loads the property's image and name into the top bar fragment.
 */
package com.melrivio;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.Model.ImageHelper;
import com.Model.PropiedadSeleccionada;

public class PropiedadesFragment extends Fragment{

    LinearLayout ListaCasas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_propiedades, container, false);
        // flag turns on after the first row, so a separator goes before every row but the first.
        boolean flag = false;
        ListaCasas = view.findViewById(R.id.Lista_de_propiedades);
        Propiedades propiedades = new Propiedades(getActivity());
        Cursor c = propiedades.TraerDatos();
        if (c.moveToFirst()){
            View child,separador;
            do {
                 child = inflater.inflate(R.layout.item_propiedades, container, false);
                 separador = inflater.inflate(R.layout.list_separator, container, false);

                if (flag)
                      ListaCasas.addView(separador);

                 ImageView imagenCasa = (ImageView)child.findViewById(R.id.imgDynamic);
                 TextView NombreCasa = (TextView)child.findViewById(R.id.txtDynamic);
                // Cursor columns: 0 is the property id (used as the row's view id), 1 its name, 2
                // its image bytes; the image is drawn with corners rounded by 30.
                byte[] image = c.getBlob(2);
                 imagenCasa.setImageBitmap(ImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeByteArray(image,0,c.getBlob(2).length),30));
                 NombreCasa.setText(c.getString(1));
                 child.setId(c.getInt(0));
                 ListaCasas.addView(child);
                 child.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         OnSelectCasa(v);
                     }
                 });
                 flag = true;
            }while (c.moveToNext());
            // The child count includes separators: one property gives 1 child, rounded all round;
            // two or more give at least 3 children, since rows and separators alternate, so the
            // first and last rows get top and bottom shapes.
            if (ListaCasas.getChildCount()==1)
                ListaCasas.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
            else if(ListaCasas.getChildCount()>=3) {
               ListaCasas.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
              ListaCasas.getChildAt(ListaCasas.getChildCount() - 1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
            }
        }
        c.close();
        return view;
    }

    private void OnSelectCasa(View v){
        Integer id = v.getId();
        PropiedadSeleccionada.PropiedadId = id;
        Particiones particiones = new Particiones(getActivity());
        int cantidad = particiones.Cant_partition(id);
        FragmentManager f = getFragmentManager();
        // With more than one partition, the partition list opens with the property id passed as
        // "Id".
        if (cantidad > 1) {
            ListaParticionesFragment Particiones = new ListaParticionesFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Id",id );
            Particiones.setArguments(bundle);
            f.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left).replace(R.id.fragmentPropiedades, Particiones).commit();
            MainActivity.flagProp = "Panel_01";
            SetBarra(id);
        }else {

            // Otherwise the first partition row's id becomes the selected partition and the
            // command grid opens directly.
            Cursor r = particiones.TraerDatos(id);
            r.moveToFirst();
            PropiedadSeleccionada.ParticionId = r.getInt(0);
            r.close();
            FragmentManager fragment = getFragmentManager();
            GridCommand commandos = new GridCommand();
            fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left).replace(R.id.fragmentPropiedades, commandos).commit();
            MainActivity.flagProp = "Panel_01";
            SetBarra(id);
        }
    }

    /**
     * Hands the image and description to BarFragment through static fields set before the
     * transaction commits.
     */
    private void SetBarra(int id){
        Propiedades propiedades = new Propiedades(getActivity());
        Cursor c = propiedades.TraerDatos(id);
        c.moveToFirst();
        byte[] imagen = c.getBlob(2);
        String descripcion = c.getString(1);
        c.close();
        FragmentManager fragment = getFragmentManager();
        BarFragment barra = new BarFragment();
        BarFragment.imgdynamic = imagen;
        BarFragment.txtnombrePropiedad = descripcion;
        fragment.beginTransaction().replace(R.id.fragmentBarra, barra).commit();
    }
}
