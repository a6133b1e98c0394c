/*
 * Shows a grid of node images, and on a tap stores the chosen image for a node of a property, then
 * returns to the partition screen. The property and node ids arrive as the "ID" and "ID_N"
 * arguments.
 */
package com.melrivio;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Model.ParticionesModel;

public class SelectNodosImg extends Fragment {

    private int propiedad_id;
    private int nodo_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ViewCodigo = inflater.inflate(R.layout.img_propiedades, container, false);
        GridView grilla = (GridView) ViewCodigo.findViewById(R.id.gridviewprop);
        grilla.setAdapter(new GridViewNodosAdapter(getActivity()));
        propiedad_id = getArguments().getInt("ID");
        nodo_id = getArguments().getInt("ID_N");
        grilla.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                ParticionesModel part = new ParticionesModel();
                ParticionesFragment party = new ParticionesFragment();

                // The tapped position indexes imgs_nodes_Arrays to get the drawable resource id, 0
                // if that entry has none; the typed array is recycled once read.
                TypedArray ids = getResources().obtainTypedArray(R.array.imgs_nodes_Arrays);
                int id = ids.getResourceId(position,0);
                ids.recycle();

                part.addimage(id, propiedad_id,nodo_id);
                FragmentManager tabs = getFragmentManager();
                // A fresh ParticionesFragment replaces fragmentAjustes sliding right, and flagAjus
                // marks the partition list as current.
                tabs.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.fragmentAjustes,party).commit();
                MainActivity.flagAjus = "Lista_Particiones";
            }

        });
        return ViewCodigo;
    }

}
