/*
 * Shows the backup entries passed in the arguments and, for a tapped row, asks whether to restore
 * or delete that backup. The row text loses its "Fecha: " label to give the folder name, which
 * goes to activity's DB_Restore_Execute or DeleteFile. activity must be set before a row is
 * tapped.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Backups of the code given in "codigo", one row per "Fecha: <folder>" of "lista". A tap offers to
 * restore or delete that backup through the MainActivity set in activity.
 */
public class ListBackUpFragment extends Fragment {

    public MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_back_up, container, false);
        ((TextView) view.findViewById(R.id.codigo_backup)).setText("Código: " + getArguments().getString("codigo"));
        // The same list backs the adapter and the click handler, so a row's position indexes
        // straight into it.
        final ArrayList<String> lista = getArguments().getStringArrayList("lista");
        ListView listView = (ListView) view.findViewById(R.id.lista_backup);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lista));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Turns a row such as "Fecha: <folder>" into "<folder>", the name the activity
                // works on. replace drops every occurrence of the label, not only a leading one.
                final String carpeta = lista.get(position).replace("Fecha: ", "");
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Acciones");
                dialog.setMessage(lista.get(position));
                dialog.setPositiveButton("Restaurar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // An IOException from the restore is caught here and reported with a
                            // short toast; other exceptions are not caught.
                            activity.DB_Restore_Execute(carpeta);
                        } catch (IOException e) {
                            Toast.makeText(activity, "Se a producido un error la operación se a interrumpido.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DeleteFile gets the same bare folder name that a restore would use.
                        activity.DeleteFile(carpeta);
                    }
                });
                dialog.create().show();
            }
        });
        return view;
    }
}
