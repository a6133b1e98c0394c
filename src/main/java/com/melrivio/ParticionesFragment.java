/*
 * Builds the partition settings screen from the partitions stored through ParticionesModel, and
 * inflates one item_particion row into ListaParticiones for each partition not flagged Delete.
 * When none exist, it first creates and saves one named "Particion 1". Each row's buttons and
 * containers carry the partition's _id as their view id, so click handlers recover the tapped
 * partition from v.getId() or from the parent's id. Handlers open dialogs to rename, delete, or
 * number nodes or zones. Others replace fragmentAjustes with the node or zone list for that
 * partition and set static navigation flags in MainActivity and NuevaPropiedad.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Dialog.AddPartitionDialog;
import com.Dialog.ChangePartitionNameDialog;
import com.Dialog.DeletePartitionNameDialog;
import com.Dialog.NumberPartitionNodoDialog;
import com.Dialog.NumberPartitionZonaDialog;
import com.Model.ParticionesModel;

import java.util.List;

public class ParticionesFragment extends Fragment{

    LinearLayout ListaParticiones;
    RelativeLayout VerZonas,VerNodos;
    Button Particionar, AgregarZonas, AgregarNodos;
    /**
     * Partition count read from the model, forced to 1 after the default partition is created
     * here; the add dialog is told _total + 1.
     */
    private int _total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partition, container, false);
        // A second item_particion is inflated apart from the list rows; its add and view controls
        // receive the listeners attached at the end of onCreateView.
        View view_child = inflater.inflate(R.layout.item_particion,container,false);
        ListaParticiones = view.findViewById(R.id.list);
        VerZonas = view_child.findViewById(R.id.zone_container);
        VerNodos = view_child.findViewById(R.id.nodes_container);
        Particionar = (Button)view.findViewById(R.id.partition_button);
        AgregarNodos = view_child.findViewById(R.id.add_node);
        AgregarZonas = view_child.findViewById(R.id.add_zone);

        ParticionesModel Party = new ParticionesModel();
        _total = Party.getTotal();
        // With no partitions stored, a default one is built and saved with addPartition, and its
        // id is copied onto the template controls, so the first run has one partition to list.
        if (_total == 0) {
            Party._id = Party.getId();
            Party.New = true;
            Party.Delete=false;
            Party.nombre = "Particion 1";
            Party.addPartition(Party);
            AgregarNodos.setId(Party._id);
            AgregarZonas.setId(Party._id);
            VerNodos.setId(Party._id);
            VerZonas.setId(Party._id);
            _total = 1;
        }

        List<ParticionesModel> particiones = Party.getPartition();
        // contador counts only rows actually shown, so deleted partitions do not shift the
        // numbering: with A deleted and B, C kept, B is row 0 and C is row 1.
        View childDynamic; int contador = 0;
        for (ParticionesModel s : particiones) {
            if (!s.Delete) {
                childDynamic = getActivity().getLayoutInflater().inflate(R.layout.item_particion,null);
                RelativeLayout r = (RelativeLayout)childDynamic.findViewById(R.id.partition_name_container);
                Button edit_bis = childDynamic.findViewById(R.id.edit_button);
                Button trash_bis = childDynamic.findViewById(R.id.trash_button);
                Button btnnodos_bis = childDynamic.findViewById(R.id.add_node);
                Button btnzonas_bis = childDynamic.findViewById(R.id.add_zone);
                RelativeLayout view_nodos_bis = childDynamic.findViewById(R.id.nodes_container);
                RelativeLayout view_zonas_bis = childDynamic.findViewById(R.id.zone_container);
                TextView txt_partition_name = childDynamic.findViewById(R.id.partition_name);
                TextView txt_partition_number = childDynamic.findViewById(R.id.nro_particion);
                TextView txt_partition_code = childDynamic.findViewById(R.id.nro_codigo);
                // The first shown row is treated as the main partition and shows the main key
                // label instead of a personal code.
                if (contador == 0)
                    txt_partition_code.setText("Clave personal principal");
                else if (s.codigo != null)
                    txt_partition_code.setText("Codigo personal: "+ s.codigo);
                // Only rows after the first make the trash button visible, so the main partition
                // gets no delete control from here.
                if (contador > 0) {
                    trash_bis.setVisibility(View.VISIBLE);
                }
                if (s.nombre == null)
                    txt_partition_name.setText("Nombre: Partición 1");
                else
                    txt_partition_name.setText("Nombre: " + s.nombre);

                // The name container takes the partition id and is made visible only when more
                // than one partition exists.
                r.setId(s._id);
                if (_total > 1)
                    r.setVisibility(View.VISIBLE);
                // Without a stored number the row shows its one-based position, e.g. the third
                // shown row reads "Partición Nº: 3".
                if (s.number == null) {
                    txt_partition_number.setText("Partición Nº: " + (contador+1));
                } else
                    txt_partition_number.setText("Partición Nº: " + s.number);
                // Node and zone buttons and containers all take the partition id, which the
                // handlers pass on as "partition_id" or "id".
                btnnodos_bis.setId(s._id);
                // The edit button's own id is the row index; edit_bis ignores it and reads its
                // parent's id instead.
                edit_bis.setId(contador);
                view_nodos_bis.setId(s._id);
                btnzonas_bis.setId(s._id);
                view_zonas_bis.setId(s._id);
                edit_bis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_bis(v);
                    }
                });

                trash_bis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trash_bis(v);
                    }
                });

                btnnodos_bis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnnodos_bis(v);
                    }
                });
                btnzonas_bis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnzonas_bis(v);
                    }
                });
                view_nodos_bis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_nodos_(v);
                    }
                });
                view_zonas_bis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_zonas_(v);
                    }
                });contador++;

                ListaParticiones.addView(childDynamic);
            }
        }
        // Listeners for the template controls and the partition button are attached only after all
        // rows are built.
        Agregar_Nodos();
        Agregar_Zonas();
        VerNodos();
        VerZonas();
        Particionar();
        return view;
    }


    /**
     * The template add-node button shares the row buttons' handler, so it also reads the partition
     * id from its own view id.
     */
    private void Agregar_Nodos() {
        AgregarNodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    btnnodos_bis(v);
            }
        });
    }

    private void Agregar_Zonas() {
        AgregarZonas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnzonas_bis(v);
            }
        });
    }

    private void VerNodos() {
        VerNodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_nodos_(v);
            }
        });
    }

    private void VerZonas() {
        VerZonas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_zonas_(v);
            }
        });
    }

    /**
     * Opens the node list for the partition whose id the tapped view carries, only when
     * if_nodes(pID) returns true; otherwise the tap does nothing.
     */
    private void view_nodos_(View  v) {
        int pID = v.getId();
        ParticionesModel p = new ParticionesModel();
        if (p.if_nodes(pID)) {
            ListaNodosParticionFragment p_n_z = new ListaNodosParticionFragment();
            FragmentManager frag = getFragmentManager();
            Bundle b = new Bundle();
            b.putInt("id", pID);
            p_n_z.setArguments(b);
            // The list replaces whatever fragmentAjustes holds, sliding in from the left; the
            // static flags set next mark this screen as current.
            frag.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAjustes, p_n_z).commit();
            MainActivity.flagAjus = "ZonasAndNodos";
            NuevaPropiedad.position = "NodosZonas";
        }
    }

    /**
     * Same flow as view_nodos_, for zones, guarded by if_zones.
     */
    private void view_zonas_(View v) {
        int pID = v.getId();
        ParticionesModel p = new ParticionesModel();
        if (p.if_zones(pID)) {
            ListaZonasParticionesFragment p_n_z = new ListaZonasParticionesFragment();
            FragmentManager frag = getFragmentManager();
            Bundle b = new Bundle();
            b.putInt("id", pID);
            p_n_z.setArguments(b);
            frag.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAjustes, p_n_z).commit();
            MainActivity.flagAjus = "ZonasAndNodos";
            NuevaPropiedad.position = "NodosZonas";
        }
    }

    /**
     * Opens the node-numbering dialog for the tapped partition. The row is taken three parents up
     * from the button, and its index in ListaParticiones gives the fallback number; an index of
     * -1, when that view is not a direct child, yields "0".
     */
    private void btnnodos_bis(View v) {
        int id = v.getId();
        Integer position = ListaParticiones.indexOfChild((View) v.getParent().getParent().getParent());
        // The number the row shows: the stored one, else the one-based row position.
        Integer position2 = position + 1;
        // A stored partition number takes priority over the row position.
        String number = new ParticionesModel().getPartitionNumber(id);
        NumberPartitionNodoDialog nodo = new NumberPartitionNodoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("partition_id", id);
        bundle.putString("position_id", number != null ? number : position2.toString());
        nodo.setArguments(bundle);
        nodo.show(getFragmentManager(), null);
    }

    /**
     * Same steps as btnnodos_bis, but opens the zone-numbering dialog.
     */
    private void btnzonas_bis(View v) {
            int id = v.getId();
            Integer position = ListaParticiones.indexOfChild((View) v.getParent().getParent().getParent());
            Integer position2 = position + 1;
            String number = new ParticionesModel().getPartitionNumber(id);
            NumberPartitionZonaDialog zona = new NumberPartitionZonaDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("partition_id", id);
            bundle.putString("position_id", number != null ? number : position2.toString());
            zona.setArguments(bundle);
            zona.show(getFragmentManager(), null);
    }

    /**
     * The add dialog receives the count the list would reach: with two partitions, _total is 2 and
     * the dialog gets 3.
     */
    private void Particionar() {
        Particionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPartitionDialog pd = new AddPartitionDialog();
                pd._total = _total+1;
                pd.show(getFragmentManager(),null);
            }
        });
    }

    private void edit_bis(View v) {
        ParticionesModel particiones = new ParticionesModel();
        // The id comes from the button's parent, which carries the partition id; the button's own
        // id holds the row index.
        int id = ((View)v.getParent()).getId();
        String position = particiones.getPartitionNumber(id);
        // The main partition (no stored number, or "1" as a save without edits stores it) is
        // passed to the dialog as "0".
        if (position == null || position.equals("1")) {
            position = "0";
        }
        ChangePartitionNameDialog chD = new ChangePartitionNameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("position", position);
        chD.setArguments(bundle);
        chD.show(getFragmentManager(), null);
    }

    /**
     * Opens the delete dialog for the partition whose id sits on the trash button's parent; the
     * first row does not make this button visible.
     */
    private void trash_bis(View v){
        int id = ((View)v.getParent()).getId();
        DeletePartitionNameDialog dP = new DeletePartitionNameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        dP.setArguments(bundle);
        dP.show(getFragmentManager(),null);
    }
}
