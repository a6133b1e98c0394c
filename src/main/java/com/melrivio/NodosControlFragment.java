/*
 * Node-control screen. Two rows open ListaNodosZonas in node mode, with "EncenderNodos" or
 * "ApagarNodos" as the command and "ControlDeNodos" as the origin. The send button acts only when
 * the "turn off all" box is checked. It builds NodosCommand.ApagarTodos for the property chosen by
 * the Atajos-tab test, then either stores it in MainActivity's statics or sends it by SMS,
 * depending on Permission.getPermission. The shortcut button, hidden on the Atajos tab, opens a
 * setNombreAtajo dialog with the "Nodos" command.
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
import android.widget.RelativeLayout;

import com.Dradeza.NodosCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class NodosControlFragment extends Fragment {

    /**
     * These views are bound in onCreateView, and every handler dereferences them.
     */
    RelativeLayout EncenderNodos, ApagarNodos;
    CheckBox ApagarTodos;
    Button Enviar, btnAtajos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nodos, container, false);

        EncenderNodos = (RelativeLayout) view.findViewById(R.id.rlt_encender_nodos);
        ApagarNodos = (RelativeLayout) view.findViewById(R.id.rlt_apagar_nodos);
        ApagarTodos = (CheckBox) view.findViewById(R.id.chk_apagar_todos);
        Enviar = (Button) view.findViewById(R.id._enviar);
        btnAtajos = (Button) view.findViewById(R.id.atajos);

        // On the Atajos tab the shortcut button is hidden, but its space in the layout is kept.
        if (MainActivity.tabsName == "Atajos")
            btnAtajos.setVisibility(View.INVISIBLE);


        // Registration must follow the findViewById calls above, since each setter uses its field.
        EncenderNodos_OnClick();
        ApagarNodos_OnClick();
        Enviar_OnClick();
        atajos_OnClick();

        return view;
    }


    private void Enviar_OnClick() {

        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the box is unchecked, a click does nothing: no lookup, no stored command
                // and no SMS.
                if (ApagarTodos.isChecked()) {

                    Propiedades propiedades = new Propiedades(getActivity());
                    SMS sms = new SMS(getActivity());

                    String cell;
                    NodosCommand nodos;

                    // Outside the Atajos tab the selected property is targeted; inside it,
                    // AtajosFragment.PropiedadId is targeted.
                    if (MainActivity.tabsName != "Atajos") {
                        cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
                        nodos = new NodosCommand(PropiedadSeleccionada.PropiedadId, getActivity());
                    } else {
                        cell = propiedades.getPhone(AtajosFragment.PropiedadId);
                        nodos = new NodosCommand(AtajosFragment.PropiedadId, getActivity());
                    }


                    // If the check passes, the number and the ApagarTodos command are left in
                    // MainActivity's statics; otherwise they are sent at once.
                    if (Permission.getPermission(getActivity())) {
                        MainActivity.Numero = cell;
                        MainActivity.Comando = nodos.ApagarTodos();
                    } else
                        sms.sendSMS(cell, nodos.ApagarTodos());
                }
            }
        });
    }

    private void EncenderNodos_OnClick() {
        EncenderNodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ListaNodosZonas lista = new ListaNodosZonas();
                FragmentManager fragment = getFragmentManager();

                // The keys match the night screen's, but Comando is "EncenderNodos" and Origen is
                // "ControlDeNodos".
                Bundle bundle = new Bundle();
                bundle.putString("TipoLista", "Nodos");
                bundle.putString("Comando", "EncenderNodos");
                bundle.putString("Origen", "ControlDeNodos");

                lista.setArguments(bundle);

                // The container and the flag follow the current tab; both tabs store the same
                // "ListaControlNodos" value.
                if (MainActivity.tabsName != "Atajos") {
                    fragment.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(R.id.fragmentPropiedades, lista)
                            .commit();

                    MainActivity.flagProp = "ListaControlNodos";
                } else {
                    fragment.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(R.id.fragmentAtajos, lista)
                            .commit();

                    MainActivity.flagAtajos = "ListaControlNodos";
                }

            }
        });

    }

    /**
     * This handler is the same as the turn-on handler except that its Comando value is
     * "ApagarNodos".
     */
    private void ApagarNodos_OnClick() {
        ApagarNodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaNodosZonas lista = new ListaNodosZonas();
                FragmentManager fragment = getFragmentManager();

                Bundle bundle = new Bundle();
                bundle.putString("TipoLista", "Nodos");
                bundle.putString("Comando", "ApagarNodos");
                bundle.putString("Origen", "ControlDeNodos");

                lista.setArguments(bundle);

                // The same tab-dependent choice of container and flag as the turn-on handler.
                if (MainActivity.tabsName != "Atajos") {
                    fragment.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(R.id.fragmentPropiedades, lista)
                            .commit();

                    MainActivity.flagProp = "ListaControlNodos";
                } else {
                    fragment.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(R.id.fragmentAtajos, lista)
                            .commit();

                    MainActivity.flagAtajos = "ListaControlNodos";
                }

            }
        });
    }

    /**
     * The button is hidden on the Atajos tab, so a click always uses PropiedadSeleccionada's
     * property and partition ids.
     */
    private void atajos_OnClick() {
        btnAtajos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNombreAtajo atajoname = new setNombreAtajo();
                Bundle bundle = new Bundle();

                bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
                bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
                // "Nodos" names the command for the shortcut, and "Otros" is left empty.
                bundle.putString("Comando", "Nodos");
                bundle.putString("Otros", "");
                bundle.putInt("img", BarFragment.img2);

                atajoname.setArguments(bundle);
                atajoname.show(getFragmentManager(), null);
            }
        });
    }
}
