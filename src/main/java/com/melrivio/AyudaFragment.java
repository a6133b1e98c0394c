/*
 * Lists the help topic titles and, on a tap, opens AyudaDetalleFragment for the matching topic
 * key. Two parallel arrays hold the data: titulos gives the row text and claves gives the key
 * passed as the "Key" argument, so the row index is the only link between them.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Root of the Ayuda tab: the help topics that AyudaDetalleFragment knows. A tap shows the topic's
 * detail in fragmentAyuda, and back returns here.
 */
public class AyudaFragment extends Fragment {

    /**
     * Keys sent to AyudaDetalleFragment, where entry i belongs to the title at titulos[i]. Both
     * arrays must keep the same length (22) and order, or a tap opens the wrong topic or runs past
     * the end.
     */
    private static final String[] claves = {"Acerca01", "Acerca02", "Acerca03", "Acerca04",
            "Sobre01", "Sobre02", "Sobre03", "Datos01", "Datos02", "Datos03",
            "Comando01", "Comando02", "Comando03", "Comando04", "Comando05", "Comando06",
            "Automatizacion01", "Automatizacion02", "Automatizacion03", "Automatizacion04",
            "Automatizacion05", "Automatizacion06"};

    /**
     * String resource ids, resolved to text each time the view is built, so the list follows the
     * device language.
     */
    private static final int[] titulos = {R.string.key_neccessary_title, R.string.how_to_begin_title,
            R.string.propierty_data_title, R.string.which_equipment_title,
            R.string.partitioned_system_title, R.string.what_is_zones_title, R.string.what_is_nodes_title,
            R.string.export_database, R.string.import_database, R.string.how_export_date,
            R.string.command1_title, R.string.command2_title, R.string.command3_title,
            R.string.command4_title, R.string.command5_title, R.string.command6_title,
            R.string.control_nodos_title, R.string.simulador_title, R.string.noche_title,
            R.string.foto_timer_title, R.string.temporizador_title, R.string.timer_title};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ayuda, container, false);
        ListView lista = (ListView) view.findViewById(R.id.lista_ayuda);
        String[] textos = new String[titulos.length];
        for (int i = 0; i < titulos.length; i++)
            textos[i] = getString(titulos[i]);
        lista.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, textos));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AyudaDetalleFragment detalle = new AyudaDetalleFragment();
                Bundle bundle = new Bundle();
                // position is the row index in textos, which lines up with titulos and therefore
                // with claves. For example, the fifth row (index 4), the partitioned system title,
                // sends "Sobre01".
                bundle.putString("Key", claves[position]);
                detalle.setArguments(bundle);
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentAyuda, detalle).commit();
                // Records in MainActivity's shared static flag that the Ayuda tab now shows a
                // detail instead of this list.
                MainActivity.flagAyud = "AyudaDetalle";
            }
        });
        return view;
    }
}
