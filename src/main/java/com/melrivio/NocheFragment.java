/*
 * Night-mode command screen. Two mutually exclusive checkboxes pick either the node-list command
 * or the stop command, and the send button turns the choice into a NocheCommand string. The
 * property id comes from PropiedadSeleccionada, or from AtajosFragment when MainActivity.tabsName
 * is "Atajos". That same tab test decides which container the node-list screen opens in and
 * whether flagProp or flagAtajos is set. The shortcut button opens a setNombreAtajo dialog with
 * the ids, the command name and an image.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.Dradeza.NocheCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class NocheFragment extends Fragment {

    /**
     * These fields are filled in onCreateView before any of the click setters below use them.
     */
    RelativeLayout NodosEncender;
    CheckBox ListaNodos, DetenerFuncion;
    Button Enviar, btnAtajos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_noche, container, false);

        NodosEncender = (RelativeLayout) view.findViewById(R.id.rlt_nodos_encender_noche);
        ListaNodos = (CheckBox) view.findViewById(R.id.chk_lista_nodos_encender_noche);
        DetenerFuncion = (CheckBox) view.findViewById(R.id.chk_detener_funcion_encendido_noche);
        Enviar = (Button) view.findViewById(R.id._enviar);
        btnAtajos = (Button) view.findViewById(R.id.atajos);


        // On the Atajos tab the shortcut button is hidden. INVISIBLE keeps its space in the
        // layout.
        if (MainActivity.tabsName == "Atajos")
            btnAtajos.setVisibility(View.INVISIBLE);


        // Checking one box unchecks the other, so at most one is checked. Unchecking is ignored,
        // so both may end up unchecked. The setChecked(false) on the other box calls back here
        // with isChecked false, which does nothing.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    switch (arg0.getId()) {
                        case R.id.chk_lista_nodos_encender_noche:

                            ListaNodos.setChecked(true);
                            DetenerFuncion.setChecked(false);
                            break;

                        case R.id.chk_detener_funcion_encendido_noche:
                            ListaNodos.setChecked(false);
                            DetenerFuncion.setChecked(true);

                            break;
                    }
                }
            }
        };

        ListaNodos.setOnCheckedChangeListener(listener);

        DetenerFuncion.setOnCheckedChangeListener(listener);

        Enviar_OnClick();
        NodosEncender_OncLick();
        atajos_OnClick();

        return view;
    }

    private void Enviar_OnClick() {

        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Propiedades propiedades = new Propiedades(getActivity());
                SMS sms = new SMS(getActivity());

                String cell;
                NocheCommand noche;

                // The Atajos tab targets the shortcut's property; any other tab targets the
                // selected property.
                if (MainActivity.tabsName != "Atajos") {
                    cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
                    noche = new NocheCommand(PropiedadSeleccionada.PropiedadId, getActivity());
                } else {
                    cell = propiedades.getPhone(AtajosFragment.PropiedadId);
                    noche = new NocheCommand(AtajosFragment.PropiedadId, getActivity());
                }


                // If the check passes, the number and command go into MainActivity's statics
                // instead of being sent.
                if (Permission.getPermission(getActivity())) {

                    MainActivity.Numero = cell;

                    // With neither box checked, no command is stored, though Numero has already
                    // been set above.
                    if (ListaNodos.isChecked())
                        MainActivity.Comando = noche.ListarNocheNodos();
                    else if (DetenerFuncion.isChecked())
                        MainActivity.Comando = noche.DetenerFuncionNoche();
                } else {
                    // With neither box checked, no SMS is sent.
                    if (ListaNodos.isChecked())
                        sms.sendSMS(cell, noche.ListarNocheNodos());
                    else if (DetenerFuncion.isChecked())
                        sms.sendSMS(cell, noche.DetenerFuncionNoche());
                }
            }
        });
    }

    private void NodosEncender_OncLick() {
        NodosEncender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaNodosZonas lista = new ListaNodosZonas();
                FragmentManager fragment = getFragmentManager();

                // These three keys tell ListaNodosZonas to list nodes and that the request came
                // from the night screen.
                Bundle bundle = new Bundle();
                bundle.putString("TipoLista", "Nodos");
                bundle.putString("Comando", "Noche");
                bundle.putString("Origen", "Noche");

                lista.setArguments(bundle);

                // The list opens in the container of the current tab. Only the matching flag,
                // flagProp or flagAtajos, is set to "ListaNoche".
                if (MainActivity.tabsName != "Atajos") {
                    fragment.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(R.id.fragmentPropiedades, lista)
                            .commit();

                    MainActivity.flagProp = "ListaNoche";
                } else {
                    fragment.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(R.id.fragmentAtajos, lista)
                            .commit();

                    MainActivity.flagAtajos = "ListaNoche";
                }
            }
        });
    }

    /**
     * The button is hidden on the Atajos tab, so its ids always come from PropiedadSeleccionada.
     */
    private void atajos_OnClick() {
        btnAtajos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNombreAtajo atajoname = new setNombreAtajo();
                Bundle bundle = new Bundle();

                bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
                bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
                bundle.putString("Comando", "Noche");
                bundle.putString("Otros", "");
                // The image id is read from BarFragment.img2 at click time.
                bundle.putInt("img", BarFragment.img2);

                atajoname.setArguments(bundle);
                atajoname.show(getFragmentManager(), null);
            }
        });
    }

}
