/*
 * Builds a vertical list of the zones of one partition from ParticionesModel.get_zonas and skips
 * zones whose Delete flag is set. Rows are separated by separator views, and only the first and
 * last children get rounded backgrounds. A long press on a row opens a dialog whose confirm button
 * deletes that zone. It then detaches and reattaches the fragment, so onCreateView runs again and
 * the list is rebuilt from the model.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Model.ParticionesModel;
import com.Model.ZonasModel;

import java.util.List;

public class ListaZonasParticionesFragment extends Fragment {

    /**
     * Read from the arguments in onCreateView and reused by the delete dialog, which needs both
     * the zone and partition ids.
     */
    private int partition_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ViewCodigo = inflater.inflate(R.layout.fragment_list_partitions_items, container, false);

        LinearLayout linear = (LinearLayout) ViewCodigo.findViewById(R.id.linear_dinamyc_item_);

        ParticionesModel p = new ParticionesModel();
        // The caller must set arguments; an absent "id" key makes getInt return 0.
        partition_id = getArguments().getInt("id");

        List<ZonasModel> Z = p.get_zonas(partition_id);

        // Counts the rows added so far, so that a separator goes only between rows and never
        // before the first.
        int b = 0;

        for (ZonasModel zonas : Z) {


            if (zonas.Delete == false) {
                View child = inflater.inflate(R.layout.fragment_list_partition_z_n, container, false);
                // A separator is inflated on every pass but only added when an earlier row exists.
                View child2 = inflater.inflate(R.layout.list_separator, container, false);
                TextView t = (TextView) child.findViewById(R.id.txt_dynamic_node_zona);
                t.setText(zonas.numero + " - " + zonas.nombre);
                // The view id carries the zone's _id, so the long-press handler can recover which
                // zone to delete from the view alone.
                child.setId(zonas._id);

                // For three visible zones the children are row, separator, row, separator, row,
                // five views in total. The child count is always odd or zero.
                if (b > 0) {
                    linear.addView(child2);
                }

                linear.addView(child);

                b++;

                child.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        delete_zonas(v);
                        return true;
                    }
                });
            }
    }

        // One child means a single row, which gets the fully rounded shape. Three children means
        // two rows with a separator; children 0 and 2 get the top and bottom shapes. With zero
        // rows, none of these branches runs.
        if (linear.getChildCount() == 1)
            linear.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
        else if (linear.getChildCount() == 3) {
            linear.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
            linear.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
        } else if (linear.getChildCount() > 3) {
            linear.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
            linear.getChildAt(linear.getChildCount() - 1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
        }

        return ViewCodigo;
}

    /**
     * The dialog has only a confirm button; dismissing it leaves the zone untouched.
     */
    private void delete_zonas(View n) {

        final int id = n.getId();
        final ParticionesModel p = new ParticionesModel();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Acciones");
        dialog.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The zone is deleted before the refresh, so the rebuilt list no longer shows it.
                p.DeleteZone(id, partition_id);
                Refresh();
            }
        });

        dialog.create().show();
    }


    /**
     * detach followed by attach destroys and recreates this fragment's view, which calls
     * onCreateView again.
     */
    private void Refresh() {
        FragmentManager f = getFragmentManager();
        f.beginTransaction().detach(this).attach(this).commit();
    }

}
