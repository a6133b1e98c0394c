/*
 * Builds a screen that lists the nodes of the selected partition, each with a checkbox, plus start
 * and end hour fields, and sends a timer command for the checked node. onCreateView reads the node
 * rows from a cursor, inflates one row per node with separators between them, and wires the
 * buttons. The partition, property and timer source come from either PropiedadSeleccionada or
 * AtajosFragment, depending on MainActivity.tabsName. The hour fields are static, so HourPicker
 * dialogs opened here can fill them through SetHour, and the send handler later reads them back.
 */
package com.melrivio;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Dradeza.TimerCommand;
import com.PelroDex.Nodos;
import com.PelroDex.Propiedades;
import com.Dialog.HourPicker;
import com.Helper.Permission;
import com.Helper.ResourceTraslator;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

import java.util.ArrayList;
import java.util.List;

public class TimerFragmentDetails extends Fragment {

    LinearLayout Lista;
    Button Enviar;
    RelativeLayout SeleccionarHoraInicio, SeleccionarHoraFin;
    /**
     * Static so SetHour can write to them without a fragment instance; they point at the views of
     * the latest onCreateView call.
     */
    static TextView HoraInicion, HoraFin;
    TextView titulo;

    /**
     * Holds every row checkbox so the listener can uncheck the others.
     */
    private List<CheckBox> lista_chk;
    private CompoundButton.OnCheckedChangeListener listener;

    {
        lista_chk = new ArrayList<CheckBox>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.item_child_timer, container, false);

        Lista = (LinearLayout) view.findViewById(R.id._lista_);
        HoraFin = (TextView) view.findViewById(R.id.hora_final);
        HoraInicion = (TextView) view.findViewById(R.id.hora_inicio);
        SeleccionarHoraInicio = (RelativeLayout) view.findViewById(R.id.Select_HoraInicio);
        SeleccionarHoraFin = (RelativeLayout) view.findViewById(R.id.Select_HoraFin);
        titulo = (TextView) view.findViewById(R.id.title_command_item);
        Enviar = (Button) view.findViewById(R.id._enviar);

        titulo.setText("Nodos");

        Nodos nodos = new Nodos(getActivity());
        Cursor c;

        // The partition id comes from the shortcuts fragment when the "Atajos" tab is active,
        // otherwise from the selected property.
        if (MainActivity.tabsName != "Atajos") {
            c = nodos.TraerDatos(PropiedadSeleccionada.ParticionId);
        } else {
            c = nodos.TraerDatos(AtajosFragment.ParticionId);
        }

        // Counts rows so a separator is added before each row except the first.
        int flag = 1;

        listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Makes the checkboxes act like radio buttons: checking one unchecks the rest, so
                // at most one stays checked. Unchecking fires this listener again with isChecked
                // false, which does nothing, so there is no loop.
                if (isChecked) {
                    for (CheckBox c : lista_chk) {
                        if (buttonView.getId() == c.getId()) {
                            c.setChecked(true);
                        } else {
                            c.setChecked(false);
                        }
                    }
                }
            }
        };

        if (c.moveToFirst()) {
            do {
                View child = inflater.inflate(R.layout.item_child_lista_nodos_zonas, container, false);
                View separator = inflater.inflate(R.layout.list_separator, container, false);

                TextView t = (TextView) child.findViewById(R.id.txt_number_);
                ImageView i = (ImageView) child.findViewById(R.id.img_nodo);
                CheckBox chk = (CheckBox) child.findViewById(R.id.chk_);

                // Column 1 is the node number and column 2 its name, shown as e.g. "3 - Kitchen".
                t.setText(c.getInt(1) + " - " + c.getString(2));
                // Column 3 is used directly as an image resource; if that throws, it is mapped
                // through ResourceTraslator first.
                try {
                    i.setImageResource(c.getInt(3));
                } catch (Exception e) {
                    i.setImageResource(ResourceTraslator.traslator(c.getInt(3)));
                }
                // The checkbox id is set to the node number, which the send handler later reads
                // back as the node id.
                chk.setId(c.getInt(1));
                chk.setOnCheckedChangeListener(listener);
                lista_chk.add(chk);


                if (flag > 1) {
                    Lista.addView(separator);
                }

                Lista.addView(child);
                flag++;
            } while (c.moveToNext());
        }
        c.close();
        nodos.CloseDataBase();

        /*Asigna el Background para el primer y ultimo item de la lista*/
        if (Lista.getChildCount() == 1) {
            Lista.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
        } else if (Lista.getChildCount() >= 3) {
            Lista.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
            Lista.getChildAt(Lista.getChildCount() - 1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
        }

        Enviar_OnClick();
        SeleccionarHoraFin_OnClick();
        SeleccionarHoraInicio_OnClick();
        return view;
    }

    private void Enviar_OnClick() {
        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Propiedades propiedades = new Propiedades(getActivity());


                SMS sms = new SMS(getActivity());
                String cell;


                // Stays 0 if no checkbox is checked, and 0 is then sent as the node id.
                Integer id = 0;

                TimerCommand timer_;

                //region se verifica en que laya esta en actual el programa luede se carga la propiedad seleccionada
                if (MainActivity.tabsName != "Atajos") {
                    cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
                    timer_ = new TimerCommand(PropiedadSeleccionada.PropiedadId, getActivity());

                } else {
                    cell = propiedades.getPhone(AtajosFragment.PropiedadId);
                    timer_ = new TimerCommand(AtajosFragment.PropiedadId, getActivity());
                }
                //endregion

                propiedades.CloseDataBase();

                int hijos = Lista.getChildCount();
                RelativeLayout r;
                CheckBox h;
                View vista;

                for (int i = 0; i < hijos; i++) {
                    vista = Lista.getChildAt(i);
                    // Only row views contain RLview, so separators are skipped; in a row, the
                    // checkbox is expected as the third child of the root RelativeLayout.
                    if(vista.findViewById(R.id.RLview)!= null){
                        r = (RelativeLayout) vista;
                        h = (CheckBox) r.getChildAt(2);

                        if (h.isChecked()) {
                            id = h.getId();
                        }
                    }
                }

                String mensaje;
                String horaInicio = HoraInicion.getText().toString();
                String horaFin = HoraFin.getText().toString();
                // The hour texts must hold a colon: "08:30" splits into "08" and "30". Without
                // one, index 1 does not exist and the call below throws.
                String[] h1 = horaInicio.split(":");
                String[] h2 = horaFin.split(":");


                // The timer value passed along comes from ListaTimer on normal tabs and from
                // AtajosFragment on the shortcuts tab.
                if (MainActivity.tabsName != "Atajos") {
                    mensaje = timer_.EncenderNodo(ListaTimer.timer, id.toString(), h1[0], h1[1], h2[0], h2[1]);
                } else {
                    mensaje = timer_.EncenderNodo(AtajosFragment.Otros, id.toString(), h1[0], h1[1], h2[0], h2[1]);
                }



                // When Permission.getPermission returns true, the number and command are only
                // stored on MainActivity. Otherwise the SMS is sent from here.
                if (Permission.getPermission(getActivity())) {
                    MainActivity.Numero = cell;
                    MainActivity.Comando = mensaje;
                } else {
                    sms.sendSMS(cell, mensaje);
                }
            }
        });
    }

    private void SeleccionarHoraInicio_OnClick() {
        SeleccionarHoraInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new HourPicker();
                Bundle bundle = new Bundle();
                // The "Inicio" flag is passed to the dialog in its arguments; SetHour uses the
                // same key to pick the start field.
                bundle.putString("flag", "Inicio");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "Seleccion hora inicio");
            }
        });
    }

    private void SeleccionarHoraFin_OnClick() {
        SeleccionarHoraFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new HourPicker();
                Bundle bundle = new Bundle();
                // "Fin" marks this dialog as the one for the end hour, which SetHour matches.
                bundle.putString("flag", "Fin");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "Seleccion hora fin");
            }
        });
    }

    /**
     * Writes the chosen hour into the start field for "Inicio" or the end field for "Fin". Any
     * other tipo changes nothing.
     */
    public static void SetHour(String hora, String tipo) {
        switch (tipo) {
            case "Inicio":
                HoraInicion.setText(hora);
                break;
            case "Fin":
                HoraFin.setText(hora);
                break;
        }
    }
}
