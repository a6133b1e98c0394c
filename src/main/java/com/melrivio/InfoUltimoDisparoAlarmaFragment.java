/*
 * Builds a screen where the user picks one of seven alarm-trigger information commands and then
 * either hands it to MainActivity or sends it by SMS. A shared checkbox listener keeps at most one
 * box checked. On send, a command builder and phone number are set up for a property id taken from
 * PropiedadSeleccionada, or from AtajosFragment when the current tab is "Atajos".
 * Permission.getPermission then decides the route: if it returns true, the number and command are
 * stored in MainActivity's static Numero and Comando; if false, the text goes straight out through
 * SMS.sendSMS. A second button opens a setNombreAtajo dialog that saves the screen as a shortcut.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.Dradeza.InformacionDisparoCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

/**
 * The views are kept in fields because the checkbox listener and both click handlers are created
 * in onCreateView but run later, and they read these fields; they are only set once onCreateView
 * has run.
 */
public class InfoUltimoDisparoAlarmaFragment extends Fragment {

    // UI references
    CheckBox Replay_ultimo_disparo, Zonas_memorizadas, Borrar_memorias, Disparar_sistema, Opcion1, Opcion2, Opcion3;
    Button Enviar, btnAtajos;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_informacion_disparo_alarma, container, false);

        // UI bindings
        Replay_ultimo_disparo = (CheckBox) view.findViewById(R.id.chk_replay_ultimo_disparo);
        Zonas_memorizadas = (CheckBox) view.findViewById(R.id.chk_zonas_memorizadas);
        Borrar_memorias = (CheckBox) view.findViewById(R.id.chk_borra_memorias);
        Disparar_sistema = (CheckBox) view.findViewById(R.id.chk_Disparar_el_sistema);
        Opcion1 = (CheckBox) view.findViewById(R.id.option1);
        Opcion2 = (CheckBox) view.findViewById(R.id.option2);
        Opcion3 = (CheckBox) view.findViewById(R.id.option3);
        Enviar = (Button) view.findViewById(R.id._enviar);
        btnAtajos = (Button) view.findViewById(R.id.atajos);
        // On the "Atajos" tab the shortcut button is hidden rather than removed, so the layout
        // keeps its space but atajos_OnClick's handler cannot be reached there.
        if (MainActivity.tabsName == "Atajos") {
            btnAtajos.setVisibility(Button.INVISIBLE);
        }

        // Change event for checkbox
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only a check event acts: the tapped box is set true and the other six false.
                // Those setChecked(false) calls fire this same listener with isChecked false,
                // which falls through, so there is no loop. For example, checking Opcion2 while
                // Zonas_memorizadas is checked unchecks Zonas_memorizadas and leaves only Opcion2
                // checked. Unchecking the checked box leaves all seven clear.
                if (isChecked) {
                    // Any id not listed here changes nothing, and all seven boxes share this one
                    // listener.
                    switch (buttonView.getId()) {
                        case R.id.chk_replay_ultimo_disparo:
                            Replay_ultimo_disparo.setChecked(true);
                            Zonas_memorizadas.setChecked(false);
                            Borrar_memorias.setChecked(false);
                            Disparar_sistema.setChecked(false);
                            Opcion1.setChecked(false);
                            Opcion2.setChecked(false);
                            Opcion3.setChecked(false);
                            break;
                        case R.id.chk_zonas_memorizadas:
                            Replay_ultimo_disparo.setChecked(false);
                            Zonas_memorizadas.setChecked(true);
                            Borrar_memorias.setChecked(false);
                            Disparar_sistema.setChecked(false);
                            Opcion1.setChecked(false);
                            Opcion2.setChecked(false);
                            Opcion3.setChecked(false);
                            break;
                        case R.id.chk_borra_memorias:
                            Replay_ultimo_disparo.setChecked(false);
                            Zonas_memorizadas.setChecked(false);
                            Borrar_memorias.setChecked(true);
                            Disparar_sistema.setChecked(false);
                            Opcion1.setChecked(false);
                            Opcion2.setChecked(false);
                            Opcion3.setChecked(false);
                            break;
                        case R.id.chk_Disparar_el_sistema:
                            Replay_ultimo_disparo.setChecked(false);
                            Zonas_memorizadas.setChecked(false);
                            Borrar_memorias.setChecked(false);
                            Disparar_sistema.setChecked(true);
                            Opcion1.setChecked(false);
                            Opcion2.setChecked(false);
                            Opcion3.setChecked(false);
                            break;
                        case R.id.option1:
                            Replay_ultimo_disparo.setChecked(false);
                            Zonas_memorizadas.setChecked(false);
                            Borrar_memorias.setChecked(false);
                            Disparar_sistema.setChecked(false);
                            Opcion1.setChecked(true);
                            Opcion2.setChecked(false);
                            Opcion3.setChecked(false);
                            break;
                        case R.id.option2:
                            Replay_ultimo_disparo.setChecked(false);
                            Zonas_memorizadas.setChecked(false);
                            Borrar_memorias.setChecked(false);
                            Disparar_sistema.setChecked(false);
                            Opcion1.setChecked(false);
                            Opcion2.setChecked(true);
                            Opcion3.setChecked(false);
                            break;
                        case R.id.option3:
                            Replay_ultimo_disparo.setChecked(false);
                            Zonas_memorizadas.setChecked(false);
                            Borrar_memorias.setChecked(false);
                            Disparar_sistema.setChecked(false);
                            Opcion1.setChecked(false);
                            Opcion2.setChecked(false);
                            Opcion3.setChecked(true);
                            break;
                    }
                }
            }
        };
        // CheckBox change event listener
        Replay_ultimo_disparo.setOnCheckedChangeListener(listener);
        Zonas_memorizadas.setOnCheckedChangeListener(listener);
        Borrar_memorias.setOnCheckedChangeListener(listener);
        Disparar_sistema.setOnCheckedChangeListener(listener);
        Opcion1.setOnCheckedChangeListener(listener);
        Opcion2.setOnCheckedChangeListener(listener);
        Opcion3.setOnCheckedChangeListener(listener);

        // The click handlers are attached only after findViewById has filled Enviar and btnAtajos,
        // since both methods call setOnClickListener on those fields.
        Enviar_OnClick();
        atajos_OnClick();
        return view;
    }

    private void Enviar_OnClick() {
        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Propiedades and SMS are built on each click, so the phone number is read
                // fresh for the current property every time.
                Propiedades prop = new Propiedades(getActivity());
                SMS sms = new SMS(getActivity());
                String Celular;

                InformacionDisparoCommand infoDisparo;

                // The property id comes from the Atajos screen's static id on that tab and from
                // the selected property otherwise. The same id feeds both the command builder and
                // the phone lookup, so the command and its destination always match.
                if (MainActivity.tabsName != "Atajos") {
                    infoDisparo = new InformacionDisparoCommand(getActivity(), PropiedadSeleccionada.PropiedadId);
                    Celular = prop.getPhone(PropiedadSeleccionada.PropiedadId);
                } else {
                    infoDisparo = new InformacionDisparoCommand(getActivity(), AtajosFragment.PropiedadId);
                    Celular = prop.getPhone(AtajosFragment.PropiedadId);
                }

                // When getPermission returns true nothing is sent here; the number and command are
                // left in MainActivity's static fields for other code to use.
                if (Permission.getPermission(getActivity())) {
                    // Numero is set before any box is checked for, so with no box checked the
                    // number is updated but Comando keeps its previous value.
                    MainActivity.Numero = Celular;
                    // The if/else chain follows the box order. Because the listener allows at most
                    // one checked box, at most one command is built, and none if every box is
                    // clear.
                    if (Replay_ultimo_disparo.isChecked()) {
                        MainActivity.Comando = infoDisparo.ReplayUltimoDisparoAlarma();
                    } else if (Zonas_memorizadas.isChecked()) {
                        MainActivity.Comando = infoDisparo.MostrarZonasMemorizadas();
                    } else if (Borrar_memorias.isChecked()) {
                        MainActivity.Comando = infoDisparo.BorrarMemorias();
                    } else if (Disparar_sistema.isChecked()) {
                        MainActivity.Comando = infoDisparo.DispararElSistema();
                    } else if (Opcion1.isChecked()) {
                        MainActivity.Comando = infoDisparo.UltimosEventosOpcion1();
                    } else if (Opcion2.isChecked()) {
                        MainActivity.Comando = infoDisparo.UltimosEventosOpcion2();
                    } else if (Opcion3.isChecked()) {
                        MainActivity.Comando = infoDisparo.UltimosEventosOpcion3();
                    }
                } else {
                    // Without permission the same mapping from box to command is used, but the
                    // text is sent at once to the property's phone. If no box is checked, no SMS
                    // is sent.
                    if (Replay_ultimo_disparo.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.ReplayUltimoDisparoAlarma());
                    } else if (Zonas_memorizadas.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.MostrarZonasMemorizadas());
                    } else if (Borrar_memorias.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.BorrarMemorias());
                    } else if (Disparar_sistema.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.DispararElSistema());
                    } else if (Opcion1.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.UltimosEventosOpcion1());
                    } else if (Opcion2.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.UltimosEventosOpcion2());
                    } else if (Opcion3.isChecked()) {
                        sms.sendSMS(Celular, infoDisparo.UltimosEventosOpcion3());
                    }
                }
            }
        });
    }

    private void atajos_OnClick() {
        btnAtajos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives a fixed label, "Informacion de disparo", rather than which
                // box is checked. The property and partition always come from
                // PropiedadSeleccionada, which matches the fact that the button is hidden on the
                // "Atajos" tab.
                setNombreAtajo atajoname = new setNombreAtajo();
                Bundle bundle = new Bundle();
                bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
                bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
                bundle.putString("Comando", "Informacion de disparo");
                bundle.putString("Otros", "");
                // The image id is read from BarFragment's static img2 at click time.
                bundle.putInt("img", BarFragment.img2);

                atajoname.setArguments(bundle);
                atajoname.show(getFragmentManager(), null);
            }
        });


    }
}
