package com.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.Model.ParticionesModel;
import com.melrivio.ParticionesFragment;
import com.melrivio.R;

/**
 * Asks before deleting the partition given in the "id" argument. On yes the partition, its nodes
 * and its zones are flagged deleted, and the partition list is rebuilt to show it.
 */
public class DeletePartitionNameDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int id = getArguments().getInt("id");
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Eliminar partición");
        dialog.setMessage("¿Desea eliminar la partición con sus nodos y zonas?");
        dialog.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                new ParticionesModel().deletePartition(id);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragmentAjustes, new ParticionesFragment())
                        .commit();
            }
        });
        dialog.setNegativeButton("Cancelar", null);
        return dialog.create();
    }
}
